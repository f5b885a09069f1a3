package unnamed;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

import com.renderedideas.platform.GameMIDlet;

import server.StudioServer;

// The MicroEmulator phone without a display, the game started on it as the phone starts it, the studio's
// server stand-in behind the proxy setting, and the player's hands: frames, taps, keys and dialog answers.
final class Phone {
	/**
	 * One phone, server and game for the whole JVM; each test builds on the state the earlier
	 * tests left.
	 */
	static GameManager game;
	static StudioServer server;
	static Image screen;

	static void start() throws Exception {
		start(null);
	}

	// on the given device (a descriptor on the class path), or the 240x400 touch phone
	static synchronized void start(String device) throws Exception {
		// Later calls return at once, whatever device they name.
		if (game != null)
			return;
		// The server's port, read back after it starts, becomes the HTTP proxy, so the game's
		// requests reach it whatever host they name.
		server = new StudioServer(0, "stubs/server");
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getPort());
		// A display with no window; resources come from the test class path.
		final EmulatorContext context = new EmulatorContext() {
			private final DisplayComponent display = new NoUiDisplayComponent();
			private final InputMethod input = new J2SEInputMethod();
			private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
			private final FontManager fonts = new J2SEFontManager();

			public DisplayComponent getDisplayComponent() {
				return display;
			}

			public InputMethod getDeviceInputMethod() {
				return input;
			}

			public DeviceDisplay getDeviceDisplay() {
				return deviceDisplay;
			}

			public FontManager getDeviceFontManager() {
				return fonts;
			}

			public InputStream getResourceAsStream(String name) {
				return Phone.class.getResourceAsStream(name);
			}

			// Every platformRequest is refused.
			public boolean platformRequest(String url) {
				return false;
			}
		};
		// "--rms memory" keeps the record stores in memory. The default device is resized to
		// 240x400 only when no descriptor is given.
		new Common(context).initParams(new ArrayList(Arrays.asList(device != null ? new String[] {"--rms", "memory"}
				: new String[] {"--rms", "memory", "--resizableDevice", "240", "400"})),
				new DeviceEntry("Phone", null, device != null ? device : DeviceImpl.DEFAULT_LOCATION, true, false), J2SEDevice.class);
		game = new GameManager();
		MIDletBridge.setCurrentMIDlet(game);
		MIDletBridge.setThreadMIDletContext(null);
		GameMIDlet.iap = true;
		game.startApp();
		Screen.current.topName = "Tester";
		// sounds only where a test asks for them: this phone takes seconds to close a played clip
		GameManager.soundOn = false;
		// the test runs the frames: the loop's timer thread ends
		Field timer = GameTimer.class.getDeclaredField("timer");
		timer.setAccessible(true);
		((java.util.Timer) timer.get(GameManager.lifecycle)).cancel();
		// The off-screen image that frames draw into, as large as the game's screen.
		screen = Image.createImage(Screen.width, Screen.height);
		// Applies states, holding the same lock frames take, until startApp's first view exists.
		while (GameManager.view == null) {
			Thread.sleep(5);
			synchronized (Screen.current) {
				GameManager.applyState();
			}
		}
		frames(1);
	}

	// runs frames of the game, as its loop does
	static void frames(int count) {
		for (int i = 0; i < count; i++)
			frame(true);
	}

	/**
	 * Update and render run holding Screen.current; with render false the frame is not drawn.
	 */
	private static void frame(boolean render) {
		synchronized (Screen.current) {
			GameManager.applyState();
			if (GameManager.view != null)
				GameManager.view.update();
			if (render && GameManager.view != null)
				GameManager.view.render(screen.getGraphics());
		}
	}

	// a new run on the tutorial (or a random map), as the given character, its loading frames run
	static GameScreen run(String character, boolean tutorial) {
		com.renderedideas.platform.Storage.put("PlayerSelected", character);
		GameManager.tutorialOn = tutorial;
		show(306);
		return GameScreen.instance;
	}

	// how far ahead of the player's camera a tile node stands, on the way the player runs
	static float ahead(SceneNode node) {
		// Distance along the heading. With heading x = -1 and z = 0, this is the absolute side
		// offset; with x = 0 and z = 1, the absolute forward offset.
		return Math.abs(SceneModel.forwardOf(node.transform) * PlayerRunner.heading[2]) + Math.abs(SceneModel.sideOf(node.transform) * PlayerRunner.heading[0]);
	}

	// runs frames of a run, turning at turn tiles and jumping or sliding at obstacles as a good player does
	static void play(int count) {
		play(count, true);
	}

	static void play(int count, boolean dodge) {
		for (int i = 0; i < count && !PlayerRunner.fallen && !PlayerRunner.gameOver; i++) {
			SceneNode turn = Track.findNearest();
			// A turn node not yet visible and under 5 ahead gets a turn key: 4 on layers 2 and 10,
			// 6 on all others.
			if (turn != null && !turn.visible && ahead(turn) < 5)
				key(turn.layer == 2 || turn.layer == 10 ? javax.microedition.lcdui.Canvas.KEY_NUM4 : javax.microedition.lcdui.Canvas.KEY_NUM6);
			for (int o = 0; dodge && o < Track.obstacles.size(); o++) {
				Appearance obstacle = (Appearance) Track.obstacles.elementAt(o);
				float d = ahead(obstacle.node);
				// Each obstacle gets a key in the one-unit band just past its extent, only while
				// the runner is in state 0: 8 for kinds 103 and 104, 2 for the rest.
				if (d > obstacle.extent && d < obstacle.extent + 1 && GameScreen.instance.player.owner.state == 0)
					key(obstacle.kind == 103 || obstacle.kind == 104 ? javax.microedition.lcdui.Canvas.KEY_NUM8 : javax.microedition.lcdui.Canvas.KEY_NUM2);
			}
			// Only every 30th frame is drawn, so screen checks after play() need a drawn frame
			// from frames().
			frame(i % 30 == 0);
		}
	}

	// runs frames until the run ends; what it shows then: the revive offer or the game over
	static String endOfRun() throws Exception {
		String[] ends = {"/images/gameplay/saveme.png", "/images/gameplay/game_over.png"};
		int[][] at = {{45, 135, 5, 5}, {5, 5, 5, 5}};
		// Gives up after 1000 frames and returns null if neither end screen shows.
		for (int i = 0; i < 1000; i++) {
			frames(1);
			for (int end = 0; end < 2; end++)
				if (pixel(screen, at[end][0], at[end][1]) == pixel(image(ends[end]), at[end][2], at[end][3]))
					return ends[end];
		}
		return null;
	}

	// runs frames until the given screen shows (a thread of the game may ask for it)
	static boolean until(Class screen) throws InterruptedException {
		for (int i = 0; i < 100 && !screen.isInstance(GameManager.view); i++) {
			Thread.sleep(10);
			frames(1);
		}
		return screen.isInstance(GameManager.view);
	}

	// the screen shown next, once its first frames have run
	static MenuScreen show(int state) {
		// The new state takes effect at the next applyState, in the first of the three frames.
		GameManager.setState(state);
		frames(3);
		return GameManager.view;
	}

	// a tap, and the frames that answer it
	static void tap(int x, int y) {
		// Press and release at one point, with no drag between, make a tap rather than a swipe.
		Screen.current.pointerPressed(x, y);
		Screen.current.pointerReleased(x, y);
		frames(2);
	}

	/**
	 * Runs no frames; the caller runs them.
	 */
	static void key(int keyCode) {
		Screen.current.keyPressed(keyCode);
		Screen.current.keyReleased(keyCode);
	}

	// a field of the game or of the phone, seen by the player only through its effects
	static Object field(Class owner, String name, Object of) throws Exception {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(of);
	}

	static boolean destroyed() throws Exception {
		return ((Boolean) field(javax.microedition.midlet.MIDlet.class, "destroyed", game)).booleanValue();
	}

	static int pixel(Image image, int x, int y) {
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		// Alpha is dropped, so only RGB is compared.
		return rgb[0] & 0xffffff;
	}

	static Image image(String path) throws java.io.IOException {
		return Image.createImage(path);
	}

	// the dialog or form the game shows over its canvas
	static Displayable dialog() throws InterruptedException {
		Displayable shown = Display.getDisplay(game).getCurrent();
		// Waits up to 10 s for a displayable other than the canvas, nothing, or the one returned
		// last.
		for (int i = 0; i < 2000 && (shown == Screen.current || shown == null || shown == answered); i++) {
			Thread.sleep(5);
			shown = Display.getDisplay(game).getCurrent();
		}
		// Kept, so the next call waits for a new dialog instead of returning this one.
		return answered = shown;
	}

	private static Displayable answered;

	// answers the next modal dialogs, one after another, with their right (2) or left (1) soft key;
	// their texts are kept in text
	static Thread answer(final int[] choices, final String[] text) throws Exception {
		final Field right = GameMIDlet.class.getDeclaredField("right"), left = GameMIDlet.class.getDeclaredField("left");
		right.setAccessible(true);
		left.setAccessible(true);
		// The right command before any dialog. Each dialog is noticed by a new object appearing in
		// this field.
		final Object asked = right.get(game);
		Thread player = new Thread() {
			public void run() {
				try {
					Object before = asked;
					for (int i = 0; i < choices.length; i++) {
						while (right.get(game) == before)
							Thread.sleep(2);
						before = right.get(game);
						javax.microedition.lcdui.Form form = (javax.microedition.lcdui.Form) dialog();
						// Read as "title: text", taking the text from the form's last item.
						text[i] = form.getTitle() + ": " + ((javax.microedition.lcdui.StringItem) form.get(form.size() - 1)).getText();
						game.commandAction((Command) (choices[i] == 2 ? before : left.get(game)), form);
					}
				} catch (Exception e) {
					// A failure is written into text[0], so the caller's assertion shows the
					// exception.
					text[0] = e.toString();
				}
			}
		};
		player.start();
		return player;
	}

}
