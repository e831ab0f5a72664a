package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.microemu.cldc.sms.Connection;

/** Job 9: the activation form and its menu; getting a code by SMS stays unpaid. */
public class ActivationTest {
    @Test
    public void asksForACodeBySmsAndStaysUnactivated() throws Exception {
        GameListScreen screen = Phone.start();
        String code = StartupLoader.activeCode;
        Phone.press(Phone.LEFT_SOFT, Phone.DOWN, Phone.DOWN, Phone.FIRE, Phone.LEFT_SOFT);
        assertEquals("SCREEN_ACTIVECODE", screen.screenId);
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(3, screen.activeMenuItems.size());
        Phone.press(Phone.DOWN, Phone.FIRE);
        assertEquals("SCREEN_SEND_ACTIVE_CODE", screen.screenId);

        Phone.press(Phone.LEFT_SOFT);
        Phone.settle(screen, "SCREEN_SEND_ACTIVE_CODE");
        assertEquals("8775: MA REG", Phone.lastSms());
        assertEquals("unpaid: back to the code form", "SCREEN_ACTIVECODE", screen.screenId);
        assertEquals(code, StartupLoader.activeCode);

        Phone.press(Phone.LEFT_SOFT, Phone.DOWN, Phone.FIRE);
        Connection.paid = true;
        Phone.press(Phone.LEFT_SOFT);
        Thread.sleep(300);
        assertEquals("paid: the code comes by SMS", "SCREEN_SEND_ACTIVE_CODE", screen.screenId);
        assertEquals(code, StartupLoader.activeCode);
    }
}
