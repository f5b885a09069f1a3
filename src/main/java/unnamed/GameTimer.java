package unnamed;

import java.util.Timer;

// The game's loop: one frame (Screen.tick) every 33 ms, about 30 a second, on a timer thread.
final class GameTimer {
	private Timer timer = new Timer();
	private PeriodicTimerTask task;

	GameTimer() {
		resume();
	}

	static void tick(GameTimer timer) {
		Screen.current.tick();
	}

	// counts frames again from now
	final synchronized void reset() {
		pause();
		resume();
	}

	final synchronized void pause() {
		if (task != null)
			task.cancel();
		task = null;
	}

	final synchronized void resume() {
		if (task != null)
			return;
		task = new PeriodicTimerTask(this);
		timer.schedule(task, 0, 33);
	}

	// the game screen's frames end; the loop goes on for the screen that follows
	final synchronized void destroy() {
		reset();
	}
}
