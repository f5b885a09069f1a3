package unnamed;

// The pickups on the next tile; kind -1 for none.
final class PickupState {
	/**
	 * At -1 there are no pickups, and the other fields carry nothing.
	 */
	int kind = -1;
	SceneModel model;
	int frame;
	float spin;
	float scale;
	int count;
	float offsetX;
}
