/*
 * Stand-in for the platform library's resource reader (the maker's
 * library is not served anywhere): reads a text resource of the MIDlet.
 */
package com.renderedideas.platform;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ResourceReader
{
	public static String readText(String name)
	{
		InputStream in = ResourceReader.class.getResourceAsStream(name);
		if (in == null)
			throw new IllegalArgumentException("No resource " + name);
		try
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			int b;
			while ((b = in.read()) != -1)
				bytes.write(b);
			in.close();
			return new String(bytes.toByteArray(), "UTF-8");
		}
		catch (IOException e)
		{
			throw new IllegalArgumentException("Cannot read " + name);
		}
	}
}
