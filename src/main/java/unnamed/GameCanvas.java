/*
 * Full-screen MIDP canvas that hands painting and key presses to a TaskRunner and pauses or
 * resumes the GameController when the canvas is hidden or shown.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends Canvas {
    private GameController game;
    private TaskRunner     runner;

    private boolean        shown;

    public GameCanvas(final GameController game, final TaskRunner runner) {
        this.game = game;
        this.runner = runner;
        this.shown = true;

        this.setFullScreenMode(true);
    }

    //##########################################################################
    // Implementation of the MIDP 'Canvas' abstract class.

    public final void paint(final Graphics g) {
        // Each paint reuses the shared Graphics2 and points it at this frame's Graphics before the
        // runner draws.
        Graphics2 g2 = Graphics2.getInstance();
        g2.graphics = g;

        this.runner.paint(g2);
    }

    public final void keyPressed(final int key) {
        // Key presses are dropped while hidden; the runner always receives 0 as the second
        // argument here.
        if (!this.shown) {
            return;
        }

        this.runner.keyPressed(key, 0);
    }

    public final void keyReleased(final int key) {
        if (!this.shown) {
            return;
        }
    }

    public final void hideNotify() {
        // The shown flag makes pause and resume run once per transition, even if a notification
        // repeats.
        if (this.shown) {
            this.shown = false;
            this.game.pause();
        }
    }

    public final void showNotify() {
        if (!this.shown) {
            this.shown = true;
            this.game.resume();
        }
    }
}
