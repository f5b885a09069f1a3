package unnamed;

import java.util.TimerTask;

// Runs a while after the player fell: the splash into the water below.
final class DelayedDeath extends TimerTask {
	/**
	 * The player isn't kept; the task only plays the sound.
	 */
	DelayedDeath(PlayerRunner player) {
	}

	public void run() {
		SoundManager.playEventSound(ResponseCodes.WATER);
	}
}
