/*
 * Wraps a MIDP lcdui Graphics object in one shared instance returned by getInstance. Callers must
 * set the public graphics field before drawing, since only setColor checks it for null. Most
 * methods pass their arguments straight to that object. The exceptions are drawImage, which resets
 * the clip after drawing, and drawVerticalLine, which turns a height into end points. Screen size
 * is fixed at 320 by 240.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final public class Graphics2 {
    public Graphics graphics;

    //##########################################################################
    // Singleton's methods

    private static Graphics2 instance = new Graphics2();

    public static Graphics2 getInstance() {
        return instance;
    }

    //##########################################################################

    /**
     * Draws the image anchored at its top-left corner.
     */
    public final void drawImage(final Image img, final int x, final int y) {
        this.drawImage(img, x, y, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Draws the image, then resets the clip to the whole screen.
     */
    public final void drawImage(final Image img, final int x, final int y,
                    final int anchor) {
        // A null image draws nothing and leaves the clip as it was.
        if (img != null) {
            this.graphics.drawImage(img, x, y, anchor);
            // After each drawn image, the clip is reset to the full fixed screen size, so any clip
            // set before this call is lost.
            this.setClip(0, 0, getWidth(), getHeight());
        }
    }

    public final void drawLine(final int x1, final int y1, final int x2,
                    final int y2) {
        this.graphics.drawLine(x1, y1, x2, y2);
    }

    public final void drawRect(final int x, final int y, final int width,
                    final int height) {
        this.graphics.drawRect(x, y, width, height);
    }

    public final void drawVerticalLine(final int x, final int y,
                    final int height) {
        // The end point is y + height - 1, so the line covers exactly height pixels: y=10 and
        // height=5 draws rows 10 through 14.
        this.graphics.drawLine(x, y, x, y + height - 1);
    }

    public final void fillRect(final int x, final int y, final int width,
                    final int height) {
        this.graphics.fillRect(x, y, width, height);
    }

    public static int getHeight() {
        return 240;
    }

    public static int getWidth() {
        return 320;
    }

    public final void setClip(final int x, final int y, final int width,
                    final int height) {
        this.graphics.setClip(x, y, width, height);
    }

    /**
     * <p>
     * Set the current color to specified RGB values. All subsequent rendering
     * operations will use this specified color.
     * </p>
     * 
     * @param rgb
     */
    public final void setColor(final int rgb) {
        if (this.graphics != null) {
            this.graphics.setColor(rgb);
        }
    }
}
