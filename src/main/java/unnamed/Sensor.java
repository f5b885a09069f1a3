package unnamed;

public abstract class Sensor {
public abstract void start();
public abstract void stop();

// Loads the sensor implementation only when the sensor API is present.
public static Sensor create() throws ClassNotFoundException
{
	Sensor sensor;
	try
	{
		Class.forName("javax.microedition.sensor.SensorManager");
		sensor = (Sensor) Class.forName("unnamed.Accelerometer").newInstance();
	}
	catch (Exception exception)
	{
		throw new ClassNotFoundException("No API");
	}
	return sensor;
}
}
