/*
 * Float 2D vector; its helpers return new points and leave their inputs unchanged.
 */
package unnamed;

public final class Point2f {
	public float x, y;

	public Point2f(float x, float y) {
		this.x = x;
		this.y = y;
	}

	// The unit vector of p.
	public static Point2f normalize(Point2f p) {
		// (3, 4) has length 5 and gives (0.6, 0.8); a zero vector gives NaN.
		float length = (float) Math.sqrt(p.x * p.x + p.y * p.y);
		return new Point2f(p.x / length, p.y / length);
	}

	public static Point2f subtract(Point2f a, Point2f b) {
		return new Point2f(a.x - b.x, a.y - b.y);
	}
}
