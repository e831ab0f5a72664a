/*
 * Startup screen that paints a logo centred on white and calls app.advanceStage() on every tick.
 * Once that call returns false and at least 1000 ms of tick deltas have passed, it asks the task
 * runner to schedule 1. Construction resets the app's stage to 0, and leaving drops the logo
 * reference.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SplashScreen
  extends AppUtils
  implements ResultListener
{
  public StartupLoader app;
  public TaskRunner navigator;
  public boolean loading = true;
  public int remainingTime = 0;
  public int screenWidth = 0;
  public int screenHeight = 0;

  public SplashScreen(StartupLoader app)
  {
    this.app = app;
    navigator = this.app.taskRunner;

    this.app.stage = 0;

    remainingTime = 1000;

    Log.log("StartupScreen");

    screenWidth = Graphics2.getWidth();
    screenHeight = Graphics2.getHeight();
  }

  public final void onKey(int key, int unused)
  {
  }

  public final void onTick(int delta)
  {
    // Scheduling waits for both conditions, so fast loading still shows the logo for the full
    // second.
    remainingTime -= delta;
    loading = app.advanceStage();
    if ((!loading) && (remainingTime <= 0))
      navigator.schedule(1);
  }

  public final void onPaint(Graphics2 graphics, boolean flip)
  {
    if (flip) {
      graphics.setColor(0xFFFFFF);
      graphics.fillRect(0, 0, screenWidth, screenHeight);
      if (app.logoImage != null) {
        graphics.drawImage(app.logoImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
        Log.log("Drawed Splash");
      } else {
        // A flipped paint that finds no logo loads it through the shared image cache and draws it
        // at once.
        app.logoImage = loadCachedImage("/logoTV.png");
        graphics.drawImage(app.logoImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
      }
    }
  }

  public final void onEnter() {
    loading = true;
  }

  public final void onLeave() {
    app.logoImage = null;
    Log.log("abcaaaaaa");
  }
}
