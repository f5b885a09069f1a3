/*
 * Stand-in for the JSR-184 (M3G) class of the same name; no M3G implementation
 * is served on Maven Central. Here TriangleStripArray only holds copies of the
 * indices and strip lengths it is given, checking them as M3G does.
 */
package javax.microedition.m3g;

public class TriangleStripArray extends IndexBuffer {

    private int[] indices;
    private int[] stripLengths;
    private int indexCount;

    public TriangleStripArray(int[] indices, int[] stripLengths) {
        int sum = 0;
        for (int i = 0; i < stripLengths.length; i++) {
            if (stripLengths[i] < 3) {
                throw new IllegalArgumentException("strip shorter than 3");
            }
            sum += stripLengths[i];
        }
        if (sum != indices.length) {
            throw new IllegalArgumentException("sum of strip lengths differs from indices.length");
        }
        this.indices = new int[indices.length];
        System.arraycopy(indices, 0, this.indices, 0, indices.length);
        this.stripLengths = new int[stripLengths.length];
        System.arraycopy(stripLengths, 0, this.stripLengths, 0, stripLengths.length);
        this.indexCount = sum;
    }

    public int getIndexCount() {
        return indexCount;
    }
}
