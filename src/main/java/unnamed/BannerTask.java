package unnamed;

// Closes an ad that is marked to close by itself, a while after it was shown, if it is still up.
final class BannerTask implements Runnable {
	private final AdView view;

	BannerTask(AdView view, AdResult result) {
		this.view = view;
	}

	public void run() {
		// This thread is blocked for five seconds.
		AdResult.pause(5000);
		// The ad is closed only if it is still the current screen.
		if (GameManager.view == view)
			AdView.onDismissed(view);
	}
}
