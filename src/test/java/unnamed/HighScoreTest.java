/*
 * Opens the high score screen (state 305) against the studio server and reads what it shows from
 * HighScoreMenu's private fields. The first load gives the phone a UUID; storing another UUID
 * makes the next load count as a second player. Stopping and restarting the server on its port
 * exercises the retry offer.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;

import com.renderedideas.platform.Storage;

import server.StudioServer;

public class HighScoreTest {
	@Before
	public void phone() throws Exception {
		Phone.start();
	}

	/**
	 * Reads a private field of the screen shown now, so it works only while a HighScoreMenu is
	 * GameManager.view.
	 */
	static Object field(String name) throws Exception {
		Field field = HighScoreMenu.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(GameManager.view);
	}

	// the high scores as the player sees them, once they have loaded: rank, then the names from the top
	static String scores() throws Exception {
		Phone.show(305);
		// Polls the loading flag for up to about three seconds, running one frame on each poll.
		for (int i = 0; i < 300 && (Boolean) field("loading"); i++) {
			Thread.sleep(10);
			Phone.frames(1);
		}
		String[] names = (String[]) field("playerNames");
		return field("playerRank") + " " + names[0] + " " + names[1] + " " + names[2];
	}

	@Test
	public void playersGetAnIdAndAreRankedByTheirBest() throws Exception {
		assertEquals(null, Storage.get("UUID"));
		Storage.put("topName", "Ann");
		Storage.put("topScore", "1300");
		// Ann alone is ranked first, and the empty places show as ---.
		assertEquals("1 Ann --- ---", scores());
		assertTrue(Storage.get("UUID") != null);

		Storage.put("UUID", "second-phone");
		Storage.put("topName", "Bob");
		Storage.put("topScore", "5200");
		// Bob's 5200 beats Ann's 1300, so Bob leads and this phone ranks first.
		assertEquals("1 Bob Ann ---", scores());
		Phone.key(-6);
		Phone.frames(2);
		assertTrue(GameManager.view instanceof GameEngine);
	}

	@Test
	public void withoutTheServerItOffersARetry() throws Exception {
		// The new server must take the old port, because the proxy settings still point there.
		int port = Phone.server.getPort();
		Phone.server.stop();
		scores();
		assertTrue((Boolean) field("connectionFailed"));
		Phone.server = new StudioServer(port, "stubs/server");
		Phone.server.start();
		Phone.key(-7);
		for (int i = 0; i < 300 && (Boolean) field("loading"); i++)
			Thread.sleep(10);
		assertTrue("the right soft key retries", (Boolean) field("scoresLoaded"));
		Phone.server.stop();
		scores();
		// A tap at the lower left declines the retry.
		Phone.tap(10, 390);
		assertTrue("no: back to the menu", GameManager.view instanceof GameEngine);
	}
}
