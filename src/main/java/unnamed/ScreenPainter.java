/*
 * Draws the option-list and account-info screens with the theme's fonts and sizes, and fills the
 * option, price and update vectors of a GameListScreen. Option entries are "label#key" strings;
 * only the part before "#" is drawn, and the key stays in the vector. The row background and icons
 * come through loadCachedImage, and rowImage's height sets the spacing of every list row.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class ScreenPainter extends AppUtils {
    public AppConfig theme;
    public Image rowImage;
    public ScreenPainter(AppConfig theme) {
        this.theme = theme;
        rowImage = loadCachedImage("/bg_text.png");
    }

    /**
     * Draws rows firstVisible through firstVisible + visibleRows - 1. The caller must keep that
     * range inside menuItems, or elementAt throws. Every row uses the same icon.
     */
    public final void paintMenuList(Graphics2 g, Vector menuItems, int selectedIndex, int firstVisible, int visibleRows, String title) {
        int y = theme.topBarHeight + 10; // Start below header with padding
        int itemIndex = 0;
        int x = 2;
        int textX = 0;
        String displayText = "";
        theme.headerFont.drawText(g, TextUtil.toDisplayText(title), (theme.screenWidth - theme.headerFont.measureWidth(title)) / 2, y);
        for (int i = firstVisible; i < firstVisible + visibleRows; i++) {
            Image iconImg = loadCachedImage("/icon_default.png");
            textX=x+iconImg.getWidth()+2;
            displayText = split((String) menuItems.elementAt(i), "#")[0];

            // Example: topBarHeight 20 gives y 30. With lineHeight 16 and a row image 24 high, row
            // 0 starts at 51 and row 2 at 99.
            int itemY = y + 5 + theme.headerFont.lineHeight + itemIndex * rowImage.getHeight();
            if (i == selectedIndex) {

                // The selected row gets a full-width fill, then the row image over it; other rows
                // get no background.
                g.fillRect(0, itemY, theme.screenWidth, rowImage.getHeight());
                g.drawImage(rowImage, 0, itemY);

            }
            // Text and icon are centered vertically within the row height.
            theme.timeFont.drawText(g, TextUtil.toDisplayText(displayText), textX, itemY + (rowImage.getHeight() - theme.timeFont.lineHeight) / 2);

            g.drawImage(iconImg, x, itemY + (rowImage.getHeight() - iconImg.getHeight()) / 2);
            itemIndex++;
        }
    }

    public final void paintInfo(Graphics2 g, String title) {

        // Title at topBarHeight + 13. The four lines below start 25 pixels lower, one smallFont
        // line height apart.
        int y = theme.topBarHeight + 3;
        y += 10;
        theme.headerFont.drawText(g, TextUtil.toDisplayText(title), (theme.screenWidth - theme.headerFont.measureWidth(title)) / 2, y);
        String tmp = "+ Số điện thoại: " + StartupLoader.phoneNumber;
        theme.smallFont.drawText(g, TextUtil.toDisplayText(tmp), 2, y + 25);
        tmp = "+ Active Code: ";
        theme.smallFont.drawText(g, TextUtil.toDisplayText(tmp), 2, y + 25 + theme.smallFont.lineHeight);
        tmp = StartupLoader.activeCode;
        // The active code is drawn alone on its own line at x = 5, under its label.
        theme.smallFont.drawText(g, TextUtil.toDisplayText(tmp), 5, y + 25 + 2 * theme.smallFont.lineHeight);
        tmp = "+ Số tin miễn phí: " + StartupLoader.freeSmsLeft;
        theme.smallFont.drawText(g, TextUtil.toDisplayText(tmp), 2, y + 25 + 3 * theme.smallFont.lineHeight);
    }

    public static void buildMainMenu(GameListScreen screen) {
        screen.optionItems = new Vector();
        screen.optionItems.addElement(screen.labels.helpLabel + "#help");
        screen.optionItems.addElement(screen.labels.gprsLabel + "#gprs");
        // Both the info entry and the change-phone entry need a non-null, non-empty active code,
        // so the list has 6 or 8 entries.
        if (!((StartupLoader.activeCode == null) || (StartupLoader.activeCode.equals(""))))
            screen.optionItems.addElement(screen.labels.infoPersonLabel + "#infoperson");
        screen.optionItems.addElement(screen.labels.aboutLabel + "#aboutus");
        screen.optionItems.addElement(screen.labels.priceLabel + "#price");
        if (!((StartupLoader.activeCode == null) || (StartupLoader.activeCode.equals(""))))
            screen.optionItems.addElement(screen.labels.changePhoneLabel + "#changephone");
        screen.optionItems.addElement(screen.labels.updateLabel + "#update");
        screen.optionItems.addElement(screen.labels.languageLabel + "#language");
    }


    public static void buildPriceList(GameListScreen screen) {
        screen.priceItems = new Vector();
        // Fixed "code: price" strings; paintMenuList draws them in full because they contain no
        // "#".
        screen.priceItems.addElement("8075: 500 VND");
        screen.priceItems.addElement("8175: 1000 VND");
        screen.priceItems.addElement("8275: 2000 VND");
        screen.priceItems.addElement("8375: 3000 VND");
        screen.priceItems.addElement("8475: 4000 VND");
        screen.priceItems.addElement("8575: 5000 VND");
        screen.priceItems.addElement("8675: 10000 VND");
        screen.priceItems.addElement("8775: 15000 VND");
    }

   public static void buildUpdateOptions(GameListScreen screen) {
        screen.activeMenuItems = new Vector();
        // Three fixed entries in this order, replacing any earlier activeMenuItems.
        screen.activeMenuItems .addElement("Cập nhật");
        screen.activeMenuItems .addElement("Không thông báo lại");
        screen.activeMenuItems .addElement("Đóng");
    }
}
