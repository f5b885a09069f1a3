/*
 * Stand-in for the JSR-184 (M3G) class of the same name; no M3G implementation
 * is served on Maven Central. Nothing is drawn, so Texture2D keeps nothing of
 * what it is given.
 */
package javax.microedition.m3g;

public class Texture2D {

    /**
     * No size check; M3G throws unless both sides are powers of two.
     */
    public Texture2D(Image2D image) {
    }
}
