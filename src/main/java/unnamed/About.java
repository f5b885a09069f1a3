/*
 * Shows the MIDlet's name and version from its application properties, centred over a menu
 * background, and leaves for screen 302 on any tap or on key codes 102 and 103; every other
 * callback is empty.
 */
package unnamed;

import com.renderedideas.platform.GameMIDlet;
import com.renderedideas.platform.ImageSprite;

import javax.microedition.lcdui.Graphics;

// The about page: the game's name and version; any tap or key returns to the menu.
public final class About extends MenuScreen {
	private ImageSprite background = new ImageSprite("images/gui/defaultMenuBg.png");
	private final String[] lines = {
			GameMIDlet.instance.getAppProperty("MIDlet-Name") + "", "Version " + GameMIDlet.instance.getAppProperty("MIDlet-Version"),
			"", "Tap to go back"};

	public final void update() {
	}

	public final void render(Graphics g) {
		ImageSprite.draw(g, background, 0, 0);
		// Each line is centred by its measured width. Rows start a quarter of the way down and are
		// spaced 1.5 line heights apart, so with a 10-pixel line height row 1 sits 15 pixels below
		// row 0.
		for (int i = 0; i < lines.length; i++)
			GameManager.font.drawString(lines[i], g, Screen.width / 2 - GameManager.font.measureWidth(lines[i]) / 2,
					Screen.height / 4 + i * GameManager.font.getLineHeight() * 3 / 2);
	}

	// the left soft key reaches onBackPressed
	public final void onKeyPressed(int _key) {
		if (_key == 102 || _key == 103)
			onBackPressed();
	}

	public final void onKeyReleased(int _key) {
	}

	public final void onPointerPressed(int x, int y) {
		onBackPressed();
	}

	public final void onActivate() {
	}

	public final void onPointerDragged(int x, int y) {
	}

	public final void onBackPressed() {
		// Clears the press first so the next screen does not read it again; setState only queues
		// 302, and applyState builds that screen on the next frame.
		GameManager.clearInput();
		GameManager.setState(302);
	}

	public final void onKeyRepeated(int _key) {
	}

	public final void onPause() {
	}

	public final void onResume() {
	}

	public final void releaseResources() {
		background = null;
	}

	public final void onAccelerometer(double _accelX, double _accelY) {
	}

	public final void onMessage(String message) {
	}
}
