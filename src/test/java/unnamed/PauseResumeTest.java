/*
 * Plays a song, pauses and resumes the midlet through its lifecycle calls, hides and shows the
 * canvas, and finally destroys it. At each step it checks the player, GameController.paused and
 * the loop's thread.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;

import org.junit.Test;
import org.microemu.MIDletBridge;

import com.main.MainMidlet;

/** pauseApp pauses the song and the loop, a long pause lets it run again; hiding and showing; destroyApp. */
public class PauseResumeTest {
    @Test
    public void pausesResumesAndStops() throws Exception {
        // Starts the portal and points the proxy at it, so the player's HTTP requests have a
        // server.
        Phone.portal();
        GameListScreen screen = Phone.start();
        // Down twice and two FIREs open a song and start it; waitPlaying polls for up to five
        // seconds.
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.FIRE, Phone.FIRE);
        Phone.waitPlaying();
        assertTrue(MainMidlet.playerGUI.isPlaying());

        MIDletBridge.getMIDletAccess().pauseApp();
        assertFalse("the song is paused", MainMidlet.playerGUI.isPlaying());
        assertTrue("the loop is paused", GameController.paused);
        // Three seconds paused; startApp must still resume play.
        Thread.sleep(3000);
        MIDletBridge.getMIDletAccess().startApp();
        assertTrue("startApp plays the song again", MainMidlet.playerGUI.isPlaying());
        Phone.press(Phone.RIGHT_SOFT);
        Thread.sleep(300);
        assertEquals("back from the player ends its thread", 0, Phone.threadsIn(PlayerCanvas.class.getName()));
        assertFalse("the main screen shown again resumes the loop", GameController.paused);
        // currentTime moving on over half a second shows that frames are produced again.
        long frame = GameListScreen.currentTime;
        Thread.sleep(500);
        assertTrue("the loop itself runs again", GameListScreen.currentTime > frame);

        // Showing another displayable hides the canvas.
        MainMidlet.mDisplay.setCurrent(new Form("x"));
        Thread.sleep(300);
        assertTrue("hidden, it pauses", GameController.paused);
        MainMidlet.mDisplay.setCurrent(GameController.canvas);
        Thread.sleep(300);
        assertFalse("shown, it resumes", GameController.paused);
        MIDletBridge.getMIDletAccess().pauseApp();
        MIDletBridge.getMIDletAccess().startApp();
        assertFalse("startApp resumes the loop", GameController.paused);

        MIDletBridge.getMIDletAccess().destroyApp(true);
        assertFalse("destroyApp stops the loop", MainMidlet.mMainApplication.running);
        Thread.sleep(300);
        // No thread may still be in run() of GameController's first anonymous class.
        assertEquals("and its thread ends", 0, Phone.threadsIn(GameController.class.getName() + "$1"));
    }
}
