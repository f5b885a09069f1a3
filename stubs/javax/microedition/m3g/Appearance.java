/*
 * Stand-in for the JSR-184 (M3G) class of the same name; no M3G implementation
 * is served on Maven Central. Here Appearance only holds the textures it is
 * given.
 */
package javax.microedition.m3g;

public class Appearance {

    private static final int MAX_TEXTURE_UNITS = 4;

    private Texture2D[] textures = new Texture2D[MAX_TEXTURE_UNITS];

    public void setTexture(int index, Texture2D texture) {
        textures[index] = texture;
    }

    public Texture2D getTexture(int index) {
        return textures[index];
    }
}
