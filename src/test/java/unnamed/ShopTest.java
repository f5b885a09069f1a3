/*
 * Checks the upgrade screen, 307 in StartTest.stateOf, and the power levels and coins it saves
 * through Storage. buy starts a helper thread from Phone.answer to answer the dialogs that a row
 * tap opens, then taps and returns the dialog texts. Other tests check that a tap during loading
 * is ignored, that a purchase survives destroyApp, and that the saved levels change a run.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import com.renderedideas.platform.Storage;

public class ShopTest {
	/**
	 * The answers Phone.answer gives, one per dialog: YES is 2 and NO is 1.
	 */
	static final int[] YES = {2}, NO = {1};

	@Before
	public void shop() throws Exception {
		Phone.start();
	}

	// taps a power's row and answers its dialogs; their texts
	static String buy(int rowY, int[] answers) throws Exception {
		// Holds one text per answer. The thread is joined before asked is read, and a second text
		// is appended after " / " only when two answers were given.
		String[] asked = new String[answers.length];
		Thread player = Phone.answer(answers, asked);
		Phone.tap(100, rowY);
		player.join();
		return asked[0] + (answers.length > 1 ? " / " + asked[1] : "");
	}

	@Test
	public void levelsAreBoughtWithCoinsUpToTheMaximumAndKept() throws Exception {
		Storage.put("ShieldPower", "0");
		GameManager.coins = 500;
		Phone.show(307);
		// Starting from 500 coins: Shield costs 150 (350 left), the refused Coin Multiplier costs
		// nothing, and Meter Fill costs 250 (100 left). Revive, at 200, is then refused for lack
		// of coins.
		assertEquals("Shield Level 1 Upgrade: Increase Shield duration by 2 seconds for 150 coins", buy(140, YES));
		assertEquals(350, GameManager.coins);
		assertEquals("Coin Multiplier Level 1 Upgrade: Coins x 2 after 2000M for 150 coins", buy(210, NO));
		assertEquals(350, GameManager.coins);
		assertEquals("Meter Fill Level 1 Upgrade:  Meter Fill by 25% faster for 250 coins", buy(280, YES));
		assertEquals(100, GameManager.coins);
		assertEquals("Revive Level 1 Upgrade:  Revive Costs 15% less for 200 coins / Insufficient coins: Insufficient Coins.",
				buy(350, new int[] {2, 2}));
		assertEquals(100, GameManager.coins);
		// Back to the menu. The two levels bought are saved, while the refused one is never
		// written.
		Phone.tap(20, 20);
		assertTrue(GameManager.view instanceof GameEngine);
		assertEquals("1", Storage.get("ShieldPower"));
		assertEquals("1", Storage.get("MeterMultiplier"));
		assertEquals(null, Storage.get("CoinsMultiplier"));
		assertEquals("100", Storage.get("totalCoins"));

		// At level 4 the Shield row shows the maximum-level message instead of a price.
		Storage.put("ShieldPower", "4");
		Phone.show(307);
		assertEquals("HURRAY!!!: You have Upgraded this power to maximum level.", buy(140, YES));
	}

	@Test
	public void aLevelBoughtIsKeptWhenThePhoneClosesTheGame() throws Exception {
		Storage.put("ShieldPower", "0");
		GameManager.coins = 200;
		Phone.show(307);
		buy(140, YES);
		// destroyApp alone must keep the level and the remaining 200 − 150 = 50 coins.
		Phone.game.destroyApp(true);
		assertEquals("1", Storage.get("ShieldPower"));
		assertEquals("50", Storage.get("totalCoins"));
	}

	// the shop (307) and character select (308): a tap before their first update, then Back
	@Test
	public void aTapWhileTheShopOrTheSelectionLoadsIsLeftAndTheScreenOpens() {
		for (int state = 307; state <= 308; state++) {
			// setState and applyState open each screen without running a frame. The first tap
			// therefore lands before the screen's first update and must change nothing, and the
			// second tap is Back.
			GameManager.setState(state);
			GameManager.applyState();
			Phone.tap(20, 20);
			assertEquals(state, StartTest.stateOf(GameManager.view));
			Phone.tap(20, 20);
			assertTrue(GameManager.view instanceof GameEngine);
		}
	}

	@Test
	public void theLevelsActInARun() throws Exception {
		Phone.show(302);
		Storage.put("CoinsMultiplier", "1");
		Storage.put("MeterMultiplier", "4");
		Phone.run("Player1", true);
		// Setting distance to 2000 makes the coin bonus apply at once: the run's 12 coins count as
		// 24, and with MeterMultiplier 4 the score reaches 24 in 80 frames.
		PlayerRunner.distance = 2000;
		Phone.play(80);
		assertEquals("12 coins count double past 2000 M", 24, PlayerRunner.coinCount);
		assertEquals("the meter fills twice as fast", 24, PlayerRunner.score, 0.01f);

		Storage.put("ShieldPower", "1");
		Storage.put("ReviveMultiplier", "2");
		GameScreen run = Phone.run("Player1", true);
		run.player.shieldActive = true;
		int frames = 0;
		// The loop is capped at 1000 frames. With ShieldPower 1 the shield stays on for 361 played
		// frames, which the message reads as 12 s.
		while (run.player.shieldActive && frames < 1000) {
			Phone.play(1);
			frames++;
		}
		assertEquals("the shield lasts 12 s, not 10", 361, frames);
		while (!PlayerRunner.fallen)
			Phone.frames(1);
		// Tops the coins up so the saved total plus the run's own coins is exactly 150. With
		// ReviveMultiplier 2, the end of the run must still offer the saveme image.
		GameManager.coins = 150 - PlayerRunner.coinCount;
		assertEquals("a revive costs 150, not 200", "/images/gameplay/saveme.png", Phone.endOfRun());
	}
}
