/*
 * Holds the screen size, bar heights, fonts and arrow images that the drawing code shares, and
 * draws the common screen parts: background, header image with a centred title, footer image,
 * stacked previous/next arrows and labels in the bottom bar. The constructor reads the screen size
 * from Graphics2 and the bar heights from the owner's header and footer images, so the owner must
 * have loaded those images and its fonts before an AppConfig is built. Every draw method positions
 * against the sizes captured at construction, so a later change of screen size is not seen here.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class AppConfig extends AppUtils {
    //##########################################################################
    // Instance state.

    public int        screenWidth  = 0;

    public int        screenHeight;

    /**
     * Equals the footer image height; the arrows and labels are centred vertically inside this
     * bar.
     */
    public int        bottomBarHeight;

    public int        topBarHeight;

    public TextUtil headerFont;

    public TextUtil timeFont;

    public TextUtil labelFont;

    public TextUtil infoFont;

    public TextUtil hintFont;

    public TextUtil valueFont;

    public TextUtil smallFont;

    public Image       prevImage;

    public Image       nextImage;

    public Image       nextDisabledImage;

    public Image       prevDisabledImage;

    /**
     * Source of the header and footer images and of every font stored below; drawHeader and
     * drawFooter draw its images directly.
     */
    public StartupLoader owner;

    //##########################################################################
    // Instance initializer.

    public AppConfig(final StartupLoader owner) {

        this.owner = owner;
        this.screenWidth = Graphics2.getWidth();
        this.screenHeight = Graphics2.getHeight();
        this.bottomBarHeight = owner.footerImage.getHeight();
        this.topBarHeight = owner.headerImage.getHeight();

        // Each arrow has a normal and a "-g" image; drawArrows picks the "-g" one when that
        // direction is unavailable.
        this.prevImage = this.loadCachedImage("/record-prev.png");
        this.prevDisabledImage = this.loadCachedImage("/record-prev-g.png");
        this.nextImage = this.loadCachedImage("/record-next.png");
        this.nextDisabledImage = this.loadCachedImage("/record-next-g.png");

        // These fields refer to the owner's TextUtil objects rather than making new ones.
        this.headerFont = owner.arial12BoldFont;
        this.timeFont = owner.sew8003RedFont;
        this.labelFont = owner.sew8003Font;

        this.infoFont = owner.tahoma8Font;
        this.hintFont = owner.tahoma8RedFont;
        this.valueFont = owner.arial12Font;
        this.smallFont = owner.arial12BoldBlackFont;
    }

    //##########################################################################
    // Instance methods

    public final void drawBackground(final Graphics2 g) {

        // Drawn at the origin, so it covers the screen only if the image is at least screen sized.
        g.drawImage(this.loadCachedImage("/background.png"), 0, 0);
    }

    public final void fillBackground(final Graphics2 g, final int color) {
        g.setColor(color);
        g.fillRect(0, 0, this.screenWidth, this.screenHeight);
    }

    public static void fillRect(final Graphics2 g, final int x,
                    final int y, final int width, final int height,
                    final int color) {
        g.setColor(color);
        g.fillRect(x, y, width, height);
    }

    public final void drawHeader(final Graphics2 g) {

        g.drawImage(this.owner.headerImage, 0, 0);

        // Centred horizontally by x = (screenWidth - text width) / 2, e.g. a 240 pixel screen and
        // a 60 pixel title give x = 90, drawn at y 0 over the header image.
        final String headerText = "NOVA";
        this.labelFont.drawText(g, headerText,
                        (this.screenWidth - this.labelFont.measureWidth(headerText)) / 2,
                        0);
    }

    public final void drawFooter(final Graphics2 g) {
        // y = screenHeight - footer height puts the footer's bottom edge on the screen's bottom
        // edge.
        g.drawImage(this.owner.footerImage,
                        0,
                        this.screenHeight - this.owner.footerImage.getHeight());

    }

    public final void drawNavigation(final Graphics2 g, final Vector items,
                    final int itemPos) {
        // Last item: previous shows only if there is more than one item, next is off; first item:
        // only next; otherwise both. With one item both are off; with an empty vector and itemPos
        // 0 the first test fails (size - 1 is -1) and only next shows.
        if (itemPos == items.size() - 1) {
            this.drawArrows(g, itemPos > 0, false);
        } else if (itemPos == 0) {
            this.drawArrows(g, false, true);
        } else {
            this.drawArrows(g, true, true);
        }
    }

    public final void drawArrows(final Graphics2 g, final boolean previous,
                    final boolean next) {
        // Both arrows are centred horizontally around the bottom bar's midline: previous ends 3
        // pixels above it, next starts 3 pixels below. With screenHeight 320 and a 40 pixel bar
        // the midline is 300, so next is drawn at y 303.
        if (previous) {
            g.drawImage(this.prevImage,
                            (this.screenWidth - this.prevImage.getWidth()) / 2,
                            this.screenHeight - this.bottomBarHeight / 2
                                            - this.prevImage.getHeight() - 3);
        } else {
            g.drawImage(this.prevDisabledImage,
                            (this.screenWidth - this.prevDisabledImage.getWidth()) / 2,
                            this.screenHeight - this.bottomBarHeight / 2
                                            - this.prevImage.getHeight() - 3);
        }

        if (next) {
            g.drawImage(this.nextImage,
                            (this.screenWidth - this.nextImage.getWidth()) / 2,
                            this.screenHeight - this.bottomBarHeight / 2 + 3);
        } else {
            g.drawImage(this.nextDisabledImage,
                            (this.screenWidth - this.nextDisabledImage.getWidth()) / 2,
                            this.screenHeight - this.bottomBarHeight / 2 + 3);

        }
    }

    public final void drawTwoLabels(final Graphics2 g, final String leftLabel,
                    final String rightLabel) {
        // Labels are centred vertically in the bottom bar: y = (barHeight - lineHeight) / 2 +
        // screenHeight - barHeight, e.g. (40 - 12) / 2 + 320 - 40 = 294. A null label is not
        // drawn.
        if (leftLabel != null) {
            this.labelFont.drawText(
                            g,
                            TextUtil.toDisplayText(leftLabel),
                            0,
                            (this.bottomBarHeight - this.labelFont.lineHeight)
                                            / 2 + this.screenHeight
                                            - this.bottomBarHeight);
        }

        if (rightLabel != null) {
            // Right-aligned by subtracting the label's measured width from the screen width.
            this.labelFont.drawText(g, TextUtil.toDisplayText(rightLabel),
                            this.screenWidth
                                            - this.labelFont
                                                            .measureWidth(rightLabel),
                                            (this.bottomBarHeight - this.labelFont.lineHeight)
                                                            / 2 + this.screenHeight
                                                            - this.bottomBarHeight);
        }
    }

    public final void drawThreeLabels(final Graphics2 g, final String leftLabel,
                    final String middleLabel, final String rightLabel) {
        if (leftLabel != null) {
            this.labelFont.drawText(
                            g,
                            TextUtil.toDisplayText(leftLabel),
                            0,
                            (this.bottomBarHeight - this.labelFont.lineHeight)
                                            / 2 + this.screenHeight
                                            - this.bottomBarHeight);
        }

        // Same vertical rule as the side labels; the middle one is centred horizontally.
        if (middleLabel != null) {
            this.labelFont.drawText(g, TextUtil.toDisplayText(middleLabel),
                            (this.screenWidth - this.labelFont.measureWidth(middleLabel)) / 2,

                            (this.bottomBarHeight - this.labelFont.lineHeight)
                                            / 2 + this.screenHeight
                                            - this.bottomBarHeight);
        }

        if (rightLabel != null) {
            this.labelFont.drawText(
                            g,
                            TextUtil.toDisplayText(rightLabel),
                            this.screenWidth - this.labelFont.measureWidth(rightLabel),
                            (this.bottomBarHeight - this.labelFont.lineHeight)
                                            / 2 + this.screenHeight
                                            - this.bottomBarHeight);
        }
    }
}
