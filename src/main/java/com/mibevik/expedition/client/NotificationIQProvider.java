/*
 * Parses a notification IQ element from a Smack XML pull parser into a NotificationIQ, copying the
 * text of recognised child tags into the matching setters. The loop reads events until the closing
 * notification tag, so the parser is left on that end tag for the caller.
 */
package com.mibevik.expedition.client;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 *
 * An <code>IQProvider</code> for parsing notification IQ packets.
 *
 *
 */
public class NotificationIQProvider implements IQProvider {

    public NotificationIQProvider() {
        super();
    }

    public IQ parseIQ(XmlPullParser parser) throws Exception {
    	NotificationIQ notification = new NotificationIQ();
        boolean done = false;
        while (!done) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                if ("type".equals(parser.getName())) {
                	// nextText reads the element's text and moves the parser to its end tag;
                	// unrecognised child tags are passed over without being read, and a repeated
                	// tag overwrites the earlier value.
                	notification.setTypes(parser.nextText());
                }else if ("serialno".equals(parser.getName())) {
                	notification.setSerialno(parser.nextText());
                }else if ("username".equals(parser.getName())) {
                	notification.setUsername(parser.nextText());
                }
                else if ("id".equals(parser.getName())) {
                	notification.setId(parser.nextText());
                }
                else if ("apiKey".equals(parser.getName())) {
                	notification.setApiKey(parser.nextText());
                }
                else if ("title".equals(parser.getName())) {
                	notification.setTitle(parser.nextText());
                }
                else if ("message".equals(parser.getName())) {
                	notification.setMessage(parser.nextText());
                }
                else if ("uri".equals(parser.getName())) {
                	notification.setUri(parser.nextText());
                }
            }else if (eventType == XmlPullParser.END_TAG) {
                // End tags of child elements are ignored; only the notification end tag stops the
                // loop.
                if ("notification".equals(parser.getName())) {
                    done = true;
                }
            }
        }

        return notification;
    }

}
