package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

// The game's full-screen canvas. It runs the frames of the current screen, turns the phone's keys into
// the game's key codes, pointer drags into swipes (when gestures are on) and, on phones without touch,
// moves a virtual pointer with the keys whose fire taps where it stands.
public final class Screen extends Canvas {
	/**
	 * Read once, when the canvas is made.
	 */
	static int width, height;
	static Screen current;
	static boolean loaded;
	static final DeviceLog log = new DeviceLog();

	boolean touchControls;
	Point cursor = new Point(0, 0);
	String topName;
	float topScore;
	boolean gestures;
	private int pressX, pressY;
	private boolean swiping;

	Screen() {
		setFullScreenMode(true);
		current = this;
		width = getWidth();
		height = getHeight();
	}

	// one frame
	final void tick() {
		// Shares the lock with paint and the input handlers, so none of them sees the view half
		// changed.
		synchronized (this) {
			GameManager.applyState();
			if (GameManager.view != null)
				GameManager.view.update();
		}
		// Outside the lock: serviceRepaints waits for paint, which takes the lock itself.
		repaint();
		serviceRepaints();
	}

	protected void paint(Graphics g) {
		synchronized (this) {
			if (GameManager.view == null) {
				g.setColor(0);
				g.fillRect(0, 0, width, height);
				return;
			}
			GameManager.view.render(g);
			if (touchControls) {
				g.setColor(0xffffff);
				// A small arrow whose tip is the pointer's point.
				g.fillTriangle(cursor.x, cursor.y, cursor.x + 12, cursor.y + 6, cursor.x + 6, cursor.y + 12);
				g.setColor(0);
				g.drawLine(cursor.x, cursor.y, cursor.x + 12, cursor.y + 12);
			}
		}
	}

	// the game's key code of a phone key; 0 for a key the game doesn't use
	final int toGameCode(int keyCode) {
		// Number keys come before getGameAction, which on many phones would report 2, 4, 5, 6 and
		// 8 as directions or fire.
		switch (keyCode) {
		case -6:
			return 101;
		case -7:
			return 102;
		case KEY_NUM2:
			return 107;
		case KEY_NUM4:
			return 111;
		case KEY_NUM5:
			return 103;
		case KEY_NUM6:
			return 105;
		case KEY_NUM7:
			return 110;
		case KEY_NUM8:
			return 109;
		case KEY_NUM9:
			return 112;
		}
		switch (getGameAction(keyCode)) {
		case UP:
			return 116;
		case DOWN:
			return 117;
		case LEFT:
			return 115;
		case RIGHT:
			return 114;
		case FIRE:
			return 103;
		}
		return 0;
	}

	protected synchronized void keyPressed(int keyCode) {
		MenuScreen view = GameManager.view;
		int code = toGameCode(keyCode);
		if (view == null || code == 0)
			return;
		// Keys still reach the view after moving the pointer.
		if (touchControls)
			moveCursor(view, code);
		view.onKeyPressed(code);
		// 101 goes as a key, a command and back; 102 as a key and a command.
		if (code == 101 || code == 102)
			view.onCommand(code);
		if (code == 101)
			view.onBackPressed();
	}

	protected synchronized void keyRepeated(int keyCode) {
		MenuScreen view = GameManager.view;
		int code = toGameCode(keyCode);
		if (view == null || code == 0)
			return;
		// Holding fire doesn't tap again.
		if (touchControls && code != 103)
			moveCursor(view, code);
		view.onKeyRepeated(code);
	}

	protected synchronized void keyReleased(int keyCode) {
		if (GameManager.view != null)
			GameManager.view.onKeyReleased(toGameCode(keyCode));
	}

	private void moveCursor(MenuScreen view, int code) {
		// A thirtieth of the width: 8 px on a 240 px screen.
		int step = width / 30;
		if (code == 116 || code == 107)
			cursor.y = Math.max(0, cursor.y - step);
		else if (code == 117 || code == 109)
			cursor.y = Math.min(height - 1, cursor.y + step);
		else if (code == 115 || code == 111)
			cursor.x = Math.max(0, cursor.x - step);
		else if (code == 114 || code == 105)
			cursor.x = Math.min(width - 1, cursor.x + step);
		else if (code == 103)
			view.onPointerPressed(cursor.x, cursor.y);
	}

	protected synchronized void pointerPressed(int x, int y) {
		pressX = x;
		pressY = y;
		// At most one swipe per press, and only while gestures are on.
		swiping = gestures;
		if (GameManager.view != null)
			GameManager.view.onPointerPressed(x, y);
	}

	protected synchronized void pointerDragged(int x, int y) {
		MenuScreen view = GameManager.view;
		if (view == null)
			return;
		view.onPointerDragged(x, y);
		int dx = x - pressX, dy = y - pressY;
		// The longer axis must reach a tenth of the width, 24 px on a 240 px screen. Only the game
		// screen takes swipes.
		if (!swiping || Math.max(Math.abs(dx), Math.abs(dy)) < width / 10 || !(view instanceof GameScreen))
			return;
		swiping = false;
		// The longer axis wins and a tie counts as vertical. Screen y grows downward, so dy < 0
		// gives 118.
		if (Math.abs(dx) > Math.abs(dy))
			((GameScreen) view).onGameKey(dx > 0 ? 120 : 121);
		else
			((GameScreen) view).onGameKey(dy < 0 ? 118 : 119);
	}

	protected synchronized void pointerReleased(int x, int y) {
		swiping = false;
	}

	// forgets a press in progress, so that it is not read again by the next screen
	final synchronized void clearInput() {
		swiping = false;
	}
}
