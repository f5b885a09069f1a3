/*
 * Stand-in for the JSR-184 (M3G) class of the same name; no M3G implementation
 * is served on Maven Central. Here VertexBuffer only holds the position and
 * texture coordinate arrays (with scale and bias) it is given.
 */
package javax.microedition.m3g;

public class VertexBuffer {

    private static final int MAX_TEXTURE_UNITS = 4;

    private VertexArray positions;
    private float positionScale = 1.0f;
    private float[] positionBias;
    private VertexArray[] texCoords = new VertexArray[MAX_TEXTURE_UNITS];
    private float[] texCoordScales = new float[MAX_TEXTURE_UNITS];
    private float[][] texCoordBiases = new float[MAX_TEXTURE_UNITS][];

    public void setPositions(VertexArray positions, float scale, float[] bias) {
        this.positions = positions;
        this.positionScale = scale;
        this.positionBias = copy(bias);
    }

    public void setTexCoords(int index, VertexArray texCoords, float scale, float[] bias) {
        this.texCoords[index] = texCoords;
        this.texCoordScales[index] = scale;
        this.texCoordBiases[index] = copy(bias);
    }

    public int getVertexCount() {
        return positions == null ? 0 : positions.getVertexCount();
    }

    private static float[] copy(float[] values) {
        if (values == null) {
            return null;
        }
        float[] result = new float[values.length];
        System.arraycopy(values, 0, result, 0, values.length);
        return result;
    }
}
