/*
 * Stand-in for the JSR-184 (M3G) class of the same name; no M3G implementation
 * is served on Maven Central. Here VertexArray only holds the vertex values it
 * is given, as a short[] of numVertices * numComponents.
 */
package javax.microedition.m3g;

public class VertexArray {

    private int numVertices;
    private int numComponents;
    private short[] values;

    public VertexArray(int numVertices, int numComponents, int componentSize) {
        this.numVertices = numVertices;
        this.numComponents = numComponents;
        this.values = new short[numVertices * numComponents];
    }

    public void set(int firstVertex, int numVertices, short[] values) {
        System.arraycopy(values, 0, this.values, firstVertex * numComponents, numVertices * numComponents);
    }

    public int getVertexCount() {
        return numVertices;
    }

    public int getComponentCount() {
        return numComponents;
    }
}
