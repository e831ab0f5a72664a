/*
 * Checks what the startup getconfig request brings: settings, a catalogue entry, and menu XML
 * saved as records. A menu is then refetched with its last date and kept. The update offer on the
 * options menu is not repeated once it has been declined.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import portal.PortalServer;

/** Settings and catalogue from getconfig, a newer menu kept, the update offer. */
public class KeepCurrentTest {
    /**
     * Options, then six downs to the update entry. Phone.leave then polls for up to five seconds
     * while the update screen still shows, and a further half second follows.
     */
    private static void openUpdate(GameListScreen screen) throws Exception {
        Phone.press(Phone.LEFT_SOFT);
        for (int i = 0; i < 6; i++) {
            Phone.press(Phone.DOWN);
        }
        Phone.press(Phone.FIRE);
        Phone.leave(screen, "SCREEN_UPDATE");
        Thread.sleep(500);
    }

    @Test
    public void takesNewerSettingsMenusAndVersions() throws Exception {
        PortalServer portal = Phone.portal();
        GameListScreen screen = Phone.start();
        Thread.sleep(800);
        assertTrue(Phone.received(portal, "/getconfig.aspx?g=").contains("&v=1.9&"));
        assertEquals("GPRS ON", StartupLoader.gprsSms);
        assertEquals("15/11/2026", StartupLoader.releaseDate);
        assertEquals("Khuyến mãi hôm nay", Phone.text(screen.serviceItems.elementAt(8)));
        assertTrue(screen.readRecordString("0").contains("id=\"19\""));

        Phone.press(Phone.FIRE);
        Thread.sleep(800);
        // The menu request sends the release date from the config as Lasttime.
        assertTrue(Phone.received(portal, "/getconfig.aspx?MenuID=1").contains("&Lasttime=15/11/2026&"));
        assertEquals("the newer menu is shown", 6, screen.serviceItems.size());
        assertTrue(screen.readRecordString("1").contains("id=\"104\""));
        Phone.press(Phone.RIGHT_SOFT, Phone.FIRE);
        Thread.sleep(800);
        assertEquals("not sent again once current", 6, screen.serviceItems.size());
        Phone.press(Phone.RIGHT_SOFT);

        openUpdate(screen);
        assertEquals("SCREEN_UPDATE", screen.screenId);
        assertTrue(screen.menuShown);
        assertEquals("Có phiên bản mới: 2.0", screen.errorText);
        // DOWN and FIRE decline the offer and return to the options list.
        Phone.press(Phone.DOWN, Phone.FIRE);
        assertEquals("SCREEN_OPTION", screen.screenId);
        Phone.press(Phone.RIGHT_SOFT);
        openUpdate(screen);
        assertFalse("the declined version is not offered again", screen.menuShown);
        assertEquals("Bạn đang dùng phiên bản mới nhất.", screen.errorText);
    }
}
