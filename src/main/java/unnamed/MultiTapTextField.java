/*
 * Edits a short string from a phone keypad and draws it in a box. keyPressed turns digit key codes
 * into characters. In mode 1 each key types its digit. In mode 0, repeated presses of one key
 * within 1000 ms cycle through that key's letters by replacing the last character, and modes above
 * 1 cycle the same letters in upper case. lastKey, lastKeyTime and tapIndex carry that cycle
 * between calls, and setText or a delete ends it. paint uses the text, the active flag and the
 * rows and multiLine values set by configure.
 */
package unnamed;

import java.util.Vector;

/**
 * Keypad text field: digits in numeric mode (1), multi-tap letters
 * otherwise (0 small, other modes capital letters), a caret while active.
 */
public final class MultiTapTextField {
    //##########################################################################
    // Instance state.

    public boolean       active;

    public boolean       ready;

    /**
     * Limits only appending; a cycling tap replaces the last character, so it is not checked
     * there.
     */
    private int          maxLength;

    private int          mode;

    private boolean      multiLine;

    /**
     * Height of the box in text lines; for multi-line fields it is also how many trailing wrapped
     * lines are shown.
     */
    private int          rows      = 1;

    private StringBuffer text      = new StringBuffer();

    /**
     * -1 means no tap cycle is open, so the next digit always appends.
     */
    private int          lastKey   = -1;

    private long         lastKeyTime;

    private int          tapIndex;

    /**
     * Indexed by key - '0'. Each entry ends with the key's digit, so tapping past the last letter
     * gives the digit and then wraps back to the first character.
     */
    private static final String[] LETTERS = { " 0", ".,?!-@1", "abc2", "def3",
                    "ghi4", "jkl5", "mno6", "pqrs7", "tuv8", "wxyz9" };

    //##########################################################################
    // Instance initializer.

    public MultiTapTextField(final TextUtil font, final int maxLength) {
        // paint() is handed the font to draw with
        this.maxLength = maxLength;
    }

    //##########################################################################
    // Instance methods

    public final void setMode(final int mode) {
        this.mode = mode;
    }

    public final void setText(final String text) {
        this.text = new StringBuffer(text);
        this.lastKey = -1;
    }

    public final void setModeAndText(final int mode, final String text) {
        this.setMode(mode);
        this.setText(text);
    }

    public final void configure(final boolean multiLine, final int rows) {
        this.multiLine = multiLine;
        this.rows = rows;
    }

    public final String getText() {
        return this.text.toString();
    }

    /**
     * Takes a key: a digit types, the clear key (-8) or left (-3) deletes.
     * Returns false for a key it does not use.
     */
    public final boolean keyPressed(final int key) {
        // Read once so the 1000 ms test and the stored time use the same instant.
        final long now = System.currentTimeMillis();
        if (key == -8 || key == GameListScreen.KEY_LEFT) {
            if (this.text.length() > 0) {
                this.text.setLength(this.text.length() - 1);
            }
            // Ends the tap cycle so the next press appends instead of overwriting the character
            // before the deleted one.
            this.lastKey = -1;
            return true;
        }
        // Non-digits return false so the caller can handle them itself.
        if (key < '0' || key > '9') {
            return false;
        }
        // In mode 1 keys has one character, so the cycle test below fails and every press appends.
        String keys = this.mode == 1 ? String.valueOf((char) key)
                        : LETTERS[key - '0'];
        if (this.mode > 1) {
            keys = keys.toUpperCase();
        }
        // Example in mode 0: pressing 2 three times within a second appends 'a', then replaces it
        // with 'b', then 'c'. A fourth press gives '2' and a fifth wraps to 'a'.
        if (key == this.lastKey && now - this.lastKeyTime < 1000
                        && keys.length() > 1) {
            this.tapIndex = (this.tapIndex + 1) % keys.length();
            this.text.setCharAt(this.text.length() - 1,
                            keys.charAt(this.tapIndex));
        } else if (this.text.length() < this.maxLength) {
            this.tapIndex = 0;
            this.text.append(keys.charAt(0));
        } else {
            // a key that types nothing ends the taps of the last letter
            this.lastKey = -1;
            return true;
        }
        this.lastKey = key;
        this.lastKeyTime = now;
        return true;
    }

    public final void paint(final Graphics2 g, final TextUtil font,
                    final int x, final int y, final int width) {
        // Two pixels of padding above and below the text.
        final int height = this.rows * font.lineHeight + 4;
        g.setColor(0xFFFFFF);
        g.fillRect(x, y, width, height);
        g.setColor(this.active ? 0x1F3A6E : 0x808080);
        g.drawRect(x, y, width, height);

        // The caret is added before wrapping and measuring, so it counts as text when deciding
        // what fits.
        String shown = this.getText() + (this.active ? "|" : "");
        if (this.multiLine) {
            final Vector lines = font.wrap(shown, width - 4);
            final int first = Math.max(0, lines.size() - this.rows);
            for (int i = first; i < lines.size(); i++) {
                font.drawText(g, (String) lines.elementAt(i), x + 2,
                                y + 2 + (i - first) * font.lineHeight);
            }
        } else {
            // Drops leading characters until the rest fits, keeping the end of the text and the
            // caret visible.
            while (font.measureWidth(shown) > width - 4) {
                shown = shown.substring(1);
            }
            font.drawText(g, shown, x + 2, y + 2);
        }
    }
}
