/*
 * Starts the app and checks that the splash lasted at least a second and that the catalogue holds
 * its 14 services with the startup settings loaded. It also checks that the painted screen has
 * matching header and footer colours and text in the first row.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

import com.main.MainMidlet;

/** The splash, then the catalogue with its header and footer. */
public class StartTest {
    @Test
    public void startsOnTheCatalogueAfterTheSplash() throws Exception {
        long begin = System.currentTimeMillis();
        GameListScreen screen = Phone.start();
        assertTrue("splash shown at least 1 s", System.currentTimeMillis() - begin >= 1000);

        assertEquals("SCREEN_MAIN", screen.screenId);
        assertEquals(14, screen.serviceItems.size());
        assertEquals("Tin tức", Phone.text(screen.serviceItems.elementAt(0)));
        assertEquals("vn_Vn", screen.app.language);
        assertEquals("50", StartupLoader.freeSmsLeft);
        assertEquals(AppInfo.accessCode, MainMidlet.smsHandler.port);

        Image image = Phone.paint();
        // Rows 1 and 239 sample the header and footer. On row 47, any pixel from x 20 to 199 that
        // differs from the one at x 319 counts as drawn text.
        int header = Phone.pixel(image, 1, 1);
        assertEquals(Phone.pixel(image, 1, 239), header);
        assertNotEquals(0xFFFFFF, header);
        boolean text = false;
        for (int x = 20; x < 200; x++) {
            text |= Phone.pixel(image, x, 47) != Phone.pixel(image, 319, 47);
        }
        assertTrue("the first row's name is drawn", text);
    }
}
