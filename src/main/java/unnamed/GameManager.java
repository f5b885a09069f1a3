package unnamed;

import com.renderedideas.platform.GameMIDlet;
import com.renderedideas.platform.Storage;

import javax.microedition.lcdui.Display;

// The MIDlet: starts the canvas, the loop and the saved settings, asks for an ad, and switches the
// game's screens (setState) between frames.
public final class GameManager extends GameMIDlet implements Runnable {
	static BitmapFont font;
	static int coins;
	static boolean soundOn = true;
	static boolean tutorialOn;
	static boolean restartRequested;
	static GameManager progress;
	static GameTimer lifecycle;
	static AdResult activeAd;
	static MenuScreen view;
	private static int nextState = -1;
	private Sensor sensor;

	public GameManager() {
		// The only instance of the MIDlet is kept here for the rest of the game.
		progress = this;
	}

	protected void startApp() {
		// startApp runs again after a pause. With a screen already made, it only resumes the
		// current view.
		if (Screen.current != null) {
			synchronized (Screen.current) {
				if (view != null)
					view.onResume();
			}
			return;
		}
		Screen screen = new Screen();
		gameCanvas = screen;
		Display.getDisplay(this).setCurrent(screen);
		String saved = Storage.get("totalCoins");
		// A missing total counts as 0 coins.
		coins = saved == null ? 0 : Integer.parseInt(saved);
		// Any value other than "false", none included, keeps the tutorial on.
		tutorialOn = !"false".equals(Storage.get("showTutorial"));
		saved = Storage.get("topName");
		screen.topName = saved == null ? "Player" : saved;
		saved = Storage.get("topScore");
		screen.topScore = saved == null ? 0 : Float.parseFloat(saved);
		font = new BitmapFont("/fonts/font_gameplay");
		// The timer starts firing when it is made, so frames run from here on.
		lifecycle = new GameTimer();
		try {
			// When the phone's device API is not there, only this thread is skipped.
			new Thread((Runnable) ApiLoader.create()).start();
		} catch (ClassNotFoundException e) {
			// the phone's own device API is not there
		}
		// run waits on the network for an ad, so it gets its own thread rather than holding up
		// startApp.
		new Thread(this).start();
	}

	// asks for an ad before the menu, unless the player paid to remove them
	public void run() {
		if (!iap) {
			new AdCanvas();
			activeAd = AdCanvas.getAd();
		}
		// 301 shows the ad screen, and 302 goes to GameEngine.
		setState(activeAd != null ? 301 : 302);
	}

	protected void pauseApp() {
		synchronized (Screen.current) {
			if (view != null)
				view.onPause();
		}
	}

	protected void destroyApp(boolean unconditional) {
		// The lock keeps the other callbacks off the view while it is released.
		synchronized (Screen.current) {
			if (view != null)
				view.releaseResources();
			view = null;
		}
		save();
		// Only the frames stop; the timer thread itself is left running.
		lifecycle.pause();
	}

	// keeps the coins and the tutorial setting
	final void save() {
		Storage.put("totalCoins", coins + "");
		Storage.put("showTutorial", tutorialOn + "");
	}

	// The next screen; the switch happens between frames.
	static void setState(int id) {
		// Only the last id asked for before the next frame counts.
		nextState = id;
	}

	static void clearInput() {
		Screen.current.clearInput();
	}

	// releases the current screen and makes the next one asked for, if any
	static void applyState() {
		int id = nextState;
		// -1 means no switch was asked for.
		if (id == -1)
			return;
		nextState = -1;
		// The old view is released before the new one is made.
		if (view != null)
			view.releaseResources();
		// setState must be given one of these ids.
		switch (id) {
		case 301:
			view = new AdView(activeAd);
			break;
		case 302:
			view = new GameEngine();
			break;
		case 303:
			view = new HelpScreen();
			break;
		case 304:
			view = new About();
			break;
		case 305:
			view = new HighScoreMenu();
			break;
		case 306:
			view = new GameScreen();
			break;
		case 307:
			view = new PowerUpgradeScreen();
			break;
		case 308:
			view = new CharacterSelectMenu();
			break;
		}
		view.onActivate();
	}

	public boolean isAccelerometerAvailable() {
		try {
			// startAccelerometer does nothing unless this call has succeeded first.
			sensor = Sensor.create();
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

	public void startAccelerometer() {
		if (sensor != null)
			sensor.start();
	}

	public void enableGestures() {
		Screen.current.gestures = true;
	}

	public void disableGestures() {
		Screen.current.gestures = false;
	}

	protected void onUserInput(String text) {
		// Typed text reaches the current view under the same lock as the other callbacks.
		synchronized (Screen.current) {
			if (view != null)
				view.onMessage(text);
		}
	}
}
