package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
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

	static void tap(int y) {
		Phone.tap(X, y);
		Phone.frames(2);
	}

	@Test
	public void moreOpensTheOptionsAndBackOrTheBackKeyReturns() {
		tap(FOURTH);
		tap(FIRST);
		assertTrue(GameManager.view instanceof HelpScreen);
		Phone.tap(10, 10);
		Phone.frames(2);
		assertTrue(GameManager.view instanceof GameEngine);
		tap(FOURTH);
		tap(FIFTH);
		tap(FIRST);
		assertTrue("Back returned to the main page: its first button is Play", GameManager.view instanceof GameEngine);
		Phone.frames(60);
		assertTrue(GameManager.view instanceof CharacterSelectMenu);
		Phone.show(302);
		tap(FOURTH);
		Phone.key(-6);
		Phone.frames(1);
		tap(THIRD);
		assertTrue(GameManager.view instanceof About);
	}

	@Test
	public void helpAndAboutReturnOnAnyTapOrSoftKey() {
		tap(FOURTH);
		tap(FIRST);
		Phone.key(-7);
		Phone.frames(2);
		assertTrue(GameManager.view instanceof GameEngine);
		tap(THIRD);
		assertTrue(GameManager.view instanceof About);
		Phone.key(-6);
		Phone.frames(2);
		assertTrue(GameManager.view instanceof GameEngine);
	}

	@Test
	public void soundAndTutorialSwitchesFlipShowAndKeepTheirState() throws Exception {
		tap(FOURTH);
		boolean sound = GameManager.soundOn;
		tap(SECOND);
		assertEquals(!sound, GameManager.soundOn);
		String button = sound ? "/images/menu/sound_off.png" : "/images/menu/sound_on.png";
		assertEquals(Phone.pixel(Phone.image(button), 3, 3), Phone.pixel(Phone.screen, 122, 152));
		tap(SECOND);
		assertEquals(sound, GameManager.soundOn);

		boolean tutorial = GameManager.tutorialOn;
		tap(THIRD);
		assertEquals(!tutorial, GameManager.tutorialOn);
		Phone.show(303);
		assertEquals("" + !tutorial, Storage.get("showTutorial"));
		GameManager.tutorialOn = false;
		assertEquals("the track follows the flag", null, new Track().generator.tutorialMap);
	}

	@Test
	public void feedbackReachesTheServer() throws Exception {
		tap(FOURTH);
		tap(FOURTH);
		Form form = (Form) Phone.dialog();
		((TextField) form.get(0)).setString("More monsters please");
		Field send = com.renderedideas.platform.GameMIDlet.class.getDeclaredField("send");
		send.setAccessible(true);
		Phone.game.commandAction((javax.microedition.lcdui.Command) send.get(Phone.game), form);
		for (int i = 0; i < 200 && !Phone.server.received().toString().contains("More monsters please"); i++)
			Thread.sleep(10);
		assertTrue(Phone.server.received().toString(), Phone.server.received().toString().contains("/feedback/feedback.php More monsters please"));
	}

	@Test
	public void keypadPhonesMoveAVirtualPointerWhoseFireTaps() {
		Screen.current.touchControls = true;
		Screen.current.cursor.x = 120;
		Screen.current.cursor.y = 200;
		for (int i = 0; i < 8; i++)
			Phone.key(Canvas.KEY_NUM8);
		Phone.key(Canvas.KEY_NUM6);
		Phone.key(Canvas.KEY_NUM5);
		Phone.frames(2);
		Screen.current.touchControls = false;
		assertEquals(264, Screen.current.cursor.y);
		tap(FIRST);
		assertTrue(GameManager.view instanceof HelpScreen);
	}
}
