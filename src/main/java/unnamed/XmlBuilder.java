/*
 * Builds a KeyValueStore tree from an XML pull parser: build advances to the first event, and
 * parseElement turns a start tag into a node carrying its name and attributes, adding child
 * elements and text nodes in document order. The recursion expects each call to begin on a start
 * tag and to leave the parser on the matching end tag.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class XmlBuilder {
    public XmlBuilder() {
    }

    public final KeyValueStore build(final XmlPullParser xpp,
                    final boolean trimWhitespace) throws Exception {
        xpp.next();
        return parseElement(xpp, trimWhitespace);
    }

    /*
     * Builds an element from the current start tag, recursing into child
     * elements and collecting text nodes until the matching end tag.
     */
    private KeyValueStore parseElement(final XmlPullParser xpp,
                    final boolean trimWhitespace) throws Exception {
        final KeyValueStore element = new KeyValueStore(1);

        // Any other event, such as text before the root element, raises an exception.
        if (xpp.getEventType() == XmlPullParser.START_TAG) {
            element.name = xpp.getName();
            int ix;

            for (ix = 0; ix < xpp.getAttributeCount(); ix++) {
                element.put(xpp.getAttributeName(ix), xpp.getAttributeValue(ix));
            }

            xpp.next();

            // Event types other than start tags and text are skipped; the loop stops on this
            // element's end tag, which the caller's next() then steps past.
            while (xpp.getEventType() != XmlPullParser.END_TAG) {
                if (xpp.getEventType() == XmlPullParser.START_TAG) {
                    element.addItem(parseElement(xpp, trimWhitespace));
                } else if (xpp.getEventType() == XmlPullParser.TEXT) {
                    // With trimWhitespace set, whitespace-only text between tags is dropped.
                    if (!trimWhitespace || !xpp.isWhitespace()) {
                        final KeyValueStore node = new KeyValueStore(0);
                        node.text = xpp.getText();
                        element.addItem(node);
                    }
                }

                xpp.next();
            }
        } else {
            throw new Exception("Illegal XML state: " + xpp.getName() + ", "
                            + xpp.getEventType());
        }

        return element;
    }
}
