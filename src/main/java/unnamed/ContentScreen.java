/*
 * Renders the app's content screens onto a Graphics2 surface, using the fonts and screen metrics
 * held in AppConfig: menu lists, option lists, titled lists, a parameter form, a search form, a
 * paged article of text and images, and a data table with up/down markers. The list painters draw
 * rows `start` to `start + count - 1` at a pitch equal to the background image height. They
 * highlight the selected row with the bg_text image and scroll its text through static fields on
 * GameListScreen (scrollOffset, currentTime, lastInputTime). drawPage reads and advances
 * GameListScreen's segmentIndex, lineIndex, segmentLines and screenStarts, so the caller can start
 * the next page where this one stopped. stretchImage is a standalone nearest-neighbour image
 * resizer.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Inherits loadCachedImage and split from AppUtils; all drawing methods read their fonts and
 * screen sizes through the `app` field.
 */
public final class ContentScreen extends AppUtils {

    /**
     * Every drawing method reads fonts, bar heights and screen size from here, so it must be
     * non-null before any draw call.
     */
    public AppConfig app;
    /**
     * Its height is the row pitch of every list and table-free screen. drawPage also only draws
     * images once this is non-null.
     */
    public Image background;
    /**
     * Set to true by drawPage as soon as background is non-null; nothing shown sets it back to
     * false.
     */
    public boolean hasBackground = false;

    public ContentScreen(AppConfig config) {
        app = config;
        background = loadCachedImage("/bg_text.png");
    }

    /**
     * Draws an optional centred, wrapped title, then MenuItem rows from `start` to `start + count
     * - 1`. When `items` is null or empty it instead draws a message from `texts`. `start + count`
     * must not exceed items.size(), or elementAt throws.
     */
    public final void drawContent(Graphics2 graphics2d, String title,
            Vector items, int selected, int start, int count,
            ItemData texts) {
        String shown;
        Vector lines;
        // Begins 10 px below the top bar; each wrapped title line pushes it down, so the rows
        // start under the last title line.
        int top = app.topBarHeight + 10;
        int textX = 0;
        int row = 0;
        Image rowImage = loadCachedImage("/bg_text.png");
        if (title != null && !title.equals("")) {
            lines = app.smallFont.wrap(title, app.screenWidth - 10);
            for (int j = 0; j < lines.size(); j++) {
                String line = (String) lines.elementAt(j);
                // Centres each line, e.g. screen 240 and line width 100 give x = 70.
                app.smallFont.drawText(graphics2d, line, (app.screenWidth - app.smallFont.measureWidth(line)) / 2, top);
                top += app.smallFont.lineHeight;
            }
        }
        if (items != null && items.size() > 0) {
            for (int i = start; i < start + count; i++) {
                Image icon = loadCachedImage("/icon_default.png");
                int iconWidth = icon.getWidth();
                // Text starts after a 2 px margin, the icon and a 2 px gap, e.g. a 16 px icon
                // gives textX = 20.
                textX = 2 + iconWidth + 2;
                MenuItem menuItem = (MenuItem) items.elementAt(i);
                // `row` counts visible rows from 0, not item indices, e.g. top 40, pitch 24, third
                // visible row gives y = 88.
                int y = top + row * background.getHeight();
                if (i == selected) {
                    // fails on a non-numeric id
                    Integer.parseInt(menuItem.id);
                    // Rows with id "-6" always show their full converted text and never scroll,
                    // even when selected.
                    if (menuItem.id.equals("-6")) {
                        // The clip confines the highlight image and the text to this row's band.
                        graphics2d.setClip(0, y, app.screenWidth, background.getHeight());
                        graphics2d.drawImage(rowImage, 0, y);
                        app.smallFont.drawText(graphics2d, TextUtil.toDisplayText(menuItem.text), textX,
                                y + (rowImage.getHeight() - app.smallFont.lineHeight) / 2);
                    } else {
                        shown = TextUtil.toDisplayText(menuItem.text);
                        // scroll the selected text when it is wider than the screen
                        if (GameListScreen.currentTime - GameListScreen.lastInputTime > 1000L && app.screenWidth < app.smallFont.measureWidth(shown) + textX) {
                            Log.log("Start therad:");
                            GameListScreen.scrollOffset = GameListScreen.scrollOffset != shown.length() ? GameListScreen.scrollOffset : 0;
                            System.gc();
                            graphics2d.setClip(0, y, app.screenWidth, background.getHeight());
                            graphics2d.drawImage(rowImage, 0, y);
                            // Dropping the first scrollOffset characters shifts the visible text
                            // left one character per frame.
                            app.smallFont.drawText(graphics2d, TextUtil.toDisplayText(shown.substring(GameListScreen.scrollOffset, shown.length())), textX,
                                    y + (rowImage.getHeight() - app.smallFont.lineHeight) / 2);
                            GameListScreen.scrollOffset++;
                        } else {
                            System.gc();
                            graphics2d.setClip(0, y, app.screenWidth, background.getHeight());
                            graphics2d.drawImage(rowImage, 0, y);
                            // In this path the selected non-"-6" row is drawn from the raw
                            // menuItem.text, not the converted string.
                            app.smallFont.drawText(graphics2d, menuItem.text, textX, y + (rowImage.getHeight() - app.smallFont.lineHeight) / 2);

                        }
                    }
                } else if (menuItem.id.equals("-6")) {
                    // Unselected rows get no highlight image and no clip of their own.
                    app.smallFont.drawText(graphics2d, TextUtil.toDisplayText(menuItem.text), textX,
                            y + (rowImage.getHeight() - app.smallFont.lineHeight) / 2);
                } else {
                    app.smallFont.drawText(graphics2d, menuItem.text, textX, y + (rowImage.getHeight() - app.smallFont.lineHeight) / 2);

                }
                // Centres the icon in the row image height, e.g. row 24 and icon 16 give an offset
                // of 4, drawn 4 px from the left edge.
                graphics2d.drawImage(icon, 4, y + (rowImage.getHeight() - icon.getHeight()) / 2);
                row++;
            }

        } else {
            // The empty-list message depends on GameListScreen.firstRun: the description when it
            // is false, the title plus details when it is true.
            if (!GameListScreen.firstRun) {
                // Wraps to width minus 20, so each line is centred inside a band with 10 px
                // margins on both sides (hence x + 10 below).
                lines = app.smallFont.wrap(texts.description, app.screenWidth - 20);
                for (int i = 0; i < lines.size(); i++) {
                    String line = (String) lines.elementAt(i);
                    int x = (app.screenWidth - 20 - app.smallFont.measureWidth(line)) / 2;
                    // Line i sits at topBar + 30 + (i + 1) line heights.
                    app.smallFont.drawText(graphics2d, TextUtil.toDisplayText(line), x + 10, i * app.smallFont.lineHeight + app.topBarHeight + 30 + app.smallFont.lineHeight);

                }
            } else {
                // The title sits at the vertical midpoint of the area between the two bars. The
                // wrapped details start 10 px plus one line below that midpoint.
                app.smallFont.drawText(graphics2d, TextUtil.toDisplayText(texts.title),
                        (app.screenWidth - app.smallFont.measureWidth(texts.title)) / 2, (app.screenHeight - app.topBarHeight - app.bottomBarHeight) / 2);


                lines = app.smallFont.wrap(texts.details, app.screenWidth - 20);
                for (int i = 0; i < lines.size(); i++) {
                    String line = (String) lines.elementAt(i);
                    int x = (app.screenWidth - 20 - app.smallFont.measureWidth(line)) / 2;
                    app.smallFont.drawText(graphics2d, TextUtil.toDisplayText(line), x + 10, i * app.smallFont.lineHeight + (app.screenHeight - app.topBarHeight - app.bottomBarHeight) / 2 + 10 + app.smallFont.lineHeight);

                }
            }
        }


    }

    /**
     * Same layout as drawContent, but items are plain Strings and the title uses valueFont. The
     * selected row is drawn in headerFont and other rows in valueFont. Nothing is drawn when the
     * list is null or empty.
     */
    public final void drawOptionList(Graphics2 graphics2d, String title,
            Vector items, int selected, int start, int count) {
        int top = app.topBarHeight + 10;
        int textX = 0;
        int row = 0;
        Image rowImage = loadCachedImage("/bg_text.png");
        Vector lines;
        if (title != null && !title.equals("")) {

            lines = app.valueFont.wrap(title, app.screenWidth - 10);
            for (int j = 0; j < lines.size(); j++) {
                String line = (String) lines.elementAt(j);
                app.valueFont.drawText(graphics2d, line, (app.screenWidth - app.valueFont.measureWidth(line)) / 2, top);
                top += app.valueFont.lineHeight;
            }
        }
        if (items != null && items.size() > 0) {
            for (int i = start; i < start + count; i++) {
                Image icon = loadCachedImage("/icon_default.png");
                int iconWidth = icon.getWidth();
                textX = 2 + iconWidth + 2;
                String item = (String) items.elementAt(i);
                int separator;
                // only the part before ":-:" is shown
                if ((separator = item.indexOf(":-:")) >= 0) {
                    // For example, "Yes:-:1" is shown as "Yes".
                    item = item.substring(0, separator);
                }
                int y = top + row * background.getHeight();
                if (i == selected) {
                    // scroll the selected text when it is wider than the screen
                    if (GameListScreen.currentTime - GameListScreen.lastInputTime > 1000L && app.screenWidth < app.valueFont.measureWidth(item) + textX) {
                        Log.log("Start therad:");
                        GameListScreen.scrollOffset = GameListScreen.scrollOffset != item.length() ? GameListScreen.scrollOffset : 0;
                        System.gc();
                        graphics2d.setClip(0, y, app.screenWidth, background.getHeight());
                        graphics2d.drawImage(rowImage, 0, y);
                        app.headerFont.drawText(graphics2d, TextUtil.toDisplayText(item.substring(GameListScreen.scrollOffset, item.length())), textX,
                                y + (rowImage.getHeight() - app.headerFont.lineHeight) / 2);
                        GameListScreen.scrollOffset++;
                    } else {
                        System.gc();
                        graphics2d.setClip(0, y, app.screenWidth, background.getHeight());
                        graphics2d.drawImage(rowImage, 0, y);
                        app.headerFont.drawText(graphics2d, TextUtil.toDisplayText(item), textX,
                                y + (rowImage.getHeight() - app.headerFont.lineHeight) / 2);
                    }
                } else {
                    // Centred vertically using headerFont's line height, the same offset used for
                    // the selected row.
                    app.valueFont.drawText(graphics2d, TextUtil.toDisplayText(item), textX,
                            y + (rowImage.getHeight() - app.headerFont.lineHeight) / 2);

                }
                // Here the icon is drawn at x = 2, matching the 2 px margin assumed by textX.
                graphics2d.drawImage(icon, 2, y + (rowImage.getHeight() - icon.getHeight()) / 2);

                row++;
            }

        }
    }

    /**
     * Draws a mandatory centred title (it must be non-null because it is measured directly), then
     * rows `start` to `start + count - 1`. Only the selected row gets the background image; there
     * is no scrolling.
     */
    public final void drawTitledList(Graphics2 graphics2d, Vector items,
            String title, int selected, int start, int count) {
        int top = app.topBarHeight + 5;
        int textX = 0;
        int row = 0;


        app.smallFont.drawText(graphics2d, title, (app.screenWidth - app.smallFont.measureWidth(title)) / 2, top);

        // Rows begin one line plus 5 px below the title.
        top += app.smallFont.lineHeight + 5;
        Image rowImage = loadCachedImage("/bg_text.png");

        for (int i = start; i < start + count; i++) {
            Image icon = loadCachedImage("/icon_default.png");
            int iconWidth = icon.getWidth();
            textX = 2 + iconWidth + 2;

            int y = top + row * background.getHeight();
            String item = (String) items.elementAt(i);
            String parts[] = null;
            // The test is > 0, not >= 0, so an item starting with "_" keeps parts null and is
            // shown whole. "3_News" is shown as "News". Because parts[1] is read whenever parts is
            // non-empty, split must yield at least two pieces.
            if (item.indexOf("_") > 0) {
                parts = split((String) items.elementAt(i), "_");
            }

            // entries of the form "key_label" show only the label
            item = parts != null && parts.length > 0 ? parts[1] : item;
            if (i == selected) {
                // The clip bounds the highlight to this row's band.
                graphics2d.setClip(0, y, app.screenWidth, background.getHeight());
                graphics2d.drawImage(rowImage, 0, y);
            }
            app.smallFont.drawText(graphics2d, item, textX,
                    y + (rowImage.getHeight() - app.smallFont.lineHeight) / 2);
            graphics2d.drawImage(icon, 2, y + (rowImage.getHeight() - icon.getHeight()) / 2);
            row++;
        }

    }

    /**
     * Draws the parameter name, then, only for dataType 1, 2 or 3, the text field one line plus 10
     * px below it; other types show just the name. dataType must be numeric or Integer.parseInt
     * throws NumberFormatException.
     */
    public final void drawServiceItem(Graphics2 graphics2d, ParamField field, MultiTapTextField textField) {
        int gap = 10;
        int y = app.topBarHeight + 3 + gap;

        app.headerFont.drawText(graphics2d, field.paramName, 10, y);
        y += app.headerFont.lineHeight + 10;
        int type = Integer.parseInt(field.dataType);
        switch (type) {
            case 1:
            case 2:
            case 3:
                if (textField != null) {
                    // The field width comes from AppInfo.screenWidth minus 5, not from
                    // app.screenWidth.
                    textField.paint(graphics2d, app.headerFont, 10, y,
                            AppInfo.screenWidth - 5);
                }
                break;
        }
    }

    public final void drawSearchForm(Graphics2 graphics2d, MultiTapTextField textField) {
        int y = app.topBarHeight + (app.screenHeight - app.bottomBarHeight - app.topBarHeight - app.headerFont.lineHeight) / 2;
        app.headerFont.drawText(graphics2d, TextUtil.toDisplayText("- Tìm kiếm dịch vụ -"),
                (app.screenWidth - app.headerFont.measureWidth("- Tìm kiếm dịch vụ -")) / 2,
                y - 80);

        // The label is centred using the width of the unconverted string, but the converted string
        // is what gets drawn.
        int x = (app.screenWidth - app.valueFont.measureWidth("Từ khóa:")) / 2;
        app.valueFont.drawText(graphics2d, TextUtil.toDisplayText("Từ khóa:"),
                x, y
                + (25 - app.valueFont.lineHeight) / 2 - 2 * app.valueFont.lineHeight);
        if (textField != null) {
            // A fixed 120 px field centred horizontally, e.g. screen 240 gives x = 60, placed at
            // the computed centre line.
            textField.paint(graphics2d, app.headerFont, (app.screenWidth - 120) / 2,
                    y, 120);
        }
    }

    /**
     * Draws one screen of a paged article from `segments` (IntStringPair items), starting at
     * segment startRow. It stops when the next line would reach the bottom bar. `screenful` is the
     * page number: page 1 also draws the title, and screenStarts gains an entry per new page.
     * Wrapped lines are cached in GameListScreen.segmentLines by segment index.
     */
    public final void drawPage(Graphics2 graphics2d, String title,
            Vector segments, boolean flag, int startRow, int startCol, int screenful) {

        // Clears the shared error text on every page draw.
        GameListScreen.contactError = "";
        // item codes: 0 = text in the content font, 1 = text in the small font, 2 = image

        boolean hasMore = true;
        int gap = 10;
        int margin = 3;
        // Content starts 3 + 10 px below the top bar.
        int y = margin + (app.topBarHeight + gap);
        if (screenful == 1) {
            title = TextUtil.toDisplayText(title);
            Vector lines = app.smallFont.wrap(title, app.screenWidth - 10);
            for (int i = 0; i < lines.size(); i++) {
                String line = (String) lines.elementAt(i);
                app.smallFont.drawText(graphics2d, line, 5, y);
                y += app.smallFont.lineHeight;
            }
            // Leaves half a valueFont line between the title and the first segment.
            y += app.valueFont.lineHeight / 2;
        }

        // A segment is started only while a valueFont line still fits above the bottom bar.
        for (int m = startRow; m < segments.size() && y < app.screenHeight - app.bottomBarHeight - app.valueFont.lineHeight; m++) {
            IntStringPair segment = (IntStringPair) segments.elementAt(m);

            if (segment.code == 0) {
                String text = segment.message;
                Vector lines;
                // Reuses the wrap cached for this segment. addElement appends, so the new entry
                // lands at index m only when segments are first visited in order from 0.
                if (GameListScreen.segmentLines.size() > m) {
                    lines = (Vector) GameListScreen.segmentLines.elementAt(m);
                } else {
                    lines = app.valueFont.wrap(text, app.screenWidth - 10);
                    GameListScreen.segmentLines.addElement(lines);
                }
                String line;
                // GameListScreen.lineIndex is the resume line for the segment. After a segment
                // finishes it is reset to 0, so later segments on the same page start at their
                // first line. If space runs out mid-segment, lineIndex and segmentIndex hold where
                // the next page begins.
                for (int k = GameListScreen.lineIndex; k < lines.size() && y < app.screenHeight - app.bottomBarHeight - app.valueFont.lineHeight;) {
                    line = (String) lines.elementAt(k);
                    Log.log("Item  " + m + "  content  " + k + "   Xau: '" + line + "'" + "  tai offsetY = " + y);

                    if (!line.equals("")) {
                        app.valueFont.drawText(graphics2d, line, 5, y);
                        y += app.valueFont.lineHeight;
                    } else {
                        // An empty wrapped line becomes a half-line paragraph gap instead of a
                        // full line.
                        y += app.valueFont.lineHeight / 2;
                    }
                    k++;
                    GameListScreen.lineIndex++;
                    if (k == lines.size()) {
                        GameListScreen.lineIndex = 0;
                        GameListScreen.segmentIndex++;
                        if (GameListScreen.segmentIndex == segments.size()) {
                            GameListScreen.segmentIndex = 0;
                        }
                    }

                }
            } else if (segment.code == 1) {
                String text = segment.message;
                Vector lines;
                // Same cached-wrap scheme as the content-font branch, but wrapped in smallFont.
                if (GameListScreen.segmentLines.size() > m) {
                    lines = (Vector) GameListScreen.segmentLines.elementAt(m);
                } else {
                    lines = app.smallFont.wrap(text, app.screenWidth - 10);
                    GameListScreen.segmentLines.addElement(lines);
                }
                String line;
                // Same resume-and-advance logic as the content-font branch, but measured in
                // smallFont lines.
                for (int k = GameListScreen.lineIndex; (k < lines.size()) && y < app.screenHeight - app.bottomBarHeight - app.smallFont.lineHeight;) {
                    line = (String) lines.elementAt(k);

                    if (!line.equals("")) {
                        app.smallFont.drawText(graphics2d, line, 5, y);
                        y += app.smallFont.lineHeight;
                    } else {
                        y += app.smallFont.lineHeight / 2;
                    }
                    k++;
                    GameListScreen.lineIndex++;

                    if (k == lines.size()) {
                        GameListScreen.lineIndex = 0;
                        GameListScreen.segmentIndex++;
                        if (GameListScreen.segmentIndex == segments.size()) {
                            GameListScreen.segmentIndex = 0;
                        }
                    }

                }
                // Takes back half a small line after a small-font segment, tightening the gap
                // before the next segment.
                y -= app.smallFont.lineHeight / 2;
            } else if (segment.code == 2) {

                // keeps the cache indices aligned with the items
                if (GameListScreen.segmentLines.size() <= m) {
                    GameListScreen.segmentLines.addElement(null);
                }
                try {
                    // Images are looked up by segment index. A null image or an index outside
                    // albumImages throws, and the empty catch then skips the drawing for this
                    // segment while y still grows by a quarter line.
                    Image image = GameListScreen.albumImages[m];

                    // Images are drawn only when the background image has loaded.
                    if (background != null) {
                        hasBackground = true;
                    }
                    if (hasBackground) {

                        int shownHeight = image.getHeight();
                        // cut the image off at the footer
                        if (y + 5 + image.getHeight() > app.screenHeight - app.bottomBarHeight) {
                            // Example: screen 320, bottom bar 30, y 250 give 35 px shown, so a 60
                            // px image is cut at the footer.
                            shownHeight = app.screenHeight - app.bottomBarHeight - y - 5;
                        } else {
                            shownHeight = image.getHeight();
                        }

                        if (shownHeight > 0) {
                            // Draws through Graphics2.getInstance(), not the graphics2d parameter.
                            Graphics2.getInstance().setClip(0, y + 5, app.screenWidth, shownHeight);
                            Graphics2.getInstance().drawImage(image, (app.screenWidth - image.getWidth()) / 2, y + 5);


                            // If the whole image fits, the page moves past it to the next segment.
                            // Otherwise segmentIndex stays on this image, so the next page begins
                            // by redrawing it.
                            if (app.screenHeight - y - app.bottomBarHeight - 5 > image.getHeight()) {
                                y += image.getHeight() + 5;
                                GameListScreen.segmentIndex++;
                                GameListScreen.lineIndex = 0;
                                if (GameListScreen.segmentIndex == segments.size()) {
                                    GameListScreen.segmentIndex = 0;
                                }
                            } else {
                                y += shownHeight;
                                GameListScreen.lineIndex = 0;
                            }
                        }
                    }
                } catch (Exception e) {
                }

                y += app.smallFont.lineHeight / 4;

            }
            if (m == segments.size()) {
                GameListScreen.segmentIndex = 0;
            }
            // Stops once content has run more than 10 px past the bottom bar's top edge, which the
            // image branch can cause.
            if (y >= app.screenHeight - app.bottomBarHeight + 10) {
                break;
            }

        }

        // Both indices at 0 means the traversal wrapped past the last segment. The start position
        // is then restored and the page is marked as having no successor.
        if (GameListScreen.segmentIndex == 0 && GameListScreen.lineIndex == 0) {
            GameListScreen.lineIndex = startCol;
            GameListScreen.segmentIndex = startRow;
            hasMore = false;
        }

        // Appends this page's start only when fewer than `screenful` starts are stored, so each
        // page number is recorded once if pages are visited in order 1, 2, 3.
        if (GameListScreen.screenStarts.size() < screenful) {
            GameListScreen.screenStarts.addElement(new Coord(startRow, startCol, hasMore));
        }

    }

    /**
     * Resizes an image by nearest-neighbour sampling in two clip-based passes: columns into a
     * width x ih image, then rows into width x height. A width or height of 0 or less makes
     * Image.createImage throw IllegalArgumentException. Source sides must stay below 32768 so that
     * `<< 16` fits in an int. The result is a mutable, opaque image.
     */
    public static Image stretchImage(Image srcImage, int width, int height) {

        final int iw = srcImage.getWidth();
        final int ih = srcImage.getHeight();

        Image tmpImage = Image.createImage(width, ih);
        Graphics tmpGraphics = tmpImage.getGraphics();

        // 16.16 fixed point step
        int rx = (iw << 16) / width;

        // Sampling starts at half a step so each output pixel takes the source column nearest its
        // centre. Example: iw 100, width 50 give rx = 131072 (2.0), so x = 0 samples column 1 and
        // x = 1 samples column 3.
        int ix = rx / 2;
        for (int x = 0; x < width; x++, ix += rx) {
            // single pixel height clip for source image
            tmpGraphics.setClip(x, 0, 1, ih);
            // Shifting the source left by the sampled column puts exactly that column under the 1
            // px clip at x.
            tmpGraphics.drawImage(srcImage, x - (ix >> 16), 0, Graphics.TOP | Graphics.LEFT);
        }

        Image dstImage = Image.createImage(width, height);
        Graphics dstGraphics = dstImage.getGraphics();

        int ry = (ih << 16) / height;
        int iy = ry / 2; // same as above rx.
        for (int y = 0; y < height; y++, iy += ry) {
            // single pixel width clip for 1st pass image
            dstGraphics.setClip(0, y, width, 1);
            // Same trick vertically: the sampled row of the first-pass image is shifted up under
            // the 1 px clip at y.
            dstGraphics.drawImage(tmpImage, 0, y - (iy >> 16), Graphics.TOP | Graphics.LEFT);
        }

        return dstImage;
    }

    /**
     * Draws an optional title, wrapped info text, a search label and field, and a bordered grid.
     * The grid has a header row built from `head` split on "_" and data rows `start` to `start +
     * count - 1`, each split on "_" into cells. The selected row is highlighted, an up or down
     * marker is drawn in the first column, and the footer is drawn only when it fits. `title` and
     * `head` must be non-null.
     */
    public final void drawTable(Graphics2 graphics2d, Vector items,
            int selected, int start, int count, String head, String title) {
        int y = app.topBarHeight + 2;

        if (!title.equals("")) {
            app.headerFont.drawText(graphics2d, title, (app.screenWidth - app.headerFont.measureWidth(title)) / 2, y);
        }
        // Advances by a valueFont line even though the title is drawn in headerFont.
        y = !title.equals("") ? y + app.valueFont.lineHeight : y;
        Vector infoLines = app.infoFont.wrap(GameListScreen.tableInfo, app.screenWidth - 10);
        Vector footerLines = app.infoFont.wrap(GameListScreen.tableFooter, app.screenWidth - 10);
        // When the selection reaches the second-to-last item and a footer exists, the window
        // slides down one row and shrinks by one. Example: 10 items, selected 8, start 3, count 6
        // become rows 4 to 8.
        if (items.size() > 2 && selected == items.size() - 2 && footerLines != null && footerLines.size() > 0) {
            start++;
            count--;
        }
        if (infoLines != null && infoLines.size() > 0) {
            for (int i = 0; i < infoLines.size(); i++) {
                String line = (String) infoLines.elementAt(i);
                app.infoFont.drawText(graphics2d, line,
                        2, y + i * app.infoFont.lineHeight);
            }
        }

        y = (infoLines != null && infoLines.size() > 0) ? y + infoLines.size() * app.infoFont.lineHeight : y;



        // 25 is the height of the search-field band; the label is centred in it and y later
        // advances by 25 + 5.
        int labelOffset = (25 - app.infoFont.lineHeight) / 2;
        app.infoFont.drawText(graphics2d, TextUtil.toDisplayText("Tìm: "), 2, y + labelOffset);

        if (GameListScreen.searchField != null) {
            // The field starts after the label width measured in hintFont, while the label itself
            // is drawn in infoFont.
            GameListScreen.searchField.paint(graphics2d, app.hintFont, 2 + app.hintFont.measureWidth("Tìm: "),
                    y,
                    AppInfo.screenWidth - 5);
        }

        y += 25 + 5;

        String heads[] = split(head, "_");

        int startX = 2;
        int startY = y;
        int width = app.screenWidth - 2 * 2;
        // Each grid row is one info line plus 5 px; `rows` includes the header row.
        int height = app.infoFont.lineHeight + 5;
        int rows = count + 1;
        int cols = heads.length;
        // Integer division, e.g. width 236 and 3 columns give 78, so the last column reaches the
        // right border at 236 and is 80 px wide.
        int cellW = width / cols;


        // Header band in dark grey; all grid lines below use the light grey 0xdedede.
        graphics2d.setColor(0x717171);
        graphics2d.fillRect(startX, startY, width, height);
        graphics2d.setColor(0xdedede);
        graphics2d.drawLine(startX, startY, startX + width, startY);
        // left border
        graphics2d.setColor(0xdedede);
        graphics2d.drawLine(startX, startY, startX, startY + height * (rows));
        // right border
        graphics2d.setColor(0xdedede);
        graphics2d.drawLine(startX + width, startY, startX + width, startY + height * (rows));
        // column separators
        for (int i = 0; i < cols - 1; i++) {
            graphics2d.drawLine(startX + cellW * (i + 1), startY, startX + cellW * (i + 1), startY + height * (rows));
        }
        // row separators
        for (int i = 0; i < rows; i++) {
            graphics2d.setColor(0xdedede);
            graphics2d.drawLine(startX, startY + height * (i + 1), startX + width, startY + height * (i + 1));
        }
        // header labels
        for (int i = 0; i < heads.length; i++) {
            app.infoFont.drawText(graphics2d, TextUtil.toDisplayText(heads[i]),
                    startX + (i) * cellW + (cellW - app.infoFont.measureWidth(heads[i])) / 2,
                    startY + (height - app.infoFont.lineHeight) / 2);

        }

        // Data rows start at grid row 1 because row 0 is the header.
        int row = 1;


        for (int r = start; r < start + count; r++) {
            String cells[] = split((String) items.elementAt(r), "_");
            // Example: cells "A", "-2", "+1" give arrow = 2, because the first signed cell wins
            // and later cells are ignored.
            int arrow = -1;
            for (int i = 0; i < cells.length; i++) {

                if (arrow == -1) {

                    // 1: first cell starting with "+", 2: with "-", -1: neither
                    arrow = (cells[i].startsWith("+")) ? 1 : ((cells[i].startsWith("-")) ? 2 : -1);
                }
            }

            if (r == selected) {
                // The selected row is filled blue. Its left, top and column lines are then redrawn
                // over the fill.
                graphics2d.setColor(0x85a2ff);
                graphics2d.fillRect(startX, startY + height * row, width, height);
                // left border
                graphics2d.setColor(0xdedede);
                graphics2d.drawLine(startX, startY + height * row, startX, startY + height * row + height);
                // top border
                graphics2d.setColor(0xdedede);
                graphics2d.drawLine(startX, startY + height * row, startX + width, startY + height * row);
                for (int i = 0; i < cells.length; i++) {

                    if (i < cells.length - 1) {
                        graphics2d.setColor(0xdedede);
                        graphics2d.drawLine(startX + cellW * (i + 1), startY + height * row, startX + cellW * (i + 1), startY + height * row + height);
                    }
                    // In rows marked with "-", every cell after the first is drawn in hintFont.
                    // All other cells use infoFont.
                    if (i > 0 && arrow == 2) {
                        app.hintFont.drawText(graphics2d, TextUtil.toDisplayText(cells[i]),
                                startX + (i) * cellW + (cellW - app.hintFont.measureWidth(cells[i])) / 2,
                                startY + row * height + (height - app.hintFont.lineHeight) / 2);
                    } else {
                        app.infoFont.drawText(graphics2d, TextUtil.toDisplayText(cells[i]),
                                startX + (i) * cellW + (cellW - app.infoFont.measureWidth(cells[i])) / 2,
                                startY + row * height + (height - app.infoFont.lineHeight) / 2);
                    }
                }
            } else {
                for (int i = 0; i < cells.length; i++) {
                    if (i > 0 && arrow == 2) {
                        app.hintFont.drawText(graphics2d, TextUtil.toDisplayText(cells[i]),
                                startX + (i) * cellW + (cellW - app.hintFont.measureWidth(cells[i])) / 2,
                                startY + row * height + (height - app.hintFont.lineHeight) / 2);
                    } else {
                        app.infoFont.drawText(graphics2d, TextUtil.toDisplayText(cells[i]),
                                startX + (i) * cellW + (cellW - app.infoFont.measureWidth(cells[i])) / 2,
                                startY + row * height + (height - app.infoFont.lineHeight) / 2);
                    }
                }
            }

            if (arrow > 0) {
                if (arrow == 1) {
                    // The marker x is measured from the cell width alone, with no startX, so it
                    // lands inside the first column. Example: cellW 78 and text width 30 give x =
                    // 66. It spans the row's text line vertically.
                    drawArrow(graphics2d, cellW - (cellW - app.infoFont.measureWidth(cells[0])) / 4,
                            startY + row * height + (height - app.infoFont.lineHeight) / 2,
                            cellW - (cellW - app.infoFont.measureWidth(cells[0])) / 4,
                            startY + row * height + (height - app.infoFont.lineHeight) / 2 + app.infoFont.lineHeight,
                            "UP", 0x00FF00);
                } else {
                    drawArrow(graphics2d, cellW - (cellW - app.infoFont.measureWidth(cells[0])) / 4,
                            startY + row * height + (height - app.infoFont.lineHeight) / 2,
                            cellW - (cellW - app.infoFont.measureWidth(cells[0])) / 4,
                            startY + row * height + (height - app.infoFont.lineHeight) / 2 + app.infoFont.lineHeight,
                            "DOWN", 0xFF0000);
                }
            }
            row++;
        }
        if (footerLines != null && footerLines.size() > 0) {
            Log.log("ofset = " + footerLines.size() + "STRF:" + GameListScreen.tableFooter);
            Log.log("footer = " + (app.screenHeight - app.bottomBarHeight));
            // The footer is drawn only if all its lines fit above the bottom bar; otherwise it is
            // omitted entirely.
            if (startY + row * height + footerLines.size() * app.infoFont.lineHeight < app.screenHeight - app.bottomBarHeight) {
                for (int i = 0; i < footerLines.size(); i++) {
                    String line = (String) footerLines.elementAt(i);
                    app.infoFont.drawText(graphics2d, line,
                            2, startY + row * height + i * app.infoFont.lineHeight);
                }
            }
        }
    }

    private static void drawArrow(Graphics2 g, int x1, int y1, int x2, int y2, String type,
            int color) {
        int inset = 3;
        y1 += inset;
        // Trims 3 px from the top and 5 from the bottom, e.g. y1 10, y2 26 give a shaft from 13 to
        // 21.
        y2 -= inset + 2;
        if (type.equals("UP")) {
            g.setColor(color);
            g.drawLine(x1 - 1, y1 + 1, x2 - 1, y2);
            g.setColor(color);
            g.drawLine(x1, y1, x2, y2);
            g.setColor(color);
            g.drawLine(x1 + 1, y1 + 1, x2 + 1, y2);
            g.setColor(color);
            // Head lines widen from 3 to 7 px going down from the tip at y1.
            g.drawLine(x1 - 1, y1 + 1, x1 + 1, y1 + 1);
            g.setColor(color);
            g.drawLine(x1 - 2, y1 + 2, x1 + 2, y1 + 2);
            g.setColor(color);
            g.drawLine(x1 - 3, y1 + 3, x1 + 3, y1 + 3);
        } else {
            g.setColor(color);
            g.drawLine(x1 - 1, y1, x2 - 1, y2 - 1);
            g.setColor(color);
            g.drawLine(x1, y1, x2, y2);
            g.setColor(color);
            g.drawLine(x1 + 1, y1, x2 + 1, y2 - 1);
            g.setColor(color);
            // Head lines narrow from 7 to 3 px toward the tip at y2.
            g.drawLine(x1 - 3, y2 - 3, x1 + 3, y2 - 3);
            g.setColor(color);
            g.drawLine(x1 - 2, y2 - 2, x1 + 2, y2 - 2);
            g.setColor(color);
            g.drawLine(x1 - 1, y2 - 1, x1 + 1, y2 - 1);
        }
    }

    /**
     * Replaces gamelist.inputField with a new field using valueFont, so any text held by the
     * previous field is dropped with it.
     */
    public final void initInputField(GameListScreen gamelist) {
        gamelist.inputField = new MultiTapTextField(app.valueFont, 15);
    }
}
