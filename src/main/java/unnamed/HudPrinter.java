package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

// Text popups of the run: each rises from where it was shown for the given seconds, then goes.
final class HudPrinter {
	static HudPrinter popup;
	final Vector texts = new Vector();

	HudPrinter() {
		// The newest instance replaces popup, and update and render use only that one.
		popup = this;
	}

	// velocity: hundredths of a pixel per frame
	final void show(String text, int seconds, Point position, Point velocity) {
		// Each entry is text, position, velocity and frames left; at 30 frames a second, 2 seconds
		// is 60 frames. The Point is moved in place, so each call needs its own.
		texts.addElement(new Object[] {text, position, velocity, new int[] {seconds * 30}});
	}

	static void update() {
		Vector texts = popup.texts;
		// Going backwards lets removals happen without skipping entries.
		for (int i = texts.size() - 1; i >= 0; i--) {
			Object[] text = (Object[]) texts.elementAt(i);
			Point position = (Point) text[1], velocity = (Point) text[2];
			// Integer division drops the remainder, so -350 moves 3 px a frame and anything under
			// 100 in size never moves.
			position.x += velocity.x / 100;
			position.y += velocity.y / 100;
			if (--((int[]) text[3])[0] <= 0)
				texts.removeElementAt(i);
		}
	}

	static void render(Graphics g) {
		for (int i = 0; i < popup.texts.size(); i++) {
			Object[] text = (Object[]) popup.texts.elementAt(i);
			GameScreen.font.drawString((String) text[0], g, ((Point) text[1]).x, ((Point) text[1]).y);
		}
	}
}
