/*
 * A tap at MenuTest's X, FIFTH point on screen 302 must destroy the MIDlet and leave the coin
 * total, 321, saved under totalCoins.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.renderedideas.platform.Storage;

public class QuitTest {
	@Test
	public void quitEndsTheMidletAndKeepsTheCoins() throws Exception {
		Phone.start();
		Phone.show(302);
		GameManager.coins = 321;
		Phone.tap(MenuTest.X, MenuTest.FIFTH);
		assertTrue(Phone.destroyed());
		assertEquals("321", Storage.get("totalCoins"));
	}
}
