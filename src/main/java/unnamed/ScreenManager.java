/*
 * Creates each of the two screens on its first request and returns that same instance afterwards;
 * both share the StartupLoader context made in init.
 */
package unnamed;

public final class ScreenManager {
    private ResultListener[] screens = new ResultListener[2];
    private StartupLoader context;
    public TaskRunner display;

    public final void init() {
        this.context = new StartupLoader(this);
    }

    /**
     * init must run first or the screens get a null context; ids other than 0 and 1 fall outside
     * the array.
     */
    public final ResultListener getScreen(int id) {
        Log.log("ScreenManager");
        switch(id) {
            case 0:
                if (this.screens[0] == null) {
                    this.screens[0] = new SplashScreen(this.context);
                }
                break;
            case 1:
                if (this.screens[1] == null) {
                    this.screens[1] = new GameListScreen(this.context);
                }
        }

        return this.screens[id];
    }
}
