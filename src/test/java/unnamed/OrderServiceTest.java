/*
 * Orders a service by SMS: unpaid, it returns to the service screen; paid, it shows success. A
 * service with parameters then takes its values one at a time before its SMS is sent.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.microemu.cldc.sms.Connection;

/** Order a service by SMS, unpaid then paid, with and without parameters. */
public class OrderServiceTest {
    @Test
    public void ordersAndTypesParameters() throws Exception {
        GameListScreen screen = Phone.start();
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE);
        assertEquals("SCREEN_SERVICE", screen.screenId);
        Phone.press(Phone.LEFT_SOFT);
        // Waits until the sending screen gives way after the SMS channel answers.
        Phone.settle(screen, "SCREEN_WAITING_SEND_SERVICE");
        assertEquals("8075: XSMB", Phone.lastSms());
        assertEquals("unpaid: back to the service", "SCREEN_SERVICE", screen.screenId);

        Connection.paid = true;
        Phone.press(Phone.LEFT_SOFT);
        Phone.settle(screen, "SCREEN_WAITING_SEND_SERVICE");
        assertEquals("SCREEN_SERVICE_SUCCESS", screen.screenId);

        Phone.press(Phone.RIGHT_SOFT, Phone.RIGHT_SOFT, Phone.DOWN, Phone.DOWN, Phone.DOWN,
                        Phone.FIRE, Phone.LEFT_SOFT);
        assertEquals("SCREEN_SERVICE_HAVE_PARAM", screen.screenId);
        // FIRE on an empty value does not move on to the next parameter.
        Phone.press(Phone.FIRE);
        assertEquals("an empty value is refused", 0, screen.paramIndex);
        Phone.type("123");
        Phone.press(Phone.FIRE, Phone.DOWN);
        assertEquals(1, screen.paramIndex);
        int sent = Connection.SENT.size();
        Phone.press(Phone.LEFT_SOFT);
        // The SMS carries the two values separated by spaces. The success text joins them with an
        // underscore.
        Phone.settle(screen, "SCREEN_WAITING_SEND_SERVICE_PARAM");
        assertEquals(sent + 1, Connection.SENT.size());
        assertEquals("8275: DT 123 B", Phone.lastSms());
        assertEquals("SCREEN_SERVICE_HAVE_PARAM_SUCCESS", screen.screenId);
        assertEquals("123_B", screen.errorText);
    }
}
