package unnamed;

import com.renderedideas.platform.Storage;

// Registers this phone as a player: its id, made of the time, the screen size and a random part.
final class DeviceLog {
	void write(String width, String height) {
		// This overwrites any saved id. The id is the time in base 36, then for example "240x320",
		// then a random base-36 part.
		Storage.put("UUID", Long.toString(System.currentTimeMillis(), 36) + width + "x" + height
				+ Integer.toString(AdResult.randomInt(Integer.MAX_VALUE), 36));
	}
}
