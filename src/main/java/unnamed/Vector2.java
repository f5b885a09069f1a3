/*
 * Mutable pair of floats, x and y, set at construction.
 */
package unnamed;

public final class Vector2 {
	public float x, y;

	public Vector2(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
