/*
 * Drives whole runs of the game through the Phone helper and checks them by the static state
 * PlayerRunner leaves behind. A run ends when fallen or gameOver is set, heading[0] holds the
 * direction taken, and coinCount and score hold the tallies. Each test gets a fresh phone from the
 * @Before method and starts a run with Phone.run. It then advances the run by Phone.frames or
 * Phone.play and sends keys, taps and drags as a player would. useMap swaps the track for a map
 * resource, and toTurn and tile help the tests wait, frame by frame, until a chosen tile lies a
 * few units ahead. The sound test reads private fields through Phone.field to see which clips were
 * made and whether they play.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

import org.junit.Before;
import org.junit.Test;

import com.renderedideas.platform.MusicPlayer;
import com.renderedideas.platform.ParamMap;
import com.renderedideas.platform.Storage;

public class RunTest {
	@Before
	public void phone() throws Exception {
		Phone.start();
	}

	/**
	 * A run counts as going only while neither end flag is set: the tests expect a fall to set
	 * fallen and a crash to set gameOver.
	 */
	static boolean alive() {
		return !PlayerRunner.fallen && !PlayerRunner.gameOver;
	}

	static void toTurn() {
		// Steps one frame at a time until the nearest tile is at most 5 ahead as Phone.ahead
		// measures it. The null check comes first so ahead is never given a null tile.
		while (Track.findNearest() == null || Phone.ahead(Track.findNearest()) > 5)
			Phone.frames(1);
	}

	@Test
	public void turnsAtTurnTilesAndFallsWhenATurnIsMissedOrTakenTheWrongWay() {
		// heading[0] is -1 after the left turn, which 170 played frames pass. It is 1 after 250
		// more, which pass the right turn and the junction.
		Phone.run("Player1", true);
		Phone.play(170);
		assertTrue(alive());
		assertEquals("left at the left turn", -1, PlayerRunner.heading[0], 0);
		Phone.play(250);
		assertTrue(alive());
		assertEquals("right at the right turn and at the junction", 1, PlayerRunner.heading[0], 0);

		Phone.run("Player1", true);
		// Left with no input, a fresh run is off the track within 200 frames.
		Phone.frames(200);
		assertTrue("missed the turn", PlayerRunner.fallen);

		Phone.run("Player1", true);
		toTurn();
		// toTurn stops within 5 of the left turn, so KEY_NUM6, a step right, is the wrong way.
		Phone.key(Canvas.KEY_NUM6);
		assertTrue("right at a left turn", PlayerRunner.fallen);
	}

	@Test
	public void obstaclesAreJumpedOrSlidUnderOrEndTheRunUnlessTheShieldIsOn() {
		Phone.run("Player1", true);
		Phone.play(900);
		assertTrue("past the barrel, the crates and the rock arch", alive());
		assertEquals(1, PlayerRunner.heading[0], 0);

		Phone.run("Player1", true);
		// With false as the second argument, play lets the runner reach the barrel within 600
		// frames, and the game ends.
		Phone.play(600, false);
		assertTrue("crashed into the barrel", PlayerRunner.gameOver);

		Phone.run("Player1", true);
		Phone.play(500, false);
		// The shield goes on at frame 500, before the barrel that 600 frames reach, so 100 more
		// frames leave the runner alive.
		GameScreen.instance.player.shieldActive = true;
		Phone.play(100, false);
		assertTrue("the shield took the barrel", alive());
	}

	static void useMap(String path) {
		// Puts a TrackMap for the given resource into the world's generator and then resets the
		// world. The tests call it right after Phone.run.
		GameScreen.world.generator.currentMap = new TrackMap(60, 3, 1, path);
		GameScreen.world.reset();
	}

	static SceneNode tile(int kind) {
		// Checks rig nodes 0 to 6 and returns the first whose layer equals kind, or null when none
		// of those seven has it. The holes test passes 5.
		for (int i = 0; i < 7; i++)
			if (Track.rig.getNode(i).layer == kind)
				return Track.rig.getNode(i);
		return null;
	}

	@Test
	public void holesAreJumpedAndHalfTilesTakenOnTheirSide() {
		Phone.run("Player1", false);
		useMap("/maps/holes.dat");
		Phone.frames(200);
		assertTrue("ran into the hole", PlayerRunner.fallen);

		// Two runs. With steer 0 the runner only jumps; with steer 1 there is also a tap at the
		// screen's left edge (x 10) after the jump. Only the second run is expected to survive the
		// half tile.
		for (int steer = 0; steer < 2; steer++) {
			Phone.run("Player1", false);
			useMap("/maps/holes.dat");
			// Waits until a layer-5 tile is at most 3.2 ahead, then jumps with KEY_NUM2. After 40
			// frames the runner must be past the hole.
			while (tile(5) == null || Phone.ahead(tile(5)) > 3.2f)
				Phone.frames(1);
			Phone.key(Canvas.KEY_NUM2);
			Phone.frames(40);
			assertTrue("jumped the hole", alive());
			if (steer == 1)
				Phone.tap(10, 200);
			Phone.frames(120);
			assertEquals("the left half holds only a player steered left (the on-screen arrow)", steer == 1, alive());
		}
		// Checked once, after the last run, the one that steered left.
		assertEquals("the coins led there", 9, PlayerRunner.coinCount);
	}

	@Test
	public void theTutorialShowsItsHintsAndItsEndClearsTheFlag() {
		Phone.run("Player1", true);
		Phone.play(40);
		// The popup's first entry is an Object[] whose element 0 is the hint. After 2600 more
		// frames the tutorial has ended, it is off in GameManager, and it is saved as "false".
		assertEquals("Swipe to turn", ((Object[]) HudPrinter.popup.texts.elementAt(0))[0]);
		Phone.play(2600);
		assertTrue(alive());
		assertFalse(GameManager.tutorialOn);
		assertEquals("false", Storage.get("showTutorial"));
	}

	@Test
	public void swipesAndStepsAsideAndTheMonsterThatChases() throws Exception {
		GameScreen run = Phone.run("Player1", true);
		assertTrue("the monster chases at the start", run.spawner.hasJumped);
		// A press at y 300 dragged to y 250 is a 50-pixel upward swipe, and the owner's state then
		// reads 1.
		Screen.current.pointerPressed(120, 300);
		Screen.current.pointerDragged(120, 250);
		assertEquals("swipe up: jump", 1, run.player.owner.state);
		Phone.play(300);
		assertFalse("the monster fell behind", run.spawner.hasJumped);
		// KEY_NUM4 steps left into a wall. The runner survives, but the monster returns.
		Phone.key(Canvas.KEY_NUM4);
		Phone.frames(8);
		assertTrue("a step into the wall: a stumble", alive());
		assertTrue("and the monster is back", run.spawner.hasJumped);
		// Waits out state 3 for up to 40 frames with 40 ms sleeps between them, letting up to 1.6
		// s of real time pass before state 0 is expected.
		for (int i = 0; i < 40 && run.player.owner.state == 3; i++) {
			Thread.sleep(40);
			Phone.frames(1);
		}
		assertEquals("the stumble is over", 0, run.player.owner.state);
		// With the monster back, a step right ends the run within 15 frames.
		Phone.key(Canvas.KEY_NUM6);
		Phone.frames(15);
		assertTrue("caught by the monster", PlayerRunner.gameOver);
	}

	// the coin's clip as the phone plays it: once started, its media time is past 0 until it is closed
	static boolean coinHeard(ParamMap sounds) throws Exception {
		// Takes the MusicPlayer kept under COINS and its private player. It then polls up to 50
		// times, 2 ms apart, for the media time to leave 0. A missing sound or clip counts as not
		// heard.
		Object coin = sounds.get(ResponseCodes.COINS);
		Player clip = coin == null ? null : (Player) Phone.field(MusicPlayer.class, "player", coin);
		for (int i = 0; i < 50 && clip != null && clip.getMediaTime() == 0; i++)
			Thread.sleep(2);
		return clip != null && clip.getMediaTime() > 0;
	}

	@Test
	public void soundsPlayThroughTheSoundManagerEachCoinIsHeardAndNoneWhenSoundIsOff() throws Exception {
		// a fall in an earlier test plays the water sound 800 ms later (DelayedDeath), stopping the others
		Thread.sleep(1000);
		GameManager.soundOn = true;
		Phone.run("Player3", true);
		// SoundManager's private static table, read with a null instance. After a run with sound
		// on, it holds the monster's sound.
		ParamMap sounds = (ParamMap) Phone.field(SoundManager.class, "sounds", null);
		assertTrue("the monster's", sounds.table.containsKey(ResponseCodes.MONSTER));
		useMap("/maps/coins.dat");
		Phone.key(Canvas.KEY_NUM2);
		assertEquals("a woman's jump", "/sounds/jumpFemale.wav", Phone.field(MusicPlayer.class, "path", sounds.get(ResponseCodes.JUMP)));
		// two rows of coins, 3 tiles apart: the first coin of each starts the coin sound
		for (int row = 1; row <= 2; row++) {
			// Waits until coinCount changes or the run ends, that is, until the row's first coin
			// is taken. The 20 frames that follow carry the runner past the row before the next
			// one.
			for (int coins = PlayerRunner.coinCount; PlayerRunner.coinCount == coins && alive(); )
				Phone.frames(1);
			assertTrue("coin sound " + row, coinHeard(sounds));
			Phone.frames(20);
		}
		// Back on screen 302 with sound off, a new run and a jump must leave the sounds table
		// null.
		Phone.show(302);
		GameManager.soundOn = false;
		Phone.run("Player3", true);
		Phone.key(Canvas.KEY_NUM2);
		assertEquals(null, Phone.field(SoundManager.class, "sounds", null));
	}
}
