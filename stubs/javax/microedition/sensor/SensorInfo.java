/* Stand-in for JSR-256's SensorInfo: the address a sensor is opened at. */
package javax.microedition.sensor;

public interface SensorInfo
{
	String getUrl();
}
