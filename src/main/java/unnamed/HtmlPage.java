/*
 * Turns a string containing <bold> and <img> tags into an ordered list of IntStringPair segments,
 * whose code is 0 for plain text, 1 for bold text and 2 for the text between img tags. The input
 * is unescaped once, then consumed from the front: each pass emits either the plain text before
 * the nearest tag or the whole tag starting the remaining text, and cuts that part off. Any
 * exception stops parsing silently, leaving the segments collected so far.
 */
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
            int boldStart;
            int boldEnd;
            int imgStart;
            int imgEnd;

            final String boldTagStart = "<bold>";
            final String boldTagEnd = "</bold>";
            final String imgTagStart = "<img>";
            final String imgTagEnd = "</img>";

            String text = unescapeXml(htmlText);

            // Empty input gives no segments; every pass shortens text or breaks, so the loop ends.
            while (text.length() > 0) {
                Log.log("text = " + text);
                boldStart = text.indexOf(boldTagStart);
                imgStart = text.indexOf(imgTagStart);
                Log.log(boldStart + "    adddddddda    " + imgStart);

                // No tag remains, so the rest becomes one plain segment.
                if ((boldStart == -1) && (imgStart == -1)) {
                    final IntStringPair segment = new IntStringPair();
                    segment.code = 0;
                    segment.message = text;
                    this.segments.addElement(segment);
                    break;
                } else if (((boldStart < imgStart) && (boldStart != -1))
                                || (imgStart == -1)) {
                    // Reached when a bold tag comes first or there is no img tag. For
                    // "ab<bold>c</bold>x", boldStart is 2, so "ab" is emitted as plain and the
                    // next pass finds the tag at 0.
                    if (boldStart > 0) {
                        // Plain text before the tag.
                        final IntStringPair segment = new IntStringPair();
                        segment.code = 0;
                        segment.message = text.substring(0, boldStart);
                        this.segments.addElement(segment);
                        text = text.substring(boldStart, text.length());
                    } else {
                        if (boldStart == 0) {
                            // The body runs to the first </bold>, so tags do not nest and an inner
                            // <img> stays literal text. For "<bold>c</bold>x", boldEnd is 7, the
                            // segment is "c" and "x" remains.
                            boldEnd = text.indexOf(boldTagEnd);
                            if (boldEnd == -1) {
                                // an unclosed tag runs to the end of the text
                                text += boldTagEnd;
                                boldEnd = text.length() - boldTagEnd.length();
                            }
                            final String msg = text.substring(boldStart
                                            + boldTagStart.length(), boldEnd);
                            final IntStringPair segment = new IntStringPair();
                            segment.code = 1;
                            segment.message = msg;
                            this.segments.addElement(segment);
                            text = text.substring(
                                            boldEnd + boldTagEnd.length(),
                                            text.length());
                        }
                    }
                } else if (((boldStart > imgStart) && (imgStart != -1))
                                || (boldStart == -1)) {
                    // Mirrors the bold branch with code 2, taken when an img tag comes first or
                    // there is no bold tag.
                    if (imgStart > 0) {
                        // Plain text before the tag.
                        final IntStringPair segment = new IntStringPair();
                        segment.code = 0;
                        segment.message = text.substring(0, imgStart);
                        this.segments.addElement(segment);
                        text = text.substring(imgStart, text.length());
                    } else {
                        if (imgStart == 0) {
                            imgEnd = text.indexOf(imgTagEnd);
                            // An unclosed img tag runs to the end of the text, as for bold.
                            if (imgEnd == -1) {
                                text += imgTagEnd;
                                imgEnd = text.length() - imgTagEnd.length();
                            }
                            final String msg = text.substring(imgStart
                                            + imgTagStart.length(), imgEnd);
                            final IntStringPair segment = new IntStringPair();
                            segment.code = 2;
                            segment.message = msg;
                            this.segments.addElement(segment);
                            text = text.substring(
                                            imgEnd + imgTagEnd.length(),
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
