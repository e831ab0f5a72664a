/*
 * Runs the whole catalogue UI as a state machine keyed on the string screenId. onKey reads the
 * current screen, moves a selection or starts work, and sets the next screenId; onPaint draws
 * whichever screen screenId names, then the header, footer and softkey labels. Menus are XML read
 * from RMS, else from the jar, and parsed by ConfigParser; refreshMenu asks the server for newer
 * copies, which keepMenu stores. Network replies enter through onNetworkEvent, which changes
 * screen state only inside a lock on display. Outgoing SMS go through send, and screenHistory
 * holds the ids entered from the catalogue, which back and backFrom pop.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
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

    static final int KEY_UP         = -1;

    /**
     * Key codes as passed to onKey. moveIn only reacts to KEY_UP and KEY_DOWN, so screens that use
     * left and right map them onto these two.
     */
    static final int KEY_DOWN       = -2;

    static final int KEY_LEFT       = -3;

    static final int KEY_RIGHT      = -4;

    /**
     * onKey counts both fire and the left softkey as select, except on the main list, where only
     * fire opens an item and the left softkey opens the options menu.
     */
    static final int KEY_FIRE       = -5;

    static final int KEY_LEFT_SOFT  = -6;

    static final int KEY_RIGHT_SOFT = -7;

    //##########################################################################
    // Instance state.

    public String            screenId       = "SCREEN_MAIN";

    /**
     * The screen an SMS or a page read started from. backFrom returns here from an error screen,
     * reading the marker "EXPIRED" as the service screen, and subject reads it to name what was
     * sent.
     */
    public String            lastScreenId   = "";

    public StartupLoader     app;

    /**
     * Reply handling locks on this object; markDirty and markReady ask it for a repaint.
     */
    public TaskRunner        display;

    /**
     * Built before the three painters in the constructor, since each of them takes it.
     */
    public AppConfig         layout;

    public ContentScreen     contentScreen;

    public ActivationView    activationView;

    public ScreenPainter     screenPainter;

    /**
     * Rebuilt whenever the language changes, so every label follows the chosen language.
     */
    public ItemData          labels;

    // The list shown, its selection, and the ids of the menus and the
    // service opened on the way to it.
    public Vector            serviceItems;

    /**
     * Index into serviceItems. onPaint pages it by visibleRows, and showList resets it to 0.
     */
    public int               serviceIndex;

    /**
     * Ids pushed when fire opens an item on the main list: a menu's id or a service's id. Empty
     * means the catalogue is shown. While a menu list is shown, the last element is that menu's
     * id, which keepMenu and back rely on.
     */
    public Vector            screenHistory;

    /**
     * Empty for the catalogue, and then visibleRows reserves no lines for a title.
     */
    public String            listTitle;

    /**
     * Maps id to text for every item shown so far, so openMenu can title a menu with the text of
     * the row that led to it. Entries are only ever added.
     */
    private Hashtable        menuNames      = new Hashtable();

    // The selection in the options menu, and the selection or the first
    // line shown in the screen of an option.
    public int               optionIndex;

    /**
     * Shared by many screens: the selection in the language, links, update and activation menus
     * and value lists; the first line of help and about; the screenful of a page; the row of a
     * table.
     */
    public int               itemIndex;

    // The activation menu over the code form, and the SMS that renews an
    // expired service.
    public boolean           menuShown;

    /**
     * Taken from an "expired" reply; smsToConfirm sends it to renewTarget.
     */
    public String            renewSms;

    public String            renewTarget;

    // The content page read from the portal: its text parts, or the rows
    // of its table; and the newer version offered.
    public RecordData        page;

    /**
     * Parts of the page from HtmlPage. Parts with code 2 carry an image URL, and their pictures
     * sit at the same index in albumImages.
     */
    public Vector            segments;

    public String            tableHead;

    /**
     * Raw row texts of a table page; shownRows filters them by the search field.
     */
    public Vector            tableRows;

    /**
     * When the user declines an offered version, it is stored as record 3, and a later check that
     * offers the same version shows no menu.
     */
    public String            updateVersion;

    public String            updateUrl;

    // The pictures (StringTriple) or the games and links (GameInfo) of a
    // reply.
    public Vector            contentItems;

    /**
     * Time of the last full paint; onTick uses it to limit repaints of the idle list.
     */
    private long             paintTime;

    // Text fields, and the values typed for a service's parameters.
    public MultiTapTextField inputField;

    public MultiTapTextField numberField;

    /**
     * Exactly one of numberField and messageField is active after up or down, and other keys go to
     * the active one.
     */
    public MultiTapTextField messageField;

    public MultiTapTextField phoneNumberField;

    /**
     * The code typed on the activation form, sent with sendAccountQuery.
     */
    public MultiTapTextField activationInput;

    /**
     * Position in the selected item's params. Values given so far are joined with "_" in errorText
     * until the last one is sent.
     */
    public int               paramIndex;

    /**
     * The message line of several screens. During parameter entry it also collects the values
     * typed so far.
     */
    public String            errorText      = "";

    /**
     * Entries of the activation or update menu; itemIndex walks them while menuShown is true.
     */
    public Vector            activeMenuItems;

    /**
     * Entries of the form "label#key"; openOption receives the part after "#".
     */
    public Vector            optionItems;

    /**
     * Read by the links screen as "target:" followed by one character and a price. For example,
     * for target "abc" the entry "abc: 1000" appends "1000".
     */
    public Vector            priceItems;

    // Thumbnails: the data of each, the grid's column and row.
    public byte[][]          albumData;

    /**
     * Together with albumRow, this places the chosen thumbnail at index albumRow * columnCount +
     * albumColIndex. onNetworkEvent also sets both to each thumbnail's place while it downloads,
     * and showContent then resets them to 0.
     */
    public int               albumColIndex;

    public int               albumRow;

    /**
     * Width of the picture grid. With 3 columns, index 7 is row 2, column 1.
     */
    public int               columnCount    = 3;

    // Shared with the painters and the downloads.
    public static Image[]    albumImages;

    /**
     * One Coord per screenful of a text page: row is the segment and column the line it starts at,
     * and active tells that another screenful follows on this page. showContent empties it;
     * turnPage and onPaint read it.
     */
    public static Vector     screenStarts   = new Vector();

    public static Vector     segmentLines   = new Vector();

    public static String     contactError   = "";

    public static long       currentTime;

    /**
     * Set on every key and on entering the screen; onTick waits a second past it before repainting
     * for scrolling.
     */
    public static long       lastInputTime;

    /**
     * Reset on each key, so a scrolling name starts again from its beginning.
     */
    public static int        scrollOffset;

    /**
     * Together with lineIndex, this is where the screenful being drawn starts; onPaint copies both
     * from screenStarts.
     */
    public static int        segmentIndex;

    public static int        lineIndex;

    /**
     * Page of the portal content: 0 asks for the first page, and each content reply sets it from
     * its pageIndex.
     */
    public static int        pageNumber;

    /**
     * Gets the text of any table part that is not row, head or info.
     */
    public static String     tableFooter    = "";

    public static String     tableInfo      = "";

    public static boolean    firstRun;

    public static MultiTapTextField searchField;

    public static String     downloadTitle  = "";

    public static String     downloadStatus = "";

    /**
     * The bar is 120 pixels wide, and the filled part is downloadProgress * 120 / downloadMax; for
     * example, 30 of 100 fills 36 pixels.
     */
    public static long       downloadProgress;

    public static long       downloadMax    = 100;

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
        // Shows the stored or jar catalogue at once, and only then asks the server for a newer
        // one.
        this.initScreen();
        // The reply comes back with tag "0", and keepMenu stores it and redraws the catalogue if
        // it is still shown.
        this.refreshMenu("0");
    }

    //##########################################################################
    // The catalogue.

    /**
     * Shows the catalogue of the settings file again, from its top.
     */
    public final void initScreen() {
        this.showCatalogue();
        // An empty history marks the catalogue as the top, so the right softkey quits from it.
        this.screenHistory = new Vector();
        this.screenId = "SCREEN_MAIN";
    }

    /**
     * The services of the settings (as the server last sent them, else the
     * file in the jar), and rows that open the search and the free SMS.
     */
    private void showCatalogue() {
        // The copy keepMenu stored under id 0. Without it, the parser's no-argument constructor
        // supplies the services.
        final String xml = this.readRecordString("0");
        final Vector items = xml == null ? new ConfigParser().services
                        : this.parseMenu(xml);
        // Appended each time the catalogue is shown, stored copy or not. readSelectedService tells
        // these two rows apart by their ids "-6" and "-7".
        final MenuItem search = new MenuItem();
        search.id = "-6";
        search.text = this.labels.searchLabel;
        items.addElement(search);
        final MenuItem freeSms = new MenuItem();
        freeSms.id = "-7";
        freeSms.text = this.labels.title;
        items.addElement(freeSms);
        this.showList("", items);
    }

    /**
     * Resets the selection to the first row and remembers each item's text, so a menu opened from
     * this list gets its title.
     */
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
        // Shows the local copy at once and then requests a newer one. The reply, through keepMenu,
        // redraws the list only if this menu is still open.
        this.showList((String) this.menuNames.get(id), this.readMenu(id));
        this.refreshMenu(id);
    }

    /**
     * Asks the server for a newer list of the menu (0: the settings and
     * the catalogue); a reply is kept in RMS and shown.
     */
    private void refreshMenu(final String id) {
        final HttpTask task = new HttpTask(this);
        // Returned as the tag of onNetworkEvent, so keepMenu knows which record and which list the
        // reply belongs to.
        task.requestTag = id;
        // Menu 0 is asked through the gateway query with the access code, version and activation
        // code; other menus are asked by id and release date.
        if (id.equals("0")) {
            task.sendGatewayQuery(StartupLoader.configUrl, AppInfo.accessCode,
                            StartupLoader.appVersion, StartupLoader.activeCode);
        } else {
            task.sendMenuQuery(StartupLoader.configUrl, id,
                            StartupLoader.releaseDate);
        }
    }

    private Vector readMenu(final String id) {
        // Prefers the stored copy and falls back to the jar resource. If both are null,
        // parseMenu's catch turns the null into an empty list.
        String xml = this.readRecordString(id);
        if (xml == null) {
            xml = this.readXmlResource(id);
        }
        return this.parseMenu(xml);
    }

    /**
     * Uses ISO-8859-1 so each character becomes one byte. Any exception, including a null xml, is
     * logged and gives an empty list.
     */
    private Vector parseMenu(final String xml) {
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
        // Descends into every menu through readMenu, using stored or jar lists and no network. The
        // caller lowercases the keyword, and each item's search words are lowercased here.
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
        // Stops at the last row and does not wrap: with 5 rows, index 4 stays 4.
        this.serviceIndex = this.moveIn(this.serviceIndex, KEY_DOWN,
                        this.serviceItems.size());
    }

    public final void movePrevious() {
        this.serviceIndex = this.moveIn(this.serviceIndex, KEY_UP,
                        this.serviceItems.size());
    }

    /**
     * Opens the selected item: a menu shows its list, a service its screen.
     */
    public final void readSelectedService() {
        // Removing the song left keeps one history entry per open item, because onKey pushes the
        // new item's id after this call.
        if (this.screenId.equals("SCREEN_SERVICE")) {
            // the player's next or previous song: the one left is closed
            this.screenHistory.removeElementAt(this.screenHistory.size() - 1);
        }
        // Read before openMenu, which replaces serviceItems.
        final MenuItem item = this.selected();
        if ("menu".equals(item.type)) {
            this.openMenu(item.id);
        } else if (item.id.equals("-6")) {
            this.contentScreen.initInputField(this);
            this.inputField.active = true;
            this.screenId = "SCREEN_SEARCH";
        } else if (item.id.equals("-7")) {
            this.activationView.initFreeSmsFields(this);
            this.errorText = "";
            this.screenId = "SCREEN_FREE_SMS";
        } else if (item.url != null && item.url.length() > 0) {
            // Page 0 asks the portal for the first page.
            pageNumber = 0;
            this.request();
        } else {
            // A service with neither URL nor submenu shows its brief and its SMS, if it has one.
            this.screenId = "SCREEN_SERVICE";
        }
    }

    /**
     * Reads the selected service's content from the portal, page
     * pageNumber (0: the first).
     */
    private void request() {
        final MenuItem item = this.selected();
        // A network error then returns to the service screen, and the waiting screen stays until
        // code 1006 or 1900 arrives.
        this.lastScreenId = "SCREEN_SERVICE";
        this.screenId = "SCREEN_READ_INFO_WAITING";
        new HttpTask(this).sendServiceRequest(StartupLoader.requestMsgUrl,
                        item.url, item.sms == null ? "" : item.sms, item.id);
    }

    /**
     * Leaves the menu shown for the one it was opened from, with the menu
     * left selected; at the top, quits.
     */
    private void back() {
        // An empty history means the catalogue top, so leaving it releases the display.
        if (this.screenHistory.size() == 0) {
            this.display.release();
            return;
        }
        // The id of the list being left. Once the parent list is shown again, the loop selects
        // that entry. For example, with history [3, 12], 12 is popped, menu 3 is opened and the
        // row with id 12 is selected; with no match, the selection stays at 0.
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
        // Rows below the top bar, a 10-pixel gap and any wrapped title lines, down to the bottom
        // bar. For example, a height of 320 with a 30-pixel bottom bar and a top of 40 leaves 250
        // pixels, or 10 rows of 25.
        int top = this.layout.topBarHeight + 10;
        if (!this.listTitle.equals("")) {
            top += this.layout.smallFont.wrap(this.listTitle,
                            this.layout.screenWidth - 10).size()
                            * this.layout.smallFont.lineHeight;
        }
        return (this.layout.screenHeight - this.layout.bottomBarHeight - top)
                        / this.contentScreen.background.getHeight();
    }

    //##########################################################################
    // Replies from the portal (HttpTask).

    public final void onNetworkEvent(final int code, final int status,
                    final String text, final String tag) {
        // Code 1006 is a content reply, 1900 a failure, 1002 a free SMS answer, 1004 an activation
        // answer and 1008 an update check; 1003 and 1007 carry menu lists.
        KeyValueStore reply = null;
        RecordData content = null;
        Vector parts = null;
        Image[] images = null;
        if (code == 1006) {
            reply = parseXml(new ByteArrayInputStream(bytes(text)));
            if (reply != null && reply.name.equals("contents")) {
                // fetched before the screen is locked: the images of the page
                content = (RecordData) this.parseContentList(reply).elementAt(0);
                parts = new HtmlPage(content.content).segments;
                images = new Image[parts.size()];
                // Parts other than images leave null entries, so images stays indexed like the
                // segments. A failed download is logged and also leaves null.
                for (int i = 0; i < parts.size(); i++) {
                    final IntStringPair part = (IntStringPair) parts.elementAt(i);
                    try {
                        if (part.code == 2) {
                            images[i] = downloadImage(part.message, this, false);
                        }
                    } catch (final Exception e) {
                        Log.log(e);
                    }
                }
            } else if (reply != null && reply.name.equals("items")) {
                // Parsed again as an item list, and each StringTriple's URL is fetched as a
                // thumbnail, with the grid position set to that item before its download.
                parts = parseItemList(new ByteArrayInputStream(bytes(text)));
                images = new Image[parts.size()];
                this.albumData = new byte[parts.size()][];
                for (int i = 0; i < parts.size(); i++) {
                    this.albumColIndex = i % this.columnCount;
                    this.albumRow = i / this.columnCount;
                    try {
                        images[i] = downloadImage(((StringTriple) parts
                                        .elementAt(i)).url, this, true);
                    } catch (final Exception e) {
                        Log.log(e);
                    }
                }
            }
        }
        // Every change to screen state below happens under the lock on display.
        synchronized (this.display) {
            if (code == 1900) {
                this.onFailure(text);
            } else if (code == 1006) {
                this.showContent(reply, content, parts, images, text);
            } else if (code == 1002) {
                // The reply is "flag|count"; the count is kept in memory and as record 4. For
                // example, "1|4" means sent, with 4 left, and clears the message field.
                final String[] answer = split(text, "|");
                StartupLoader.freeSmsLeft = answer[1];
                replaceRecord("MOBION_RS", 4, answer[1]);
                if (answer[0].equals("1")) {
                    this.errorText = this.labels.sentText;
                    this.messageField.setText("");
                } else {
                    this.errorText = this.labels.noFreeSmsText;
                }
            } else if (code == 1004) {
                final String[] answer = split(text, "|");
                // "1|code" stores the new activation code as record 1. Otherwise the last field is
                // shown; for example, "0|reason" shows "reason".
                if (answer[0].equals("1")) {
                    StartupLoader.activeCode = answer[1];
                    replaceRecord("MOBION_RS", 1, answer[1]);
                    this.errorText = this.labels.activatedText;
                } else {
                    this.errorText = answer[answer.length - 1];
                }
            } else if (code == 1008) {
                // The reply is "flag|version|url". A newer version is offered only when it differs
                // from the declined one in record 3; for example, "1|2.1|url" with "2.1" stored
                // there shows the up-to-date text.
                final String[] answer = split(text, "|");
                final ByteArrayOutputStream declined = readRecordData(
                                "MOBION_RS", 3);
                this.menuShown = answer[0].equals("1") && (declined == null
                                || !new String(declined.toByteArray())
                                                .equals(answer[1]));
                this.errorText = this.labels.upToDateText;
                if (this.menuShown) {
                    this.updateVersion = answer[1];
                    this.updateUrl = answer[2];
                    this.errorText = this.labels.newVersionText + answer[1];
                    ScreenPainter.buildUpdateOptions(this);
                    this.itemIndex = 0;
                }
            } else if ((code == 1003 || code == 1007) && text.length() > 0) {
                this.keepMenu(tag, text);
            }
            this.display.markDirty();
        }
    }

    private static byte[] bytes(final String text) {
        try {
            // ISO-8859-1 maps each character to one byte; if that encoding cannot be used, the
            // platform's default is used instead.
            return text.getBytes("ISO-8859-1");
        } catch (final Exception e) {
            return text.getBytes();
        }
    }

    /**
     * Writes a record of RMS anew.
     */
    public static void replaceRecord(final String store, final int id,
                    final String value) {
        // Deletes the record, then saves it under the same id. Between the two steps the record is
        // absent.
        deleteRecordById(store, id);
        saveRecord(store, id, bytes(value));
    }

    /**
     * A newer list of a menu (or of the catalogue, menu 0): kept in RMS,
     * and shown if that menu is open.
     */
    private void keepMenu(final String id, final String xml) {
        // A reply that parses to no items is not stored, so the previous copy stays.
        if (this.parseMenu(xml).size() == 0) {
            return;
        }
        replaceRecord("SERVICE_RS", Integer.parseInt(id), xml);
        final boolean top = this.screenHistory.size() == 0;
        // Redraws only when the main list shows that very menu: id "0" at the top, else the id on
        // top of the history.
        if (this.screenId.equals("SCREEN_MAIN") && (top ? id.equals("0")
                        : id.equals(this.screenHistory.lastElement()))) {
            final int index = this.serviceIndex;
            if (top) {
                this.showCatalogue();
            } else {
                this.showList(this.listTitle, this.readMenu(id));
            }
            // Keeps the old selection where it still fits. For example, index 7 in a list that
            // shrinks to 5 rows becomes 4.
            this.serviceIndex = Math.min(index, this.serviceItems.size() - 1);
        }
    }

    /**
     * A request that failed: a page being read shows it, a form tells it,
     * a list refreshed in the background stays as it is.
     */
    private void onFailure(final String message) {
        // Only a page being read turns into an error screen. Forms show a network message, and
        // failed background refreshes change nothing.
        if (this.screenId.equals("SCREEN_READ_INFO_WAITING")) {
            this.errorText = message == null ? "" : message;
            this.screenId = "SCREEN_NETWORK_ERROR";
        } else if (this.screenId.equals("SCREEN_FREE_SMS")
                        || this.screenId.equals("SCREEN_ACTIVECODE")
                        || this.screenId.equals("SCREEN_UPDATE")) {
            this.errorText = this.labels.networkErrorText;
        }
    }

    /**
     * Shows a content reply by its kind: pages of text, a table, or an
     * expired subscription to renew.
     */
    private void showContent(final KeyValueStore reply,
                    final RecordData content, final Vector parts,
                    final Image[] images, final String text) {
        // A reply that could not be parsed counts as a failure with an empty message.
        if (reply == null) {
            this.onFailure("");
        } else if (content != null) {
            this.page = content;
            // itemIndex 0 is the first screenful, or the first row of a table.
            pageNumber = Integer.parseInt(this.page.pageIndex);
            this.itemIndex = 0;
            if (this.page.type.equals("3")) {
                // The content is wrapped in a table element so that its parts parse as children;
                // each child's first item holds its text.
                final KeyValueStore table = parseXml(new ByteArrayInputStream(
                                bytes("<table>" + this.page.content + "</table>")));
                this.tableRows = new Vector();
                tableInfo = "";
                tableFooter = "";
                for (int i = 0; i < table.items.size(); i++) {
                    final KeyValueStore part = (KeyValueStore) table.items.elementAt(i);
                    final String value = ((KeyValueStore) part.items.elementAt(0)).text;
                    if (part.name.equals("row")) {
                        this.tableRows.addElement(value);
                    } else if (part.name.equals("head")) {
                        this.tableHead = value;
                    } else if (part.name.equals("info")) {
                        tableInfo = value;
                    } else {
                        tableFooter = value;
                    }
                }
                // A new search field for each table, so the filter starts empty and every row is
                // shown.
                searchField = new MultiTapTextField(this.layout.valueFont, 10);
                searchField.active = true;
                this.screenId = "SCREEN_READ_INFO_TABLE";
            } else {
                this.segments = parts;
                albumImages = images;
                // Emptied so that the screenfuls of the new page are laid out again from its first
                // line.
                screenStarts = new Vector();
                segmentLines = new Vector();
                segmentIndex = 0;
                lineIndex = 0;
                this.screenId = "SCREEN_READ_INFO";
            }
        } else if (reply.name.equals("items")) {
            this.contentItems = parts;
            albumImages = images;
            // Starts on the first thumbnail, at row 0, column 0.
            this.albumColIndex = 0;
            this.albumRow = 0;
            this.screenId = "SCREEN_PICTURES";
        } else if (reply.name.equals("links")) {
            // Links are parsed from the reply's raw text.
            this.contentItems = parseLinkList(new ByteArrayInputStream(bytes(text)));
            this.itemIndex = 0;
            this.screenId = "SCREEN_LINKS";
        } else if (reply.name.equals("songs")) {
            this.play(parseSongInfo(new ByteArrayInputStream(bytes(text))));
        } else if (reply.name.equals("expired")) {
            this.renewSms = reply.get("sms");
            this.renewTarget = reply.get("target");
            // Kind "month" picks the monthly screen, any other kind the one-off one; both let
            // smsToConfirm send renewSms to renewTarget.
            this.screenId = reply.get("kind").equals("month")
                            ? "SCREEN_ACTIVECODE_EVERYMONTH"
                            : "SCREEN_ACTIVECODE_COMMON";
        } else {
            // A reply of unknown kind passes its raw text as the message.
            this.onFailure(text);
        }
    }

    /**
     * Plays a song in the player, over this screen; the player leads back
     * to the song's service.
     */
    private void play(final SongInfo song) {
        final MainMidlet midlet = MainMidlet.theMidlet;
        // The midlet keeps this screen so it can come back to it from the player.
        midlet.mMainScreen = this;
        MainMidlet.playerGUI = new PlayerCanvas(MainMidlet.mDisplay, midlet, song);
        MainMidlet.playerGUI.addCommand(midlet.exitCommand);
        MainMidlet.playerGUI.setCommandListener(midlet);
        MainMidlet.playerGUI.setFullScreenMode(true);
        // Set before the switch, so coming back from the player shows the song's service;
        // readSelectedService then drops its history entry when another song is picked.
        this.screenId = "SCREEN_SERVICE";
        MainMidlet.mDisplay.setCurrent(MainMidlet.playerGUI);
        MainMidlet.playerGUI.startPlayback();
    }

    /**
     * The rows of the table that hold the text typed in its search field.
     */
    private Vector shownRows() {
        // Matches the typed text without regard to case against each row's display text, but
        // returns the raw rows. An empty field matches every row.
        final String typed = searchField.getText().toLowerCase();
        final Vector rows = new Vector();
        for (int i = 0; i < this.tableRows.size(); i++) {
            final String row = (String) this.tableRows.elementAt(i);
            if (TextUtil.toDisplayText(row).toLowerCase().indexOf(typed) >= 0) {
                rows.addElement(row);
            }
        }
        return rows;
    }

    /**
     * A request that failed before any reply (code 1900).
     */
    public final void handleEvent(final int kind, final int code,
                    final int status, final String message) {
        // Passes no tag, and kind and status play no part.
        this.onNetworkEvent(code, status, message, null);
    }

    //##########################################################################
    // ResultListener.

    public final void onEnter() {
        lastInputTime = System.currentTimeMillis();
    }

    public final void onLeave() {
    }

    /**
     * Repaints an idle list now and then, so that a long selected name
     * scrolls.
     */
    public final void onTick(final int elapsed) {
        // Repaints only on the main list, once input has been idle for over a second and at most
        // every 300 ms after the last paint.
        currentTime = System.currentTimeMillis();
        if (this.screenId.equals("SCREEN_MAIN")
                        && currentTime - lastInputTime > 1000
                        && currentTime - this.paintTime >= 300) {
            this.display.markReady();
        }
    }

    public final void onKey(final int key, final int unused) {
        lastInputTime = System.currentTimeMillis();
        scrollOffset = 0;
        // Branches below are tried in order, and several exclude the right softkey so that it
        // falls through to backFrom near the end.
        final boolean select = key == KEY_FIRE || key == KEY_LEFT_SOFT;
        if (this.screenId.equals("SCREEN_MAIN")) {
            if (key == KEY_UP) {
                this.movePrevious();
            } else if (key == KEY_DOWN) {
                this.moveNext();
            } else if (key == KEY_FIRE && this.serviceItems.size() > 0) {
                final MenuItem item = this.selected();
                this.readSelectedService();
                this.screenHistory.addElement(item.id);
            } else if (key == KEY_LEFT_SOFT) {
                ScreenPainter.buildMainMenu(this);
                this.optionIndex = 0;
                this.screenId = "SCREEN_OPTION";
            } else if (key == KEY_RIGHT_SOFT) {
                this.back();
            }
        } else if (this.screenId.equals("SCREEN_OPTION")) {
            if (select) {
                // Takes the key after "#" from the entry of the form "label#key".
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
                // Stores the language as record 7, rebuilds the labels and shows the catalogue
                // again from its top.
                this.app.language = ItemData.LANGUAGES[this.itemIndex];
                replaceRecord("MOBION_RS", 7, this.app.language);
                this.labels = new ItemData(this.app.language);
                this.initScreen();
            } else if (key == KEY_RIGHT_SOFT) {
                this.screenId = "SCREEN_OPTION";
            } else {
                this.itemIndex = this.moveIn(this.itemIndex, key,
                                ItemData.LANGUAGES.length);
            }
        } else if (this.screenId.equals("SCREEN_SEARCH")) {
            // Trimmed and lowercased. A select with an empty keyword falls through and goes to the
            // field as a key.
            final String keyword = this.inputField.getText().trim().toLowerCase();
            if (select && keyword.length() > 0) {
                final Vector found = new Vector();
                // Searches from the list currently shown, normally the catalogue. The results
                // replace it, while "-6" stays on the history, so back leaves them for the parent
                // list.
                this.search(keyword, this.serviceItems, found);
                this.showList(this.labels.searchLabel + ": " + keyword, found);
                this.screenId = "SCREEN_MAIN";
            } else if (key == KEY_RIGHT_SOFT) {
                this.back();
                this.screenId = "SCREEN_MAIN";
            } else {
                this.inputField.keyPressed(key);
            }
        } else if (this.screenId.equals("SCREEN_READ_INFO")
                        && key != KEY_RIGHT_SOFT) {
            // Down or right shows the next screenful, and up or left the previous one.
            if (key == KEY_DOWN || key == KEY_RIGHT) {
                this.turnPage(true);
            } else if (key == KEY_UP || key == KEY_LEFT) {
                this.turnPage(false);
            }
        } else if (this.screenId.equals("SCREEN_READ_INFO_TABLE")
                        && key != KEY_RIGHT_SOFT) {
            if (key == KEY_UP || key == KEY_DOWN) {
                // Moves within the filtered rows. Any other key goes to the search field, and when
                // it returns true, the selection goes back to the first row.
                this.itemIndex = this.moveIn(this.itemIndex, key,
                                this.shownRows().size());
            } else if (searchField.keyPressed(key)) {
                this.itemIndex = 0;
            }
        } else if (this.screenId.equals("SCREEN_FREE_SMS")
                        && key != KEY_RIGHT_SOFT) {
            this.onFreeSmsKey(key);
        } else if (this.screenId.equals("SCREEN_PICTURES")
                        && key != KEY_RIGHT_SOFT) {
            this.onPictureKey(key, select);
        } else if (this.screenId.equals("SCREEN_LINKS") && !select
                        && key != KEY_RIGHT_SOFT) {
            this.itemIndex = this.moveIn(this.itemIndex, key,
                            this.contentItems.size());
        } else if (this.screenId.equals("SCREEN_LINKS") && select) {
            final GameInfo link = (GameInfo) this.contentItems
                            .elementAt(this.itemIndex);
            // A priced link sends its SMS, and errors return to the service screen; any other link
            // is opened through platformRequest.
            if (this.priced(link)) {
                this.send("SCREEN_SERVICE", "SCREEN_WAITING_SEND_SERVICE",
                                link.target, link.sms);
            } else {
                try {
                    MainMidlet.theMidlet.platformRequest(link.url);
                } catch (final Exception e) {
                    Log.log(e);
                }
            }
        } else if (this.screenId.equals("SCREEN_UPDATE") && this.menuShown) {
            // Select or the right softkey closes the menu. moveIn leaves the index alone for those
            // keys, so item 0 opens the update URL and item 1 records the version as declined.
            this.menuShown = !select && key != KEY_RIGHT_SOFT;
            this.itemIndex = this.moveIn(this.itemIndex, key,
                            this.activeMenuItems.size());
            if (select && this.itemIndex == 0) {
                try {
                    MainMidlet.theMidlet.platformRequest(this.updateUrl);
                } catch (final Exception e) {
                    Log.log(e);
                }
            } else if (select && this.itemIndex == 1) {
                replaceRecord("MOBION_RS", 3, this.updateVersion);
            }
            // A closed menu returns to the options menu.
            this.screenId = this.menuShown ? this.screenId : "SCREEN_OPTION";
        } else if (this.screenId.equals("SCREEN_SERVICE") && select
                        && this.selected().url != null
                        && this.selected().url.length() > 0) {
            pageNumber = 0;
            this.request();
        } else if (this.screenId.equals("SCREEN_SERVICE") && select) {
            final MenuItem item = this.selected();
            if (item.params.size() > 0) {
                this.paramIndex = 0;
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
            final String number = this.phoneNumberField.getText();
            // Sends the change SMS with the number appended. The form stays the screen while it
            // goes, since the waiting screen passed is this same screen.
            if (key == KEY_LEFT_SOFT && number.length() > 0) {
                this.send("SCREEN_CHANGE_PHONE_NUMBER", this.screenId,
                                StartupLoader.changeNumberTarget,
                                StartupLoader.changeNumberSms + " " + number);
            } else {
                this.phoneNumberField.keyPressed(key);
            }
        } else if (this.screenId.equals("SCREEN_ACTIVECODE")) {
            this.onActivationKey(key, select);
        } else if (this.smsToConfirm() != null && key == KEY_LEFT_SOFT) {
            // The renewal screens pass "EXPIRED" as the origin, so a send error goes back to the
            // service screen.
            final String[] sms = this.smsToConfirm();
            this.send(this.screenId.startsWith("SCREEN_ACTIVECODE_") ? "EXPIRED"
                            : this.screenId, sms[3], sms[1], sms[2]);
        } else if (this.screenId.equals("SCREEN_INFO") && key == KEY_LEFT_SOFT) {
            this.initStatus();
        } else if (key == KEY_RIGHT_SOFT) {
            this.screenId = this.backFrom(this.screenId);
        } else {
            // Scrolls help, about and similar screens by one line. The limit of 100 is loose, and
            // onPaint clamps help and about to their text.
            this.itemIndex = this.moveIn(this.itemIndex, key, 100);
        }
        // Every key ends with a repaint.
        this.display.markReady();
    }

    private MenuItem selected() {
        // Expects serviceIndex to lie within serviceItems; the main list's fire branch checks that
        // the list is not empty.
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
        // Both screens were entered by pushing the item's id, so leaving them pops it.
        if (screen.equals("SCREEN_SERVICE") || screen.equals("SCREEN_FREE_SMS")) {
            this.screenHistory.removeElementAt(this.screenHistory.size() - 1);
            return "SCREEN_MAIN";
        }
        if (screen.equals("SCREEN_PICTURE_DOWNLOAD")) {
            return "SCREEN_PICTURES";
        }
        // The test of equality for SCREEN_SERVICE comes first, so only the longer names starting
        // with SCREEN_SERVICE_HAVE_PARAM reach this one. A page still loading is excluded by its
        // "WAITING".
        if (screen.startsWith("SCREEN_SERVICE_HAVE_PARAM")
                        || screen.equals("SCREEN_SERVICE_SUCCESS")
                        || (screen.startsWith("SCREEN_READ_INFO") && screen.indexOf("WAITING") < 0)
                        || screen.equals("SCREEN_PICTURES")
                        || screen.equals("SCREEN_LINKS")
                        || screen.startsWith("SCREEN_ACTIVECODE_")) {
            return "SCREEN_SERVICE";
        }
        if (screen.equals("ERROR_MESSAGE_SEND")
                        || screen.equals("SCREEN_NETWORK_ERROR")) {
            // Error screens return to where the SMS or read started, and the renewal marker
            // returns to the service screen.
            return this.lastScreenId.equals("EXPIRED") ? "SCREEN_SERVICE"
                            : this.lastScreenId;
        }
        if (screen.equals("SCREEN_SEND_ACTIVE_CODE")) {
            return "SCREEN_ACTIVECODE";
        }
        // Waiting screens return themselves, so the right softkey does nothing, and onPaint hides
        // its label.
        if (screen.indexOf("WAITING") >= 0 || screen.endsWith("_WATING")) {
            return screen;
        }
        // Help, about, info, price, update, GPRS, language and change phone all return to the
        // options menu.
        return "SCREEN_OPTION";
    }

    /**
     * The SMS of a screen that only confirms one: its title, number, text,
     * and the screen that waits for it.
     */
    private String[] smsToConfirm() {
        // Each array holds, in order: the title, the number, the text and the waiting screen.
        // Renewal waits on its own id plus "_WATING", which backFrom treats as waiting.
        if (this.screenId.equals("SCREEN_GPRS")) {
            return new String[] { this.labels.gprsLabel,
                            StartupLoader.gprsTarget,
                            StartupLoader.gprsSms, this.screenId };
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
     * Shows the next or the previous screenful of the page, and past its
     * ends the next or the previous page from the portal.
     */
    private void turnPage(final boolean next) {
        // A screenful marked active has another after it on this page. Otherwise the next page is
        // requested while pageNumber is below pageSum; for example, the last screenful of page 2
        // of 3 asks for page 3.
        if (next && screenStarts.size() > this.itemIndex) {
            if (((Coord) screenStarts.elementAt(this.itemIndex)).active) {
                this.itemIndex++;
            } else if (pageNumber < Integer.parseInt(this.page.pageSum)) {
                pageNumber++;
                this.request();
            }
        } else if (!next && this.itemIndex > 0) {
            // Going back first walks the screenfuls, then asks for the previous page, which opens
            // at its first screenful.
            this.itemIndex--;
        } else if (!next && pageNumber > 1) {
            pageNumber--;
            this.request();
        }
    }

    /**
     * The grid of pictures: the arrows choose one, select saves it on the
     * phone.
     */
    private void onPictureKey(final int key, final boolean select) {
        int index = this.albumRow * this.columnCount + this.albumColIndex;
        if (select) {
            final StringTriple picture = (StringTriple) this.contentItems
                            .elementAt(index);
            // Progress and texts are cleared before the download thread starts, so the progress
            // screen does not show the last download.
            downloadProgress = 0;
            downloadTitle = "";
            downloadStatus = "";
            new ImageDownloader(this, picture.id, picture.url).start();
            this.screenId = "SCREEN_PICTURE_DOWNLOAD";
            return;
        }
        if (key == KEY_LEFT || key == KEY_RIGHT) {
            // Left and right move through the flat index, so they cross rows: with 3 columns,
            // right at index 2 goes to index 3, at row 1, column 0.
            index = this.moveIn(index, key == KEY_LEFT ? KEY_UP : KEY_DOWN,
                            this.contentItems.size());
        } else if (key == KEY_UP || key == KEY_DOWN) {
            // Up and down move a whole row, but only when the target exists. For example, with 8
            // pictures, down from index 6 would give 9, so it stays at 6.
            final int moved = index + (key == KEY_UP ? -1 : 1) * this.columnCount;
            index = moved >= 0 && moved < this.contentItems.size() ? moved : index;
        }
        this.albumColIndex = index % this.columnCount;
        this.albumRow = index / this.columnCount;
    }

    /**
     * The free SMS form: up and down go between the number and the
     * message, the left softkey sends them through the portal.
     */
    private void onFreeSmsKey(final int key) {
        final String number = this.numberField.getText();
        final String message = this.messageField.getText();
        // Up focuses the number and down the message.
        if (key == KEY_UP || key == KEY_DOWN) {
            this.numberField.active = key == KEY_UP;
            this.messageField.active = key == KEY_DOWN;
        } else if (key == KEY_LEFT_SOFT && number.length() > 0
                        && message.length() > 0) {
            this.errorText = this.labels.sendingText;
            // The answer comes back as code 1002, with the number of free messages left.
            new HttpTask(this).sendSms(StartupLoader.sendMessageUrl,
                            StartupLoader.activeCode, number, message);
        } else if (this.numberField.active) {
            this.numberField.keyPressed(key);
        } else {
            this.messageField.keyPressed(key);
        }
    }

    /**
     * Asks the service's next parameter: a value typed in the input field, or
     * one chosen from its list.
     */
    private void askParam() {
        final ParamField field = (ParamField) this.selected().params
                        .elementAt(this.paramIndex);
        this.contentScreen.initInputField(this);
        this.inputField.active = true;
        // Data type "1" sets mode 1 on the field, and any other data type sets mode 0.
        this.inputField.setMode(field.dataType.equals("1") ? 1 : 0);
        this.itemIndex = 0;
        this.screenId = "SCREEN_SERVICE_HAVE_PARAM";
    }

    private void onParamKey(final int key, final boolean select) {
        final MenuItem item = this.selected();
        final ParamField field = (ParamField) item.params.elementAt(this.paramIndex);
        // For a parameter with a list, the field is set to the chosen value on every key, so
        // select takes the list entry.
        if (field.valueList.size() > 0) {
            this.inputField.setText((String) field.valueList.elementAt(this.itemIndex));
        }
        final String value = this.inputField.getText();
        if (select && value.length() > 0) {
            if (this.paramIndex < item.params.size() - 1) {
                // Values before the last one are joined in errorText. For example, parameters with
                // the values x, y and z give "x" and then "x_y", and the final SMS reads the
                // service SMS followed by "x y z".
                this.errorText = this.paramIndex == 0 ? value
                                : this.errorText + "_" + value;
                this.paramIndex++;
                this.askParam();
            } else {
                final String earlier = this.paramIndex == 0 ? ""
                                : this.errorText.replace('_', ' ') + " ";
                // An error goes back to the service screen, and the success screen names the
                // values through subject.
                this.send("SCREEN_SERVICE", "SCREEN_WAITING_SEND_SERVICE_PARAM",
                                item.target, item.sms + " " + earlier + value);
            }
        } else if (key == KEY_RIGHT_SOFT) {
            this.screenId = "SCREEN_SERVICE";
        } else if (field.valueList.size() > 0) {
            this.itemIndex = this.moveIn(this.itemIndex, key,
                            field.valueList.size());
        } else {
            this.inputField.keyPressed(key);
        }
    }

    /**
     * The activation form: a code typed in, and its menu (activate, get a
     * code by SMS, leave).
     */
    private void initStatus() {
        this.activationView.initStatusButton(this, "");
        ActivationView.initMenuItems(this);
        // The form opens with its menu closed and no message.
        this.menuShown = false;
        this.errorText = "";
        this.screenId = "SCREEN_ACTIVECODE";
    }

    private void onActivationKey(final int key, final boolean select) {
        if (!this.menuShown) {
            // With the menu closed, the left softkey opens it, the right softkey goes to the info
            // screen and other keys type into the code.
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
        // Select, which includes the left softkey, or the right softkey closes the menu.
        this.menuShown = key != KEY_RIGHT_SOFT && !select;
        if (!select) {
            this.itemIndex = this.moveIn(this.itemIndex, key,
                            this.activeMenuItems.size());
        } else if (this.itemIndex == 0) {
            this.errorText = this.labels.sendingText;
            // Sends the typed code with the current activation code; the answer comes back as code
            // 1004.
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
        // Does not wrap, and ignores keys other than up and down. With a size of 0, the index
        // stays as it is.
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
        // Every option starts its screen at its first item or line.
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
        } else if (option.equals("update")) {
            this.errorText = this.labels.loadingText;
            this.menuShown = false;
            this.lastScreenId = "SCREEN_OPTION";
            this.screenId = "SCREEN_UPDATE";
            // The answer comes back as code 1008 and decides whether the update menu appears.
            new HttpTask(this).sendUpdateQuery(StartupLoader.checkVersionUrl,
                            AppInfo.accessCode, StartupLoader.appVersion,
                            StartupLoader.activeCode);
        } else if (option.equals("gprs")) {
            this.screenId = "SCREEN_GPRS";
        } else if (option.equals("changephone")) {
            this.activationView.initPhoneNumberField(this);
            this.screenId = "SCREEN_CHANGE_PHONE_NUMBER";
        } else if (option.equals("language")) {
            // Preselects row 1 for "en_En", and row 0 for any other language.
            this.itemIndex = this.app.language.equals("en_En") ? 1 : 0;
            this.screenId = "SCREEN_LANGUAGE";
        }
    }

    /**
     * The lines of the help or about screen.
     */
    private Vector textLines() {
        if (this.screenId.equals("SCREEN_HELP")) {
            return this.layout.infoFont.wrap(this.labels.helpText,
                            this.layout.screenWidth - 20);
        }
        final Vector lines = this.layout.infoFont.wrap(this.labels.aboutText,
                        this.layout.screenWidth - 20);
        // About adds a version line, made of the version and build, and a line with the release
        // date.
        lines.addElement("v" + StartupLoader.appVersion + " build "
                        + StartupLoader.buildNumber);
        lines.addElement(StartupLoader.releaseDate);
        return lines;
    }

    public final void onPaint(final Graphics2 g, final boolean flip) {
        // Nothing is drawn unless flip is set.
        if (!flip) {
            return;
        }
        // Recorded for onTick's 300 ms limit.
        this.paintTime = System.currentTimeMillis();
        this.layout.drawBackground(g);
        String left = null;
        // Back is the default right label; screens change it or clear it, and set the left label
        // only where they have an action.
        String right = this.labels.backLabel;
        final int rowHeight = this.contentScreen.background.getHeight();
        final int bottom = this.layout.screenHeight - this.layout.bottomBarHeight;
        final String[] sms = this.smsToConfirm();
        if (this.screenId.equals("SCREEN_MAIN")) {
            final int rows = this.visibleRows();
            // Shows the block of rows holding the selection. For example, with 6 rows and index 8,
            // the block starts at row 6.
            final int start = this.serviceIndex - this.serviceIndex % rows;
            this.contentScreen.drawContent(g, this.listTitle,
                            this.serviceItems, this.serviceIndex, start,
                            Math.min(rows, this.serviceItems.size() - start),
                            this.labels);
            left = this.labels.optionLabel;
            // At the top of the catalogue, the right softkey quits, so it reads as exit.
            if (this.screenHistory.size() == 0) {
                right = this.labels.exitLabel;
            }
        } else if (this.screenId.equals("SCREEN_OPTION")) {
            final int rows = (bottom - this.layout.topBarHeight - 15
                            - this.layout.headerFont.lineHeight) / rowHeight;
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
            this.contentScreen.drawSearchForm(g, this.inputField);
            left = this.labels.searchLabel;
        } else if (this.screenId.equals("SCREEN_HELP")
                        || this.screenId.equals("SCREEN_ABOUT")) {
            final Vector lines = this.textLines();
            final int rows = (bottom - this.layout.topBarHeight - 10
                            - this.layout.headerFont.lineHeight)
                            / this.layout.infoFont.lineHeight;
            // Keeps the last screen full. For example, 30 lines with 12 rows limit itemIndex to
            // 18.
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
                            this.priceItems, true);
        } else if (this.screenId.equals("SCREEN_READ_INFO_WAITING")) {
            this.activationView.drawTwoLines(g, this.labels.loadingText,
                            this.selected().text);
            this.activationView.drawLoadingBar(g);
            // No right label while a page loads, as backFrom leaves waiting screens unchanged.
            right = null;
        } else if (this.screenId.equals("SCREEN_READ_INFO")) {
            // The start of the current screenful comes from screenStarts whenever an entry for it
            // exists.
            if (screenStarts.size() > this.itemIndex) {
                final Coord start = (Coord) screenStarts.elementAt(this.itemIndex);
                segmentIndex = start.row;
                lineIndex = start.column;
            }
            this.contentScreen.drawPage(g, this.page.title, this.segments,
                            true, segmentIndex, lineIndex, this.itemIndex + 1);
        } else if (this.screenId.equals("SCREEN_READ_INFO_TABLE")) {
            final Vector rows = this.shownRows();
            // Rows left below the search field and the wrapped info lines, with at least 1.
            final int count = Math.max(1, (bottom - this.layout.topBarHeight
                            - 40 - this.layout.valueFont.lineHeight
                            - this.layout.infoFont.wrap(tableInfo,
                                            this.layout.screenWidth - 10).size()
                            * this.layout.infoFont.lineHeight)
                            / (this.layout.infoFont.lineHeight + 5) - 1);
            final int start = this.itemIndex - this.itemIndex % count;
            this.contentScreen.drawTable(g, rows, this.itemIndex, start,
                            Math.min(count, rows.size() - start),
                            this.tableHead, this.page.title);
        } else if (this.screenId.equals("SCREEN_PICTURES")) {
            this.drawPictures(g, bottom);
            left = this.labels.saveLabel;
        } else if (this.screenId.equals("SCREEN_PICTURE_DOWNLOAD")) {
            this.activationView.drawTwoLines(g, downloadTitle, downloadStatus);
            // A 120-pixel bar, centred, 60 pixels above the bottom bar.
            final int x = (this.layout.screenWidth - 120) / 2;
            AppConfig.fillRect(g, x, bottom - 60, 120, 5, 0xDEDEDE);
            AppConfig.fillRect(g, x, bottom - 60,
                            (int) (downloadProgress * 120 / downloadMax), 5, 0x0000FF);
        } else if (this.screenId.equals("SCREEN_LINKS")) {
            final Vector entries = new Vector();
            // The price list is rebuilt on each paint, so priced links can show their price after
            // the name and size.
            ScreenPainter.buildPriceList(this);
            for (int i = 0; i < this.contentItems.size(); i++) {
                final GameInfo link = (GameInfo) this.contentItems.elementAt(i);
                String entry = link.name + " (" + link.size + ")";
                for (int k = 0; k < this.priceItems.size(); k++) {
                    final String price = (String) this.priceItems.elementAt(k);
                    if (this.priced(link) && price.startsWith(link.target + ":")) {
                        entry += " - " + price.substring(link.target.length() + 2);
                    }
                }
                entries.addElement(entry);
            }
            final int rows = (bottom - this.layout.topBarHeight - 10
                            - this.layout.valueFont.lineHeight) / rowHeight;
            final int start = this.itemIndex - this.itemIndex % rows;
            this.contentScreen.drawOptionList(g, this.selected().text, entries,
                            this.itemIndex, start,
                            Math.min(rows, entries.size() - start));
            left = this.labels.selectLabel;
        } else if (this.screenId.equals("SCREEN_FREE_SMS")) {
            this.activationView.drawItemInfo(g, this.numberField, this.messageField,
                            this.labels);
            left = this.labels.sendLabel;
        } else if (this.screenId.equals("SCREEN_UPDATE")
                        || this.screenId.equals("SCREEN_NETWORK_ERROR")) {
            this.activationView.drawTwoLines(g,
                            this.screenId.equals("SCREEN_UPDATE")
                                            ? this.labels.updateLabel
                                            : this.labels.networkErrorText,
                            this.errorText);
            if (this.menuShown && this.screenId.equals("SCREEN_UPDATE")) {
                this.activationView.drawOptionMenu(g, this.activeMenuItems,
                                this.itemIndex);
                left = this.labels.selectLabel;
            }
        } else if (this.screenId.equals("SCREEN_SERVICE")) {
            final MenuItem item = this.selected();
            final Vector lines = this.layout.infoFont.wrap(
                            item.brief == null ? "" : item.brief,
                            this.layout.screenWidth - 20);
            // A service with a URL offers reading. One with an SMS shows the SMS and its number
            // and offers ordering.
            if (item.url != null && item.url.length() > 0) {
                left = this.labels.readLabel;
            } else if (item.sms != null) {
                lines.addElement(this.labels.sendLabel + " " + item.sms
                                + this.labels.toLabel + item.target);
                left = this.labels.orderLabel;
            }
            this.activationView.drawTextWithItems(g, item.text, lines, 10);
        } else if (this.screenId.equals("SCREEN_SERVICE_HAVE_PARAM")) {
            final ParamField field = (ParamField) this.selected().params
                            .elementAt(this.paramIndex);
            if (field.valueList.size() > 0) {
                this.contentScreen.drawOptionList(g, field.paramName,
                                field.valueList, this.itemIndex, 0,
                                field.valueList.size());
            } else {
                this.contentScreen.drawServiceItem(g, field, this.inputField);
            }
            // The left label reads select until the last parameter, then send.
            left = this.paramIndex < this.selected().params.size() - 1
                            ? this.labels.selectLabel : this.labels.sendLabel;
        } else if (this.screenId.equals("SCREEN_CHANGE_PHONE_NUMBER")) {
            this.activationView.drawItemDetail(g, this.phoneNumberField, this.labels);
            left = this.labels.sendLabel;
        } else if (this.screenId.equals("SCREEN_ACTIVECODE")) {
            this.activationView.drawCodeInput(g, this.activationInput);
            // The message sits two hint lines above the bottom bar.
            this.layout.hintFont.drawText(g, this.errorText, 5, bottom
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
            // The remaining screens tell the state of an SMS: waiting, sent or failed.
            this.activationView.drawTwoLines(g, this.statusText(),
                            this.subject());
            right = this.backFrom(this.screenId).equals(this.screenId) ? null
                            : right;
        }
        // Header and footer are drawn after the content, so they lie over it.
        this.layout.drawHeader(g);
        this.layout.drawFooter(g);
        if (this.screenId.equals("SCREEN_MAIN")
                        && this.serviceItems.size() > 0) {
            this.layout.drawNavigation(g, this.serviceItems,
                            this.serviceIndex);
        }
        if (this.screenId.equals("SCREEN_FREE_SMS")) {
            // the form's own line for the messages left lies below the screen
            this.layout.drawThreeLabels(g, left, this.errorText.length() > 0
                            ? this.errorText : this.labels.valueLabel
                                            + StartupLoader.freeSmsLeft, right);
        } else {
            this.layout.drawTwoLabels(g, left, right);
        }
    }

    /**
     * Whether a game or link is bought by SMS, else opened.
     */
    private boolean priced(final GameInfo link) {
        // A link with a non-empty SMS is bought by SMS; any other link is opened at its URL.
        return link.sms != null && link.sms.length() > 0;
    }

    /**
     * The grid of thumbnails, the chosen one framed and named.
     */
    private void drawPictures(final Graphics2 g, final int bottom) {
        final int chosen = this.albumRow * this.columnCount
                        + this.albumColIndex;
        // The chosen picture's name is centred above the grid.
        final String name = ((StringTriple) this.contentItems.elementAt(chosen)).name;
        int top = this.layout.topBarHeight + 5;
        this.layout.headerFont.drawText(g, name, (this.layout.screenWidth
                        - this.layout.headerFont.measureWidth(name)) / 2, top);
        top += this.layout.headerFont.lineHeight + 5;
        final int size = 64;
        final int cell = this.layout.screenWidth / this.columnCount;
        // Thumbnails are 64 pixels, with 8 pixels between rows, and at least one row is shown.
        final int rows = Math.max(1, (bottom - top) / (size + 8));
        // The first index of the block of rows holding the chosen one. For example, with 3 rows
        // and 3 columns, row 4 starts the block at row 3, index 9.
        final int first = (this.albumRow - this.albumRow % rows)
                        * this.columnCount;
        for (int i = first; i < this.contentItems.size()
                        && i < first + rows * this.columnCount; i++) {
            // Each thumbnail is centred in its cell, a column's share of the screen width.
            final int x = (i % this.columnCount) * cell + (cell - size) / 2;
            final int y = top + (i - first) / this.columnCount * (size + 8);
            if (albumImages[i] != null) {
                g.drawImage(ContentScreen.stretchImage(albumImages[i], size,
                                size), x, y);
            }
            if (i == chosen) {
                g.setColor(0x1F3A6E);
                g.drawRect(x - 2, y - 2, size + 3, size + 3);
            }
        }
    }

    /**
     * What the SMS whose state is told was for.
     */
    private String subject() {
        // Names the SMS by the screen it was sent from; a parameter success shows the values
        // joined in errorText; anything else shows the selected service's name.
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
        // Names ending in SUCCESS read as sent, the send error screen as failed, and all others as
        // sending.
        if (this.screenId.equals("ERROR_MESSAGE_SEND")) {
            return this.labels.sendErrorText;
        }
        if (this.screenId.endsWith("SUCCESS")) {
            return this.labels.sentText;
        }
        return this.labels.sendingText;
    }
}
