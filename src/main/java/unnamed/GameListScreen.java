package unnamed;

import java.io.ByteArrayInputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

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
                this.screenHistory.addElement(((MenuItem) this.serviceItems
                                .elementAt(this.serviceIndex)).id);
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
        } else if (key == KEY_RIGHT_SOFT) {
            if (this.screenId.equals("SCREEN_SERVICE")) {
                this.screenHistory.removeElementAt(this.screenHistory.size() - 1);
                this.screenId = "SCREEN_MAIN";
            } else {
                this.screenId = "SCREEN_OPTION";
            }
        } else {
            this.itemIndex = this.moveIn(this.itemIndex, key, 100);
        }
        this.display.markReady();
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
        } else if (this.screenId.equals("SCREEN_PRICE")) {
            this.activationView.drawListBox(g, this.labels.priceLabel,
                            this.hiddenItems, true);
        } else {
            final MenuItem item = (MenuItem) this.serviceItems
                            .elementAt(this.serviceIndex);
            this.activationView.drawTwoLines(g, item.text,
                            item.brief == null ? "" : item.brief);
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
}
