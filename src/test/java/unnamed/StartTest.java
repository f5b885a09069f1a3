/*
 * Starts one phone for all its tests and checks the 240×400 screen, the menu music and two button
 * pixels. It then checks that taps at (170,160) and (30,380) on the menu open screens 305 and 307.
 * stateOf maps a view's class to these screen numbers and gives -1 for any other class; ShopTest
 * uses it too.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class StartTest {
	@BeforeClass
	public static void phone() throws Exception {
		Phone.start();
	}

	@Test
	public void startsFullScreenOnTheMainMenuWithItsMusic() throws Exception {
		assertEquals(240, Screen.width);
		assertEquals(400, Screen.height);
		MenuScreen menu = Phone.show(302);
		assertTrue(menu instanceof GameEngine);
		assertNotNull(GameEngine.menuMusic);
		// the first frame says "Please wait", then the buttons stand where the menu hit-tests them
		assertEquals(Phone.pixel(Phone.image("/images/menu/play.png"), 6, 4), Phone.pixel(Phone.screen, 125, 102));
		assertEquals(Phone.pixel(Phone.image("/images/menu/Shop.png"), 6, 4), Phone.pixel(Phone.screen, 11, Screen.height - 36 - 5 + 4));
	}

	@Test
	public void eachMenuButtonLeadsWhereItsCodeSays() {
		int[][] buttons = {{170, 160, 305}, {30, 380, 307}};
		for (int i = 0; i < buttons.length; i++) {
			Phone.show(302);
			Phone.tap(buttons[i][0], buttons[i][1]);
			assertEquals(buttons[i][2], stateOf(GameManager.view));
		}
	}

	static int stateOf(MenuScreen view) {
		if (view instanceof HighScoreMenu)
			return 305;
		if (view instanceof PowerUpgradeScreen)
			return 307;
		if (view instanceof CharacterSelectMenu)
			return 308;
		if (view instanceof GameEngine)
			return 302;
		return -1;
	}
}
