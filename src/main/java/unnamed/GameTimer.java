package unnamed;

import java.util.Timer;

// The game's loop: one frame (Screen.tick) every 33 ms, about 30 a second, on a timer thread that runs
// for the MIDlet's life. Paused, it runs no frames.
final class GameTimer {
	private final Timer timer = new Timer();
	private boolean paused;

	GameTimer() {
		// schedule with a period uses fixed delay, so a long frame pushes all later ones back
		// rather than being caught up.
		timer.schedule(new PeriodicTimerTask(this), 0, 33);
	}

	static void tick(GameTimer timer) {
		// The timer keeps firing while paused, and each tick just does nothing.
		if (!timer.paused)
			Screen.current.tick();
	}

	final void pause() {
		paused = true;
	}

	final void resume() {
		paused = false;
	}

	// a new run: the frames go on from now
	final void reset() {
		// reset and destroy both only resume.
		resume();
	}

	// the game screen is gone: the frames go on for the screen that follows
	final void destroy() {
		resume();
	}
}
