/*
 * Holds the fields of one push notification and writes them back as a single notification child
 * element of an IQ. Callers fill the fields through the setters, and Smack then asks for the child
 * XML when the IQ is sent. Each non-null field becomes one escaped child element, in a fixed
 * order.
 */
package com.mibevik.expedition.client;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

/**
 * A push notification IQ: the fields NotificationIQProvider reads, written back as the same
 * notification element.
 */
public class NotificationIQ extends IQ {

    public static final String ELEMENT_NAME = "notification";

    public static final String NAMESPACE = "androidpn:iq:notification";

    private String id;

    private String apiKey;

    private String title;

    private String message;

    private String uri;

    private String serialno;

    private String types;

    private String username;

    public NotificationIQ() {
    }

    /**
     * Builds, for example with id "7" and title "A&B" and nothing else set, <notification
     * xmlns="androidpn:iq:notification"><id>7</id><title>A&amp;B</title></notification>.
     */
    @Override
    public String getChildElementXML() {
        StringBuilder buf = new StringBuilder();
        buf.append("<").append(ELEMENT_NAME).append(" xmlns=\"").append(NAMESPACE).append("\">");
        append(buf, "id", id);
        append(buf, "apiKey", apiKey);
        append(buf, "title", title);
        append(buf, "message", message);
        append(buf, "uri", uri);
        append(buf, "serialno", serialno);
        // The types field is written under the singular tag "type".
        append(buf, "type", types);
        append(buf, "username", username);
        buf.append("</").append(ELEMENT_NAME).append(">");
        return buf.toString();
    }

    /**
     * A null value leaves its element out altogether, while an empty string still gives an empty
     * element; escaping keeps characters such as < and & from breaking the stanza.
     */
    private static void append(StringBuilder buf, String tag, String value) {
        if (value != null) {
            buf.append("<").append(tag).append(">").append(StringUtils.escapeForXML(value))
                    .append("</").append(tag).append(">");
        }
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setSerialno(String serialno) {
        this.serialno = serialno;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
