/*
 * Holds the current screen and switches it on request. schedule records one pending screen id.
 * execute, run later, leaves the old screen, fetches and enters the new one from context, and
 * records the switch time in the host. Tick, paint and key calls are forwarded to the current
 * screen under the same lock.
 */
package unnamed;

public final class TaskRunner {
	public ScreenManager context;
	private ResultListener screen;
	private int scheduledId;
	private GameController host; // Controller quan ly
	public boolean ready; // San sang

	public TaskRunner(GameController host) {
		this.host = host;
		context = null;
		screen = null;
		scheduledId = -1;
	}

	/**
	 * Only the first id scheduled since the last completed switch is kept, and later ones are
	 * dropped.
	 */
	public final synchronized void schedule(int id) {
		if (scheduledId == -1) {
			scheduledId = id;
		}
	}

	/**
	 * context must be set before this runs. If any step throws, the exception is swallowed before
	 * the id is cleared, so the switch stays pending and is retried on the next call.
	 */
	public final synchronized void execute() {
		if (scheduledId != -1) {
			try {
				long start = System.currentTimeMillis(); // Tinh thoi gian thuc hien
				if (screen != null) {
					screen.onLeave();
				}
				screen = context.getScreen(scheduledId);
				if (screen != null) {
					screen.onEnter();
				}

				ready = true;
				scheduledId = -1;
				long end = System.currentTimeMillis(); // Tinh thoi gian thuc hien
				host.switchTime = (end - start);
			} catch (Throwable t) {
			}
		}
	}

	public final synchronized void cancel() {
		try {
			if (screen != null) {
				screen.onLeave();
			}
			screen = null;
		} catch (Throwable t) {
		}
	}

	public final synchronized void tick(int elapsed) {
		if (screen != null) {
			screen.onTick(elapsed);
		}
	}

	public final synchronized void paint(Graphics2 g) {
		if (screen != null) {
			// One paint consumes ready: the screen sees true once after a switch or markDirty, and
			// false after that.
			screen.onPaint(g, ready);
			ready = false;
		}
	}

	public final synchronized void keyPressed(int key, int unused) {
		try {
			if (screen != null) {
				screen.onKey(key, unused);
			}
		} catch (Exception e) {
		}
	}

	public final synchronized void markDirty() {
		try {
			if (screen != null) {
				ready = true;
			}
		} catch (Throwable t) {
		}
	}

	public final void release() {
		host.quit();
	}

	public final void markReady() {
		ready = true;
	}
}
