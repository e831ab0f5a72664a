/*
 * Walks the app into the pictures screen and checks its thumbnails, then downloads one image from
 * a throwaway HTTP server that sends no length and pauses midway. It then moves the grid cursor,
 * saves a picture to phone storage, makes a second save fail by stopping the portal, and buys a
 * game by SMS from the links screen.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import portal.PortalServer;

/** A grid of thumbnails, one sent with no length; a picture saved on the phone, or said failed; games bought by SMS. */
public class PicturesAndLinksTest {
    @Test
    public void savesAPictureAndBuysAGame() throws Exception {
        PortalServer portal = Phone.portal();
        GameListScreen screen = Phone.start();
        Phone.press(Phone.DOWN, Phone.FIRE, Phone.FIRE);
        Phone.leave(screen, "SCREEN_READ_INFO_WAITING");
        assertEquals("SCREEN_PICTURES", screen.screenId);
        assertEquals(4, screen.contentItems.size());
        assertNotNull("thumbnail data kept", screen.albumData[3]);
        assertNotNull(GameListScreen.albumImages[3]);
        byte[] png = Files.readAllBytes(Paths.get("stubs/portal/data/files/hinh1.png"));
        HttpServer chunked = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        chunked.createContext("/", exchange -> {
            // A length of 0 makes the JDK server send the body chunked with no Content-Length. The
            // first 100 bytes are flushed 300 ms ahead of the rest, so the reader must keep going
            // past a short read to get the whole picture.
            exchange.sendResponseHeaders(200, 0);
            OutputStream out = exchange.getResponseBody();
            out.write(png, 0, 100);
            out.flush();
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
            }
            out.write(png, 100, png.length - 100);
            out.close();
        });
        chunked.start();
        // The app reaches the portal as its HTTP proxy, so setting this port sends the download
        // here instead. The portal's port is put back right after the bytes are checked.
        System.setProperty("http.proxyPort", Integer.toString(chunked.getAddress().getPort()));
        AppUtils.downloadImage("http://n1.sms-portal.example/files/hinh1.png", screen, true);
        assertArrayEquals("an image sent in parts with no length", png, screen.albumData[0]);
        chunked.stop(0);
        System.setProperty("http.proxyPort", Integer.toString(portal.port()));

        Phone.press(Phone.DOWN);
        assertEquals("a row down", 1, screen.albumRow);
        // The results fit a grid three wide. Four pictures leave one alone in the second row, so
        // RIGHT stays at column 0 there, while two RIGHTs on the first row reach column 2.
        Phone.press(Phone.RIGHT, Phone.RIGHT);
        assertEquals("stops at the last picture", 0, screen.albumColIndex);
        Phone.press(Phone.UP, Phone.RIGHT, Phone.RIGHT);
        assertEquals(2, screen.albumColIndex);
        Phone.press(Phone.FIRE);
        Thread.sleep(1000);
        // The stored bytes must equal the third served picture, though the file name is the app's
        // own, not the one in the URL.
        assertEquals("file:///e/FileDownload/2013.png", GameListScreen.downloadStatus);
        assertEquals(GameListScreen.downloadMax, GameListScreen.downloadProgress);
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/portal/data/files/hinh3.png")),
                        Phone.readFile(GameListScreen.downloadStatus));
        Phone.paint();
        portal.stop();
        Phone.press(Phone.RIGHT_SOFT, Phone.FIRE);
        Thread.sleep(500);
        assertEquals("a failed save says so", "Lỗi trong quá trình tải dữ liệu.", GameListScreen.downloadTitle);
        assertEquals("and ends", 0, Phone.threadsIn(ImageDownloader.class.getName()));
        portal = Phone.portal();

        Phone.press(Phone.RIGHT_SOFT, Phone.RIGHT_SOFT, Phone.RIGHT_SOFT, Phone.DOWN, Phone.FIRE);
        Phone.leave(screen, "SCREEN_READ_INFO_WAITING");
        assertEquals("SCREEN_LINKS", screen.screenId);
        assertEquals("120KB", ((GameInfo) screen.contentItems.elementAt(0)).size);
        Phone.paint();
        Phone.press(Phone.DOWN, Phone.FIRE);
        Phone.settle(screen, "SCREEN_WAITING_SEND_SERVICE");
        assertEquals("8675: GAME 2", Phone.lastSms());
        assertEquals("unpaid", "SCREEN_SERVICE", screen.screenId);
    }
}
