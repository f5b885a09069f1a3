/*
 * Stand-in for the platform library's analytics account (the maker's library is not served anywhere):
 * the id this phone's hits and ad requests carry, made once and kept in RMS.
 */
package com.renderedideas.platform;

import java.util.Random;

public final class Analytics
{
	public String getGaId()
	{
		String id = Storage.get("gaID");
		if (id == null)
		{
			id = Long.toString(System.currentTimeMillis(), 36) + Integer.toString(Math.abs(new Random().nextInt()), 36);
			Storage.put("gaID", id);
		}
		return id;
	}
}
