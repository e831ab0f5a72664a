package unnamed;

import java.io.ByteArrayInputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import com.main.MainMidlet;

/**
 * The main screen: the catalogue of menus and services and the screens
 * reached from it. Each screen is drawn by a painter (ContentScreen,
 * ActivationView, ScreenPainter, AppConfig) and led by the keys.
 */
public final class GameListScreen extends AppUtils implements ResultListener {
    //##########################################################################
    // Keys.

    private static final int KEY_UP         = -1;

    private static final int KEY_DOWN       = -2;

    private static final int KEY_FIRE       = -5;

    private static final int KEY_LEFT_SOFT  = -6;

    private static final int KEY_RIGHT_SOFT = -7;

    //##########################################################################
    // Instance state.

    public String            screenId       = "SCREEN_MAIN";

    public String            lastScreenId   = "";

    public StartupLoader     app;

    public TaskRunner        display;

    public AppConfig         layout;

    public ContentScreen     contentScreen;

    public ActivationView    activationView;

    public ScreenPainter     screenPainter;

    public ItemData          labels;

    // The list shown, its selection, and the ids of the menus and the
    // service opened on the way to it.
    public Vector            serviceItems;

    public int               serviceIndex;

    public Vector            screenHistory;

    public String            listTitle;

    private Hashtable        menuNames      = new Hashtable();

    // The selection in the options menu, and the selection or the first
    // line shown in the screen of an option.
    public int               optionIndex;

    public int               itemIndex;

    // The activation menu over the code form, and the SMS that renews an
    // expired service.
    public boolean           menuShown;

    public String            renewSms;

    public String            renewTarget;

    private long             paintTime;

    // Text fields, and the values typed for a service's parameters.
    public MultiTapTextField cursor;

    public MultiTapTextField hero;

    public MultiTapTextField downScroller;

    public MultiTapTextField ally;

    public MultiTapTextField activationInput;

    public int               hits;

    public String            errorText      = "";

    public Vector            activeMenuItems;

    public Vector            optionItems;

    public Vector            hiddenItems;

    // Thumbnails: the data of each, the grid's column and row.
    public byte[][]          albumLabels;

    public int               albumColIndex;

    public int               albumPosition;

    public int               columnCount    = 3;

    // Shared with the painters and the downloads.
    public static Image[]    albumImages;

    public static Vector     cachedImages   = new Vector();

    public static Vector     cachedUrls     = new Vector();

    public static String     contactError   = "";

    public static long       currentTime;

    public static long       lastInputTime;

    public static int        idleTicks;

    public static int        difficulty;

    public static int        lineIndex;

    public static int        sceneIndex;

    public static String     defaultName    = "";

    public static String     filterText     = "";

    public static boolean    firstRun;

    public static MultiTapTextField searchField;

    public static String     downloadTitle  = "";

    public static String     downloadStatus = "";

    public static long       frameDelta;

    public static long       frameBudget    = 100;

    //##########################################################################
    // Instance initializer.

    public GameListScreen(final StartupLoader app) {
        this.app = app;
        this.display = app.taskRunner;
        this.layout = new AppConfig(app);
        this.contentScreen = new ContentScreen(this.layout);
        this.activationView = new ActivationView(this.layout);
        this.screenPainter = new ScreenPainter(this.layout);
        this.labels = new ItemData(app.language);
        this.initScreen();
    }

    //##########################################################################
    // The catalogue.

    /**
     * Shows the catalogue of the settings file again, from its top.
     */
    public final void initScreen() {
        this.showCatalogue();
        this.screenHistory = new Vector();
        this.screenId = "SCREEN_MAIN";
    }

    /**
     * The services of the settings file, and a row that opens the search.
     */
    private void showCatalogue() {
        final MenuItem search = new MenuItem();
        search.id = "-6";
        search.text = this.labels.searchLabel;
        final Vector items = new ConfigParser().services;
        items.addElement(search);
        this.showList("", items);
    }

    private void showList(final String title, final Vector items) {
        this.listTitle = title;
        this.serviceItems = items;
        this.serviceIndex = 0;
        for (int i = 0; i < items.size(); i++) {
            final MenuItem item = (MenuItem) items.elementAt(i);
            this.menuNames.put(item.id, item.text);
        }
    }

    /**
     * Shows a menu's own list: stored in RMS when the server sent a newer
     * one, else the one in the jar.
     */
    private void openMenu(final String id) {
        this.showList((String) this.menuNames.get(id), this.readMenu(id));
    }

    private Vector readMenu(final String id) {
        String xml = this.readRecordString(id);
        if (xml == null) {
            xml = this.readXmlResource(id);
        }
        try {
            return new ConfigParser(new ByteArrayInputStream(
                            xml.getBytes("ISO-8859-1"))).services;
        } catch (final Exception e) {
            Log.log(e);
            return new Vector();
        }
    }

    /**
     * Adds the services under the given items whose search words hold the
     * keyword.
     */
    private void search(final String keyword, final Vector items,
                    final Vector found) {
        for (int i = 0; i < items.size(); i++) {
            final MenuItem item = (MenuItem) items.elementAt(i);
            if ("menu".equals(item.type)) {
                this.search(keyword, this.readMenu(item.id), found);
            } else if (item.search.toLowerCase().indexOf(keyword) >= 0) {
                found.addElement(item);
            }
        }
    }

    public final void moveNext() {
        if (this.serviceIndex < this.serviceItems.size() - 1) {
            this.serviceIndex++;
        }
    }

    public final void movePrevious() {
        if (this.serviceIndex > 0) {
            this.serviceIndex--;
        }
    }

    /**
     * Opens the selected item: a menu shows its list, a service its screen.
     */
    public final void readSelectedService() {
        final MenuItem item = (MenuItem) this.serviceItems
                        .elementAt(this.serviceIndex);
        if ("menu".equals(item.type)) {
            this.openMenu(item.id);
        } else if (item.id.equals("-6")) {
            this.contentScreen.attachScrollBar(this);
            this.cursor.active = true;
            this.screenId = "SCREEN_SEARCH";
        } else {
            this.screenId = "SCREEN_SERVICE";
        }
    }

    /**
     * Leaves the menu shown for the one it was opened from, with the menu
     * left selected; at the top, quits.
     */
    private void back() {
        if (this.screenHistory.size() == 0) {
            this.display.release();
            return;
        }
        final Object from = this.screenHistory.lastElement();
        this.screenHistory.removeElementAt(this.screenHistory.size() - 1);
        if (this.screenHistory.size() == 0) {
            this.showCatalogue();
        } else {
            this.openMenu((String) this.screenHistory.lastElement());
        }
        for (int i = 0; i < this.serviceItems.size(); i++) {
            if (((MenuItem) this.serviceItems.elementAt(i)).id.equals(from)) {
                this.serviceIndex = i;
            }
        }
    }

    private int visibleRows() {
        int top = this.layout.headerHeight + 10;
        if (!this.listTitle.equals("")) {
            top += this.layout.smallFont.wrap(this.listTitle,
                            this.layout.width - 10).size()
                            * this.layout.smallFont.lineHeight;
        }
        return (this.layout.height - this.layout.footerHeight - top)
                        / this.contentScreen.background.getHeight();
    }

    //##########################################################################
    // Replies from the portal (HttpTask).

    public final void onNetworkEvent(final int code, final int status,
                    final String text, final String tag) {
    }

    /**
     * A request that failed before any reply (code 1900).
     */
    public final void handleEvent(final int kind, final int code,
                    final int status, final String message) {
        this.onNetworkEvent(code, status, message, null);
    }

    //##########################################################################
    // ResultListener.

    public final void onRefresh() {
        lastInputTime = System.currentTimeMillis();
    }

    public final void onBack() {
    }

    /**
     * Repaints an idle list now and then, so that a long selected name
     * scrolls.
     */
    public final void onStateChange(final int elapsed) {
        currentTime = System.currentTimeMillis();
        if (this.screenId.equals("SCREEN_MAIN")
                        && currentTime - lastInputTime > 1000
                        && currentTime - this.paintTime >= 300) {
            this.display.markReady();
        }
    }

    public final void onResult(final int key, final int unused) {
        lastInputTime = System.currentTimeMillis();
        idleTicks = 0;
        final boolean select = key == KEY_FIRE || key == KEY_LEFT_SOFT;
        if (this.screenId.equals("SCREEN_MAIN")) {
            if (key == KEY_UP) {
                this.movePrevious();
            } else if (key == KEY_DOWN) {
                this.moveNext();
            } else if (key == KEY_FIRE && this.serviceItems.size() > 0) {
                this.screenHistory.addElement(this.selected().id);
                this.readSelectedService();
            } else if (key == KEY_LEFT_SOFT) {
                ScreenPainter.buildMainMenu(this);
                this.optionIndex = 0;
                this.screenId = "SCREEN_OPTION";
            } else if (key == KEY_RIGHT_SOFT) {
                this.back();
            }
        } else if (this.screenId.equals("SCREEN_OPTION")) {
            if (select) {
                this.openOption(AppUtils.split((String) this.optionItems
                                .elementAt(this.optionIndex), "#")[1]);
            } else if (key == KEY_RIGHT_SOFT) {
                this.screenId = "SCREEN_MAIN";
            } else {
                this.optionIndex = this.moveIn(this.optionIndex, key,
                                this.optionItems.size());
            }
        } else if (this.screenId.equals("SCREEN_LANGUAGE")) {
            if (select) {
                this.app.language = ItemData.LANGUAGES[this.itemIndex];
                deleteRecordById("MOBION_RS", 7);
                saveRecord("MOBION_RS", 7, this.app.language.getBytes());
                this.labels = new ItemData(this.app.language);
                this.initScreen();
            } else if (key == KEY_RIGHT_SOFT) {
                this.screenId = "SCREEN_OPTION";
            } else {
                this.itemIndex = this.moveIn(this.itemIndex, key,
                                ItemData.LANGUAGES.length);
            }
        } else if (this.screenId.equals("SCREEN_SEARCH")) {
            final String keyword = this.cursor.getText().trim().toLowerCase();
            if (select && keyword.length() > 0) {
                final Vector found = new Vector();
                this.search(keyword, this.serviceItems, found);
                this.showList(this.labels.searchLabel + ": " + keyword, found);
                this.screenId = "SCREEN_MAIN";
            } else if (key == KEY_RIGHT_SOFT) {
                this.back();
                this.screenId = "SCREEN_MAIN";
            } else {
                this.cursor.keyPressed(key);
            }
        } else if (this.screenId.equals("SCREEN_SERVICE") && select) {
            final MenuItem item = this.selected();
            if (item.params.size() > 0) {
                this.hits = 0;
                this.errorText = "";
                this.askParam();
            } else if (item.sms != null) {
                this.send("SCREEN_SERVICE", "SCREEN_WAITING_SEND_SERVICE",
                                item.target, item.sms);
            }
        } else if (this.screenId.equals("SCREEN_SERVICE_HAVE_PARAM")) {
            this.onParamKey(key, select);
        } else if (this.screenId.equals("SCREEN_CHANGE_PHONE_NUMBER")
                        && key != KEY_RIGHT_SOFT) {
            final String number = this.ally.getText();
            if (key == KEY_LEFT_SOFT && number.length() > 0) {
                this.send("SCREEN_CHANGE_PHONE_NUMBER", this.screenId,
                                StartupLoader.extraText2,
                                StartupLoader.extraText1 + " " + number);
            } else {
                this.ally.keyPressed(key);
            }
        } else if (this.screenId.equals("SCREEN_ACTIVECODE")) {
            this.onActivationKey(key, select);
        } else if (this.smsToConfirm() != null && key == KEY_LEFT_SOFT) {
            final String[] sms = this.smsToConfirm();
            this.send(this.screenId.startsWith("SCREEN_ACTIVECODE_") ? "EXPIRED"
                            : this.screenId, sms[3], sms[1], sms[2]);
        } else if (this.screenId.equals("SCREEN_INFO") && key == KEY_LEFT_SOFT) {
            this.initStatus();
        } else if (key == KEY_RIGHT_SOFT) {
            this.screenId = this.backFrom(this.screenId);
        } else {
            this.itemIndex = this.moveIn(this.itemIndex, key, 100);
        }
        this.display.markReady();
    }

    private MenuItem selected() {
        return (MenuItem) this.serviceItems.elementAt(this.serviceIndex);
    }

    /**
     * Sends an SMS through the phone; the channel's answer moves the screen
     * (MainMidlet.handleOutgoingOk, Cancel, Error). Where an error goes
     * back to is kept as lastScreenId.
     */
    private void send(final String from, final String waiting,
                    final String number, final String text) {
        this.lastScreenId = from;
        this.screenId = waiting;
        MainMidlet.smsHandler.enqueue(new String[] { number }, text);
    }

    /**
     * The screen that the right softkey leads back to.
     */
    private String backFrom(final String screen) {
        if (screen.equals("SCREEN_SERVICE")) {
            this.screenHistory.removeElementAt(this.screenHistory.size() - 1);
            return "SCREEN_MAIN";
        }
        if (screen.startsWith("SCREEN_SERVICE_HAVE_PARAM")
                        || screen.equals("SCREEN_SERVICE_SUCCESS")
                        || screen.startsWith("SCREEN_ACTIVECODE_")) {
            return "SCREEN_SERVICE";
        }
        if (screen.equals("ERROR_MESSAGE_SEND")) {
            return this.lastScreenId.equals("EXPIRED") ? "SCREEN_SERVICE"
                            : this.lastScreenId;
        }
        if (screen.equals("SCREEN_SEND_ACTIVE_CODE")) {
            return "SCREEN_ACTIVECODE";
        }
        if (screen.indexOf("WAITING") >= 0 || screen.endsWith("_WATING")) {
            return screen;
        }
        return "SCREEN_OPTION";
    }

    /**
     * The SMS of a screen that only confirms one: its title, number, text,
     * and the screen that waits for it.
     */
    private String[] smsToConfirm() {
        if (this.screenId.equals("SCREEN_GPRS")) {
            return new String[] { this.labels.gprsLabel,
                            StartupLoader.tertiaryValue,
                            StartupLoader.secondaryValue, this.screenId };
        }
        if (this.screenId.equals("SCREEN_SEND_ACTIVE_CODE")) {
            return new String[] { this.labels.headerTitle,
                            StartupLoader.shortCode,
                            StartupLoader.registerLabel, this.screenId };
        }
        if (this.screenId.equals("SCREEN_ACTIVECODE_EVERYMONTH")
                        || this.screenId.equals("SCREEN_ACTIVECODE_COMMON")) {
            return new String[] {
                            this.screenId.endsWith("EVERYMONTH")
                                            ? this.labels.monthlyTitle
                                            : this.labels.onceTitle,
                            this.renewTarget, this.renewSms,
                            this.screenId + "_WATING" };
        }
        return null;
    }

    /**
     * Asks the service's next parameter: a value typed in the cursor, or
     * one chosen from its list.
     */
    private void askParam() {
        final ParamField field = (ParamField) this.selected().params
                        .elementAt(this.hits);
        this.contentScreen.attachScrollBar(this);
        this.cursor.active = true;
        this.cursor.setMode(field.dataType.equals("1") ? 1 : 0);
        this.itemIndex = 0;
        this.screenId = "SCREEN_SERVICE_HAVE_PARAM";
    }

    private void onParamKey(final int key, final boolean select) {
        final MenuItem item = this.selected();
        final ParamField field = (ParamField) item.params.elementAt(this.hits);
        if (field.valueList.size() > 0) {
            this.cursor.setText((String) field.valueList.elementAt(this.itemIndex));
        }
        final String value = this.cursor.getText();
        if (select && value.length() > 0) {
            if (this.hits < item.params.size() - 1) {
                this.errorText = this.hits == 0 ? value
                                : this.errorText + "_" + value;
                this.hits++;
                this.askParam();
            } else {
                final String earlier = this.hits == 0 ? ""
                                : this.errorText.replace('_', ' ') + " ";
                this.send("SCREEN_SERVICE", "SCREEN_WAITING_SEND_SERVICE_PARAM",
                                item.target, item.sms + " " + earlier + value);
            }
        } else if (key == KEY_RIGHT_SOFT) {
            this.screenId = "SCREEN_SERVICE";
        } else if (field.valueList.size() > 0) {
            this.itemIndex = this.moveIn(this.itemIndex, key,
                            field.valueList.size());
        } else {
            this.cursor.keyPressed(key);
        }
    }

    /**
     * The activation form: a code typed in, and its menu (activate, get a
     * code by SMS, leave).
     */
    private void initStatus() {
        this.activationView.initStatusButton(this, "");
        ActivationView.initMenuItems(this);
        this.menuShown = false;
        this.errorText = "";
        this.screenId = "SCREEN_ACTIVECODE";
    }

    private void onActivationKey(final int key, final boolean select) {
        if (!this.menuShown) {
            if (key == KEY_LEFT_SOFT) {
                this.menuShown = true;
                this.itemIndex = 0;
            } else if (key == KEY_RIGHT_SOFT) {
                this.screenId = "SCREEN_INFO";
            } else {
                this.activationInput.keyPressed(key);
            }
            return;
        }
        this.menuShown = key != KEY_RIGHT_SOFT && !select;
        if (!select) {
            this.itemIndex = this.moveIn(this.itemIndex, key,
                            this.activeMenuItems.size());
        } else if (this.itemIndex == 0) {
            this.errorText = this.labels.sendingText;
            new HttpTask(this).sendAccountQuery(StartupLoader.registerUrl,
                            StartupLoader.activeCode,
                            this.activationInput.getText());
        } else if (this.itemIndex == 1) {
            this.screenId = "SCREEN_SEND_ACTIVE_CODE";
        } else {
            this.screenId = "SCREEN_INFO";
        }
    }

    /**
     * Moves a selection up or down within its list.
     */
    private int moveIn(final int index, final int key, final int size) {
        if (key == KEY_UP && index > 0) {
            return index - 1;
        }
        if (key == KEY_DOWN && index < size - 1) {
            return index + 1;
        }
        return index;
    }

    /**
     * Opens an item of the options menu, by the key after its "#".
     */
    private void openOption(final String option) {
        this.itemIndex = 0;
        if (option.equals("help")) {
            this.screenId = "SCREEN_HELP";
        } else if (option.equals("infoperson")) {
            this.screenId = "SCREEN_INFO";
        } else if (option.equals("aboutus")) {
            this.screenId = "SCREEN_ABOUT";
        } else if (option.equals("price")) {
            ScreenPainter.buildPriceList(this);
            this.screenId = "SCREEN_PRICE";
        } else if (option.equals("gprs")) {
            this.screenId = "SCREEN_GPRS";
        } else if (option.equals("changephone")) {
            this.activationView.initSecondaryButton(this);
            this.screenId = "SCREEN_CHANGE_PHONE_NUMBER";
        } else if (option.equals("language")) {
            this.itemIndex = this.app.language.equals("en_En") ? 1 : 0;
            this.screenId = "SCREEN_LANGUAGE";
        }
    }

    /**
     * The lines of the help or about screen.
     */
    private Vector textLines() {
        if (this.screenId.equals("SCREEN_HELP")) {
            return this.layout.listFont.wrap(this.labels.helpText,
                            this.layout.width - 20);
        }
        final Vector lines = this.layout.listFont.wrap(this.labels.aboutText,
                        this.layout.width - 20);
        lines.addElement("v" + StartupLoader.appVersion + " build "
                        + StartupLoader.buildNumber);
        lines.addElement(StartupLoader.releaseDate);
        return lines;
    }

    public final void onShow(final Graphics2 g, final boolean flip) {
        if (!flip) {
            return;
        }
        this.paintTime = System.currentTimeMillis();
        this.layout.drawBackground(g);
        String left = null;
        String right = this.labels.backLabel;
        final int rowHeight = this.contentScreen.background.getHeight();
        final int bottom = this.layout.height - this.layout.footerHeight;
        final String[] sms = this.smsToConfirm();
        if (this.screenId.equals("SCREEN_MAIN")) {
            final int rows = this.visibleRows();
            final int start = this.serviceIndex - this.serviceIndex % rows;
            this.contentScreen.drawContent(g, this.listTitle,
                            this.serviceItems, this.serviceIndex, start,
                            Math.min(rows, this.serviceItems.size() - start),
                            this.labels);
            left = this.labels.optionLabel;
            if (this.screenHistory.size() == 0) {
                right = this.labels.exitLabel;
            }
        } else if (this.screenId.equals("SCREEN_OPTION")) {
            final int rows = (bottom - this.layout.headerHeight - 15
                            - this.layout.font.lineHeight) / rowHeight;
            final int start = this.optionIndex - this.optionIndex % rows;
            this.screenPainter.paintMenuList(g, this.optionItems,
                            this.optionIndex, start,
                            Math.min(rows, this.optionItems.size() - start),
                            this.labels.optionLabel);
            left = this.labels.selectLabel;
        } else if (this.screenId.equals("SCREEN_LANGUAGE")) {
            final Vector names = new Vector();
            for (int i = 0; i < ItemData.LANGUAGE_NAMES.length; i++) {
                names.addElement(ItemData.LANGUAGE_NAMES[i]);
            }
            this.contentScreen.drawTitledList(g, names,
                            this.labels.languageLabel, this.itemIndex, 0,
                            names.size());
            left = this.labels.selectLabel;
        } else if (this.screenId.equals("SCREEN_SEARCH")) {
            this.contentScreen.drawSearchForm(g, this.cursor);
            left = this.labels.searchLabel;
        } else if (this.screenId.equals("SCREEN_HELP")
                        || this.screenId.equals("SCREEN_ABOUT")) {
            final Vector lines = this.textLines();
            final int rows = (bottom - this.layout.headerHeight - 10
                            - this.layout.titleFont.lineHeight)
                            / this.layout.listFont.lineHeight;
            this.itemIndex = Math.min(this.itemIndex,
                            Math.max(0, lines.size() - rows));
            this.activationView.drawPagedList(g,
                            this.screenId.equals("SCREEN_HELP")
                                            ? this.labels.helpLabel
                                            : this.labels.aboutLabel,
                            lines, false, this.itemIndex, rows);
        } else if (this.screenId.equals("SCREEN_INFO")) {
            this.screenPainter.paintInfo(g, this.labels.infoPersonLabel);
            left = this.labels.activateLabel;
        } else if (this.screenId.equals("SCREEN_PRICE")) {
            this.activationView.drawListBox(g, this.labels.priceLabel,
                            this.hiddenItems, true);
        } else if (this.screenId.equals("SCREEN_SERVICE")) {
            final MenuItem item = this.selected();
            final Vector lines = this.layout.listFont.wrap(
                            item.brief == null ? "" : item.brief,
                            this.layout.width - 20);
            if (item.sms != null) {
                lines.addElement(this.labels.sendLabel + " " + item.sms
                                + this.labels.toLabel + item.target);
                left = this.labels.orderLabel;
            }
            this.activationView.drawTextWithItems(g, item.text, lines, 10);
        } else if (this.screenId.equals("SCREEN_SERVICE_HAVE_PARAM")) {
            final ParamField field = (ParamField) this.selected().params
                            .elementAt(this.hits);
            if (field.valueList.size() > 0) {
                this.contentScreen.drawOptionList(g, field.paramName,
                                field.valueList, this.itemIndex, 0,
                                field.valueList.size());
            } else {
                this.contentScreen.drawServiceItem(g, field, this.cursor);
            }
            left = this.hits < this.selected().params.size() - 1
                            ? this.labels.selectLabel : this.labels.sendLabel;
        } else if (this.screenId.equals("SCREEN_CHANGE_PHONE_NUMBER")) {
            this.activationView.drawItemDetail(g, this.ally, this.labels);
            left = this.labels.sendLabel;
        } else if (this.screenId.equals("SCREEN_ACTIVECODE")) {
            this.activationView.drawCodeInput(g, this.activationInput);
            this.layout.hintFont.drawString(g, this.errorText, 5, bottom
                            - 2 * this.layout.hintFont.lineHeight);
            if (this.menuShown) {
                this.activationView.drawOptionMenu(g, this.activeMenuItems,
                                this.itemIndex);
            }
            left = this.menuShown ? this.labels.selectLabel
                            : this.labels.optionLabel;
        } else if (sms != null) {
            this.activationView.drawTwoLines(g, sms[0], this.labels.sendLabel
                            + " " + sms[2] + this.labels.toLabel + sms[1]);
            left = this.labels.sendLabel;
        } else {
            this.activationView.drawTwoLines(g, this.statusText(),
                            this.subject());
            right = this.backFrom(this.screenId).equals(this.screenId) ? null
                            : right;
        }
        this.layout.drawHeader(g);
        this.layout.drawFooter(g);
        if (this.screenId.equals("SCREEN_MAIN")
                        && this.serviceItems.size() > 0) {
            this.layout.drawNavigation(g, this.serviceItems,
                            this.serviceIndex);
        }
        this.layout.drawTwoLabels(g, left, right);
    }

    /**
     * What the SMS whose state is told was for.
     */
    private String subject() {
        if (this.lastScreenId.equals("SCREEN_GPRS")) {
            return this.labels.gprsLabel;
        }
        if (this.lastScreenId.equals("SCREEN_CHANGE_PHONE_NUMBER")) {
            return this.labels.detailTitle;
        }
        if (this.lastScreenId.equals("SCREEN_SEND_ACTIVE_CODE")) {
            return this.labels.headerTitle;
        }
        if (this.screenId.equals("SCREEN_SERVICE_HAVE_PARAM_SUCCESS")) {
            return this.errorText;
        }
        return this.selected().text;
    }

    /**
     * What a screen that only tells the state of an SMS says.
     */
    private String statusText() {
        if (this.screenId.equals("ERROR_MESSAGE_SEND")) {
            return this.labels.sendErrorText;
        }
        if (this.screenId.endsWith("SUCCESS")) {
            return this.labels.sentText;
        }
        return this.labels.sendingText;
    }
}
