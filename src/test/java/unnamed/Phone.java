package unnamed;

import java.io.DataInputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.List;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.cldc.sms.Connection;

import com.main.MainMidlet;

import portal.PortalServer;

/**
 * Starts MainMidlet in MicroEmulator (headless, in this JVM), presses its
 * keys and reads its main screen.
 */
final class Phone {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5,
                    LEFT_SOFT = -6, RIGHT_SOFT = -7;

    static GameListScreen start(String... extra) throws Exception {
        Path files = Paths.get(System.getProperty("user.home"), ".microemulator", "filesystem");
        if (Files.exists(files)) {
            Files.walk(files).sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
        }
        File jad = File.createTempFile("portal", ".jad");
        jad.deleteOnExit();
        Files.write(jad.toPath(), ("MIDlet-1: Portal,,com.main.MainMidlet\nMIDlet-Version: "
                        + System.getProperty("midlet.version") + "\n").getBytes());
        String[] args = new String[extra.length + 9];
        args[0] = "--rms";
        args[1] = "memory";
        args[2] = "--appclassloader";
        args[3] = "system";
        args[4] = "--impl";
        args[5] = "org.microemu.cldc.file.FileSystem";
        System.arraycopy(extra, 0, args, 6, extra.length);
        args[args.length - 3] = MainMidlet.class.getName();
        args[args.length - 2] = "--propertiesjad";
        args[args.length - 1] = jad.getPath();
        Headless.main(args);
        for (int i = 0; i < 200; i++) {
            GameListScreen screen = screen();
            if (screen != null) {
                return screen;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the main screen did not open");
    }

    /** Starts the portal stand-in and points the JVM's proxy setting at it. */
    static PortalServer portal() throws Exception {
        return portal(new File("stubs/portal/data"));
    }

    /** Starts the portal stand-in on the given data and points the JVM's proxy setting at it. */
    static PortalServer portal(File data) throws Exception {
        PortalServer portal = PortalServer.start(0, data);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", Integer.toString(portal.port()));
        return portal;
    }

    /** Waits until a song plays in the player. */
    static void waitPlaying() throws Exception {
        for (int i = 0; i < 100 && (MainMidlet.playerGUI == null || !MainMidlet.playerGUI.isPlaying()); i++) {
            Thread.sleep(50);
        }
    }

    /** How many threads run the named class's run(). */
    static int threadsIn(String className) {
        int count = 0;
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().equals(className) && frame.getMethodName().equals("run")) {
                    count++;
                }
            }
        }
        return count;
    }

    /** Waits until the screen is no longer the given one. */
    static void leave(GameListScreen screen, String current) throws Exception {
        for (int i = 0; i < 100 && screen.screenId.equals(current); i++) {
            Thread.sleep(50);
        }
    }

    /** The last request the portal received whose path starts so. */
    static String received(PortalServer portal, String path) {
        String found = null;
        synchronized (portal.requests) {
            for (String request : portal.requests) {
                if (request.startsWith(path)) {
                    found = request;
                }
            }
        }
        return found;
    }

    /** The main screen once it has been opened, else null. */
    static GameListScreen screen() throws Exception {
        MainMidlet midlet = MainMidlet.theMidlet;
        if (midlet == null || midlet.mScreenManager == null) {
            return null;
        }
        Field screens = ScreenManager.class.getDeclaredField("screens");
        screens.setAccessible(true);
        return (GameListScreen) ((Object[]) screens.get(midlet.mScreenManager))[1];
    }

    static void press(int... keys) throws Exception {
        for (int key : keys) {
            MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(key);
            Thread.sleep(120);
        }
    }

    static void type(String digits) throws Exception {
        for (char c : digits.toCharArray()) {
            press(c);
        }
    }

    /** The SMS the stand-in recorded last, as "number: text". */
    static String lastSms() {
        List<String[]> sent = Connection.SENT;
        String[] sms = sent.get(sent.size() - 1);
        return sms[0] + ": " + sms[1];
    }

    /** Waits until the SMS channel has answered and the screen moved on. */
    static void settle(GameListScreen screen, String waiting) throws Exception {
        for (int i = 0; i < 100 && screen.screenId.equals(waiting); i++) {
            Thread.sleep(50);
        }
        Thread.sleep(100);
    }

    /** Reads a file back from the phone's file system. */
    static byte[] readFile(String url) throws Exception {
        FileConnection file = (FileConnection) Connector.open(url, Connector.READ);
        try {
            if (!file.exists()) {
                return null;
            }
            InputStream in = file.openInputStream();
            byte[] data = new byte[(int) file.fileSize()];
            new DataInputStream(in).readFully(data);
            in.close();
            return data;
        } finally {
            file.close();
        }
    }

    /** Paints the current screen as the phone would, into an image. */
    static Image paint() {
        Image image = Image.createImage(320, 240);
        TaskRunner runner = MainMidlet.mMainApplication.dispatcher;
        synchronized (runner) {
            runner.markReady();
            GameController.canvas.paint(image.getGraphics());
        }
        return image;
    }

    static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    static String text(Object menuItem) {
        return TextUtil.toDisplayText(((MenuItem) menuItem).text);
    }
}
