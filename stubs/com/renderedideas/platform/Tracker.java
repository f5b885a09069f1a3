/*
 * Stand-in for the platform library's event tracker (the maker's library is not served anywhere):
 * each event, a map of its fields, is sent as one hit to the studio's tracking address.
 */
package com.renderedideas.platform;

import java.util.Enumeration;

import javax.microedition.io.Connector;

public final class Tracker
{
	private static final String ADDRESS = "http://www.studio.example/analytics/collect.php";
	public final Analytics analytics = new Analytics();

	public String getCustomUserAgent()
	{
		return "Mozilla/5.0 (" + System.getProperty("microedition.platform") + ") Profile/"
				+ System.getProperty("microedition.profiles") + " Configuration/"
				+ System.getProperty("microedition.configuration");
	}

	public void trackEvent(ParamMap event)
	{
		StringBuffer url = new StringBuffer(ADDRESS).append("?gaID=").append(analytics.getGaId());
		Enumeration keys = event.table.keys();
		while (keys.hasMoreElements())
		{
			Object key = keys.nextElement();
			url.append('&').append(key).append('=').append(event.get(key));
		}
		final String hit = url.toString();
		new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					Connector.openInputStream(hit).close();
				}
				catch (Exception e)
				{
					System.out.println("tracking hit not sent: " + e);
				}
			}
		}).start();
	}
}
