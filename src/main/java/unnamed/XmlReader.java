package unnamed;

import java.io.Reader;

import org.kxml2.io.KXmlParser;

/**
 * xmlpull-style reader over kXML: after each next() it holds the event
 * (2 start tag, 3 end tag, 4 text), the tag name and the attribute count.
 */
public final class XmlReader {
    public int eventType;

    public String name;

    public int attributeCount;

    private final KXmlParser parser = new KXmlParser();

    public final void parse(final Reader reader) throws Exception {
        this.parser.setInput(reader);
        this.eventType = this.parser.getEventType();
    }

    public final void next() throws Exception {
        this.eventType = this.parser.next();
        this.name = this.parser.getName();
        this.attributeCount = this.parser.getAttributeCount();
    }

    public final String attributeName(final int index) {
        return this.parser.getAttributeName(index);
    }

    public final String attributeValue(final int index) {
        return this.parser.getAttributeValue(index);
    }

    public final boolean isWhitespace() throws Exception {
        return this.parser.isWhitespace();
    }

    public final String text() {
        return this.parser.getText();
    }

    public final String getPosition() {
        return this.parser.getPositionDescription();
    }
}
