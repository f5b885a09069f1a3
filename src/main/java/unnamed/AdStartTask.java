package unnamed;

// Answers an ad as its type asks, off the game's loop (it may wait for the player in a dialog).
final class AdStartTask implements Runnable {
	private final AdView view;
	private final AdResult result;

	AdStartTask(AdView view, AdResult result) {
		this.view = view;
		this.result = result;
	}

	public void run() {
		// The view and the ad both go to the static dispatch.
		AdView.dispatch(view, result);
	}
}
