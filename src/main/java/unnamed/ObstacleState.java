package unnamed;

// The obstacle on the next tile; kind -1 for none. speed is where, ahead of the camera, it meets the player.
final class ObstacleState {
	/**
	 * At -1 there is no obstacle, and model and frame carry nothing.
	 */
	int kind = -1;
	SceneModel model;
	int frame;
	float speed;
}
