/*
 * Taps through the main menu on the emulated phone: the More page with help, sound, tutorial and
 * feedback, the About screen, and the back key. Buttons are hit at fixed coordinates, so a change
 * to the menu layout means changing these constants.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.Test;

import com.renderedideas.platform.Storage;

public class MenuTest {
	// the menu's buttons, one under another from (119, 98), 34 high and 17 apart
	static final int X = 170, FIRST = 115, SECOND = 166, THIRD = 217, FOURTH = 268, FIFTH = 319;

	@Before
	public void menu() throws Exception {
		Phone.start();
		Phone.show(302);
	}

	@Test
	public void moreOpensTheOptionsAndBackOrTheBackKeyReturns() {
		// The fourth button on the main page is More; on the More page, the first is Help.
		Phone.tap(X, FOURTH);
		Phone.tap(X, FIRST);
		assertTrue(GameManager.view instanceof HelpScreen);
		// The top-left corner leaves Help.
		Phone.tap(10, 10);
		assertTrue(GameManager.view instanceof GameEngine);
		Phone.tap(X, FOURTH);
		// The fifth button on the More page is Back.
		Phone.tap(X, FIFTH);
		Phone.tap(X, FIRST);
		assertTrue("Back returned to the main page: its first button is Play, not Help", GameManager.view instanceof GameEngine);
		Phone.show(302);
		Phone.tap(X, FOURTH);
		// Key -6 leaves the More page, as Back does.
		Phone.key(-6);
		Phone.frames(1);
		Phone.tap(X, FIRST);
		assertTrue(GameManager.view instanceof GameEngine);
	}

	@Test
	public void aboutReturnsOnTheBackKey() {
		Phone.tap(X, THIRD);
		assertTrue(GameManager.view instanceof About);
		Phone.key(-6);
		Phone.frames(2);
		assertTrue(GameManager.view instanceof GameEngine);
	}

	@Test
	public void soundAndTutorialSwitchesFlipShowAndKeepTheirState() throws Exception {
		Phone.tap(X, FOURTH);
		boolean sound = GameManager.soundOn;
		Phone.tap(X, SECOND);
		assertEquals(!sound, GameManager.soundOn);
		// sound holds the state before the tap, so the button now drawn is the opposite one.
		String button = sound ? "/images/menu/sound_off.png" : "/images/menu/sound_on.png";
		assertEquals(Phone.pixel(Phone.image(button), 3, 3), Phone.pixel(Phone.screen, 122, 152));
		Phone.tap(X, SECOND);
		assertEquals(sound, GameManager.soundOn);

		boolean tutorial = GameManager.tutorialOn;
		Phone.tap(X, THIRD);
		assertEquals(!tutorial, GameManager.tutorialOn);
		// Once the page is left for state 303, showTutorial holds the flipped value.
		Phone.show(303);
		assertEquals("" + !tutorial, Storage.get("showTutorial"));
	}

	@Test
	public void feedbackReachesTheServer() throws Exception {
		Phone.tap(X, FOURTH);
		// The fourth button on the More page opens the feedback form.
		Phone.tap(X, FOURTH);
		Form form = (Form) Phone.dialog();
		((TextField) form.get(0)).setString("More monsters please");
		// send is private in GameMIDlet, so reflection fetches the command the form's button would
		// send.
		Field send = com.renderedideas.platform.GameMIDlet.class.getDeclaredField("send");
		send.setAccessible(true);
		Phone.game.commandAction((javax.microedition.lcdui.Command) send.get(Phone.game), form);
		for (int i = 0; i < 200 && !Phone.server.received().toString().contains("More monsters please"); i++)
			Thread.sleep(10);
		assertTrue(Phone.server.received().toString(), Phone.server.received().toString().contains("/feedback/feedback.php More monsters please"));
	}
}
