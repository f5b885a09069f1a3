/*
 * Goes from the menu's Play button to the character select screen and buys a locked character with
 * coins, checking what is saved to Storage and which sprites the run then uses.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import com.renderedideas.platform.Storage;

public class CharacterTest {
	@Before
	public void menu() throws Exception {
		Phone.start();
		Phone.show(302);
	}

	@Test
	public void playSavesRunsTheStartAnimationAndPlaysTheFirstCharacter() {
		// Play stores the coins held in GameManager as totalCoins before anything else happens.
		GameManager.coins = 70;
		Phone.tap(170, 115);
		assertEquals("70", Storage.get("totalCoins"));
		assertEquals(null, GameEngine.menuMusic);
		Phone.frames(10);
		assertTrue("the animation runs first", GameManager.view instanceof GameEngine);
		// The start animation takes some 70 frames before the character select screen appears.
		Phone.frames(60);
		assertTrue(GameManager.view instanceof CharacterSelectMenu);
		Phone.tap(120, 250);
		assertTrue("only the play button plays", GameManager.view instanceof CharacterSelectMenu);
		Phone.tap(120, 360);
		assertTrue(GameManager.view instanceof GameScreen);
		assertEquals("Player1", Storage.get("PlayerSelected"));
	}

	@Test
	public void aLockedCharacterIsBoughtWithCoinsOrRefusedForWantOfThem() throws Exception {
		// State 308 opens the character select screen directly; two taps at (220, 210) reach the
		// locked character that the dialog names AMY.
		Phone.show(308);
		GameManager.coins = 600;
		Phone.tap(220, 210);
		Phone.tap(220, 210);
		String[] asked = new String[2];
		// Both dialogs are accepted: first the unlock, then the refusal, because 600 coins are not
		// enough for AMY.
		Thread player = Phone.answer(new int[] {2, 2}, asked);
		Phone.tap(120, 360);
		player.join();
		assertEquals("Unlock Player: Do you want to Unlock AMY ?", asked[0]);
		assertEquals("Character Buy: Not enough coins, Collect more", asked[1]);
		assertEquals(600, GameManager.coins);

		// Stepping back to Player2 and accepting its unlock costs 500 of the 600 coins, which
		// leaves 100.
		Phone.tap(20, 210);
		player = Phone.answer(new int[] {2}, asked);
		Phone.tap(120, 360);
		player.join();
		assertEquals(100, GameManager.coins);
		Phone.tap(120, 360);
		assertTrue(GameManager.view instanceof GameScreen);
		assertEquals("Player2", Storage.get("PlayerSelected"));
		assertEquals("true", Storage.get("Player2"));
		assertEquals("100", Storage.get("totalCoins"));
		Phone.frames(3);
		assertEquals("the run's sprites follow the character",
				Phone.pixel(Phone.image("/player/run_1/0.png"), 20, 30), Phone.pixel(GameScreen.instance.player.owner.frames[0][0].image, 20, 30));
	}
}
