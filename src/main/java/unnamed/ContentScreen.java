package unnamed;

import java.util.Stack;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ContentScreen extends AppUtils {

    public AppConfig app;
    public Image background;
    public boolean hasBackground = false;

    public ContentScreen(AppConfig capp) {
        app = capp;
        background = loadCachedImage("/bg_text.png");

        Stack stack = new Stack();
    }

    public final void drawContent(Graphics2 graphics2d, String title,
            Vector vector, int index, int start, int maxItem2,
            ItemData item) {
        String str;
        Vector vector1;
        int i1 = app.topBarHeight + 10;
        int i2 = 0;
        int j2 = 0;
        Image imageBg2 = loadCachedImage("/bg_text.png");
        if (title != null && !title.equals("")) {
            vector1 = app.smallFont.wrap(title, app.screenWidth - 10);
            for (int j = 0; j < vector1.size(); j++) {
                String line = (String) vector1.elementAt(j);
                app.smallFont.drawText(graphics2d, line, (app.screenWidth - app.smallFont.measureWidth(line)) / 2, i1);
                i1 += app.smallFont.lineHeight;
            }
        }
        if (vector != null && vector.size() > 0) {
            for (int i5 = start; i5 < start + maxItem2; i5++) {
                Image imageIcon = loadCachedImage("/icon_default.png");
                int i7 = imageIcon.getWidth();
                i2 = 2 + i7 + 2;
                MenuItem menuItem = (MenuItem) vector.elementAt(i5);
                int k5 = i1 + j2 * background.getHeight();
                if (i5 == index) {
                    // fails on a non-numeric id
                    Integer.parseInt(menuItem.id);
                    if (menuItem.id.equals("-6")) {
                        graphics2d.setClip(0, k5, app.screenWidth, background.getHeight());
                        graphics2d.drawImage(imageBg2, 0, k5);
                        app.smallFont.drawText(graphics2d, TextUtil.toDisplayText(menuItem.text), i2,
                                k5 + (imageBg2.getHeight() - app.smallFont.lineHeight) / 2);
                    } else {
                        str = TextUtil.toDisplayText(menuItem.text);
                        // scroll the selected text when it is wider than the screen
                        if (GameListScreen.currentTime - GameListScreen.lastInputTime > 1000L && app.screenWidth < app.smallFont.measureWidth(str) + i2) {
                            Log.log("Start therad:");
                            GameListScreen.idleTicks = GameListScreen.idleTicks != str.length() ? GameListScreen.idleTicks : 0;
                            System.gc();
                            graphics2d.setClip(0, k5, app.screenWidth, background.getHeight());
                            graphics2d.drawImage(imageBg2, 0, k5);
                            app.smallFont.drawText(graphics2d, TextUtil.toDisplayText(str.substring(GameListScreen.idleTicks, str.length())), i2,
                                    k5 + (imageBg2.getHeight() - app.smallFont.lineHeight) / 2);
                            GameListScreen.idleTicks++;
                        } else {
                            System.gc();
                            graphics2d.setClip(0, k5, app.screenWidth, background.getHeight());
                            graphics2d.drawImage(imageBg2, 0, k5);
                            app.smallFont.drawText(graphics2d, menuItem.text, i2, k5 + (imageBg2.getHeight() - app.smallFont.lineHeight) / 2);

                        }
                    }
                } else if (menuItem.id.equals("-6")) {
                    app.smallFont.drawText(graphics2d, TextUtil.toDisplayText(menuItem.text), i2,
                            k5 + (imageBg2.getHeight() - app.smallFont.lineHeight) / 2);
                } else {
                    app.smallFont.drawText(graphics2d, menuItem.text, i2, k5 + (imageBg2.getHeight() - app.smallFont.lineHeight) / 2);

                }
                graphics2d.drawImage(imageIcon, 4, k5 + (imageBg2.getHeight() - imageIcon.getHeight()) / 2);
                j2++;
            }

        } else {
            if (!GameListScreen.firstRun) {
                vector1 = app.smallFont.wrap(item.description, app.screenWidth - 20);
                for (int i4 = 0; i4 < vector1.size(); i4++) {
                    String line = (String) vector1.elementAt(i4);
                    int i6 = (app.screenWidth - 20 - app.smallFont.measureWidth(line)) / 2;
                    app.smallFont.drawText(graphics2d, TextUtil.toDisplayText(line), i6 + 10, i4 * app.smallFont.lineHeight + app.topBarHeight + 30 + app.smallFont.lineHeight);

                }
            } else {
                app.smallFont.drawText(graphics2d, TextUtil.toDisplayText(item.title),
                        (app.screenWidth - app.smallFont.measureWidth(item.title)) / 2, (app.screenHeight - app.topBarHeight - app.bottomBarHeight) / 2);


                vector1 = app.smallFont.wrap(item.details, app.screenWidth - 20);
                for (int i4 = 0; i4 < vector1.size(); i4++) {
                    String line = (String) vector1.elementAt(i4);
                    int i6 = (app.screenWidth - 20 - app.smallFont.measureWidth(line)) / 2;
                    app.smallFont.drawText(graphics2d, TextUtil.toDisplayText(line), i6 + 10, i4 * app.smallFont.lineHeight + (app.screenHeight - app.topBarHeight - app.bottomBarHeight) / 2 + 10 + app.smallFont.lineHeight);

                }
            }
        }


    }

    public final void drawOptionList(Graphics2 graphics2d, String title,
            Vector vector, int index, int start, int maxItem2) {
        int i1 = app.topBarHeight + 10;
        int i2 = 0;
        int j2 = 0;
        Image imageBg2 = loadCachedImage("/bg_text.png");
        Vector vector1;
        if (title != null && !title.equals("")) {

            vector1 = app.valueFont.wrap(title, app.screenWidth - 10);
            for (int j = 0; j < vector1.size(); j++) {
                String line = (String) vector1.elementAt(j);
                app.valueFont.drawText(graphics2d, line, (app.screenWidth - app.valueFont.measureWidth(line)) / 2, i1);
                i1 += app.valueFont.lineHeight;
            }
        }
        if (vector != null && vector.size() > 0) {
            for (int i5 = start; i5 < start + maxItem2; i5++) {
                Image imageIcon = loadCachedImage("/icon_default.png");
                int i7 = imageIcon.getWidth();
                i2 = 2 + i7 + 2;
                String s2 = (String) vector.elementAt(i5);
                int separator;
                // only the part before ":-:" is shown
                if ((separator = s2.indexOf(":-:")) >= 0) {
                    s2 = s2.substring(0, separator);
                }
                int k5 = i1 + j2 * background.getHeight();
                if (i5 == index) {
                    String st = s2;
                    // scroll the selected text when it is wider than the screen
                    if (GameListScreen.currentTime - GameListScreen.lastInputTime > 1000L && app.screenWidth < app.valueFont.measureWidth(st) + i2) {
                        Log.log("Start therad:");
                        GameListScreen.idleTicks = GameListScreen.idleTicks != st.length() ? GameListScreen.idleTicks : 0;
                        System.gc();
                        graphics2d.setClip(0, k5, app.screenWidth, background.getHeight());
                        graphics2d.drawImage(imageBg2, 0, k5);
                        app.headerFont.drawText(graphics2d, TextUtil.toDisplayText(st.substring(GameListScreen.idleTicks, st.length())), i2,
                                k5 + (imageBg2.getHeight() - app.headerFont.lineHeight) / 2);
                        GameListScreen.idleTicks++;
                    } else {
                        System.gc();
                        graphics2d.setClip(0, k5, app.screenWidth, background.getHeight());
                        graphics2d.drawImage(imageBg2, 0, k5);
                        app.headerFont.drawText(graphics2d, TextUtil.toDisplayText(s2), i2,
                                k5 + (imageBg2.getHeight() - app.headerFont.lineHeight) / 2);
                    }
                } else {
                    app.valueFont.drawText(graphics2d, TextUtil.toDisplayText(s2), i2,
                            k5 + (imageBg2.getHeight() - app.headerFont.lineHeight) / 2);

                }
                graphics2d.drawImage(imageIcon, 2, k5 + (imageBg2.getHeight() - imageIcon.getHeight()) / 2);

                j2++;
            }

        }
    }

    public final void drawTitledList(Graphics2 graphics2d, Vector vector,
            String title, int index, int start, int maxItem2) {
        int i1 = app.topBarHeight + 5;
        int i2 = 0;
        int j2 = 0;


        app.smallFont.drawText(graphics2d, title, (app.screenWidth - app.smallFont.measureWidth(title)) / 2, i1);

        i1 += app.smallFont.lineHeight + 5;
        Image imageBg2 = loadCachedImage("/bg_text.png");

        for (int i5 = start; i5 < start + maxItem2; i5++) {
            Image imageIcon = loadCachedImage("/icon_default.png");
            int i7 = imageIcon.getWidth();
            i2 = 2 + i7 + 2;

            int k5 = i1 + j2 * background.getHeight();
            String setupStr = (String) vector.elementAt(i5);
            String as1[] = null;
            if (setupStr.indexOf("_") > 0) {
                as1 = split((String) vector.elementAt(i5), "_");
            }

            // entries of the form "key_label" show only the label
            setupStr = as1 != null && as1.length > 0 ? as1[1] : setupStr;
            if (i5 == index) {
                graphics2d.setClip(0, k5, app.screenWidth, background.getHeight());
                graphics2d.drawImage(imageBg2, 0, k5);
            }
            app.smallFont.drawText(graphics2d, setupStr, i2,
                    k5 + (imageBg2.getHeight() - app.smallFont.lineHeight) / 2);
            graphics2d.drawImage(imageIcon, 2, k5 + (imageBg2.getHeight() - imageIcon.getHeight()) / 2);
            j2++;
        }

    }

    public final void drawServiceItem(Graphics2 graphics2d, ParamField field, MultiTapTextField textField) {
        int k1 = 10;
        int j3 = app.topBarHeight + 3 + k1;

        app.headerFont.drawText(graphics2d, field.paramName, 10, j3);
        j3 += app.headerFont.lineHeight + 10;
        int j4 = Integer.parseInt(field.dataType);
        switch (j4) {
            case 1:
            case 2:
            case 3:
                if (textField != null) {
                    textField.paint(graphics2d, app.headerFont, 10, j3,
                            AppInfo.screenWidth - 5);
                }
                break;
        }
    }

    public final void drawSearchForm(Graphics2 graphics2d, MultiTapTextField textField) {
        int j8 = app.topBarHeight + (app.screenHeight - app.bottomBarHeight - app.topBarHeight - app.headerFont.lineHeight) / 2;
        app.headerFont.drawText(graphics2d, TextUtil.toDisplayText("- Tìm kiếm dịch vụ -"),
                (app.screenWidth - app.headerFont.measureWidth("- Tìm kiếm dịch vụ -")) / 2,
                j8 - 80);

        int k9 = (app.screenWidth - app.valueFont.measureWidth("Từ khóa:")) / 2;
        app.valueFont.drawText(graphics2d, TextUtil.toDisplayText("Từ khóa:"),
                k9, j8
                + (25 - app.valueFont.lineHeight) / 2 - 2 * app.valueFont.lineHeight);
        if (textField != null) {
            textField.paint(graphics2d, app.headerFont, (app.screenWidth - 120) / 2,
                    j8, 120);
        }
    }

    public final void drawPage(Graphics2 graphics2d, String title,
            Vector vector, boolean flag, int startRow, int startCol, int difficulty) {

        GameListScreen.contactError = "";
        // item codes: 0 = text in the content font, 1 = text in the small font, 2 = image

        boolean hasmoi = true;
        int k1 = 10;
        int i5 = 3;
        int j5 = startRow;
        int k5 = startCol;
        int l5 = i5 + (app.topBarHeight + k1);
        if (difficulty == 1) {
            title = TextUtil.toDisplayText(title);
            Vector w = app.smallFont.wrap(title, app.screenWidth - 10);
            for (int h9 = 0; h9 < w.size(); h9++) {
                String r = (String) w.elementAt(h9);
                app.smallFont.drawText(graphics2d, r, 5, l5);
                l5 += app.smallFont.lineHeight;
            }
            l5 += app.valueFont.lineHeight / 2;
        }

        for (int m = startRow; m < vector.size() && l5 < app.screenHeight - app.bottomBarHeight - app.valueFont.lineHeight; m++) {
            IntStringPair ohhh3 = (IntStringPair) vector.elementAt(m);

            if (ohhh3.code == 0) {
                String crrrr2 = ohhh3.message;
                Vector w;
                if (GameListScreen.cachedUrls.size() > m) {
                    w = (Vector) GameListScreen.cachedUrls.elementAt(m);
                } else {
                    w = app.valueFont.wrap(crrrr2, app.screenWidth - 10);
                    GameListScreen.cachedUrls.addElement(w);
                }
                String r;
                for (int xx1 = GameListScreen.lineIndex; xx1 < w.size() && l5 < app.screenHeight - app.bottomBarHeight - app.valueFont.lineHeight;) {
                    r = (String) w.elementAt(xx1);
                    Log.log("Item  " + m + "  content  " + xx1 + "   Xau: '" + r + "'" + "  tai offsetY = " + l5);

                    if (!r.equals("")) {
                        app.valueFont.drawText(graphics2d, r, 5, l5);
                        l5 += app.valueFont.lineHeight;
                    } else {
                        l5 += app.valueFont.lineHeight / 2;
                    }
                    xx1++;
                    GameListScreen.lineIndex++;
                    if (xx1 == w.size()) {
                        GameListScreen.lineIndex = 0;
                        GameListScreen.difficulty++;
                        if (GameListScreen.difficulty == vector.size()) {
                            GameListScreen.difficulty = 0;
                        }
                    }

                }
            } else if (ohhh3.code == 1) {
                String crrrr2 = ohhh3.message;
                Vector w;
                if (GameListScreen.cachedUrls.size() > m) {
                    w = (Vector) GameListScreen.cachedUrls.elementAt(m);
                } else {
                    w = app.smallFont.wrap(crrrr2, app.screenWidth - 10);
                    GameListScreen.cachedUrls.addElement(w);
                }
                String r;
                for (int xx1 = GameListScreen.lineIndex; (xx1 < w.size()) && l5 < app.screenHeight - app.bottomBarHeight - app.smallFont.lineHeight;) {
                    r = (String) w.elementAt(xx1);

                    if (!r.equals("")) {
                        app.smallFont.drawText(graphics2d, r, 5, l5);
                        l5 += app.smallFont.lineHeight;
                    } else {
                        l5 += app.smallFont.lineHeight / 2;
                    }
                    xx1++;
                    GameListScreen.lineIndex++;

                    if (xx1 == w.size()) {
                        GameListScreen.lineIndex = 0;
                        GameListScreen.difficulty++;
                        if (GameListScreen.difficulty == vector.size()) {
                            GameListScreen.difficulty = 0;
                        }
                    }

                }
                l5 -= app.smallFont.lineHeight / 2;
            } else if (ohhh3.code == 2) {

                // keeps the cache indices aligned with the items
                if (GameListScreen.cachedUrls.size() <= m) {
                    GameListScreen.cachedUrls.addElement(null);
                }
                try {
                    Image gethinh = GameListScreen.albumImages[m];

                    if (background != null) {
                        hasBackground = true;
                    }
                    if (hasBackground) {

                        int caothinh = gethinh.getHeight();
                        // cut the image off at the footer
                        if (l5 + 5 + gethinh.getHeight() > app.screenHeight - app.bottomBarHeight) {
                            caothinh = app.screenHeight - app.bottomBarHeight - l5 - 5;
                        } else {
                            caothinh = gethinh.getHeight();
                        }

                        if (caothinh > 0) {
                            Graphics2.getInstance().setClip(0, l5 + 5, app.screenWidth, caothinh);
                            Graphics2.getInstance().drawImage(gethinh, (app.screenWidth - gethinh.getWidth()) / 2, l5 + 5);


                            if (app.screenHeight - l5 - app.bottomBarHeight - 5 > gethinh.getHeight()) {
                                l5 += gethinh.getHeight() + 5;
                                GameListScreen.difficulty++;
                                GameListScreen.lineIndex = 0;
                                if (GameListScreen.difficulty == vector.size()) {
                                    GameListScreen.difficulty = 0;
                                }
                            } else {
                                l5 += caothinh;
                                GameListScreen.lineIndex = 0;
                            }
                        }
                    }
                } catch (Exception e) {
                }

                l5 += app.smallFont.lineHeight / 4;

            }
            if (m == vector.size()) {
                GameListScreen.difficulty = 0;
            }
            if (l5 >= app.screenHeight - app.bottomBarHeight + 10) {
                break;
            }

        }

        if (GameListScreen.difficulty == 0 && GameListScreen.lineIndex == 0) {
            GameListScreen.lineIndex = k5;
            GameListScreen.difficulty = j5;
            hasmoi = false;
        }

        if (GameListScreen.cachedImages.size() < difficulty) {
            GameListScreen.cachedImages.addElement(new Coord(j5, k5, hasmoi));
        }

    }

    public static Image stretchImage(Image srcImage, int width, int height) {

        final int iw = srcImage.getWidth();
        final int ih = srcImage.getHeight();

        Image tmpImage = Image.createImage(width, ih);
        Graphics tmpGraphics = tmpImage.getGraphics();

        // 16.16 fixed point step
        int rx = (iw << 16) / width;

        int ix = rx / 2;
        for (int x = 0; x < width; x++, ix += rx) {
            // single pixel height clip for source image
            tmpGraphics.setClip(x, 0, 1, ih);
            tmpGraphics.drawImage(srcImage, x - (ix >> 16), 0, Graphics.TOP | Graphics.LEFT);
        }

        Image dstImage = Image.createImage(width, height);
        Graphics dstGraphics = dstImage.getGraphics();

        int ry = (ih << 16) / height;
        int iy = ry / 2; // same as above rx.
        for (int y = 0; y < height; y++, iy += ry) {
            // single pixel width clip for 1st pass image
            dstGraphics.setClip(0, y, width, 1);
            dstGraphics.drawImage(tmpImage, 0, y - (iy >> 16), Graphics.TOP | Graphics.LEFT);
        }

        return dstImage;
    }

    public final void drawTable(Graphics2 graphics2d, Vector vector,
            int index, int start, int maxItem2, String subTitile2, String title) {
        int i1 = app.topBarHeight + 2;

        if (!title.equals("")) {
            app.headerFont.drawText(graphics2d, title, (app.screenWidth - app.headerFont.measureWidth(title)) / 2, i1);
        }
        i1 = !title.equals("") ? i1 + app.valueFont.lineHeight : i1;
        Vector vec = app.infoFont.wrap(GameListScreen.filterText, app.screenWidth - 10);
        Vector vec2 = app.infoFont.wrap(GameListScreen.defaultName, app.screenWidth - 10);
        if (vector.size() > 2 && index == vector.size() - 2 && vec2 != null && vec2.size() > 0) {
            start++;
            maxItem2--;
        }
        if (vec != null && vec.size() > 0) {
            for (int i = 0; i < vec.size(); i++) {
                String filter = (String) vec.elementAt(i);
                app.infoFont.drawText(graphics2d, filter,
                        2, i1 + i * app.infoFont.lineHeight);
            }
        }

        i1 = (vec != null && vec.size() > 0) ? i1 + vec.size() * app.infoFont.lineHeight : i1;



        int myHeight = (25 - app.infoFont.lineHeight) / 2;
        app.infoFont.drawText(graphics2d, TextUtil.toDisplayText("Tìm: "), 2, i1 + myHeight);

        if (GameListScreen.searchField != null) {
            GameListScreen.searchField.paint(graphics2d, app.hintFont, 2 + app.hintFont.measureWidth("Tìm: "),
                    i1,
                    AppInfo.screenWidth - 5);
        }

        i1 += 25 + 5;

        String as1[] = split(subTitile2, "_");

        int startX = 2;
        int startY = i1;
        int width = app.screenWidth - 2 * 2;
        int height = app.infoFont.lineHeight + 5;
        int rows = maxItem2 + 1;
        int cols = as1.length;
        int cellW = width / cols;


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
        for (int i = 0; i < as1.length; i++) {
            app.infoFont.drawText(graphics2d, TextUtil.toDisplayText(as1[i]),
                    startX + (i) * cellW + (cellW - app.infoFont.measureWidth(as1[i])) / 2,
                    startY + (height - app.infoFont.lineHeight) / 2);

        }

        int j2 = 1;


        for (int i7 = start; i7 < start + maxItem2; i7++) {
            String as2[] = split((String) vector.elementAt(i7), "_");
            int typeOfTable = -1;
            for (int i = 0; i < as2.length; i++) {

                if (typeOfTable == -1) {

                    // 1: first cell starting with "+", 2: with "-", -1: neither
                    typeOfTable = (as2[i].startsWith("+")) ? 1 : ((as2[i].startsWith("-")) ? 2 : -1);
                }
            }

            if (i7 == index) {
                graphics2d.setColor(0x85a2ff);
                graphics2d.fillRect(startX, startY + height * j2, width, height);
                // left border
                graphics2d.setColor(0xdedede);
                graphics2d.drawLine(startX, startY + height * j2, startX, startY + height * j2 + height);
                // top border
                graphics2d.setColor(0xdedede);
                graphics2d.drawLine(startX, startY + height * j2, startX + width, startY + height * j2);
                for (int i = 0; i < as2.length; i++) {

                    if (i < as2.length - 1) {
                        graphics2d.setColor(0xdedede);
                        graphics2d.drawLine(startX + cellW * (i + 1), startY + height * j2, startX + cellW * (i + 1), startY + height * j2 + height);
                    }
                    if (i > 0 && typeOfTable == 2) {
                        app.hintFont.drawText(graphics2d, TextUtil.toDisplayText(as2[i]),
                                startX + (i) * cellW + (cellW - app.hintFont.measureWidth(as2[i])) / 2,
                                startY + j2 * height + (height - app.hintFont.lineHeight) / 2);
                    } else {
                        app.infoFont.drawText(graphics2d, TextUtil.toDisplayText(as2[i]),
                                startX + (i) * cellW + (cellW - app.infoFont.measureWidth(as2[i])) / 2,
                                startY + j2 * height + (height - app.infoFont.lineHeight) / 2);
                    }
                }
            } else {
                for (int i = 0; i < as2.length; i++) {
                    if (i > 0 && typeOfTable == 2) {
                        app.hintFont.drawText(graphics2d, TextUtil.toDisplayText(as2[i]),
                                startX + (i) * cellW + (cellW - app.hintFont.measureWidth(as2[i])) / 2,
                                startY + j2 * height + (height - app.hintFont.lineHeight) / 2);
                    } else {
                        app.infoFont.drawText(graphics2d, TextUtil.toDisplayText(as2[i]),
                                startX + (i) * cellW + (cellW - app.infoFont.measureWidth(as2[i])) / 2,
                                startY + j2 * height + (height - app.infoFont.lineHeight) / 2);
                    }
                }
            }

            if (typeOfTable > 0) {
                if (typeOfTable == 1) {
                    drawArrow(graphics2d, cellW - (cellW - app.infoFont.measureWidth(as2[0])) / 4,
                            startY + j2 * height + (height - app.infoFont.lineHeight) / 2,
                            cellW - (cellW - app.infoFont.measureWidth(as2[0])) / 4,
                            startY + j2 * height + (height - app.infoFont.lineHeight) / 2 + app.infoFont.lineHeight,
                            "UP", 0x00FF00);
                } else {
                    drawArrow(graphics2d, cellW - (cellW - app.infoFont.measureWidth(as2[0])) / 4,
                            startY + j2 * height + (height - app.infoFont.lineHeight) / 2,
                            cellW - (cellW - app.infoFont.measureWidth(as2[0])) / 4,
                            startY + j2 * height + (height - app.infoFont.lineHeight) / 2 + app.infoFont.lineHeight,
                            "DOWN", 0xFF0000);
                }
            }
            j2++;
        }
        if (vec2 != null && vec2.size() > 0) {
            Log.log("ofset = " + vec2.size() + "STRF:" + GameListScreen.defaultName);
            Log.log("footer = " + (app.screenHeight - app.bottomBarHeight));
            if (startY + j2 * height + vec2.size() * app.infoFont.lineHeight < app.screenHeight - app.bottomBarHeight) {
                for (int i = 0; i < vec2.size(); i++) {
                    String filter = (String) vec2.elementAt(i);
                    app.infoFont.drawText(graphics2d, filter,
                            2, startY + j2 * height + i * app.infoFont.lineHeight);
                }
            }
        }
    }

    private static void drawArrow(Graphics2 g, int x1, int y1, int x2, int y2, String type,
            int color) {
        int posArrowY = 3;
        y1 += posArrowY;
        y2 -= posArrowY + 2;
        if (type.equals("UP")) {
            g.setColor(color);
            g.drawLine(x1 - 1, y1 + 1, x2 - 1, y2);
            g.setColor(color);
            g.drawLine(x1, y1, x2, y2);
            g.setColor(color);
            g.drawLine(x1 + 1, y1 + 1, x2 + 1, y2);
            g.setColor(color);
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
            g.drawLine(x1 - 3, y2 - 3, x1 + 3, y2 - 3);
            g.setColor(color);
            g.drawLine(x1 - 2, y2 - 2, x1 + 2, y2 - 2);
            g.setColor(color);
            g.drawLine(x1 - 1, y2 - 1, x1 + 1, y2 - 1);
        }
    }

    public final void attachScrollBar(GameListScreen gamelist) {
        gamelist.cursor = new MultiTapTextField(app.valueFont, 15);
    }
}
