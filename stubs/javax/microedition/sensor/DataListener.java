/* Stand-in for JSR-256's DataListener: gets a sensor's readings, one Data a channel. */
package javax.microedition.sensor;

public interface DataListener
{
	void dataReceived(SensorConnection sensor, Data[] data, boolean isDataLost);
}
