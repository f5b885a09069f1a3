/*
 * Stand-in for the JSR-184 (M3G) class of the same name; no M3G implementation
 * is served on Maven Central. Nothing is drawn, so VertexArray keeps nothing of
 * what it is given.
 */
package javax.microedition.m3g;

public class VertexArray {

    /**
     * No range checks; M3G throws for out-of-range counts or sizes.
     */
    public VertexArray(int numVertices, int numComponents, int componentSize) {
    }

    public void set(int firstVertex, int numVertices, short[] values) {
    }
}
