/*
 * Plays the first song of a songs service and toggles pause. It buys the song's MIDI by SMS, first
 * unpaid and then paid, moves to the next song and downloads it, and leaves through the exit
 * command. The portal is then restarted on a copy of its data lacking the second song's files, so
 * loading and downloading that song must both fail without leaving threads behind. Connection.paid
 * is a static flag: it is set true midway and is not set back here.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.cldc.sms.Connection;

import com.main.MainMidlet;

import portal.PortalServer;

/** A song plays; its keys; bought by SMS or downloaded; the next song; exit; a song that cannot be read or downloaded. */
public class PlaySongTest {
    private static byte[] served(String name) throws Exception {
        return Files.readAllBytes(Paths.get("stubs/portal/data/files", name));
    }

    /** The portal's data, less some files. */
    private static File dataWithout(String... names) throws Exception {
        // Files.walk starts with the root, which maps onto the new temp folder itself, and lists
        // each folder before what it holds, so every folder exists before its files are copied in.
        // A left-out name is skipped wherever it appears in the tree.
        Path from = Paths.get("stubs/portal/data");
        Path to = Files.createTempDirectory("portal");
        for (Path path : (Iterable<Path>) Files.walk(from)::iterator) {
            if (!java.util.Arrays.asList(names).contains(path.getFileName().toString())) {
                Files.copy(path, to.resolve(from.relativize(path).toString()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        return to.toFile();
    }

    @Test
    public void playsBuysDownloadsAndGoesOn() throws Exception {
        PortalServer portal = Phone.portal();
        GameListScreen screen = Phone.start();
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.FIRE);
        Phone.press(Phone.FIRE);
        Phone.waitPlaying();
        PlayerCanvas player = MainMidlet.playerGUI;
        assertSame(player, MainMidlet.mDisplay.getCurrent());
        assertTrue(player.isPlaying());
        // The request for the WAV is how the test sees that the player fetched the song.
        assertTrue(Phone.received(portal, "/files/quehuong.wav") != null);

        Phone.press(Canvas.KEY_NUM5);
        assertFalse("5 pauses", player.isPlaying());
        Phone.press(Canvas.KEY_NUM5);
        assertTrue("5 plays again", player.isPlaying());

        Phone.press(Phone.LEFT_SOFT);
        Thread.sleep(400);
        assertEquals("8575: BH 123", Phone.lastSms());
        assertNull("unpaid: nothing downloads", Phone.readFile("file:///e/FileDownload/quehuong.mid"));

        Connection.paid = true;
        Phone.press(Phone.LEFT_SOFT);
        Thread.sleep(1500);
        assertArrayEquals(served("quehuong.mid"), Phone.readFile("file:///e/FileDownload/quehuong.mid"));
        Phone.press(Phone.RIGHT_SOFT);

        Phone.press(Canvas.KEY_NUM6);
        Phone.waitPlaying();
        Thread.sleep(300);
        assertEquals("the next song", "[3, 302]", screen.screenHistory.toString());
        player = MainMidlet.playerGUI;
        Phone.press(Phone.LEFT_SOFT);
        Thread.sleep(1500);
        assertArrayEquals("no SMS: downloaded", served("muaxuan.mid"),
                        Phone.readFile("file:///e/FileDownload/muaxuan.mid"));

        // Fires the MIDlet's exit command at the player through MicroEmulator's display access.
        // The player must then be gone, the game canvas shown and the player's thread finished.
        MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction(MainMidlet.theMidlet.exitCommand, player);
        Thread.sleep(300);
        assertNull("the exit command closes the player", MainMidlet.playerGUI);
        assertSame(GameController.canvas, MainMidlet.mDisplay.getCurrent());
        assertEquals("SCREEN_SERVICE", screen.screenId);
        assertEquals("and ends its thread", 0, Phone.threadsIn(PlayerCanvas.class.getName()));

        portal.stop();
        Phone.portal(dataWithout("muaxuan.wav", "muaxuan.mid"));
        Phone.press(Phone.FIRE);
        // Polls every 50 ms, at most 100 times (5 s), until a player exists and reports loadOk
        // false.
        for (int i = 0; i < 100 && (MainMidlet.playerGUI == null || MainMidlet.playerGUI.loadOk); i++) {
            Thread.sleep(50);
        }
        assertFalse("a song that cannot be read says so", MainMidlet.playerGUI.loadOk);
        assertEquals(0, Phone.threadsIn(PlayerCanvas.class.getName()));
        // A download of the missing MIDI must fail with the error title and leave no DownloadTask
        // thread.
        Phone.press(Phone.LEFT_SOFT);
        Thread.sleep(500);
        assertEquals("a failed download says so", "Lỗi trong quá trình tải dữ liệu.", PlayerCanvas.progressTitle);
        assertEquals("and ends", 0, Phone.threadsIn(DownloadTask.class.getName()));
    }
}
