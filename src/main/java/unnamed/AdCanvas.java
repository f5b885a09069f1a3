/*
 * Gathers app, screen, network and device identifiers into a parameter map when the canvas is
 * built. On getAd it posts them form-encoded to a first ad server and wraps the reply in an
 * AdResult. Any failure there, whether a connection error, a non-200 status or a "No Ad" reply,
 * falls through to a second server that gets its own parameter map, built the first time it is
 * needed. The constructor has to run before getAd, since params and the canvas size used for the
 * second map come only from it. With GameMIDlet.iap set, no map is built and getAd returns null.
 */
package unnamed;

import com.renderedideas.platform.GameMIDlet;
import com.renderedideas.platform.ParamMap;
import com.renderedideas.platform.Storage;

import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class AdCanvas extends Canvas
{
	/**
	 * Set by the constructor; the second server's parameters read the screen width and height from
	 * it.
	 */
	private static AdCanvas	instance;
	/**
	 * params is rebuilt by each constructor call; fallbackParams is built on the first fallback
	 * and reused afterwards, so its session id stays fixed from then on.
	 */
	private static ParamMap	params, fallbackParams;

	public AdCanvas()
	{
		instance = this;
		setFullScreenMode(true);
		if (!GameMIDlet.iap)
		{
			params = new ParamMap();
			params.set("platform", "J2me");
			// Appending "" turns a missing property into the text "null" rather than a null value;
			// the same holds for every other + "" entry below.
			params.set("appName", GameMIDlet.instance.getAppProperty("MIDlet-Name") + "");
			params.set("appVersion", GameMIDlet.instance.getAppProperty("MIDlet-Version") + "");
			params.set("screenWidth", this.getWidth() + "");
			params.set("screenHeight", this.getHeight() + "");
			params.set("sessionID", Math.abs(AdResult.nextSessionId()) + "");
			params.set("scoreUUID", Storage.get("UUID") + "");
			params.set("iap_uid", Storage.get("iap_uid") + "");
			params.set("gaID", GameMIDlet.tracker.analytics.getGaId() + "");
			params.set("isTouch", GameMIDlet.instance.isTouchSupported() + "");
			params.set("uuid", "NULL");
			params.set("imei", getImei() + "");
			params.set("imsi", getImsi() + "");
			// No + "" is needed here, as getCellId returns "" rather than null.
			params.set("cellId", getCellId());
			params.set("mcc", System.getProperty("com.nokia.mid.mcc") + "");
			params.set("mnc", System.getProperty("com.nokia.mid.mnc") + "");
			params.set("smsc", System.getProperty("wireless.messaging.sms.smsc") + "");
			params.set("locale", System.getProperty("microedition.locale") + "");
			params.set("lac", getLac() + "");
			params.set("pimSupport", (System.getProperty("microedition.pim.version") != null) + "");
			params.set("isSigned", (GameMIDlet.instance.getAppProperty("MIDlet-Certificate-1-1") != null) + "");
			params.set("support3gp", supports3gp() + "");
			params.set("lattitude", 0.0 + "");
			params.set("longitude", 0.0 + "");
			// Placeholder; getAd sets it to "middle" before each request.
			params.set("adLocation", "");
			params.set("version", "1");
			params.set("customUA", GameMIDlet.tracker.getCustomUserAgent() + "");
		}
	}

	public static AdResult getAd()
	{
		if (GameMIDlet.iap)
			return null;
		params.set("adLocation", "middle");
		return requestAdFromServer();
	}

	/**
	 * Returns an AdResult from the first server that answers with an ad, or null when both fail.
	 */
	private static AdResult requestAdFromServer()
	{
		String returnResult = "default fallback";
		String fallbackUrl = "http://www.ad-manager.example/adManager/adapi.php?gaID=";
		// The gaID value goes into the query string as it stands, besides being sent again in the
		// form body.
		fallbackUrl += params.get("gaID");
		String fallbackString = buildParams();
		HttpConnection conn2 = null;
		OutputStream os = null;
		InputStream is = null;
		try
		{
			// The platform property, passed through the same BitmapFont.encodeDefault used for
			// parameter values, becomes the User-Agent only if the connection has none yet.
			String userAgent = BitmapFont.encodeDefault(System.getProperty("microedition.platform"));

			conn2 = (HttpConnection) Connector.open(fallbackUrl);
			conn2.setRequestMethod(HttpConnection.POST);
			if (conn2.getRequestProperty("User-Agent") == null)
				conn2.setRequestProperty("User-Agent", userAgent);
			conn2.setRequestProperty("Accept_Language", "en-US");
			conn2.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

			StringBuffer sb = new StringBuffer();
			os = conn2.openOutputStream();
			os.write(fallbackString.getBytes());
			// Asking for the response code sends the request, so the body must be written first.
			int responseCode = conn2.getResponseCode();
			if (responseCode != HttpConnection.HTTP_OK)
			{
				// Throwing routes a bad status into the catch, which lets the second server be
				// tried.
				throw new Exception("http status error:Error Code:" + responseCode);
			}
			is = conn2.openDataInputStream();
			int ch;
			// Reads to end of stream, appending each byte as one char.
			while ((ch = is.read()) != -1)
			{
				sb.append((char) ch);
			}
			String result = sb.toString();
			System.out.println(result);
			returnResult = result;
			// A body of "No Ad", in any letter case, counts as failure and also falls through.
			if (returnResult.equalsIgnoreCase("No Ad"))
				throw new Exception("No Ad");
			return new AdResult(returnResult);
		}
		catch (Exception e)
		{
			System.out.println("error in conn1:" + e);
		}
		finally
		{
			// Runs on success too, so the connection and streams are closed before the AdResult is
			// returned.
			AdResult.close(conn2, os, is);
		}

		// The first ad server failed, so ask the second ad network.
		String fallbackUrl2 = "http://a.vserv.mobi/delivery/adapi.php?YOUR_VSERV_ZONE_ID";
		// Built only on the first fallback; cellId and lac are copied from params instead of being
		// looked up again.
		if (fallbackParams == null)
		{
			fallbackParams = new ParamMap();
			fallbackParams.set("zoneid", "YOUR_VSERV_ZONE_ID");
			fallbackParams.set("ua", GameMIDlet.tracker.getCustomUserAgent() + "");
			fallbackParams.set("app", "1");
			fallbackParams.set("im", getImei() + "");
			fallbackParams.set("sw", instance.getWidth() + "");
			fallbackParams.set("sh", instance.getHeight() + "");
			fallbackParams.set("mcc", System.getProperty("com.nokia.mid.mcc") + "");
			fallbackParams.set("mnc", System.getProperty("com.nokia.mid.mnc") + "");
			fallbackParams.set("ce", params.get("cellId"));
			fallbackParams.set("smsc", System.getProperty("wireless.messaging.sms.smsc") + "");
			fallbackParams.set("mn", GameMIDlet.instance.getAppProperty("MIDlet-Name") + "");
			fallbackParams.set("zc", "18");
			// Flags here are sent as "1" or "0", unlike the "true" or "false" text in params.
			fallbackParams.set("vs3", supports3gp() ? "1" : "0");
			fallbackParams.set("lc", System.getProperty("microedition.locale") + "");
			fallbackParams.set("lac", params.get("lac"));
			fallbackParams.set("pim", System.getProperty("microedition.pim.version") != null ? "1" : "0");
			fallbackParams.set("sg", GameMIDlet.instance.getAppProperty("MIDlet-Certificate-1-1") != null ? "1" : "0");
			fallbackParams.set("ts", GameMIDlet.instance.isTouchSupported() ? "1" : "0");
			fallbackParams.set("si", Math.abs(AdResult.nextSessionId()) + "");
		}
		String fallbackString2 = buildFallbackParams();
		try
		{
			String userAgent = BitmapFont.encodeDefault(System.getProperty("microedition.platform"));

			conn2 = (HttpConnection) Connector.open(fallbackUrl2);
			conn2.setRequestMethod(HttpConnection.POST);
			if (conn2.getRequestProperty("User-Agent") == null)
				conn2.setRequestProperty("User-Agent", userAgent);
			conn2.setRequestProperty("Accept_Language", "en-US");
			conn2.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

			StringBuffer sb = new StringBuffer();
			os = conn2.openOutputStream();
			os.write(fallbackString2.getBytes());
			int responseCode = conn2.getResponseCode();
			// Unlike the first server, a bad status here ends the call with null at once; the
			// finally block still closes everything.
			if (responseCode != HttpConnection.HTTP_OK)
			{
				return null;
			}
			is = conn2.openDataInputStream();
			int ch;
			while ((ch = is.read()) != -1)
			{
				sb.append((char) ch);
			}
			String result = sb.toString();
			returnResult = result;
			// Replies under 10 characters count as no ad, e.g. the 5-character "No Ad".
			if(returnResult.length() < 10)
				throw new Exception("No Ad");
			return new AdResult(returnResult);
		}
		catch (Exception e)
		{
			System.out.println("error in conn2:" + e);
		}
		finally
		{
			AdResult.close(conn2, os, is);
		}
		// Reached when the second request throws.
		return null;
	}

	/**
	 * Joins every key of params as &key=value, with the value passed through
	 * BitmapFont.encodeDefault; with two entries the body has the form &k1=v1&k2=v2, leading &
	 * included, and an empty map gives "".
	 */
	private static String buildParams()
	{
		String paramString = "";
		Object keys[] = params.keys();
		for (int i = 0; i < keys.length; i++)
		{
			String key = (String) keys[i];
			paramString += "&" + key + "=" + BitmapFont.encodeDefault(params.get(key) + "");
		}
		return paramString;
	}

	/**
	 * Same joining as buildParams, over fallbackParams.
	 */
	private static String buildFallbackParams()
	{
		String paramString = "";
		Object keys[] = fallbackParams.keys();
		for (int i = 0; i < keys.length; i++)
		{
			String key = (String) keys[i];
			paramString += "&" + key + "=" + BitmapFont.encodeDefault(fallbackParams.get(key) + "");
		}
		return paramString;
	}

	/**
	 * Draws nothing; the canvas serves only for full-screen mode and the screen size sent as
	 * parameters.
	 */
	protected void paint(Graphics g)
	{
		

	}

	// Tries vendor-specific system properties until one yields a value.
	private static String getImei()
	{
		// A property counts as missing when it is null, empty or the literal text "null"; the
		// first one not missing is kept and the later checks pass over it.
		String s = "";
		try
		{
			s = System.getProperty("com.imei");
			if (s == null || s.equals("null") || s.equals(""))
			{
				s = System.getProperty("phone.imei");
			}
			if (s == null || s.equals("null") || s.equals(""))
			{
				s = System.getProperty("com.nokia.IMEI");
			}
			if (s == null || s.equals("null") || s.equals(""))
			{
				s = System.getProperty("com.nokia.mid.imei");
			}
			if (s == null || s.equals("null") || s.equals(""))
			{
				s = System.getProperty("com.sonyericsson.imei");
			}
			if (s == null || s.equals("null") || s.equals(""))
			{
				s = System.getProperty("IMEI");
			}
			if (s == null || s.equals("null") || s.equals(""))
			{
				s = System.getProperty("com.motorola.IMEI");
			}
			if (s == null || s.equals("null") || s.equals(""))
			{
				s = System.getProperty("com.samsung.imei");
			}
			if (s == null || s.equals("null") || s.equals(""))
			{
				s = System.getProperty("com.siemens.imei");
			}
			if (s == null || s.equals("null") || s.equals(""))
			{
				s = System.getProperty("com.lge.imei");
			}
			if (s == null || s.equals("null") || s.equals(""))
			{
				s = System.getProperty("imei");
			}

		}
		catch (Exception ex)
		{
			// A lookup that throws ends the search, keeping whatever was found so far.
			if (s == null)
				return "";
			else
				return s;
		}
		// Maps null to "" so callers never get null.
		if (s == null)
			return "";
		else
			return s;

	}

	// Tries vendor-specific system properties until one yields a value.
	private static String getImsi()
	{
		// Same missing-value rule and exception handling as getImei.
		String s = "";
		try
		{
			s = System.getProperty("IMSI");
			if (s == null || s.equals("null") || s.equals(""))
			{
				s = System.getProperty("phone.imsi");
			}
			if (s == null || s.equals("null") || s.equals(""))
			{
				s = System.getProperty("com.nokia.mid.mobinfo.IMSI");
			}
			if (s == null || s.equals("null") || s.equals(""))
			{
				s = System.getProperty("com.nokia.mid.imsi");
			}
			if (s == null || s.equals("null") || s.equals(""))
			{
				s = System.getProperty("IMSI");
			}
			if (s == null || s.equals("null") || s.equals(""))
			{
				s = System.getProperty("imsi");
			}

		}
		catch (Exception ex)
		{
			if (s == null)
				return "";
			else
				return s;
		}
		if (s == null)
			return "";
		else
			return s;

	}

	// Tries vendor-specific system properties until one yields a value.
	private static String getCellId()
	{
		// Same missing-value rule and exception handling as getImei.
		String s = "";
		try
		{
			s = System.getProperty("phone.cid");
			if (s == null || s.equals("null") || s.equals(""))
			{
				s = System.getProperty("CellID");
			}
			if (s == null || s.equals("null") || s.equals(""))
			{
				s = System.getProperty("Cell-ID");
			}
			if (s == null || s.equals("null") || s.equals(""))
			{
				s = System.getProperty("com.nokia.mid.cellid");
			}
			if (s == null || s.equals("null") || s.equals(""))
			{
				s = System.getProperty("com.sonyericsson.net.cellid");
			}
			if (s == null || s.equals("null") || s.equals(""))
			{
				s = System.getProperty("com.samsung.cellid");
			}
			if (s == null || s.equals("null") || s.equals(""))
			{
				s = System.getProperty("com.siemens.cellid");
			}

		}
		catch (Exception ex)
		{
			if (s == null)
				return "";
			else
				return s;
		}
		if (s == null)
			return "";
		else
			return s;
	}

	// Tries vendor-specific system properties until one yields a value.
	private static String getLac()
	{
		// Same missing-value rule and exception handling as getImei.
		String s = "";
		try
		{
			s = System.getProperty("phone.lac");
			if (s == null || s.equals("null") || s.equals(""))
				s = System.getProperty("com.nokia.mid.lac");
			if (s == null || s.equals("null") || s.equals(""))
				{
				s = System.getProperty("com.sonyericsson.net.lac");
			}

		}
		catch (Exception ex)
		{
			if (s == null)
				return "";
			else
				return s;
		}
		if (s == null)
			return "";
		else
			return s;
	}

	private static boolean supports3gp()
	{
		// True only when the video.encodings property exists and contains "video/3gpp".
		if (System.getProperty("video.encodings") != null)
		{
			if (System.getProperty("video.encodings").indexOf("video/3gpp") != -1)
			{
				return true;
			}
			else
				return false;

		}
		else
			return false;
	}
}
