/*
 * Stand-in for JSR-256's SensorManager (javax.microedition.sensor is not served on Maven Central and
 * MicroEmulator has no sensors). The phone has no sensor unless it is started with
 * -Dsensor.acceleration=stdin: then it has one acceleration sensor, whose readings are the lines typed on
 * its standard input (org.microemu.cldc.sensor.Connection).
 */
package javax.microedition.sensor;

public final class SensorManager
{
	public static SensorInfo[] findSensors(String quantity, String contextType)
	{
		if (!"acceleration".equals(quantity) || !"stdin".equals(System.getProperty("sensor.acceleration")))
			return new SensorInfo[0];
		return new SensorInfo[] {new SensorInfo()
		{
			public String getUrl()
			{
				return "sensor:acceleration";
			}
		}};
	}
}
