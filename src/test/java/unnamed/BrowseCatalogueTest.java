/*
 * Walks the main list and its submenus by key presses, checking index, history and items at each
 * step. One menu is read back from RMS instead of the jar.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.main.MainMidlet;

/** Up/down, paging, menus from the jar or RMS, back, a long name, exit. */
public class BrowseCatalogueTest {
    @Test
    public void walksMenusAndBackThenQuits() throws Exception {
        GameListScreen screen = Phone.start();
        // The round trip through ISO-8859-1 leaves the UTF-8 bytes unchanged, so record 3 holds
        // the XML as encoded bytes.
        byte[] stored = new String("<services><service id=\"399\" name=\"Nhạc mới\"/></services>"
                        .getBytes("UTF-8"), "ISO-8859-1").getBytes("ISO-8859-1");
        AppUtils.saveRecord("SERVICE_RS", 3, stored);

        Phone.press(Phone.UP);
        assertEquals(0, screen.serviceIndex);
        // Fourteen downs from index 0 stop at 13, the last of the 14 entries.
        for (int i = 0; i < 14; i++) {
            Phone.press(Phone.DOWN);
        }
        assertEquals("stops at the last", 13, screen.serviceIndex);

        // Eight ups from 13 land on 5, whose name is long enough to scroll after the pause.
        Phone.press(Phone.UP, Phone.UP, Phone.UP, Phone.UP, Phone.UP, Phone.UP, Phone.UP, Phone.UP);
        assertEquals(5, screen.serviceIndex);
        Thread.sleep(1700);
        assertTrue("the long selected name scrolls", GameListScreen.scrollOffset > 0);

        // Three more ups reach index 2.
        Phone.press(Phone.UP, Phone.UP, Phone.UP, Phone.FIRE);
        assertEquals("menu 3 as stored in RMS", 1, screen.serviceItems.size());
        assertEquals("Nhạc mới", Phone.text(screen.serviceItems.elementAt(0)));
        Phone.press(Phone.RIGHT_SOFT, Phone.UP, Phone.FIRE);
        assertEquals("[2]", screen.screenHistory.toString());
        assertEquals("Giải trí", TextUtil.toDisplayText(screen.listTitle));
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.FIRE);
        assertEquals("[2, 21]", screen.screenHistory.toString());
        assertEquals("Truyện cổ tích", Phone.text(screen.serviceItems.elementAt(0)));

        // Each back goes up one level and restores the selection held there: index 1 on the main
        // list.
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals("Truyện ngắn", Phone.text(screen.serviceItems.elementAt(screen.serviceIndex)));
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(14, screen.serviceItems.size());
        assertEquals(1, screen.serviceIndex);

        // Back from the top list quits.
        Phone.press(Phone.RIGHT_SOFT);
        assertFalse("exit from the top quits", MainMidlet.mMainApplication.running);
    }
}
