/*
 * Opens search from the catalogue and checks that an empty keyword is refused. It then finds two
 * services for "gia", opens one and comes back to the same results, and finally searches for a
 * word that matches nothing.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Search the catalogue by keyword, finding a service and finding none. */
public class SearchTest {
    @Test
    public void findsByKeywordOrSaysNone() throws Exception {
        GameListScreen screen = Phone.start();
        // Twelve DOWNs move from the first catalogue entry to the search entry.
        for (int i = 0; i < 12; i++) {
            Phone.press(Phone.DOWN);
        }
        Phone.press(Phone.FIRE);
        assertEquals("SCREEN_SEARCH", screen.screenId);
        Phone.press(Phone.FIRE);
        assertEquals("an empty keyword is refused", "SCREEN_SEARCH", screen.screenId);

        // Key 4 once, a pause to commit g, then 4 three times and 2 once spell gia by multi-tap.
        Phone.press('4');
        Thread.sleep(1100);
        Phone.press('4', '4', '4', '2');
        assertEquals("gia", screen.inputField.getText());
        Phone.press(Phone.FIRE);
        assertEquals("SCREEN_MAIN", screen.screenId);
        assertEquals("services inside menus, by their search words", 2, screen.serviceItems.size());
        assertEquals("Giá vàng", Phone.text(screen.serviceItems.elementAt(0)));
        assertEquals("Tỷ giá", Phone.text(screen.serviceItems.elementAt(1)));

        Phone.press(Phone.FIRE);
        assertEquals("opens as in the catalogue", "[-6, 102]", screen.screenHistory.toString());
        Phone.leave(screen, "SCREEN_READ_INFO_WAITING");
        Phone.press(Phone.RIGHT_SOFT, Phone.RIGHT_SOFT);
        assertEquals("SCREEN_MAIN", screen.screenId);
        assertEquals(2, screen.serviceItems.size());
        // Key 9 pressed four times, twice over with a pause between, gives a keyword that nothing
        // matches.
        Phone.press(Phone.RIGHT_SOFT, Phone.FIRE, '9', '9', '9', '9');
        Thread.sleep(1100);
        Phone.press('9', '9', '9', '9', Phone.FIRE);
        assertEquals(0, screen.serviceItems.size());
        assertEquals("Không tìm thấy dịch vụ nào.", screen.labels.description);
        Phone.paint();
    }
}
