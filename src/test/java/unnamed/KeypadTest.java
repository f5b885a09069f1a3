/*
 * Starts the phone from a descriptor without a touch screen and walks the menus with number keys,
 * where 2 and 8 move a pointer and 5 taps.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import com.renderedideas.platform.GameMIDlet;

// A phone without a touch screen: the keys move a pointer through the menus, and the run's hints name keys.
public class KeypadTest {
	/**
	 * Presses a key the given number of times, then runs two frames so the screen answers.
	 */
	static void keys(int keyCode, int times) {
		for (int i = 0; i < times; i++)
			Phone.key(keyCode);
		Phone.frames(2);
	}

	@Test
	public void theKeysMoveAPointerWhoseFireTapsAndTheRunHintsAtKeys() throws Exception {
		Phone.start("keypad/device.xml");
		assertFalse(GameMIDlet.instance.isTouchSupported());
		Phone.show(302);
		assertTrue(Screen.current.touchControls);
		// Eight steps down and fire, then eighteen up and fire: More, then Help.
		keys(Canvas.KEY_NUM8, 8);
		keys(Canvas.KEY_NUM5, 1);
		keys(Canvas.KEY_NUM2, 18);
		keys(Canvas.KEY_NUM5, 1);
		assertTrue("More, then Help", GameManager.view instanceof HelpScreen);
		assertEquals("the keys' help", Phone.pixel(Phone.image("/images/menu/helpScreen_keys.png"), 110, 60), Phone.pixel(Phone.screen, 120, 70));
		keys(Canvas.KEY_NUM5, 1);
		assertTrue(GameManager.view instanceof GameEngine);

		Phone.run("Player1", true);
		// In the run the keys steer, and the hints name which key to press.
		assertFalse("no pointer in the run", Screen.current.touchControls);
		Phone.play(40);
		assertEquals("the keys' hints", "Press 4", ((Object[]) HudPrinter.popup.texts.elementAt(0))[0]);
		Phone.key(-7);
		assertTrue("the pause screen is worked with the pointer", Screen.current.touchControls);
	}
}
