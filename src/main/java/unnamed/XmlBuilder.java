package unnamed;

public final class XmlBuilder {
    public XmlBuilder() {
    }

    public final KeyValueStore build(final XmlReader xpp,
                    final boolean trimWhitespace) throws Exception {
        xpp.next();
        return parseElement(xpp, trimWhitespace);
    }

    /*
     * Builds an element from the current start tag, recursing into child
     * elements and collecting text nodes until the matching end tag.
     */
    private KeyValueStore parseElement(final XmlReader xpp,
                    final boolean trimWhitespace) throws Exception {
        final KeyValueStore element = new KeyValueStore(1);

        // 2: start tag
        if (xpp.eventType == 2) {
            element.name = xpp.name;
            int ix;

            for (ix = 0; ix < xpp.attributeCount; ix++) {
                element.put(xpp.attributeName(ix), xpp.attributeValue(ix));
            }

            xpp.next();

            // 3: end tag, 4: text
            while (xpp.eventType != 3) {
                if (xpp.eventType == 2) {
                    element.addItem(parseElement(xpp, trimWhitespace));
                } else if (xpp.eventType == 4) {
                    if (!trimWhitespace || !xpp.isWhitespace()) {
                        final KeyValueStore text = new KeyValueStore(0);
                        text.title = xpp.text();
                        element.addItem(text);
                    }
                }

                xpp.next();
            }
        } else {
            throw new Exception("Illegal XML state: " + xpp.name + ", "
                            + xpp.eventType);
        }

        return element;
    }
}
