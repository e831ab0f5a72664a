/*
 * Sends free SMS through the portal's sendmessage page and follows the count kept in
 * StartupLoader.freeSmsLeft and MOBION_RS record 4, until it is refused at zero. A last direct
 * sendSms call checks how the text is escaped in the URL.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.URL;

import org.junit.Test;

import portal.PortalServer;

/** A free SMS through the portal, an empty form refused, none left. */
public class FreeSmsTest {
    @Test
    public void sendsCountsDownAndIsRefusedWhenNoneLeft() throws Exception {
        PortalServer portal = Phone.portal();
        GameListScreen screen = Phone.start();
        Thread.sleep(800);
        // Sixteen downs reach the free SMS entry.
        for (int i = 0; i < 16; i++) {
            Phone.press(Phone.DOWN);
        }
        Phone.press(Phone.FIRE);
        assertEquals("SCREEN_FREE_SMS", screen.screenId);
        Phone.type("0987");
        Phone.press(Phone.LEFT_SOFT);
        Thread.sleep(300);
        assertEquals("an empty message is refused", null, Phone.received(portal, "/sendmessage.aspx"));

        // DOWN moves to the message field. Two taps on 4 give h, the pause commits it, and three
        // more give i, so the content is "hi".
        Phone.press(Phone.DOWN, '4', '4');
        Thread.sleep(1100);
        Phone.press('4', '4', '4', Phone.LEFT_SOFT);
        Thread.sleep(800);
        assertTrue(Phone.received(portal, "/sendmessage.aspx").contains("&RecipientNumber=0987&Content=hi&"));
        assertEquals("49", StartupLoader.freeSmsLeft);
        assertEquals("49", new String(AppUtils.readRecordData("MOBION_RS", 4).toByteArray()));
        assertEquals("Đã gửi tin nhắn.", screen.errorText);

        // Forty-nine requests straight to the portal use up the rest, so the next send from the
        // screen finds none left.
        for (int i = 0; i < 49; i++) {
            new URL("http://n1.sms-portal.example/sendmessage.aspx?ActiveCode="
                            + StartupLoader.activeCode + "&RecipientNumber=1&Content=x&").openStream().close();
        }
        Phone.press('2', Phone.LEFT_SOFT);
        Thread.sleep(800);
        assertEquals("0", StartupLoader.freeSmsLeft);
        assertEquals("Đã hết tin miễn phí.", screen.errorText);

        // The content is percent-encoded: space, &, = and % become %20, %26, %3D and %25.
        new HttpTask(screen).sendSms(StartupLoader.sendMessageUrl, StartupLoader.activeCode, "0987", "Tom & Jerry = 100%");
        Thread.sleep(800);
        assertTrue("the text goes whole, escaped", Phone.received(portal, "/sendmessage.aspx")
                        .contains("&Content=Tom%20%26%20Jerry%20%3D%20100%25&"));
    }
}
