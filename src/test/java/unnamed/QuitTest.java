package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.midlet.MIDlet;

import org.junit.Test;

import com.renderedideas.platform.Storage;

public class QuitTest {
	@Test
	public void quitEndsTheMidletAndKeepsTheCoins() throws Exception {
		Phone.start();
		Phone.show(302);
		GameManager.coins = 321;
		MenuTest.tap(MenuTest.FIFTH);
		Field destroyed = MIDlet.class.getDeclaredField("destroyed");
		destroyed.setAccessible(true);
		assertTrue((Boolean) destroyed.get(Phone.game));
		assertEquals("321", Storage.get("totalCoins"));
	}
}
