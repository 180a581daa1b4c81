/*
 * Turns a horoscope XML string into a ChildItem by pull-parsing it once from start to end. The
 * trimmed text of name, image and description elements goes into sign, imageLink and description,
 * and all other elements are skipped. If an element repeats, the last one read wins. A missing
 * element leaves its field as the constructor set it.
 */
package com.melvinex.horoscope.io;

import com.melvinex.horoscope.model.ChildItem;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ChildAstrologyParser {
    /**
     * Element names are matched by exact, case-sensitive comparison.
     */
    public static class ChildAstroTags {
        public static final String HOROSCOPE = "horoscope";
        public static final String NAME = "name";
        public static final String IMAGE = "image";
        public static final String DESCRIPTION = "description";
    }

    public ChildItem getHoroscope(String xml) throws XmlPullParserException, IOException {
        ChildItem childItem = new ChildItem();
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        // With namespaces on, getName returns the local name, so a prefixed tag such as x:name
        // still matches.
        factory.setNamespaceAware(true);
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(new StringReader(xml));
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            String name = null;
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    name = parser.getName();
                    if (name.equals(ChildAstroTags.NAME)) {
                        // Moves onto the element's text. An empty element gives END_TAG instead,
                        // and the field stays unset.
                        eventType = parser.next();
                        if (eventType == XmlPullParser.TEXT) {
                            childItem.sign = parser.getText().trim();
                            // Steps to the end tag; the next call at the bottom of the loop moves
                            // past it.
                            parser.next();
                        }
                    } else if (name.equals(ChildAstroTags.IMAGE)) {
                        eventType = parser.next();
                        if (eventType == XmlPullParser.TEXT) {
                            childItem.imageLink = parser.getText().trim();
                            parser.next();
                        }
                    } else if (name.equals(ChildAstroTags.DESCRIPTION)) {
                        eventType = parser.next();
                        if (eventType == XmlPullParser.TEXT) {
                            childItem.description = parser.getText().trim();
                            parser.next();
                        }
                    }
                    break;
            }
            eventType = parser.next();
        }
        return childItem;
    }
}
