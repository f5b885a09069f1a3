/* Stand-in for JSR-256's SensorConnection: an open sensor that hands its readings to a listener. */
package javax.microedition.sensor;

public interface SensorConnection extends javax.microedition.io.Connection
{
	void setDataListener(DataListener listener, int bufferSize);

	void removeDataListener();
}
