/*
 * Draws text with a bitmap font. The constructor reads glyph codes, strip offsets and widths from
 * a metrics resource, and the measuring and drawing methods look each character up in those
 * arrays. Every string first goes through toDisplayText, so text is measured and drawn as the same
 * decoded characters. drawStringAnchored measures the text to turn a Graphics anchor into a
 * top-left point, then hands it to drawText, which copies one strip region per glyph.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Bitmap font: a strip image of glyphs and its metrics. The .dat holds, as
 * shorts, the glyph count and the line height, then the code, the x offset
 * in the strip and the width of each glyph, ordered by code.
 */
public final class TextUtil extends FontVariant {
    //##########################################################################
    // Instance state.

    public int          lineHeight;

    private Image       image;

    /**
     * Extra pixels added after every glyph that is measured or drawn, including the last one.
     */
    private int         spacing;

    /**
     * Must be sorted ascending for indexOf's binary search; offsets and widths share its indices.
     */
    private char[]      codes;

    private short[]     offsets;

    private short[]     widths;

    //##########################################################################
    // Instance initializer.

    public TextUtil(final StartupLoader loader, final Image image,
                    final String metrics, final int spacing) {
        this.image = image;
        this.spacing = spacing;

        // Reads in the metrics order: count and line height, then three shorts per glyph. A count
        // of zero leaves empty arrays, and then every character is skipped.
        final ResourceReader reader = new ResourceReader(metrics);
        final int count = reader.readShort();
        this.lineHeight = reader.readShort();
        this.codes = new char[count];
        this.offsets = new short[count];
        this.widths = new short[count];
        for (int i = 0; i < count; i++) {
            this.codes[i] = (char) reader.readShort();
            this.offsets[i] = reader.readShort();
            this.widths[i] = reader.readShort();
        }
    }

    //##########################################################################
    // Text helpers. XML is read as ISO-8859-1, so its UTF-8 bytes stand one
    // per char; they are decoded here, while Java literals pass unchanged.

    public static String toDisplayText(final String s) {
        // A null string becomes empty, so it measures 0 and draws nothing.
        if (s == null) {
            return "";
        }
        final StringBuffer out = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            final int c = s.charAt(i);
            if (c < 0x80) {
                out.append((char) c);
                continue;
            }
            // The lead byte gives the number of continuation bytes. A char above 0xFF, or a byte
            // from 0x80 to 0xC1, gives 0.
            final int extra = c > 0xFF ? 0 : c >= 0xF0 ? 3 : c >= 0xE0 ? 2
                            : c >= 0xC2 ? 1 : 0;
            if (extra == 0 || i + extra >= s.length()) {
                return s;
            }
            // The mask keeps the payload bits of the lead. Example: "é" arrives as 0xC3 0xA9;
            // extra is 1, 0xC3 & 0x1F = 0x03, then (0x03 << 6) | 0x29 = 0xE9.
            int code = c & (0x3F >> extra);
            for (int k = 1; k <= extra; k++) {
                final int d = s.charAt(i + k);
                // A continuation byte must have the form 10xxxxxx, or the input is returned whole.
                // In "Mã kích", 'ã' (0xE3) is taken as a 3-byte lead and the space after it fails
                // here, so the literal passes unchanged.
                if (d > 0xFF || (d & 0xC0) != 0x80) {
                    return s;
                }
                code = (code << 6) | (d & 0x3F);
            }
            out.append((char) code);
            i += extra;
        }
        return out.toString();
    }

    //##########################################################################
    // Metrics.

    private int indexOf(final char c) {
        int low = 0;
        int high = this.codes.length - 1;
        while (low <= high) {
            final int mid = (low + high) / 2;
            if (this.codes[mid] < c) {
                low = mid + 1;
            } else if (this.codes[mid] > c) {
                high = mid - 1;
            } else {
                return mid;
            }
        }
        return -1;
    }

    /**
     * Adds width plus spacing for each glyph the font has and skips the rest. Widths 5 and 6 with
     * spacing 1 give 13.
     */
    public final int measureWidth(final String s) {
        final String text = toDisplayText(s);
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            final int glyph = this.indexOf(text.charAt(i));
            if (glyph >= 0) {
                width += this.widths[glyph] + this.spacing;
            }
        }
        return width;
    }

    /**
     * start and end index the undecoded string. A cut inside a multi-byte sequence leaves that
     * piece undecoded when it is measured.
     */
    public final int measureRange(final String s, final int start,
                    final int end) {
        return this.measureWidth(s.substring(start, end));
    }

    public final int getLineHeight() {
        return this.lineHeight;
    }

    //##########################################################################
    // Drawing.

    public final void drawText(final Graphics2 g, final String s,
                    final int x, final int y) {
        // Decodes and looks up as measureWidth does, so the pen moves exactly the measured width.
        // Unknown characters draw nothing and take no room.
        final String text = toDisplayText(s);
        int left = x;
        for (int i = 0; i < text.length(); i++) {
            final int glyph = this.indexOf(text.charAt(i));
            if (glyph >= 0) {
                g.graphics.drawRegion(this.image, this.offsets[glyph], 0,
                                this.widths[glyph], this.lineHeight,
                                Sprite.TRANS_NONE, left, y,
                                Graphics.TOP | Graphics.LEFT);
                left += this.widths[glyph] + this.spacing;
            }
        }
    }

    public final void drawStringAnchored(final Graphics2 g, final String s,
                    int x, int y, final int anchor) {
        // RIGHT wins over HCENTER, and BOTTOM over VCENTER; with neither, x and y are the
        // top-left. Example: text 40 pixels wide, centred at x = 100, starts at 80.
        if ((anchor & Graphics.RIGHT) != 0) {
            x -= this.measureWidth(s);
        } else if ((anchor & Graphics.HCENTER) != 0) {
            x -= this.measureWidth(s) / 2;
        }
        if ((anchor & Graphics.BOTTOM) != 0) {
            y -= this.lineHeight;
        } else if ((anchor & Graphics.VCENTER) != 0) {
            y -= this.lineHeight / 2;
        }
        this.drawText(g, s, x, y);
    }
}
