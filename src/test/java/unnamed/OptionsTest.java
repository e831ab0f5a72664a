/*
 * Opens the options menu and several items that only show information, then backs out to the main
 * list.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The options menu and the items that only show. */
public class OptionsTest {
    @Test
    public void opensItemsAndComesBack() throws Exception {
        GameListScreen screen = Phone.start();
        Phone.press(Phone.LEFT_SOFT);
        assertEquals("SCREEN_OPTION", screen.screenId);
        assertEquals(8, screen.optionItems.size());
        // Item 2, as a string, ends in #infoperson.
        assertTrue(screen.optionItems.elementAt(2).toString().endsWith("#infoperson"));

        Phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE);
        assertEquals("SCREEN_ABOUT", screen.screenId);
        Phone.press(Phone.RIGHT_SOFT, Phone.DOWN, Phone.FIRE);
        assertEquals("SCREEN_PRICE", screen.screenId);
        assertEquals("8775: 15000 VND", screen.priceItems.lastElement());
        Phone.press(Phone.RIGHT_SOFT, Phone.UP, Phone.UP, Phone.FIRE);
        assertEquals("SCREEN_INFO", screen.screenId);
        // Painting the info screen into an image checks that it draws without throwing.
        Phone.paint();

        // Two backs: info to options, then options to main.
        Phone.press(Phone.RIGHT_SOFT, Phone.RIGHT_SOFT);
        assertEquals("SCREEN_MAIN", screen.screenId);
    }
}
