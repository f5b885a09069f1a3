/*
 * Drives the ad screen (state 301) on the emulated phone through each ad it is handed, checking
 * which requests each answer sends to the server. Tests run in name order because Phone.start
 * returns at once after the first start, so the phone and its game are shared and each test sees
 * what earlier ones left. waitFor polls the server's log of received requests, and show waits
 * until the ad's images arrive before drawing a frame.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.renderedideas.platform.GameMIDlet;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AdTest {
	/**
	 * Phone.start sets iap to true when it first starts the game, so each test here sets it back
	 * to false.
	 */
	@Before
	public void phone() throws Exception {
		Phone.start();
		GameMIDlet.iap = false;
	}

	/**
	 * Polls up to 300 times, 10 ms apart, for about three seconds, then fails with the whole
	 * received log in the message.
	 */
	static void waitFor(String request) throws InterruptedException {
		for (int i = 0; i < 300 && !Phone.server.received().toString().contains(request); i++)
			Thread.sleep(10);
		assertTrue(request + " in " + Phone.server.received(), Phone.server.received().toString().contains(request));
	}

	static AdView show(AdResult ad) throws InterruptedException {
		GameManager.activeAd = ad;
		AdView view = (AdView) Phone.show(301);
		// Waits for the image unless imagePath is the text "null", and for a custom ad also waits
		// for its no-button image; at most about three seconds before one frame draws the ad.
		for (int i = 0; i < 300 && (ad.image == null && !"null".equals(ad.imagePath) || ad.noImage == null && "custom".equals(ad.subtype)); i++)
			Thread.sleep(10);
		Phone.frames(1);
		return view;
	}

	@Test
	public void a_eachKindOfAdIsShownAndAnsweredThenTheSecondNetworkThenNone() throws Exception {
		// Starting the app shows a banner ad before the menu; tapping it sends its click and then
		// leaves for the menu.
		Phone.game.run();
		Phone.frames(2);
		AdResult ad = GameManager.activeAd;
		assertTrue("an ad at the start, before the menu", GameManager.view instanceof AdView);
		assertEquals("banner", ad.subtype);
		show(ad);
		assertTrue("its image was fetched", ad.image != null);
		Phone.tap(220, 390);
		waitFor("click.php?id=n1-banner");
		assertTrue(GameManager.view instanceof GameEngine);

		ad = AdCanvas.getAd();
		assertEquals("text", ad.subtype);
		show(ad);
		// The text ad closes by itself after about five seconds, so the wait must outlast that
		// before the next frame.
		Thread.sleep(5200);
		Phone.frames(1);
		assertTrue("it closed by itself", GameManager.view instanceof GameEngine);

		ad = AdCanvas.getAd();
		assertEquals("prompt", ad.subtype);
		String[] asked = new String[1];
		// The answering thread picks the right soft key (2) on the prompt's dialog, and join waits
		// until it has answered.
		Thread player = Phone.answer(new int[] {2}, asked);
		show(ad);
		player.join();
		waitFor("click.php?id=n1-prompt");
		assertTrue(Phone.until(GameEngine.class));

		ad = AdCanvas.getAd();
		assertEquals("custom", ad.subtype);
		show(ad);
		// The ad's background is a hex colour string, so pixel (2, 2) of the drawn screen must
		// match its parsed value.
		assertEquals("its own background", Integer.parseInt(ad.background, 16), Phone.pixel(Phone.screen, 2, 2));
		assertTrue(ad.yesImage != null && ad.noImage != null);
		// A tap at the lower left answers no.
		Phone.tap(10, 390);
		assertTrue("no: the menu", GameManager.view instanceof GameEngine);

		ad = AdCanvas.getAd();
		assertEquals("call", ad.subtype);
		show(ad);
		Phone.key(-7);
		Phone.frames(2);
		waitFor("click.php?id=n1-call");

		ad = AdCanvas.getAd();
		assertEquals("update", ad.type);
		// Choice 1 is the left soft key, which declines the update.
		player = Phone.answer(new int[] {1}, asked);
		show(ad);
		player.join();
		assertEquals("Update available: " + ad.message, asked[0]);
		assertTrue("declined: the menu", Phone.until(GameEngine.class));

		// After the first network's ads, one more ad comes from the second network; after that,
		// getAd returns null.
		assertTrue("the second network's", AdCanvas.getAd() != null);
		waitFor("/delivery/adapi.php");
		assertEquals(null, AdCanvas.getAd());
	}

	@Test
	public void b_anAdThatCantBeShownIsReported() throws Exception {
		// An ad with only a type and an id cannot be shown, and the game reports it with that id
		// as the label.
		GameManager.activeAd = new AdResult("type=ad\nid=broken");
		GameManager.setState(301);
		GameManager.applyState();
		waitFor("label=broken");
	}

	@Test
	public void c_anAcceptedUpdateOpensItsAddressAndEndsTheMidlet() throws Exception {
		String[] asked = new String[1];
		Thread player = Phone.answer(new int[] {2}, asked);
		// Choice 2 accepts the update; the game then requests its trackUrl and destroys the
		// MIDlet, which destroyed() reads through reflection.
		show(new AdResult("type=update\ntitle=Update\nmessage=New version\ntrackUrl=http://www.ad-manager.example/adManager/update.php"));
		player.join();
		waitFor("/adManager/update.php");
		for (int i = 0; i < 300 && !Phone.destroyed(); i++)
			Thread.sleep(10);
		assertTrue(Phone.destroyed());
	}
}
