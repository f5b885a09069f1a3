package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

// A map of the track: one byte per tile in each layer (tiles, obstacles, pickups), layer after layer.
final class TrackMap {
	final int length;
	final int margin;
	final byte[][] tiles;
	int cursor;

	TrackMap(int length, int layers, int margin, String path) {
		this.length = length;
		this.margin = margin;
		// Layer after layer: the file must hold layers × length bytes, or readFully fails and the
		// map is reported broken.
		tiles = new byte[layers][length];
		InputStream in = TrackMap.class.getResourceAsStream(path);
		if (in == null)
			throw new IllegalArgumentException("No map " + path);
		try {
			DataInputStream data = new DataInputStream(in);
			for (int i = 0; i < layers; i++)
				data.readFully(tiles[i]);
		} catch (IOException e) {
			throw new IllegalArgumentException("Broken map " + path);
		} finally {
			try {
				// A failed close is ignored; the map has been read by then.
				in.close();
			} catch (IOException e) {
			}
		}
	}
}
