/*
 * Draws the activation and free-message screens as text, images and input fields, laid out with
 * pixel arithmetic against the owner's screen size, bar heights and three fonts. It also builds
 * the input fields and menu entries those screens use. Each draw method starts from a fixed top or
 * a vertically centred y and moves it down by font line heights and fixed gaps, so moving one row
 * shifts every row below it. Most text goes through TextUtil.toDisplayText before drawing, but
 * some list rows are drawn exactly as stored. Shared values come from StartupLoader's static
 * fields, which the config parser fills.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class ActivationView extends AppUtils {
    /**
     * Background image for the highlighted option-menu row; its height also sets the height of
     * every menu row.
     */
    public Image textBackground;
    public AppConfig owner;

    /**
     * The owner supplies the screen size, bar heights and fonts that every draw method uses; the
     * row background is loaded once here through the inherited loader.
     */
    public ActivationView(AppConfig owner) {
        this.owner = owner;
        this.textBackground = this.loadCachedImage("/bg_text.png");
    }

    public final void drawItemInfo(Graphics2 g, MultiTapTextField numberField, MultiTapTextField messageField, ItemData texts) {
        // Example with a 20 px top bar and a 16 px header line: the title sits at 33, y becomes
        // 38, line1 is at 53, line2 at 69, the number field at 85 and the input label at 110.
        int y = this.owner.topBarHeight + 3 + 10;
        this.owner.headerFont.drawText(g, TextUtil.toDisplayText(texts.title), (this.owner.screenWidth - this.owner.headerFont.measureWidth(texts.title)) / 2, y);
        y += 5;
        // The stored phone number is appended to the first line only when it is non-null and
        // non-empty; otherwise the line is drawn alone.
        if (StartupLoader.phoneNumber != null && !StartupLoader.phoneNumber.equals("")) {
            this.owner.valueFont.drawText(g, TextUtil.toDisplayText(texts.line1 + StartupLoader.phoneNumber), 3, y + 15);
        } else {
            this.owner.valueFont.drawText(g, TextUtil.toDisplayText(texts.line1), 3, y + 15);
        }

        // Rows below the title advance by the header font's line height even though they are drawn
        // in the value font.
        this.owner.valueFont.drawText(g, TextUtil.toDisplayText(texts.line2), 3, y + this.owner.headerFont.lineHeight + 15);
        if (numberField != null) {
            numberField.paint(g, this.owner.headerFont, 3, y + this.owner.headerFont.lineHeight + 15 + this.owner.headerFont.lineHeight, AppInfo.fieldWidth - 5);
        }

        this.owner.valueFont.drawText(g, TextUtil.toDisplayText(texts.inputLabel + ":"), 3, y + this.owner.headerFont.lineHeight + 15 + this.owner.headerFont.lineHeight + 25);
        if (messageField != null) {
            messageField.paint(g, this.owner.headerFont, 3, y + this.owner.headerFont.lineHeight + 15 + this.owner.headerFont.lineHeight + 25 + this.owner.valueFont.lineHeight, this.owner.screenWidth - 20);
        }

        // The remaining-messages line is placed 110 px below the message field's top, which leaves
        // room for a field about 100 px tall; it is centred by measuring the raw label plus the
        // count.
        this.owner.hintFont.drawText(g, TextUtil.toDisplayText(texts.valueLabel + StartupLoader.freeSmsLeft), (this.owner.screenWidth - this.owner.hintFont.measureWidth(texts.valueLabel + StartupLoader.freeSmsLeft)) / 2, y + this.owner.headerFont.lineHeight + 15 + this.owner.headerFont.lineHeight + 25 + this.owner.valueFont.lineHeight + 5 + 100 + 5);
    }

    public final void drawCodeInput(Graphics2 g, MultiTapTextField field) {
        // Centres the field row vertically in the space between the bars; the fixed heading is
        // drawn 30 px above it.
        int y = (this.owner.screenHeight - this.owner.bottomBarHeight - this.owner.topBarHeight - this.owner.headerFont.lineHeight) / 2;
        this.owner.headerFont.drawText(g, TextUtil.toDisplayText("- Hãy Nhập Mã Kích Hoạt -"), (this.owner.screenWidth - this.owner.headerFont.measureWidth("- Hãy Nhập Mã Kích Hoạt -")) / 2, y - 30);
        // Centres the group made of the label, a 5 px gap and the field. With a 240 px screen, a
        // 20 px label and a 100 px field, x is 57 and the field starts at 82.
        int x = (this.owner.screenWidth - this.owner.valueFont.measureWidth("MÃ") - 5 - AppInfo.fieldWidth) / 2;
        Image codeImage = this.loadCachedImage("/code.png");
        // Only the height of code.png is used here, to centre the label vertically against it; the
        // image itself is not drawn.
        int offset = (codeImage.getHeight() - this.owner.valueFont.lineHeight) / 2;
        this.owner.valueFont.drawText(g, TextUtil.toDisplayText("MÃ"), x, y + offset);
        if (field != null) {
            field.paint(g, this.owner.headerFont, x + this.owner.valueFont.measureWidth("MÃ") + 5, y, AppInfo.fieldWidth);
        }

    }

    public final void drawItemDetail(Graphics2 g, MultiTapTextField field, ItemData texts) {
        int y = this.owner.topBarHeight + 3 + 10;
        this.owner.headerFont.drawText(g, TextUtil.toDisplayText(texts.detailTitle), (this.owner.screenWidth - this.owner.headerFont.measureWidth(texts.detailTitle)) / 2, y);
        y += this.owner.headerFont.lineHeight + 15;
        this.owner.valueFont.drawText(g, TextUtil.toDisplayText(texts.line2), (this.owner.screenWidth - this.owner.valueFont.measureWidth(texts.line2)) / 2, y);
        y += this.owner.valueFont.lineHeight + 10;
        if (field != null) {
            // The field is fixed at 130 px and centred, so on a 240 px screen it starts at 55.
            field.paint(g, this.owner.headerFont, (this.owner.screenWidth - 130) / 2, y, 130);
        }

    }

    public final void drawOptionMenu(Graphics2 g, Vector items, int selected) {
        int row = 0;
        // Width of the text column, taken from the inherited findMaxValue over the items in the
        // value font; the fills, outline and title centring all use it plus the icon width.
        int maxWidth = findMaxValue(items, this.owner.valueFont);
        Log.log("***" + maxWidth + "***");
        Image icon = this.loadCachedImage("/icon_default.png");
        // Anchors the menu to the bottom bar. With 3 rows 20 px high, a 320 px screen and a 30 px
        // bottom bar, top is 320-30-60-4 = 226, and the grey title strip sits one value-font line
        // above that.
        int top = this.owner.screenHeight - this.owner.bottomBarHeight - items.size() * this.textBackground.getHeight() - 4;
        g.setColor(0x717171);
        g.fillRect(2, top - this.owner.valueFont.lineHeight, maxWidth + icon.getWidth() + 2, this.owner.valueFont.lineHeight);
        int titleX = 2 + (maxWidth + icon.getWidth() - this.owner.valueFont.measureWidth("Tùy chọn")) / 2;
        this.owner.valueFont.drawText(g, TextUtil.toDisplayText("Tùy chọn"), titleX, top - this.owner.valueFont.lineHeight + 1);
        g.setColor(0x85A2FF);
        // The blue body covers all rows; the colour is then reset to black for the row outline and
        // text.
        g.fillRect(2, top, maxWidth + icon.getWidth() + 2, items.size() * this.textBackground.getHeight());
        g.setColor(0);

        for(int i = 0; i < items.size(); ++i) {
            int textX = 2 + icon.getWidth() + 2;
            String item = (String)items.elementAt(i);
            int y = top + row * this.textBackground.getHeight();
            // The selected row gets an outline, the background image and the header font; other
            // rows use the value font. Each row's text is centred vertically in the row height.
            if (i == selected) {
                g.drawRect(2, y, maxWidth + icon.getWidth() + 2, this.textBackground.getHeight());
                g.drawImage(this.loadCachedImage("/bg_text.png"), 2, y);
                this.owner.headerFont.drawText(g, TextUtil.toDisplayText(item), textX, y + (this.textBackground.getHeight() - this.owner.headerFont.lineHeight) / 2);
            } else {
                this.owner.valueFont.drawText(g, TextUtil.toDisplayText(item), textX, y + (this.textBackground.getHeight() - this.owner.valueFont.lineHeight) / 2);
            }

            // The icon is drawn after the text on every row, at the left edge.
            g.drawImage(icon, 2, y + (this.textBackground.getHeight() - icon.getHeight()) / 2);
            ++row;
        }

    }

    public final void drawTwoLines(Graphics2 g, String title, String text) {
        // Vertical centre between the bars; the second line sits a fixed 15 px below the title,
        // whatever the font height.
        int y = (this.owner.screenHeight - this.owner.topBarHeight - this.owner.bottomBarHeight - this.owner.headerFont.lineHeight) / 2;
        this.owner.headerFont.drawText(g, TextUtil.toDisplayText(title), (this.owner.screenWidth - this.owner.headerFont.measureWidth(title)) / 2, y);
        this.owner.valueFont.drawText(g, TextUtil.toDisplayText(text), (this.owner.screenWidth - this.owner.valueFont.measureWidth(text)) / 2, y + 15);
    }

    public final void drawLoadingBar(Graphics2 g) {
        // A fixed 120x5 px bar, centred horizontally, 60 px above the bottom bar.
        int y = this.owner.screenHeight - this.owner.bottomBarHeight - 60;
        Log.log("process:" + StartupLoader.retryCount);
        int x = (this.owner.screenWidth - 120) / 2;
        // The filled length is proportional: a loadingValue of 30 out of a loadingMax of 60 gives
        // 60 px.
        long filled = StartupLoader.loadingValue * 120L / StartupLoader.loadingMax;
        // A full bar is held at 110 px, so this bar never shows as completely filled.
        if (filled == 120L) {
            filled = 110L;
        }

        // At the first step the proportion can round to zero, so a 2 px stub shows that loading
        // has begun.
        if (StartupLoader.loadingValue == 1L) {
            g.drawRect(x, y, 120, 5);
            AppConfig.fillRect(g, x, y, 120, 5, 0xDEDEDE);
            g.drawRect(x, y, 120, 5);
            AppConfig.fillRect(g, x, y, 2, 5, 0x0000FF);
        }

        // Only lengths from 1 to 120 redraw the bar; any other value draws nothing beyond the
        // first-step stub.
        if (filled > 0L && filled <= 120L) {
            g.drawRect(x, y, 120, 5);
            AppConfig.fillRect(g, x, y, 120, 5, 0xDEDEDE);
            g.drawRect(x, y, 120, 5);
            AppConfig.fillRect(g, x, y, (int)filled, 5, 0x0000FF);
        }

        Log.log(filled);
    }

    public final void drawListBox(Graphics2 g, String title, Vector items, boolean decode) {
        int count = items.size();
        // Centres the title and all rows as one block of count+1 header-font lines between the
        // bars.
        int y = this.owner.topBarHeight + (this.owner.screenHeight - this.owner.topBarHeight - this.owner.bottomBarHeight - (count + 1) * this.owner.headerFont.lineHeight) / 2;
        this.owner.headerFont.drawText(g, TextUtil.toDisplayText(title), (this.owner.screenWidth - this.owner.headerFont.measureWidth(title)) / 2, y);
        y += this.owner.headerFont.lineHeight;

        for(int i = 0; i < items.size(); ++i) {
            String item = (String)items.elementAt(i);
            // Centres each row within the screen width minus a 10 px margin on each side.
            int x = (this.owner.screenWidth - 20 - this.owner.infoFont.measureWidth(item)) / 2 + 10;
            // decode chooses between converting a row for display and drawing it exactly as
            // stored.
            if (decode) {
                this.owner.infoFont.drawText(g, TextUtil.toDisplayText(item), x, y);
            } else {
                this.owner.infoFont.drawText(g, item, x, y);
            }

            y += this.owner.infoFont.lineHeight;
        }

    }

    public final void drawPagedList(Graphics2 g, String title, Vector lines, boolean centered, int first, int count) {
        int y = this.owner.topBarHeight + 5;
        // Centred mode draws the title as one converted line. Otherwise an empty title is replaced
        // by a fixed default heading, and any other title is wrapped to the screen width minus 10
        // px and drawn line by line.
        if (centered) {
            this.owner.headerFont.drawText(g, TextUtil.toDisplayText(title), (this.owner.screenWidth - this.owner.headerFont.measureWidth(title)) / 2, y);
            y += this.owner.headerFont.lineHeight;
        } else if (title.equals("")) {
            title = "Nội dung";
            this.owner.headerFont.drawText(g, TextUtil.toDisplayText(title), (this.owner.screenWidth - this.owner.headerFont.measureWidth(title)) / 2, y);
            y += this.owner.headerFont.lineHeight;
        } else {
            Vector titleLines = this.owner.headerFont.wrap(title, this.owner.screenWidth - 10);

            for(int i = 0; i < titleLines.size(); ++i) {
                String line = (String)titleLines.elementAt(i);
                String shown = TextUtil.toDisplayText(line);
                this.owner.headerFont.drawText(g, line, (this.owner.screenWidth - this.owner.headerFont.measureWidth(shown)) / 2, y);
                y += this.owner.headerFont.lineHeight;
            }
        }

        y += 5;
        int x = 10;
        // Clamps the window to the list: with 25 lines, first 20 and count 10, end is 25 and rows
        // 20 to 24 are drawn.
        int end = first + count > lines.size() ? lines.size() : first + count;

        for(int i = first; i < end; ++i) {
            String line = (String)lines.elementAt(i);
            // In centred mode each line is centred and converted; otherwise lines start at x 10
            // and are drawn as stored.
            if (centered) {
                x = (this.owner.screenWidth - this.owner.infoFont.measureWidth(line)) / 2;
            }

            // Rows are placed relative to first, so the first row shown always sits directly under
            // the title.
            int lineY = y + (i - first) * this.owner.infoFont.lineHeight;
            if (centered) {
                this.owner.infoFont.drawText(g, TextUtil.toDisplayText(line), x, lineY);
            } else {
                this.owner.infoFont.drawText(g, line, x, lineY);
            }
        }

    }

    public final void drawHeaderDetail(Graphics2 g, MultiTapTextField field, ItemData texts) {
        int y = this.owner.topBarHeight + 3 + 10;
        this.owner.headerFont.drawText(g, TextUtil.toDisplayText(texts.headerTitle), (this.owner.screenWidth - this.owner.headerFont.measureWidth(texts.headerTitle)) / 2, y);
        y += this.owner.headerFont.lineHeight + 15;
        this.owner.valueFont.drawText(g, TextUtil.toDisplayText(texts.line2), (this.owner.screenWidth - this.owner.valueFont.measureWidth(texts.line2)) / 2, y);
        // Unlike drawItemDetail, the gap after line2 uses the header font's line height.
        y += this.owner.headerFont.lineHeight + 10;
        if (field != null) {
            int space = this.owner.screenWidth - 130;
            field.paint(g, this.owner.headerFont, space / 2, y, 130);
        }

    }

    public final void drawTextWithItems(Graphics2 g, String title, Vector items, int gap) {
        int y = this.owner.topBarHeight + 10;
        String line;
        int x;
        // A title of "NO" suppresses the heading and an empty title draws a default heading. Any
        // other title is converted first and then wrapped, so the wrap measures the displayed
        // text.
        if (title.equals("")) {
            title = "Nội dung";
            line = title;
            x = (this.owner.screenWidth - this.owner.headerFont.measureWidth(title)) / 2;
            this.owner.headerFont.drawText(g, TextUtil.toDisplayText(line), x, y);
            y += this.owner.headerFont.lineHeight;
        } else if (!title.equals("NO")) {
            String shown = TextUtil.toDisplayText(title);
            Vector lines = this.owner.headerFont.wrap(shown, this.owner.screenWidth - 10);

            for(int i = 0; i < lines.size(); ++i) {
                line = (String)lines.elementAt(i);
                x = (this.owner.screenWidth - this.owner.headerFont.measureWidth(line)) / 2;
                this.owner.headerFont.drawText(g, line, x, y);
                y += this.owner.headerFont.lineHeight;
            }
        }

        int row = 0;
        // gap adds pixels between the heading and the rows; the rows are drawn as stored at x 10.
        y += gap;

        for(int i = 0; i < items.size(); ++i) {
            String item = (String)items.elementAt(i);
            int itemY = y + row * this.owner.infoFont.lineHeight;
            this.owner.infoFont.drawText(g, item, 10, itemY);
            ++row;
        }

    }

    public final void initFreeSmsFields(GameListScreen screen) {
        // Only the number field starts active, so input goes there first. The message field's size
        // argument is StartupLoader.maxTextLength, which the config parser sets from the
        // freesmslength setting.
        screen.numberField = new MultiTapTextField(this.owner.valueFont, 11);
        screen.numberField.active = true;
        screen.numberField.setMode(1);
        screen.numberField.setText("");
        screen.messageField = new MultiTapTextField(this.owner.valueFont, StartupLoader.maxTextLength);
        screen.messageField.active = false;
        screen.messageField.setMode(0);
        screen.messageField.setText("");
        screen.messageField.configure(true, 4);
    }

    public final void initPhoneNumberField(GameListScreen screen) {
        screen.phoneNumberField = new MultiTapTextField(this.owner.valueFont, 14);
        screen.phoneNumberField.active = true;
        screen.phoneNumberField.setMode(1);
        screen.phoneNumberField.setText("");
    }

    /**
     * Creates the activation input with a size argument of 6, marks it active, and sets mode 3
     * with var2 as its starting text in a single call.
     */
    public final void initStatusButton(GameListScreen var1, String var2) {
        var1.activationInput = new MultiTapTextField(this.owner.valueFont, 6);
        var1.activationInput.active = true;
        var1.activationInput.setModeAndText(3, var2);
    }

    /**
     * Fills the screen's menu with three fixed entries. When this vector is passed to
     * drawOptionMenu, each entry's position is the row index that is compared with selected.
     */
    public static void initMenuItems(GameListScreen screen) {
        screen.activeMenuItems = new Vector();
        screen.activeMenuItems.addElement("Kích hoạt");
        screen.activeMenuItems.addElement("Lấy mã kích hoạt");
        screen.activeMenuItems.addElement("Thoát");
    }
}
