/*
 * Feeds accelerometer readings through a pipe set as System.in, with sensor.acceleration set to
 * stdin before the phone starts. A reading with x = 3 must move the runner left of where it began.
 * A level reading, x = 0, must bring bottomRight.x to 0 within 100 polls 10 ms apart.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.PipedInputStream;
import java.io.PipedOutputStream;

import org.junit.Test;

// A phone with an accelerometer: the sensor stand-in, whose readings are typed on the phone's standard input.
public class TiltTest {
	@Test
	public void aTiltedReadingSteersTheRunnerAndALevelOneDoesNot() throws Exception {
		PipedOutputStream typed = new PipedOutputStream();
		System.setIn(new PipedInputStream(typed));
		System.setProperty("sensor.acceleration", "stdin");
		Phone.start();
		GameScreen run = Phone.run("Player1", true);
		int middle = run.player.topLeft.x;
		typed.write("3 9.8 0\n".getBytes());
		typed.flush();
		for (int i = 0; i < 100 && run.player.topLeft.x == middle; i++) {
			Thread.sleep(10);
			Phone.frames(1);
		}
		assertTrue("tilted (x = 3): steered left", run.player.topLeft.x < middle);
		typed.write("0 9.8 0\n".getBytes());
		typed.flush();
		for (int i = 0; i < 100 && run.player.bottomRight.x != 0; i++)
			Thread.sleep(10);
		assertEquals("level: no steering", 0, run.player.bottomRight.x);
	}
}
