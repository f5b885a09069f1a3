package unnamed;

import java.util.Timer;

// The game's loop: a timer thread running one frame (Screen.tick) every 33 ms, about 30 a second.
final class GameTimer {
	private Timer timer;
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
		if (timer == null)
			timer = new Timer();
		task = new PeriodicTimerTask(this);
		timer.schedule(task, 0, 33);
	}

	// ends the timer thread; the next resume starts a new one
	final synchronized void destroy() {
		pause();
		if (timer != null)
			timer.cancel();
		timer = null;
	}
}
