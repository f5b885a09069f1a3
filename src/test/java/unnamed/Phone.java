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
	static GameManager game;
	static StudioServer server;
	static Image screen;

	static synchronized void start() throws Exception {
		if (game != null)
			return;
		server = new StudioServer(0, "stubs/server");
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getPort());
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

			public boolean platformRequest(String url) {
				return false;
			}
		};
		new Common(context).initParams(new ArrayList(Arrays.asList(new String[] {"--rms", "memory", "--resizableDevice", "240", "400"})),
				new DeviceEntry("Default device", null, DeviceImpl.DEFAULT_LOCATION, true, false), J2SEDevice.class);
		game = new GameManager();
		MIDletBridge.setCurrentMIDlet(game);
		MIDletBridge.setThreadMIDletContext(null);
		GameMIDlet.iap = true;
		game.startApp();
		GameManager.lifecycle.destroy();
		screen = Image.createImage(Screen.width, Screen.height);
		frames(1);
	}

	// runs frames of the game, as its loop does
	static void frames(int count) {
		for (int i = 0; i < count; i++) {
			synchronized (Screen.current) {
				GameManager.applyState();
				GameManager.view.update();
				GameManager.view.render(screen.getGraphics());
			}
		}
	}

	// the screen shown next, once its first frames have run
	static MenuScreen show(int state) {
		GameManager.setState(state);
		frames(3);
		return GameManager.view;
	}

	static void tap(int x, int y) {
		Screen.current.pointerPressed(x, y);
		Screen.current.pointerReleased(x, y);
	}

	static void key(int keyCode) {
		Screen.current.keyPressed(keyCode);
		Screen.current.keyReleased(keyCode);
	}

	static int pixel(Image image, int x, int y) {
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xffffff;
	}

	static Image image(String path) throws java.io.IOException {
		return Image.createImage(path);
	}

	// answers the next modal dialog with its right (2) or left (1) soft key; returns the dialog's text
	static Thread answer(final int choice, final String[] text) {
		Thread player = new Thread() {
			public void run() {
				try {
					Displayable dialog = Display.getDisplay(game).getCurrent();
					while (dialog == Screen.current || dialog == null) {
						Thread.sleep(5);
						dialog = Display.getDisplay(game).getCurrent();
					}
					text[0] = dialog.getTitle() + ": " + ((javax.microedition.lcdui.Form) dialog).get(((javax.microedition.lcdui.Form) dialog).size() - 1);
					Field field = GameMIDlet.class.getDeclaredField(choice == 2 ? "right" : "left");
					field.setAccessible(true);
					game.commandAction((Command) field.get(game), dialog);
				} catch (Exception e) {
					text[0] = e.toString();
				}
			}
		};
		player.start();
		return player;
	}
}
