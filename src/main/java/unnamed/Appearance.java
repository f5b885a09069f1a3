package unnamed;

// An obstacle on the track: the tile node that carries it, where ahead of the camera it meets the player
// (extent), its model and its kind; and the game's integer math helpers.
final class Appearance {
	SceneNode node;
	float extent;
	SceneModel shape;
	int kind;

	// sines of whole degrees, rounded so that the axes come out exact
	private static final float[] SINES = new float[360];

	static {
		// Rounding to four places makes the axes exact. For example, sin 180° in double precision
		// is about 1.2e-16, which stores as 0.
		for (int i = 0; i < 360; i++)
			SINES[i] = (float) Math.floor(Math.sin(Math.toRadians(i)) * 10000 + 0.5) / 10000;
	}

	Appearance(SceneNode node, float extent, SceneModel shape, int kind) {
		this.node = node;
		this.extent = extent;
		this.shape = shape;
		this.kind = kind;
	}

	// percent of value
	static int scale(int value, float percent) {
		// The result is truncated toward zero; scale(640, 0.75f) gives 4 (4.8).
		return (int) (value * percent / 100);
	}

	static int normalizeAngle(int degrees) {
		// Java's % keeps the sign, so -90 % 360 is -90, and adding 360 makes it 270.
		degrees %= 360;
		return degrees < 0 ? degrees + 360 : degrees;
	}

	static float sine(int degrees) {
		return SINES[normalizeAngle(degrees)];
	}

	static float cosine(int degrees) {
		// cos d equals sin(d + 90), so cosine(270) reads SINES[0], which is 0.
		return SINES[normalizeAngle(degrees + 90)];
	}
}
