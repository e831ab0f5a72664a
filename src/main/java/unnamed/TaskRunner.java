package unnamed;

public final class TaskRunner {
	public ScreenManager context;
	private ResultListener task;
	private int scheduledId;
	private GameController host; // Controller quan ly
	public boolean ready; // San sang

	public TaskRunner(GameController host) {
		this.host = host;
		context = null;
		task = null;
		scheduledId = -1;
	}

	public final synchronized void schedule(int id) {
		if (scheduledId == -1) {
			scheduledId = id;
		}
	}

	public final synchronized void execute() {
		if (scheduledId != -1) {
			try {
				long start = System.currentTimeMillis(); // Tinh thoi gian thuc hien
				if (task != null) {
					task.onBack();
				}
				task = context.getScreen(scheduledId);
				if (task != null) {
					task.onRefresh();
				}

				ready = true;
				scheduledId = -1;
				long end = System.currentTimeMillis(); // Tinh thoi gian thuc hien
				host.frameStart = (end - start);
			} catch (Throwable t) {
			}
		}
	}

	public final synchronized void cancel() {
		try {
			if (task != null) {
				task.onBack();
			}
			task = null;
		} catch (Throwable t) {
		}
	}

	public final synchronized void dispatchInt(int surface) {
		if (task != null) {
			task.onStateChange(surface);
		}
	}

	public final synchronized void dispatchEvent(Graphics2 g) {
		if (task != null) {
			task.onShow(g, ready);
			ready = false;
		}
	}

	public final synchronized void dispatchRange(int c, int key) {
		try {
			if (task != null) {
				task.onResult(c, key);
			}
		} catch (Exception e) {
		}
	}

	public final synchronized void markDirty() {
		try {
			if (task != null) {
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
