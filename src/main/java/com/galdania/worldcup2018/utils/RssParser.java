/*
 * Turns RSS text into PlayerProfile objects, one per item element. A regex first cuts the text
 * down to the item span and strips media tags, keeping the result in itemXml. A namespace-aware
 * pull parser then walks it, starting a profile at each item start tag, filling fields from the
 * child tags and adding the profile at the item end tag. A parse or read error is printed and the
 * items finished so far are returned.
 */
package com.galdania.worldcup2018.utils;

import com.galdania.worldcup2018.model.PlayerProfile;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class RssParser {
    /**
     * Carries the item span from the regex step to the parser; it is reset at the start of each
     * call.
     */
    private String itemXml;

    public ArrayList<PlayerProfile> parseItems(String xml) {
        ArrayList<PlayerProfile> items = new ArrayList<PlayerProfile>();

        try {

            // Keep only the <item> section and strip the media tags
            Pattern patternInPage = Pattern.compile("<item>.*[\\s|\\S]*</item>");
            // The pattern is greedy and [\s|\S] spans newlines, so one match runs from the first
            // <item> to the last </item>. Without such a span itemXml stays empty and no item is
            // read.
            itemXml = "";
            Matcher matcherInPage = patternInPage.matcher(xml);
            while (matcherInPage.find()) {
                itemXml = matcherInPage.group();
                // The dot does not cross newlines, so each replacement runs from a media tag to
                // the last > on its line; a closing media description tag on another line is
                // removed by the next replace.
                itemXml = itemXml.replaceAll("<media.*>", "");
                itemXml = itemXml.replace("</media:description>", "");
            }

            PlayerProfile currentItem = null;
            XmlPullParserFactory factory = null;
            factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            xpp.setInput(new StringReader(this.itemXml));

            int eventType = xpp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {

                String tagName = xpp.getName();

                if (tagName != null) {

                    if (tagName.equals("item")
                            && eventType == XmlPullParser.START_TAG) {
                        currentItem = new PlayerProfile();
                    }

                    // Fields are reused: title goes to firstName, description to position, pubDate
                    // to shirt, link to lastName and the enclosure url to nationality. Cutting the
                    // text to the item span keeps channel-level title, link and description out,
                    // since currentItem is still null before the first item. nextText leaves the
                    // parser on the closing tag, which next steps past, so each of these tags is
                    // handled once.
                    if (tagName.equals("title")) {
                        currentItem
                                .setFirstName(xpp
                                        .nextText()
                                        .toString()
                                        .replaceAll("\n\t", "")
                                        .replaceAll("\n", "")
                                        .replace(
                                                "![CDATA["
                                                , ""));
                    }

                    if (tagName.equals("description")) {
                        currentItem.setPosition(xpp.nextText().toString().replaceAll("\n\t", "").replaceAll("\n", ""));
                    }

                    if (tagName.equals("pubDate")) {
                        String pubDate = xpp.nextText().trim();
                        // Drops the last four characters of the trimmed text, so a trailing " GMT"
                        // would go; text shorter than four characters throws out of this method,
                        // since only XML and IO errors are caught.
                        pubDate = pubDate.substring(0, pubDate.length() - 4);
                        currentItem.setShirt(pubDate);
                    }

                    if (tagName.equals("link")) {
                        currentItem.setLastName(xpp.nextText().toString());
                    }

                    // Only the start tag carries the url attribute.
                    if (tagName.equals("enclosure") && eventType == XmlPullParser.START_TAG) {
                        String imageUrl = xpp.getAttributeValue(null, "url");
                        currentItem.setNationality(imageUrl);
                    }

                    // Only completed items are added; an item cut off by a parse error is dropped.
                    if (eventType == XmlPullParser.END_TAG && tagName.equals("item")) {
                        items.add(currentItem);
                    }
                }
                eventType = xpp.next();
            }

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return items;
    }
}
