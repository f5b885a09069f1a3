/*
 * Run on its own thread, it hands its ad to AdView.show.
 */
package unnamed;

// Fetches an ad's images.
final class AdLoadTask implements Runnable {
	private final AdView view;
	private final AdResult result;

	AdLoadTask(AdView view, AdResult result) {
		this.view = view;
		this.result = result;
	}

	public void run() {
		AdView.show(result);
	}
}
