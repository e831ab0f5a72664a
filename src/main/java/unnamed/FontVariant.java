package unnamed;

import java.util.Vector;

abstract public class FontVariant {
    /**
     * Calculates the width of a string spanning the entire contents.
     */
    public abstract int measureWidth(final String s);

    /**
     * Calculates the width of a string spanning on given text range.
     */
    public abstract int measureRange(final String s, final int start,
                    final int end);

    public abstract int getLineHeight();

    public abstract void drawText(final Graphics2 g, final String s,
                    final int x, final int y);

    static private boolean isSpace(final char ch) {
        switch (ch) {
        case ' ':
        case '\n':
            return true;
        }

        return false;
    }

    /**
     * Splits a long text into multiple lines, adding line breaks on fitting
     * word endings considering the given maximum line width.
     */
    final public Vector wrap(final String text, final int maxLineWidth) {
        final Vector lines = new Vector();
        int scanIndex = 0;
        final int length = text.length();

        while (scanIndex < length) {
            int lineStart = scanIndex;
            int lineEnd = scanIndex;
            int lineWidth;

            // Scan to the end of the first word.
            while (scanIndex < length && !isSpace(text.charAt(scanIndex))) {
                ++scanIndex;
            }

            // Check if width already reached.
            if ((lineWidth = this.measureWidth(text.substring(lineStart,
                            scanIndex))) > maxLineWidth) {
                /*
                 * The first word alone is wider than the line; cut it down
                 * until it fits, keeping one character at least.
                 */
                while (lineWidth > maxLineWidth && scanIndex > lineStart + 1) {
                    --scanIndex;
                    /* Calculate last label string width again. */
                    lineWidth -= this.measureWidth(String
                                    .valueOf(text.charAt(scanIndex)));
                }

                lineEnd = scanIndex;
            } else {
                boolean breakLine = false;

                do {
                    int wsStart = scanIndex;

                    // Skip the following spaces.
                    while (scanIndex < length
                                    && text.charAt(scanIndex) == ' ') {
                        ++scanIndex;
                    }

                    if (scanIndex == length) {
                        /* String end, just break. */
                        breakLine = true;
                        lineEnd = wsStart;
                    } else {
                        switch (text.charAt(scanIndex)) {
                        case '\n':
                            lineEnd = wsStart;
                            ++scanIndex;

                            breakLine = true;
                            break;
                        default:
                            // Check if line length already surpassed.
                            if (this
                                            .measureWidth(text.substring(
                                                            lineStart,
                                                            scanIndex)) > maxLineWidth) {
                                breakLine = true;

                                lineEnd = wsStart;
                            }
                            break;
                        }
                    }

                    if (!breakLine) {
                        int wordStart = scanIndex;
                        /*
                         * Continue by scanning for word ending.
                         */
                        while ((++scanIndex < length)
                                        && (!isSpace(text.charAt(scanIndex)))) {
                            // NOP.
                        }

                        // Check if line length already surpassed.
                        if (this.measureWidth(text.substring(lineStart,
                                        scanIndex)) > maxLineWidth) {
                            breakLine = true;

                            lineEnd = wordStart;
                            scanIndex = wordStart;
                        }
                    }
                } while (!breakLine);
            }

            lines.addElement(text.substring(lineStart, lineEnd));
        }

        return lines;
    }
}
