/*
 * Turns the horoscope XML string into a Horoscope using a namespace-aware pull parser.
 * getDesiDimeData walks the whole document, taking the trimmed text of Title and Img into sign and
 * imgurl, and hands each Horoscope element to init. init fills one HoroscopeDay and stops on that
 * element's closing tag, and the day is then appended to days. Top-level tag names are matched
 * case-sensitively, while init compares them ignoring case.
 */
package com.melvinex.horoscope.io;

import com.melvinex.horoscope.model.Horoscope;
import com.melvinex.horoscope.model.HoroscopeDay;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class HoroscopeParser {

  public static class RSSParserTags {
    public static final String HOROSCOPES = "Horoscopes";
    public static final String HOROSCOPE = "Horoscope";
    public static final String TITLE = "Title";
    public static final String DESCRIPTION = "Description";
    public static final String DAY = "Day";
    public static final String HIGHLIGHTS = "Highlights";
    public static final String IMAGE = "Img";
  }

  public Horoscope getDesiDimeData(String XML_Response) throws XmlPullParserException, IOException {
    Horoscope horoscope = new Horoscope();
    XmlPullParserFactory factory = XmlPullParserFactory.newInstance();

    factory.setNamespaceAware(true);
    XmlPullParser xpp = factory.newPullParser();

    xpp.setInput(new StringReader(XML_Response));

    int eventType = xpp.getEventType();

    while (eventType != XmlPullParser.END_DOCUMENT) {
      if (eventType == XmlPullParser.START_TAG) {
        String tag = xpp.getName();
        // A later Title or Img outside a Horoscope block overwrites the earlier value; Title
        // elements inside a block are consumed by init and never reach this branch.
        if (tag.equals(RSSParserTags.TITLE)) {
          if (xpp.next() == XmlPullParser.TEXT) {
            horoscope.sign = xpp.getText().trim();
            // Moves onto the closing tag, which the next at the end of the loop then steps past.
            xpp.next();
          }
        } else if (tag.equals(RSSParserTags.IMAGE)) {
          if (xpp.next() == XmlPullParser.TEXT) {
            horoscope.imgurl = xpp.getText().trim();
            xpp.next();
          }
        } else if (tag.equals(RSSParserTags.HOROSCOPE)) {
          HoroscopeDay dailyHoroscope = new HoroscopeDay();
          init(xpp, dailyHoroscope);
          horoscope.days.add(dailyHoroscope);
          // Steps past the closing Horoscope tag that init stopped on; the event after it is
          // examined at the top of the loop.
          eventType = xpp.next();
          continue;
        }
      }
      eventType = xpp.next();
    }
    return horoscope;
  }

  private void init(XmlPullParser xpp, HoroscopeDay dailyHoroscope) throws XmlPullParserException, IOException {
    // Reads Day, Highlights and Description text into the day object, and text under any other
    // child is skipped. When a start tag is not followed by text, the new event is checked again
    // without advancing. An empty Day element therefore yields its end tag next, and a nested
    // start tag is handled in turn.
    int eventType = xpp.next();
    String xmltag = null;
    while (eventType != XmlPullParser.END_DOCUMENT) {
      if (eventType == XmlPullParser.START_TAG) {
        xmltag = xpp.getName();
        eventType = xpp.next();
        if (eventType == XmlPullParser.TEXT) {
          if (xmltag.equalsIgnoreCase(RSSParserTags.DAY)) {
            dailyHoroscope.day = xpp.getText().trim();
            eventType = xpp.next();
            continue;
          } else if (xmltag.equalsIgnoreCase(RSSParserTags.HIGHLIGHTS)) {
            dailyHoroscope.highlights = xpp.getText().trim();
            eventType = xpp.next();
            continue;
          } else if (xmltag.equalsIgnoreCase(RSSParserTags.DESCRIPTION)) {
            dailyHoroscope.horoscope = xpp.getText().trim();
            eventType = xpp.next();
            continue;
          }
        } else {
          eventType = xpp.next();
          continue;
        }
      } else if (eventType == XmlPullParser.END_TAG && xpp.getName().equalsIgnoreCase(RSSParserTags.HOROSCOPE))
        break;
      eventType = xpp.next();
    }
  }
}
