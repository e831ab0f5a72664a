/*
 * Drives the main screen through three activation paths and checks that the stored active code
 * ends as it began. The typed code goes to the register page and is refused. The code request and
 * the monthly renewal go by SMS while Connection.paid is false, and each returns to the screen it
 * came from. Only after paid is set does the common activation go back to the main list, with an
 * empty history.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.cldc.sms.Connection;

import portal.PortalServer;

/**
 * The activation form refused by the server, a code asked for by SMS,
 * an expired service renewed by SMS; unpaid, nothing is activated.
 */
public class ActivationTest {
    @Test
    public void staysUnactivatedWhateverIsTried() throws Exception {
        PortalServer portal = Phone.portal();
        GameListScreen screen = Phone.start();
        String code = StartupLoader.activeCode;
        // Options, down twice to the activation entry, FIRE, then the form's menu.
        Phone.press(Phone.LEFT_SOFT, Phone.DOWN, Phone.DOWN, Phone.FIRE, Phone.LEFT_SOFT);
        assertEquals("SCREEN_ACTIVECODE", screen.screenId);
        // Each key gives its first letter, 2 as A and 3 as D. The field is full at six, so the
        // last two taps add nothing.
        Phone.press('2', '3', '2', '3', '2', '3', '2', '2');
        assertEquals("a full field takes no more taps", "ADADAD", screen.activationInput.getText());
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(3, screen.activeMenuItems.size());
        Phone.press(Phone.FIRE);
        // Gives the register request time to reach the portal and its answer time to come back.
        Thread.sleep(800);
        assertTrue(Phone.received(portal, "/register.aspx").endsWith("&c=ADADAD&"));
        assertEquals("Mã kích hoạt không đúng", TextUtil.toDisplayText(screen.errorText));
        assertEquals(code, StartupLoader.activeCode);

        Phone.press(Phone.LEFT_SOFT, Phone.DOWN, Phone.FIRE);
        assertEquals("SCREEN_SEND_ACTIVE_CODE", screen.screenId);
        Phone.press(Phone.LEFT_SOFT);
        Phone.settle(screen, "SCREEN_SEND_ACTIVE_CODE");
        assertEquals("8775: MA REG", Phone.lastSms());
        assertEquals("unpaid: back to the code form", "SCREEN_ACTIVECODE", screen.screenId);

        // Backs out to the main list and opens a service; once its info is read, the monthly
        // activation form shows.
        Phone.press(Phone.RIGHT_SOFT, Phone.RIGHT_SOFT, Phone.RIGHT_SOFT, Phone.FIRE);
        Thread.sleep(500);
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE);
        Phone.leave(screen, "SCREEN_READ_INFO_WAITING");
        assertEquals("SCREEN_ACTIVECODE_EVERYMONTH", screen.screenId);
        Phone.press(Phone.LEFT_SOFT);
        Phone.settle(screen, "SCREEN_ACTIVECODE_EVERYMONTH_WATING");
        assertEquals("8775: DK VIP", Phone.lastSms());
        assertEquals("EXPIRED", screen.lastScreenId);
        assertEquals("unpaid: back to the service", "SCREEN_SERVICE", screen.screenId);

        Phone.press(Phone.RIGHT_SOFT, Phone.DOWN, Phone.FIRE);
        Phone.leave(screen, "SCREEN_READ_INFO_WAITING");
        assertEquals("SCREEN_ACTIVECODE_COMMON", screen.screenId);
        // From here each SMS counts as paid.
        Connection.paid = true;
        Phone.press(Phone.LEFT_SOFT);
        Phone.settle(screen, "SCREEN_ACTIVECODE_COMMON_WATING");
        assertEquals("8675: MUA TRUYEN", Phone.lastSms());
        assertEquals("paid: the catalogue again", "SCREEN_MAIN", screen.screenId);
        assertEquals(0, screen.screenHistory.size());
        assertEquals(code, StartupLoader.activeCode);
    }
}
