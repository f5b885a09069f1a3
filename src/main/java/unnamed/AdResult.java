package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Random;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import com.renderedideas.platform.GameMIDlet;
import com.renderedideas.platform.ImageSprite;

// An ad as an ad network answered it ("key=value" lines; a key it lacks stays null), and the game's static helpers: pauses, dialogs,
// random numbers and its requests to the studio's servers.
public final class AdResult {
	String type, subtype, id, title, message, imagePath, yesPath, noPath, background, textColor, trackUrl;
	String rotation, fitFlag, keepAspect, scale, loadFlag, promptFlag, yesLabel, noLabel;
	ImageSprite image, yesImage, noImage;

	private static final String AD_SERVER = "http://www.ad-manager.example/adManager/";
	private static final Random random = new Random();

	/**
	 * The answer is split at '\n' and each line is trimmed, so "\r" endings go. A line with no '='
	 * or an empty key is skipped. The value runs from the first '=' to the end, so it may itself
	 * hold '='. A repeated key keeps its last value.
	 */
	AdResult(String response) {
		Hashtable values = new Hashtable();
		int start = 0;
		while (start < response.length()) {
			int end = response.indexOf('\n', start);
			if (end == -1)
				end = response.length();
			String line = response.substring(start, end).trim();
			int equals = line.indexOf('=');
			if (equals > 0)
				values.put(line.substring(0, equals), line.substring(equals + 1));
			// This steps past the newline. When the last line has none, end equals the length and
			// the loop stops.
			start = end + 1;
		}
		type = (String) values.get("type");
		subtype = (String) values.get("subtype");
		id = (String) values.get("id");
		title = (String) values.get("title");
		message = (String) values.get("message");
		imagePath = (String) values.get("imagePath");
		yesPath = (String) values.get("yesPath");
		noPath = (String) values.get("noPath");
		background = (String) values.get("background");
		textColor = (String) values.get("textColor");
		trackUrl = (String) values.get("trackUrl");
		rotation = (String) values.get("rotation");
		fitFlag = (String) values.get("fitFlag");
		keepAspect = (String) values.get("keepAspect");
		scale = (String) values.get("scale");
		loadFlag = (String) values.get("loadFlag");
		promptFlag = (String) values.get("promptFlag");
		yesLabel = (String) values.get("yesLabel");
		noLabel = (String) values.get("noLabel");
	}

	static void pause(int ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
		}
	}

	// asks the player, in a modal dialog; true for yes
	static boolean confirm(String title, String message) {
		// Only a result of 2 counts as yes.
		return GameMIDlet.instance.showOptionsDialog(title, null, message, "Yes", "No") == 2;
	}

	// tells the player, in a modal dialog, and waits for OK
	static void alert(String title, String message) {
		GameMIDlet.instance.showOptionsDialog(title, null, message, "OK", null);
	}

	// 0 .. bound - 1
	static int randomInt(int bound) {
		// The bound must be positive, or nextInt throws IllegalArgumentException.
		return random.nextInt(bound);
	}

	static int nextSessionId() {
		// Any int can come back, negatives included.
		return random.nextInt();
	}

	static String numberToString(int number) {
		return String.valueOf(number);
	}

	// whether this phone has the media API to play the game's sounds
	static boolean isEnabled() {
		try {
			// The class is looked up by name, so phones without the media API don't fail at link
			// time.
			Class.forName("javax.microedition.media.Manager");
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

	// an ad's image path: a full address, or one on the ad server
	static String resolvePath(String path) {
		return path.startsWith("http://") ? path : AD_SERVER + path;
	}

	// opens an ad's tracking address
	static void track(String url) {
		// The request runs on its own thread and the answer is dropped.
		sendLater(url, null);
	}

	static void postScore(int score, String url) {
		// The score goes into the address unencoded, and the name is the saved top name, encoded.
		// For example, score 1200 gives url?score=1200&name=….
		sendLater(url + "?score=" + score + "&name=" + BitmapFont.encodeDefault(Screen.current.topName), null);
	}

	// posts a player's best to the score server; its answer, or null when it can't be reached
	static String submitScore(String url, String uuid, String name, String score) {
		// Concatenating with "" turns a null part into the text "null" before it is encoded.
		return send(url, "uuid=" + BitmapFont.encodeDefault(uuid + "") + "&name=" + BitmapFont.encodeDefault(name + "")
				+ "&score=" + BitmapFont.encodeDefault(score + ""));
	}

	private static void sendLater(final String url, final String body) {
		// Each request gets a new thread, so the caller never waits on the network.
		new Thread(new Runnable() {
			public void run() {
				send(url, body);
			}
		}).start();
	}

	// a GET, or a form POST when there is a body; the answer, or null
	private static String send(String url, String body) {
		try {
			HttpConnection connection = (HttpConnection) Connector.open(url);
			OutputStream out = null;
			InputStream in = null;
			try {
				if (body != null) {
					// The method and headers must be set before the output stream opens, because
					// the request is sent after that.
					connection.setRequestMethod(HttpConnection.POST);
					connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					out = connection.openOutputStream();
					out.write(body.getBytes());
					out.close();
				}
				// Any status other than 200, a redirect included, gives null.
				if (connection.getResponseCode() != HttpConnection.HTTP_OK)
					return null;
				in = connection.openInputStream();
				StringBuffer answer = new StringBuffer();
				// The answer is read one byte at a time and each byte becomes one char, so only
				// single-byte text comes through unchanged.
				for (int c; (c = in.read()) != -1;)
					answer.append((char) c);
				return answer.toString();
			} finally {
				// This runs on every path, the early null return included.
				close(connection, out, in);
			}
		} catch (Exception e) {
			// Any failure, even in Connector.open, ends here, so every caller must handle a null
			// answer.
			System.out.println("request failed " + url + ": " + e);
			return null;
		}
	}

	// closes what a request opened; any of them may be null
	static void close(Connection connection, OutputStream out, InputStream in) {
		try {
			// The input stream is closed first, then the output stream, then the connection.
			if (in != null)
				in.close();
			if (out != null)
				out.close();
			if (connection != null)
				connection.close();
		} catch (IOException e) {
		}
	}
}
