/*
 * Opens the first acceleration sensor the sensor manager lists. While listening, it passes the
 * first value of that sensor's first two channels to the current screen, under the same lock that
 * frames and input take.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.sensor.Data;
import javax.microedition.sensor.DataListener;
import javax.microedition.sensor.SensorConnection;
import javax.microedition.sensor.SensorManager;

// The phone's acceleration sensor (JSR-256): each reading's x and y go to the current screen.
final class Accelerometer extends Sensor implements DataListener {
	private final String url = SensorManager.findSensors("acceleration", null)[0].getUrl();
	private SensorConnection connection;

	public void start() {
		try {
			connection = (SensorConnection) Connector.open(url);
			// A buffer size of 1 makes each callback carry one reading per channel; on failure the
			// error is printed and connection stays null.
			connection.setDataListener(this, 1);
		} catch (IOException e) {
			System.out.println("no accelerometer: " + e);
		}
	}

	public void stop() {
		try {
			connection.removeDataListener();
			connection.close();
		} catch (IOException e) {
		}
	}

	public void dataReceived(SensorConnection sensor, Data[] data, boolean isDataLost) {
		synchronized (Screen.current) {
			if (GameManager.view != null)
				GameManager.view.onAccelerometer(data[0].getDoubleValues()[0], data[1].getDoubleValues()[0]);
		}
	}
}
