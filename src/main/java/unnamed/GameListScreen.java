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
        this.showList("", new ConfigParser().services);
        this.screenHistory = new Vector();
        this.screenId = "SCREEN_MAIN";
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
        String xml = this.readRecordString(id);
        if (xml == null) {
            xml = this.readXmlResource(id);
        }
        Vector items = new Vector();
        try {
            items = new ConfigParser(new ByteArrayInputStream(
                            xml.getBytes("ISO-8859-1"))).services;
        } catch (final Exception e) {
            Log.log(e);
        }
        this.showList((String) this.menuNames.get(id), items);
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
            this.showList("", new ConfigParser().services);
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
        if (this.screenId.equals("SCREEN_MAIN")) {
            if (key == KEY_UP) {
                this.movePrevious();
            } else if (key == KEY_DOWN) {
                this.moveNext();
            } else if (key == KEY_FIRE && this.serviceItems.size() > 0) {
                this.screenHistory.addElement(((MenuItem) this.serviceItems
                                .elementAt(this.serviceIndex)).id);
                this.readSelectedService();
            } else if (key == KEY_RIGHT_SOFT) {
                this.back();
            }
        } else if (key == KEY_RIGHT_SOFT) {
            this.screenHistory.removeElementAt(this.screenHistory.size() - 1);
            this.screenId = "SCREEN_MAIN";
        }
        this.display.markReady();
    }

    public final void onShow(final Graphics2 g, final boolean flip) {
        if (!flip) {
            return;
        }
        this.paintTime = System.currentTimeMillis();
        this.layout.drawBackground(g);
        String right = this.labels.backLabel;
        if (this.screenId.equals("SCREEN_MAIN")) {
            final int rows = this.visibleRows();
            final int start = this.serviceIndex - this.serviceIndex % rows;
            this.contentScreen.drawContent(g, this.listTitle,
                            this.serviceItems, this.serviceIndex, start,
                            Math.min(rows, this.serviceItems.size() - start),
                            this.labels);
            if (this.screenHistory.size() == 0) {
                right = this.labels.exitLabel;
            }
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
        this.layout.drawTwoLabels(g, this.labels.optionLabel, right);
    }
}
