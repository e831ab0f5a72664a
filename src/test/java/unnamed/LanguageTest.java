/*
 * Switches the language from the options menu and checks that labels and the main list change at
 * once and that MOBION_RS record 7 holds the code. It then replays the startup stage that reads
 * the code back.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The language, switched at once and kept in RMS for the next start. */
public class LanguageTest {
    private static String stored() throws Exception {
        return new String(AppUtils.readRecordData("MOBION_RS", 7).toByteArray(), "ISO-8859-1");
    }

    /**
     * Options, seven downs to the language entry, then FIRE.
     */
    private static void openLanguages() throws Exception {
        Phone.press(Phone.LEFT_SOFT);
        for (int i = 0; i < 7; i++) {
            Phone.press(Phone.DOWN);
        }
        Phone.press(Phone.FIRE);
    }

    @Test
    public void switchesAndKeepsTheLanguage() throws Exception {
        GameListScreen screen = Phone.start();
        openLanguages();
        assertEquals("SCREEN_LANGUAGE", screen.screenId);
        Phone.press(Phone.DOWN, Phone.FIRE);
        assertEquals("SCREEN_MAIN", screen.screenId);
        assertEquals("Options", screen.labels.optionLabel);
        assertEquals("Free SMS", Phone.text(screen.serviceItems.lastElement()));
        assertEquals("en_En", stored());

        openLanguages();
        // UP returns to the first choice; the record read after this second save holds the newer
        // code.
        Phone.press(Phone.UP, Phone.FIRE);
        assertEquals("Tùy chọn", screen.labels.optionLabel);
        assertEquals("the newest choice is the one read", "vn_Vn", stored());

        openLanguages();
        Phone.press(Phone.DOWN, Phone.FIRE);
        // Clearing the language and replaying stage 7 makes advanceStage load it from the record,
        // as at startup.
        screen.app.language = "";
        screen.app.stage = 7;
        screen.app.advanceStage();
        assertEquals("read back as the next start reads it", "en_En", screen.app.language);
    }
}
