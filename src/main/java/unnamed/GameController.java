/*
 * Runs the frame loop. showScreen sets running, gives the screen id to the dispatcher, shows the
 * canvas and starts a timer task. Until running is cleared, that task runs dispatcher work, passes
 * the elapsed milliseconds to tick, repaints the canvas and sleeps 50 ms. pause and resume toggle
 * a static flag that the loop checks, and resume resets the timing baseline. stopLoop cancels the
 * timer and the dispatcher, and quit also ends the MIDlet.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class GameController {

    private static MIDlet midlet;
    public TaskRunner dispatcher;
    public static GameCanvas canvas;
    private Display display;
    private Timer timer;
    public volatile boolean running;

    /**
     * Timestamp of the last delivered tick; the loop measures elapsed time from it, and showScreen
     * and resume reset it.
     */
    private long lastTickTime;
    /**
     * Milliseconds that the next frame adds to the baseline and then clears, so that time never
     * reaches tick as elapsed time.
     */
    public long switchTime = 0;
    /**
     * Static and volatile: the loop thread reads it without taking the controller's lock.
     */
    public static volatile boolean paused;

    public GameController(MIDlet midlet, Display display) {
        GameController.midlet = midlet;
        this.display = display;
        timer = new Timer();
        running = false;
        paused = false;
        dispatcher = new TaskRunner(this);
        canvas = new GameCanvas(this, dispatcher);
    }

    public final synchronized void showScreen(int screenId) {
        running = true;
        paused = false;
        dispatcher.schedule(screenId);
        display.setCurrent(canvas);
        // Baseline set just before the timer starts, so the first frame measures from this moment.
        lastTickTime = System.currentTimeMillis();

        timer.schedule(new TimerTask() {
			private GameController  controller;
            public long now;
            public int elapsed;

            {
                controller = GameController.this;
            }

            public void run() {
                // Keeps the frame loop alive after an exception
                while (controller.running) {
                    try {
                        while (controller.running) {
                            if (!paused) {
                                controller.dispatcher.execute();
                                now = System.currentTimeMillis();
                                // Example: baseline 1000, switchTime 200, now 1300 gives elapsed
                                // 100, not 300.
                                lastTickTime += switchTime;
                                switchTime = 0;
                                elapsed = (int) (now - lastTickTime);
                                // If the clock has not moved, tick is skipped and the baseline
                                // stays put, so no zero or negative tick is ever delivered.
                                if (elapsed > 0) {
                                    controller.dispatcher.tick(elapsed);
                                    lastTickTime = now;
                                }
                                controller.canvas.repaint();
                                controller.canvas.serviceRepaints();

                                try {
                                    Thread.yield();
                                    Thread.sleep(50);
                                } catch (Throwable e) {
                                    ;
                                }
                            }
                        }
                    } catch(Exception e) {
                        Log.log(e);
                    }
                }
           }
        }, 10);
    }

    public final synchronized void stopLoop() {
        timer.cancel();
        dispatcher.cancel();
        running = false;
    }

    public final synchronized void pause() {
        if (!paused) {
            paused = true;
        }
    }

    public final synchronized void resume() {
        if (paused) {
            // Marking dirty lets the screen redraw on the first frame after the pause.
            dispatcher.markDirty();
            // Resetting the baseline keeps the time spent paused out of the first elapsed value.
            lastTickTime = System.currentTimeMillis();
            paused = false;
        }
    }

    public final synchronized void quit() {
        stopLoop();
        midlet.notifyDestroyed();
    }

    /**
     * Swaps the dispatcher's context without stopping the loop.
     */
    public final void setScreen(ScreenManager stack) {
        dispatcher.context = stack;
    }
}
