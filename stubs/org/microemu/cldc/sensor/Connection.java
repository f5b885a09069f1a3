/*
 * Stand-in for a phone's acceleration sensor: MicroEmulator's Connector opens a "sensor:" address with
 * this class (org.microemu.cldc.<protocol>.Connection). Each line typed on the phone's standard input,
 * "x y z" in m/s2, is one reading, handed to the connection's data listener as the channels x, y and z.
 */
package org.microemu.cldc.sensor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.microedition.sensor.Data;
import javax.microedition.sensor.DataListener;
import javax.microedition.sensor.SensorConnection;

import org.microemu.cldc.ClosedConnection;

public class Connection implements ClosedConnection, SensorConnection, Runnable
{
	private static final BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
	private DataListener listener;
	private boolean closed;

	public javax.microedition.io.Connection open(String name)
	{
		new Thread(this).start();
		return this;
	}

	public void setDataListener(DataListener listener, int bufferSize)
	{
		this.listener = listener;
	}

	public void removeDataListener()
	{
		listener = null;
	}

	public void close()
	{
		closed = true;
	}

	public void run()
	{
		try
		{
			String line;
			while (!closed && (line = input.readLine()) != null)
			{
				String[] values = line.trim().split("\\s+");
				Data[] data = new Data[3];
				try
				{
					for (int i = 0; i < 3; i++)
						data[i] = new Reading(Double.parseDouble(values[i]));
				}
				catch (RuntimeException e)
				{
					System.out.println("not a reading \"x y z\": " + line);
					continue;
				}
				DataListener current = listener;
				if (current != null && !closed)
					current.dataReceived(this, data, false);
			}
		}
		catch (IOException e)
		{
		}
	}

	private static final class Reading implements Data
	{
		private final double value;

		Reading(double value)
		{
			this.value = value;
		}

		public double[] getDoubleValues()
		{
			return new double[] {value};
		}
	}
}
