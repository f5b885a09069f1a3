package unnamed;

import com.renderedideas.platform.ImageSprite;

// A frame animation: one row of frames per state, each frame shown for its duration in milliseconds.
// When a state played a given number of times ends, the owner's onAction(state) is called.
public final class Banner {
	/**
	 * frames and durations run in parallel: durations[s][f] is how long frame f of state s is
	 * shown.
	 */
	ImageSprite[][] frames = new ImageSprite[0][];
	int[][] durations = new int[0][];
	int state, frame;
	private final MenuItem owner;
	/**
	 * At -1 the banner loops until play is called.
	 */
	private int loops = -1;
	private long frameStart;

	Banner(MenuItem owner) {
		this.owner = owner;
	}

	// Adds the next state: its frames, each shown for ms milliseconds.
	final void addFrame(ImageSprite[] images, int ms) {
		// Each add copies both arrays one element longer. The new state's index is the old count.
		int count = frames.length;
		ImageSprite[][] newFrames = new ImageSprite[count + 1][];
		int[][] newDurations = new int[count + 1][];
		System.arraycopy(frames, 0, newFrames, 0, count);
		System.arraycopy(durations, 0, newDurations, 0, count);
		newFrames[count] = images;
		// Every frame of the state gets the same time. Callers may change single entries
		// afterwards.
		newDurations[count] = new int[images.length];
		for (int i = 0; i < images.length; i++)
			newDurations[count][i] = ms;
		frames = newFrames;
		durations = newDurations;
	}

	// Plays a state loops times (-1 for ever), from its first frame unless keepFrame.
	final void play(int state, boolean keepFrame, int loops) {
		this.state = state;
		if (!keepFrame)
			frame = 0;
		this.loops = loops;
		// The clock restarts so the first frame gets its full time.
		frameStart = System.currentTimeMillis();
	}

	final void update() {
		long now = System.currentTimeMillis();
		// One update moves at most one frame, even after a long gap.
		if (now - frameStart < durations[state][frame])
			return;
		frameStart = now;
		if (frame + 1 < frames[state].length) {
			frame++;
		} else if (loops < 0) {
			frame = 0;
		} else if (loops > 1) {
			loops--;
			frame = 0;
		} else if (loops == 1) {
			loops = 0;
			if (owner != null)
				owner.onAction(state);
		}
	}

	final int getFrameWidth() {
		return frames[state][frame].getWidth();
	}

	final int getFrameHeight() {
		return frames[state][frame].getHeight();
	}
}
