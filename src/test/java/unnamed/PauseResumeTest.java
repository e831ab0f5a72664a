package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;

import org.junit.Test;
import org.microemu.MIDletBridge;

import com.main.MainMidlet;

/** Job 12: pauseApp pauses the song and the loop, a long pause lets it run again; hiding and showing; destroyApp. */
public class PauseResumeTest {
    @Test
    public void pausesResumesAndStops() throws Exception {
        Phone.portal();
        GameListScreen screen = Phone.start();
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.FIRE, Phone.FIRE);
        Phone.waitPlaying();
        assertTrue(MainMidlet.playerGUI.isPlaying());

        MIDletBridge.getMIDletAccess().pauseApp();
        assertFalse("the song is paused", MainMidlet.playerGUI.isPlaying());
        assertTrue("the loop is paused", GameController.paused);
        Thread.sleep(3000);
        MIDletBridge.getMIDletAccess().startApp();
        Phone.press(Phone.RIGHT_SOFT);
        Thread.sleep(300);
        assertFalse("the main screen shown again resumes the loop", GameController.paused);
        long frame = GameListScreen.currentTime;
        Thread.sleep(500);
        assertTrue("the loop itself runs again", GameListScreen.currentTime > frame);

        MainMidlet.mDisplay.setCurrent(new Form("x"));
        Thread.sleep(300);
        assertTrue("hidden, it pauses", GameController.paused);
        MainMidlet.mDisplay.setCurrent(GameController.canvas);
        Thread.sleep(300);
        assertFalse("shown, it resumes", GameController.paused);

        MIDletBridge.getMIDletAccess().destroyApp(true);
        assertFalse("destroyApp stops the loop", MainMidlet.mMainApplication.running);
    }
}
