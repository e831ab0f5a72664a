package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class ActivationView extends AppUtils {
    public Image textBackground;
    public AppConfig owner;

    public ActivationView(AppConfig var1) {
        this.owner = var1;
        this.textBackground = this.loadCachedImage("/bg_text.png");
    }

    public final void drawItemInfo(Graphics2 var1, MultiTapTextField var2, MultiTapTextField var3, ItemData var4) {
        int var5 = this.owner.topBarHeight + 3 + 10;
        this.owner.headerFont.drawText(var1, TextUtil.toDisplayText(var4.title), (this.owner.screenWidth - this.owner.headerFont.measureWidth(var4.title)) / 2, var5);
        var5 += 5;
        if (StartupLoader.savedCode != null && !StartupLoader.savedCode.equals("")) {
            this.owner.valueFont.drawText(var1, TextUtil.toDisplayText(var4.line1 + StartupLoader.savedCode), 3, var5 + 15);
        } else {
            this.owner.valueFont.drawText(var1, TextUtil.toDisplayText(var4.line1), 3, var5 + 15);
        }

        this.owner.valueFont.drawText(var1, TextUtil.toDisplayText(var4.line2), 3, var5 + this.owner.headerFont.lineHeight + 15);
        if (var2 != null) {
            var2.paint(var1, this.owner.headerFont, 3, var5 + this.owner.headerFont.lineHeight + 15 + this.owner.headerFont.lineHeight, AppInfo.fieldWidth - 5);
        }

        this.owner.valueFont.drawText(var1, TextUtil.toDisplayText(var4.inputLabel + ":"), 3, var5 + this.owner.headerFont.lineHeight + 15 + this.owner.headerFont.lineHeight + 25);
        if (var3 != null) {
            var3.paint(var1, this.owner.headerFont, 3, var5 + this.owner.headerFont.lineHeight + 15 + this.owner.headerFont.lineHeight + 25 + this.owner.valueFont.lineHeight, this.owner.screenWidth - 20);
        }

        this.owner.hintFont.drawText(var1, TextUtil.toDisplayText(var4.valueLabel + StartupLoader.pageLimit), (this.owner.screenWidth - this.owner.hintFont.measureWidth(var4.valueLabel + StartupLoader.pageLimit)) / 2, var5 + this.owner.headerFont.lineHeight + 15 + this.owner.headerFont.lineHeight + 25 + this.owner.valueFont.lineHeight + 5 + 100 + 5);
    }

    public final void drawCodeInput(Graphics2 var1, MultiTapTextField var2) {
        int var3 = (this.owner.screenHeight - this.owner.bottomBarHeight - this.owner.topBarHeight - this.owner.headerFont.lineHeight) / 2;
        this.owner.headerFont.drawText(var1, TextUtil.toDisplayText("- Hãy Nhập Mã Kích Hoạt -"), (this.owner.screenWidth - this.owner.headerFont.measureWidth("- Hãy Nhập Mã Kích Hoạt -")) / 2, var3 - 30);
        int var4 = (this.owner.screenWidth - this.owner.valueFont.measureWidth("MÃ") - 5 - AppInfo.fieldWidth) / 2;
        Image var5 = this.loadCachedImage("/code.png");
        int var6 = (var5.getHeight() - this.owner.valueFont.lineHeight) / 2;
        this.owner.valueFont.drawText(var1, TextUtil.toDisplayText("MÃ"), var4, var3 + var6);
        if (var2 != null) {
            var2.paint(var1, this.owner.headerFont, var4 + this.owner.valueFont.measureWidth("MÃ") + 5, var3, AppInfo.fieldWidth);
        }

    }

    public final void drawItemDetail(Graphics2 var1, MultiTapTextField var2, ItemData var3) {
        int var4 = this.owner.topBarHeight + 3 + 10;
        this.owner.headerFont.drawText(var1, TextUtil.toDisplayText(var3.detailTitle), (this.owner.screenWidth - this.owner.headerFont.measureWidth(var3.detailTitle)) / 2, var4);
        var4 += this.owner.headerFont.lineHeight + 15;
        this.owner.valueFont.drawText(var1, TextUtil.toDisplayText(var3.line2), (this.owner.screenWidth - this.owner.valueFont.measureWidth(var3.line2)) / 2, var4);
        var4 += this.owner.valueFont.lineHeight + 10;
        if (var2 != null) {
            var2.paint(var1, this.owner.headerFont, (this.owner.screenWidth - 130) / 2, var4, 130);
        }

    }

    public final void drawOptionMenu(Graphics2 var1, Vector var2, int var3) {
        int var4 = 0;
        int var5 = findMaxValue(var2, this.owner.valueFont);
        Log.log("***" + var5 + "***");
        Image var8 = this.loadCachedImage("/icon_default.png");
        int var6 = this.owner.screenHeight - this.owner.bottomBarHeight - var2.size() * this.textBackground.getHeight() - 4;
        var1.setColor(7434609);
        var1.fillRect(2, var6 - this.owner.valueFont.lineHeight, var5 + var8.getWidth() + 2, this.owner.valueFont.lineHeight);
        int var9 = 2 + (var5 + var8.getWidth() - this.owner.valueFont.measureWidth("Tùy chọn")) / 2;
        this.owner.valueFont.drawText(var1, TextUtil.toDisplayText("Tùy chọn"), var9, var6 - this.owner.valueFont.lineHeight + 1);
        var1.setColor(8758015);
        var1.fillRect(2, var6, var5 + var8.getWidth() + 2, var2.size() * this.textBackground.getHeight());
        var1.setColor(0);

        for(int var7 = 0; var7 < var2.size(); ++var7) {
            int var10 = 2 + var8.getWidth() + 2;
            String var15 = (String)var2.elementAt(var7);
            int var16 = var6 + var4 * this.textBackground.getHeight();
            if (var7 == var3) {
                var1.drawRect(2, var16, var5 + var8.getWidth() + 2, this.textBackground.getHeight());
                var1.drawImage(this.loadCachedImage("/bg_text.png"), 2, var16);
                this.owner.headerFont.drawText(var1, TextUtil.toDisplayText(var15), var10, var16 + (this.textBackground.getHeight() - this.owner.headerFont.lineHeight) / 2);
            } else {
                this.owner.valueFont.drawText(var1, TextUtil.toDisplayText(var15), var10, var16 + (this.textBackground.getHeight() - this.owner.valueFont.lineHeight) / 2);
            }

            var1.drawImage(var8, 2, var16 + (this.textBackground.getHeight() - var8.getHeight()) / 2);
            ++var4;
        }

    }

    public final void drawTwoLines(Graphics2 var1, String var2, String var3) {
        int var4 = (this.owner.screenHeight - this.owner.topBarHeight - this.owner.bottomBarHeight - this.owner.headerFont.lineHeight) / 2;
        this.owner.headerFont.drawText(var1, TextUtil.toDisplayText(var2), (this.owner.screenWidth - this.owner.headerFont.measureWidth(var2)) / 2, var4);
        this.owner.valueFont.drawText(var1, TextUtil.toDisplayText(var3), (this.owner.screenWidth - this.owner.valueFont.measureWidth(var3)) / 2, var4 + 15);
    }

    public final void drawLoadingBar(Graphics2 var1) {
        int var4 = this.owner.screenHeight - this.owner.bottomBarHeight - 60;
        Log.log("process:" + StartupLoader.retryCount);
        int var2 = (this.owner.screenWidth - 120) / 2;
        long var5 = StartupLoader.pollIntervalMs * 120L / StartupLoader.timeoutMs;
        if (var5 == 120L) {
            var5 = 110L;
        }

        if (StartupLoader.pollIntervalMs == 1L) {
            var1.drawRect(var2, var4, 120, 5);
            AppConfig.fillRect(var1, var2, var4, 120, 5, 14606046);
            var1.drawRect(var2, var4, 120, 5);
            AppConfig.fillRect(var1, var2, var4, 2, 5, 255);
        }

        if (var5 > 0L && var5 <= 120L) {
            var1.drawRect(var2, var4, 120, 5);
            AppConfig.fillRect(var1, var2, var4, 120, 5, 14606046);
            var1.drawRect(var2, var4, 120, 5);
            AppConfig.fillRect(var1, var2, var4, (int)var5, 5, 255);
        }

        Log.log(var5);
    }

    public final void drawListBox(Graphics2 var1, String var2, Vector var3, boolean var4) {
        int var5 = var3.size();
        int var6 = this.owner.topBarHeight + (this.owner.screenHeight - this.owner.topBarHeight - this.owner.bottomBarHeight - (var5 + 1) * this.owner.headerFont.lineHeight) / 2;
        this.owner.headerFont.drawText(var1, TextUtil.toDisplayText(var2), (this.owner.screenWidth - this.owner.headerFont.measureWidth(var2)) / 2, var6);
        var6 += this.owner.headerFont.lineHeight;

        for(int var8 = 0; var8 < var3.size(); ++var8) {
            String var15 = (String)var3.elementAt(var8);
            int var9 = (this.owner.screenWidth - 20 - this.owner.infoFont.measureWidth(var15)) / 2 + 10;
            if (var4) {
                this.owner.infoFont.drawText(var1, TextUtil.toDisplayText(var15), var9, var6);
            } else {
                this.owner.infoFont.drawText(var1, var15, var9, var6);
            }

            var6 += this.owner.infoFont.lineHeight;
        }

    }

    public final void drawPagedList(Graphics2 var1, String var2, Vector var3, boolean var4, int var5, int var6) {
        int var7 = this.owner.topBarHeight + 5;
        if (var4) {
            this.owner.headerFont.drawText(var1, TextUtil.toDisplayText(var2), (this.owner.screenWidth - this.owner.headerFont.measureWidth(var2)) / 2, var7);
            var7 += this.owner.headerFont.lineHeight;
        } else if (var2.equals("")) {
            var2 = "Nội dung";
            this.owner.headerFont.drawText(var1, TextUtil.toDisplayText(var2), (this.owner.screenWidth - this.owner.headerFont.measureWidth(var2)) / 2, var7);
            var7 += this.owner.headerFont.lineHeight;
        } else {
            Vector var9 = this.owner.headerFont.wrap(var2, this.owner.screenWidth - 10);

            for(int var10 = 0; var10 < var9.size(); ++var10) {
                String var11 = (String)var9.elementAt(var10);
                String var12 = TextUtil.toDisplayText(var11);
                this.owner.headerFont.drawText(var1, var11, (this.owner.screenWidth - this.owner.headerFont.measureWidth(var12)) / 2, var7);
                var7 += this.owner.headerFont.lineHeight;
            }
        }

        var7 += 5;
        int var16 = 10;
        int var17 = var5 + var6 > var3.size() ? var3.size() : var5 + var6;

        for(int var13 = var5; var13 < var17; ++var13) {
            String var14 = (String)var3.elementAt(var13);
            if (var4) {
                var16 = (this.owner.screenWidth - this.owner.infoFont.measureWidth(var14)) / 2;
            }

            int var15 = var7 + (var13 - var5) * this.owner.infoFont.lineHeight;
            if (var4) {
                this.owner.infoFont.drawText(var1, TextUtil.toDisplayText(var14), var16, var15);
            } else {
                this.owner.infoFont.drawText(var1, var14, var16, var15);
            }
        }

    }

    public final void drawHeaderDetail(Graphics2 var1, MultiTapTextField var2, ItemData var3) {
        int var4 = this.owner.topBarHeight + 3 + 10;
        this.owner.headerFont.drawText(var1, TextUtil.toDisplayText(var3.headerTitle), (this.owner.screenWidth - this.owner.headerFont.measureWidth(var3.headerTitle)) / 2, var4);
        var4 += this.owner.headerFont.lineHeight + 15;
        this.owner.valueFont.drawText(var1, TextUtil.toDisplayText(var3.line2), (this.owner.screenWidth - this.owner.valueFont.measureWidth(var3.line2)) / 2, var4);
        var4 += this.owner.headerFont.lineHeight + 10;
        if (var2 != null) {
            int var5 = this.owner.screenWidth - 130;
            var2.paint(var1, this.owner.headerFont, var5 / 2, var4, 130);
        }

    }

    public final void drawTextWithItems(Graphics2 var1, String var2, Vector var3, int var4) {
        int var5 = this.owner.topBarHeight + 10;
        String var7;
        int var8;
        if (var2.equals("")) {
            var2 = "Nội dung";
            var7 = var2;
            var8 = (this.owner.screenWidth - this.owner.headerFont.measureWidth(var2)) / 2;
            this.owner.headerFont.drawText(var1, TextUtil.toDisplayText(var7), var8, var5);
            var5 += this.owner.headerFont.lineHeight;
        } else if (!var2.equals("NO")) {
            String var9 = TextUtil.toDisplayText(var2);
            Vector var15 = this.owner.headerFont.wrap(var9, this.owner.screenWidth - 10);

            for(int var16 = 0; var16 < var15.size(); ++var16) {
                var7 = (String)var15.elementAt(var16);
                var8 = (this.owner.screenWidth - this.owner.headerFont.measureWidth(var7)) / 2;
                this.owner.headerFont.drawText(var1, var7, var8, var5);
                var5 += this.owner.headerFont.lineHeight;
            }
        }

        int var17 = 0;
        var5 += var4;

        for(int var18 = 0; var18 < var3.size(); ++var18) {
            String var19 = (String)var3.elementAt(var18);
            int var10 = var5 + var17 * this.owner.infoFont.lineHeight;
            this.owner.infoFont.drawText(var1, var19, 10, var10);
            ++var17;
        }

    }

    public final void initButtons(GameListScreen var1) {
        var1.hero = new MultiTapTextField(this.owner.valueFont, 11);
        var1.hero.active = true;
        var1.hero.setMode(1);
        var1.hero.setText("");
        var1.downScroller = new MultiTapTextField(this.owner.valueFont, StartupLoader.maxTextLength);
        var1.downScroller.active = false;
        var1.downScroller.setMode(0);
        var1.downScroller.setText("");
        var1.downScroller.configure(true, 4);
    }

    public final void initSecondaryButton(GameListScreen var1) {
        var1.ally = new MultiTapTextField(this.owner.valueFont, 14);
        var1.ally.active = true;
        var1.ally.setMode(1);
        var1.ally.setText("");
    }

    public final void initStatusButton(GameListScreen var1, String var2) {
        var1.activationInput = new MultiTapTextField(this.owner.valueFont, 6);
        var1.activationInput.active = true;
        var1.activationInput.setModeAndText(3, var2);
    }

    public static void initMenuItems(GameListScreen var0) {
        var0.activeMenuItems = new Vector();
        var0.activeMenuItems.addElement("Kích hoạt");
        var0.activeMenuItems.addElement("Lấy mã kích hoạt");
        var0.activeMenuItems.addElement("Thoát");
    }
}
