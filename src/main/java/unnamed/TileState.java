package unnamed;

// The next tile TrackGenerator hands the track.
final class TileState {
	/**
	 * Track treats kinds 2, 3, 4, 10, 11 and 12 as turns.
	 */
	int kind;
	SceneModel model;
	int variant;
	float delay;
	boolean boundary;
}
