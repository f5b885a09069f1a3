/*
 * Stand-in for the JSR-184 (M3G) class of the same name; no M3G implementation
 * is served on Maven Central. Nothing is drawn, so VertexBuffer keeps nothing of
 * what it is given.
 */
package javax.microedition.m3g;

public class VertexBuffer {

    /**
     * Any array is taken; M3G needs three components.
     */
    public void setPositions(VertexArray positions, float scale, float[] bias) {
    }

    public void setTexCoords(int index, VertexArray texCoords, float scale, float[] bias) {
    }
}
