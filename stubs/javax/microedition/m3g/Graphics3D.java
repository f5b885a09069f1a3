/*
 * Stand-in for the JSR-184 (M3G) class of the same name; no M3G implementation
 * is served on Maven Central. Here Graphics3D draws nothing: it only remembers
 * the bound target, viewport, camera and lights, and checks arguments the way
 * M3G does.
 */
package javax.microedition.m3g;

import java.util.Vector;

public class Graphics3D {

    private static Graphics3D instance;

    private Object target;
    private int viewportX;
    private int viewportY;
    private int viewportWidth;
    private int viewportHeight;
    private Camera camera;
    private Transform cameraTransform;
    private Vector lights = new Vector();

    private Graphics3D() {
    }

    public static Graphics3D getInstance() {
        if (instance == null) {
            instance = new Graphics3D();
        }
        return instance;
    }

    public void bindTarget(Object target, boolean depthBuffer, int hints) {
        if (target == null) {
            throw new NullPointerException();
        }
        if (this.target != null) {
            throw new IllegalStateException("a target is already bound");
        }
        this.target = target;
    }

    public void releaseTarget() {
        target = null;
    }

    public void setViewport(int x, int y, int width, int height) {
        viewportX = x;
        viewportY = y;
        viewportWidth = width;
        viewportHeight = height;
    }

    public void setCamera(Camera camera, Transform transform) {
        this.camera = camera;
        this.cameraTransform = transform == null ? null : new Transform(transform);
    }

    public int addLight(Light light, Transform transform) {
        if (light == null) {
            throw new NullPointerException();
        }
        lights.addElement(light);
        return lights.size() - 1;
    }

    public void render(VertexBuffer vertices, IndexBuffer triangles, Appearance appearance, Transform transform) {
        if (target == null) {
            throw new IllegalStateException("no target is bound");
        }
        if (vertices == null || triangles == null || appearance == null) {
            throw new NullPointerException();
        }
        // Nothing is drawn.
    }
}
