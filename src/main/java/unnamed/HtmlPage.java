package unnamed;

import java.util.Vector;

/**
 * Splits marked-up text into plain, bold and image segments.
 */
public final class HtmlPage extends AppUtils {
    //##########################################################################
    // Instance state.

    public Vector segments = new Vector();

    //##########################################################################
    // Instance initializer.

    public HtmlPage(final String htmlText) {
        try {
            int tagStart;
            int tagEnd;
            int tagLastEnd;
            int tagMidEnd;

            final String boldTagStart = "<bold>";
            final String boldTagMidEnd = "</bold>";
            final String imgTagStart = "<img>";
            final String imgTagMidEnd = "</img>";

            String text = unescapeXml(htmlText);

            while (text.length() > 0) {
                Log.log("text = " + text);
                tagStart = text.indexOf(boldTagStart);
                tagLastEnd = text.indexOf(imgTagStart);
                Log.log(tagStart + "    adddddddda    " + tagLastEnd);

                if ((tagStart == -1) && (tagLastEnd == -1)) {
                    final IntStringPair ss = new IntStringPair();
                    ss.code = 0;
                    ss.message = text;
                    this.segments.addElement(ss);
                    break;
                } else if (((tagStart < tagLastEnd) && (tagStart != -1))
                                || (tagLastEnd == -1)) {
                    if (tagStart > 0) {
                        // Plain text before the tag.
                        final IntStringPair ss = new IntStringPair();
                        ss.code = 0;
                        ss.message = text.substring(0, tagStart);
                        this.segments.addElement(ss);
                        text = text.substring(tagStart, text.length());
                    } else {
                        if (tagStart == 0) {
                            tagEnd = text.indexOf(boldTagMidEnd);
                            if (tagEnd == -1) {
                                // an unclosed tag runs to the end of the text
                                text += boldTagMidEnd;
                                tagEnd = text.length() - boldTagMidEnd.length();
                            }
                            final String msg = text.substring(tagStart
                                            + boldTagStart.length(), tagEnd);
                            final IntStringPair ss = new IntStringPair();
                            ss.code = 1;
                            ss.message = msg;
                            this.segments.addElement(ss);
                            text = text.substring(
                                            tagEnd + boldTagMidEnd.length(),
                                            text.length());
                        }
                    }
                } else if (((tagStart > tagLastEnd) && (tagLastEnd != -1))
                                || (tagStart == -1)) {
                    if (tagLastEnd > 0) {
                        // Plain text before the tag.
                        final IntStringPair ss = new IntStringPair();
                        ss.code = 0;
                        ss.message = text.substring(0, tagLastEnd);
                        this.segments.addElement(ss);
                        text = text.substring(tagLastEnd, text.length());
                    } else {
                        if (tagLastEnd == 0) {
                            tagMidEnd = text.indexOf(imgTagMidEnd);
                            if (tagMidEnd == -1) {
                                text += imgTagMidEnd;
                                tagMidEnd = text.length() - imgTagMidEnd.length();
                            }
                            final String msg = text.substring(tagLastEnd
                                            + imgTagStart.length(), tagMidEnd);
                            final IntStringPair ss = new IntStringPair();
                            ss.code = 2;
                            ss.message = msg;
                            this.segments.addElement(ss);
                            text = text.substring(
                                            tagMidEnd + imgTagMidEnd.length(),
                                            text.length());
                        }
                    }
                }
            }
        } catch (final Exception ex) {
            // NOP.
        }
    }
}
