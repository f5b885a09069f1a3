/*
 * Stand-in for the JSR-184 (M3G) class of the same name; no M3G implementation
 * is served on Maven Central. Here Camera only holds the perspective values it
 * is given.
 */
package javax.microedition.m3g;

public class Camera {

    private float fovy;
    private float aspectRatio;
    private float near;
    private float far;

    public void setPerspective(float fovy, float aspectRatio, float near, float far) {
        this.fovy = fovy;
        this.aspectRatio = aspectRatio;
        this.near = near;
        this.far = far;
    }
}
