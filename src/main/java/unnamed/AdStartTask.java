package unnamed;

import com.renderedideas.platform.GameMIDlet;

// Answers an ad as its type asks, off the game's loop (it may wait for the player in a dialog).
final class AdStartTask implements Runnable {
	private final AdView view;
	private final AdResult result;

	AdStartTask(AdView view, AdResult result) {
		this.view = view;
		this.result = result;
	}

	// an ad that can't be answered is reported, and the menu follows
	public void run() {
		try {
			AdView.dispatch(view, result);
		} catch (RuntimeException e) {
			GameMIDlet.tracker.trackEvent(new AnalyticsEvent("/Adview", "Exception", result.id, null));
			GameManager.setState(302);
		}
	}
}
