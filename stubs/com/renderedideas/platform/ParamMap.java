/*
 * Stand-in for the platform library's parameter map (the maker's library is not served anywhere).
 */
package com.renderedideas.platform;

import java.util.Enumeration;
import java.util.Hashtable;

public class ParamMap
{
	public final Hashtable table = new Hashtable();

	public void set(Object key, Object value)
	{
		table.put(key, value);
	}

	public Object get(Object key)
	{
		return table.get(key);
	}

	public Object[] keys()
	{
		Object[] keys = new Object[table.size()];
		Enumeration e = table.keys();
		for (int i = 0; i < keys.length; i++)
			keys[i] = e.nextElement();
		return keys;
	}
}
