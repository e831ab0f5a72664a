package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import portal.PortalServer;

/** Pages with bold parts and images, wrapped lines, a filtered table, a failed request. */
public class ReadContentTest {
    @Test
    public void readsPagesTableAndFailure() throws Exception {
        PortalServer portal = Phone.portal();
        GameListScreen screen = Phone.start();
        Phone.press(Phone.FIRE);
        Thread.sleep(500);
        Phone.press(Phone.FIRE);
        Phone.leave(screen, "SCREEN_READ_INFO_WAITING");
        assertEquals("SCREEN_READ_INFO", screen.screenId);
        assertTrue(Phone.received(portal, "/requestmsg.aspx").contains("&ServiceID=101&"));
        assertEquals("3", screen.page.pageSum);
        assertEquals(1, ((IntStringPair) screen.segments.elementAt(0)).code);
        int image = 0;
        // Finds the first image segment, code 2; with none, elementAt runs off the end and the
        // test ends in an exception. The thumbnail is looked up at that same index.
        while (((IntStringPair) screen.segments.elementAt(image)).code != 2) {
            image++;
        }
        assertNotNull("the page's image was fetched", GameListScreen.albumImages[image]);
        assertEquals("a newline ends a line", "[Tin, moi]", screen.layout.timeFont.wrap("Tin\nmoi", 300).toString());
        assertEquals("a word wider than the line keeps a letter a line", "[T, i, n]",
                        screen.layout.timeFont.wrap("Tin", 1).toString());

        Phone.paint();
        // Presses DOWN at most 10 times, stopping as soon as the page number moves off 1.
        for (int i = 0; i < 10 && GameListScreen.pageNumber == 1; i++) {
            Phone.press(Phone.DOWN);
            Phone.leave(screen, "SCREEN_READ_INFO_WAITING");
        }
        assertEquals(2, GameListScreen.pageNumber);
        assertTrue(Phone.received(portal, "/requestmsg.aspx").contains("&page=2&"));
        Phone.press(Phone.UP);
        Phone.leave(screen, "SCREEN_READ_INFO_WAITING");
        assertEquals("back to page 1", "1", screen.page.pageIndex);

        Phone.press(Phone.RIGHT_SOFT, Phone.RIGHT_SOFT, Phone.DOWN, Phone.FIRE);
        Phone.leave(screen, "SCREEN_READ_INFO_WAITING");
        assertEquals("SCREEN_READ_INFO_TABLE", screen.screenId);
        assertEquals(7, screen.tableRows.size());
        // Multi-tap entry: 7 once, 6 twice and 5 once give p, n and j. The pauses of over a second
        // let each letter settle before the next key.
        Phone.press('7');
        Thread.sleep(1100);
        Phone.press('6', '6');
        Thread.sleep(1100);
        Phone.press('5');
        assertEquals("rows filtered by the text typed", "[-PNJ_5510_5590]",
                        screen.tableRows.size() == 7 ? filtered(screen) : "");

        portal.stop();
        Phone.press(Phone.RIGHT_SOFT, Phone.FIRE);
        Phone.leave(screen, "SCREEN_READ_INFO_WAITING");
        assertEquals("SCREEN_NETWORK_ERROR", screen.screenId);
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals("SCREEN_SERVICE", screen.screenId);
    }

    private static String filtered(GameListScreen screen) throws Exception {
        // shownRows is private, so it is called by reflection.
        java.lang.reflect.Method rows = GameListScreen.class.getDeclaredMethod("shownRows");
        rows.setAccessible(true);
        return rows.invoke(screen).toString();
    }
}
