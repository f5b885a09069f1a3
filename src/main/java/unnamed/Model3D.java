/*
 * Holds per-item values: owning node, column and row indices, a SceneNode, angle, speed, elapsed
 * time, a float matrix and an M3G Transform. Its one derived value is the angle's distance from 3.
 */
package unnamed;

import javax.microedition.m3g.Transform;

public class Model3D {
    Node owner;
    int columnIndex;
    int rowIndex;
    SceneNode material;
    float angle;
    int state;
    boolean active;
    float speed;
    float elapsed;
    float[] matrix;
    Transform transform;

    Model3D(Node owner, int columnIndex, int rowIndex, SceneNode material, float angle, float speed, float[] matrix) {
        this.owner = owner;
        this.columnIndex = columnIndex;
        this.rowIndex = rowIndex;
        this.material = material;
        this.angle = angle;
        state = 0;
        active = false;
        this.speed = speed;
        elapsed = 0.0F;
        this.matrix = matrix;
        transform = new Transform();
    }

    final float getDelta() {
        // Absolute distance, so angle 1.5 and angle 4.5 both give 1.5.
        return Math.abs(angle - 3);
    }

    public Model3D() {
    }
}
