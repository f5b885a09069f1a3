/*
 * Covers how a run ends on the emulated phone: pausing and resuming, the paid revive after a fall
 * or a crash, and the game over screen that keeps the best score, asks for a name and posts the
 * score. Which end screen is up is read off one screen pixel compared with the screen's own image.
 * The name box is answered by sending the game's private ok command, fetched through reflection.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextBox;

import org.junit.Before;
import org.junit.Test;

import com.renderedideas.platform.GameMIDlet;
import com.renderedideas.platform.Storage;

public class EndTest {
	static final String PAUSE = "/images/gameplay/pause_screen.png", OVER = "/images/gameplay/game_over.png", REVIVE = "/images/gameplay/saveme.png";

	@Before
	public void phone() throws Exception {
		Phone.start();
	}

	/**
	 * Draws one frame, then compares one screen pixel with pixel (5, 5) of the image; the revive
	 * panel is drawn at an offset, so it is sampled at (45, 135). The image is picked by
	 * reference, so callers must pass these constants.
	 */
	static boolean shows(String image) throws Exception {
		Phone.frames(1);
		int x = image == REVIVE ? 45 : 5, y = image == REVIVE ? 135 : 5;
		return Phone.pixel(Phone.screen, x, y) == Phone.pixel(Phone.image(image), 5, 5);
	}

	@Test
	public void pauseResumesAfterTheCountdownRestartsOrQuits() throws Exception {
		Phone.run("Player1", true);
		Phone.frames(10);
		Phone.key(-7);
		assertTrue("the right soft key pauses", shows(PAUSE));
		float distance = PlayerRunner.distance;
		long start = System.currentTimeMillis();
		// Resume: the countdown takes more than two seconds of wall time within three frames.
		Phone.tap(120, 110);
		Phone.frames(3);
		assertTrue("a countdown first", System.currentTimeMillis() - start > 2000);
		Phone.play(10);
		assertTrue(PlayerRunner.distance > distance);

		Phone.tap(220, 380);
		assertTrue("the pause button pauses", shows(PAUSE));
		Phone.tap(120, 180);
		Phone.frames(3);
		// After the restart, distance is back near zero, within 5.
		assertEquals("restarted", 0, PlayerRunner.distance, 5);

		// pauseApp is called as the phone calls it when the app is hidden.
		Phone.game.pauseApp();
		assertTrue("hiding the app pauses the run", shows(PAUSE));
		Phone.game.startApp();
		Phone.tap(120, 250);
		assertTrue(GameManager.view instanceof GameEngine);
	}

	@Test
	public void aReviveAfterAFallOrACrashCostsCoinsThatDoubleAndTheOfferRunsOut() throws Exception {
		GameManager.coins = 700;
		Phone.run("Player1", true);
		// frames() never steers, so 200 frames on the tutorial end in a fall.
		Phone.frames(200);
		assertTrue(PlayerRunner.fallen);
		assertEquals(REVIVE, Phone.endOfRun());
		int coins = GameManager.coins;
		// coins is read after the end, so it already includes the run's pickups.
		assertEquals("the run's coins are banked", "" + coins, Storage.get("totalCoins"));
		Phone.tap(120, 200);
		// The first revive costs 200.
		assertEquals(coins - 200, GameManager.coins);
		Phone.play(300);
		assertTrue("back a few tiles, where the player can stand, on the way the track runs", !PlayerRunner.fallen && !PlayerRunner.gameOver);

		// With dodge false, play still turns but never jumps or slides, so the run hits the next
		// obstacle.
		Phone.play(430, false);
		assertTrue("crashed into the barrel", PlayerRunner.gameOver);
		// After a crash the offer shows only after a delay of about a second.
		Thread.sleep(1100);
		assertEquals(REVIVE, Phone.endOfRun());
		coins = GameManager.coins;
		Phone.tap(120, 200);
		assertEquals("the second revive costs twice as much", coins - 400, GameManager.coins);
		Phone.play(60, false);
		assertTrue("past the obstacle", !PlayerRunner.gameOver);

		// There are enough coins for a third revive, but there is no tap, so within 50 frames the
		// offer lapses to game over.
		GameManager.coins = 1000;
		Phone.play(300, false);
		Thread.sleep(1100);
		assertEquals(REVIVE, Phone.endOfRun());
		Phone.frames(50);
		assertTrue("the offer ran out", shows(OVER));
	}

	@Test
	public void gameOverKeepsTheBestTheNameAndPostsOrRanksTheScore() throws Exception {
		// With no coins there is no revive offer, so the run ends in game over.
		GameManager.coins = 0;
		Screen.current.topName = "Player";
		Screen.current.topScore = 0;
		Phone.run("Player1", true);
		Phone.frames(200);
		assertEquals(OVER, Phone.endOfRun());
		int distance = (int) PlayerRunner.distance;
		assertEquals("" + distance, Storage.get("topScore"));
		name("Ann");
		assertEquals("Ann", Storage.get("topName"));

		// A stored best of 5000 that the next run cannot beat.
		Screen.current.topScore = 5000;
		Storage.put("topScore", "5000");
		Phone.tap(120, 210);
		assertTrue("restarted", PlayerRunner.distance < distance);
		Phone.frames(200);
		assertEquals(OVER, Phone.endOfRun());
		Phone.tap(120, 115);
		// a phone that keeps text in a single-byte encoding
		System.setProperty("microedition.encoding", "ISO-8859-1");
		try {
			name("Zo\u00e9");
			assertEquals("a new name keeps the best", "5000", Storage.get("topScore"));
			// This tap posts the best score, 5000, with the new name.
			Phone.tap(170, 320);
			String post = "GET http://www.studio.example/fbPost/templerush3d_score_feed.php?score=5000&name=Zo%E9";
			for (int i = 0; i < 200 && !Phone.server.received().contains(post); i++)
				Thread.sleep(10);
			assertTrue(Phone.server.received().contains(post));
		} finally {
			System.clearProperty("microedition.encoding");
		}
		// The other button opens the high scores.
		Phone.tap(70, 320);
		assertTrue(GameManager.view instanceof HighScoreMenu);
	}

	// the player's answer to the name box that the game shows
	static void name(String name) throws Exception {
		TextBox box = (TextBox) Phone.dialog();
		assertTrue("the name is asked", box != null);
		box.setString(name);
		// ok is private in GameMIDlet, so reflection fetches the command the box's button would
		// send.
		Field ok = GameMIDlet.class.getDeclaredField("ok");
		ok.setAccessible(true);
		Phone.game.commandAction((Command) ok.get(Phone.game), box);
	}
}
