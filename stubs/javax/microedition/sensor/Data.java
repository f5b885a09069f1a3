/* Stand-in for JSR-256's Data: the values of one channel of a sensor. */
package javax.microedition.sensor;

public interface Data
{
	double[] getDoubleValues();
}
