/*
 * Builds the markup as children are added: values are escaped, and a nested Xml is appended as is.
 */
package standin;

/**
 * A SOAP answer element built child by child, such as
 * new Xml("return").add("code", 0).add(new Xml("list").add(item)). A null value leaves its child out.
 */
public final class Xml {
	private final String name;
	private final StringBuilder content = new StringBuilder();

	public Xml(String name) {
		this.name = name;
	}

	public Xml add(String child, Object value) {
		if (value != null) {
			content.append('<').append(child).append('>').append(escape(value.toString())).append("</").append(child).append('>');
		}
		return this;
	}

	public Xml add(Xml child) {
		content.append(child);
		return this;
	}

	static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	@Override
	public String toString() {
		return "<" + name + ">" + content + "</" + name + ">";
	}
}
