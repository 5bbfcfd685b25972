package org.jivesoftware.smack.packet;

import org.jivesoftware.smack.util.StringUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Smack 3's Registration packet (in-band registration, XEP-0077), which takes the
 * place of the served jar's class: RegActivity2 sets the user name, the password and an extra
 * field with setUsername, setPassword and addAttribute, which no served Smack 3.x has. The fields
 * go out as children of <query xmlns="jabber:iq:register">. The instructions and the field map
 * are kept for Smack's own callers (its packet parser and AccountManager).
 */
public class Registration extends IQ {
	private String instructions;
	private Map<String, String> attributes = new LinkedHashMap<String, String>();

	public String getInstructions() {
		return instructions;
	}

	public void setInstructions(String instructions) {
		this.instructions = instructions;
	}

	public Map<String, String> getAttributes() {
		return attributes;
	}

	public void setAttributes(Map<String, String> attributes) {
		this.attributes = attributes;
	}

	public void setUsername(String username) {
		addAttribute("username", username);
	}

	public void setPassword(String password) {
		addAttribute("password", password);
	}

	public void addAttribute(String name, String value) {
		attributes.put(name, value);
	}

	@Override
	public String getChildElementXML() {
		StringBuilder xml = new StringBuilder("<query xmlns=\"jabber:iq:register\">");
		if (instructions != null) {
			xml.append("<instructions>").append(StringUtils.escapeForXML(instructions)).append("</instructions>");
		}
		if (attributes != null) {
			for (Map.Entry<String, String> field : attributes.entrySet()) {
				xml.append('<').append(field.getKey()).append('>').append(StringUtils.escapeForXML(field.getValue()))
						.append("</").append(field.getKey()).append('>');
			}
		}
		return xml.append(getExtensionsXML()).append("</query>").toString();
	}
}
