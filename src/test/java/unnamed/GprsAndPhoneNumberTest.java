/*
 * Requests GPRS settings by SMS, first unpaid and then with Connection.paid set. It then changes
 * the phone number by SMS and checks what MOBION_RS keeps.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.microemu.cldc.sms.Connection;

/** GPRS settings and a new phone number, asked for by SMS. */
public class GprsAndPhoneNumberTest {
    /**
     * Record bytes as ISO-8859-1, one char per byte.
     */
    private static String record(int id) throws Exception {
        return new String(AppUtils.readRecordData("MOBION_RS", id).toByteArray(), "ISO-8859-1");
    }

    @Test
    public void sendsGprsThenChangesTheNumber() throws Exception {
        GameListScreen screen = Phone.start();
        Phone.press(Phone.LEFT_SOFT, Phone.DOWN, Phone.FIRE);
        assertEquals("SCREEN_GPRS", screen.screenId);
        // Unpaid, the SMS is still recorded, but the screen stays on the GPRS form.
        Phone.press(Phone.LEFT_SOFT);
        Thread.sleep(300);
        assertEquals("8075: GPRS", Phone.lastSms());
        assertEquals("SCREEN_GPRS", screen.screenId);

        Connection.paid = true;
        Phone.press(Phone.LEFT_SOFT);
        Phone.settle(screen, "SCREEN_GPRS");
        assertEquals("SCREEN_GPRS_SUCCESS", screen.screenId);

        Phone.press(Phone.RIGHT_SOFT, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE);
        assertEquals("SCREEN_CHANGE_PHONE_NUMBER", screen.screenId);
        // An empty number must add nothing to Connection.SENT.
        int sent = Connection.SENT.size();
        Phone.press(Phone.LEFT_SOFT);
        assertEquals("an empty number is refused", sent, Connection.SENT.size());
        Phone.type("0912345678");
        Phone.press(Phone.LEFT_SOFT);
        Phone.settle(screen, "SCREEN_CHANGE_PHONE_NUMBER");
        assertEquals("8175: DOI SO 0912345678", Phone.lastSms());
        assertEquals("SCREEN_CHANGE_PHONE_NUMBER_SUCCESS", screen.screenId);
        // A successful change writes "1" to record 8 and the new number to record 2.
        assertEquals("1", record(8));
        assertEquals("0912345678", record(2));
    }
}
