/*
 * Stand-in for the JSR-184 (M3G) class of the same name; no M3G implementation
 * is served on Maven Central. Nothing is drawn, so Image2D keeps nothing of what
 * it is given.
 */
package javax.microedition.m3g;

public class Image2D {

    public static final int RGB = 99;

    /**
     * Any image is taken; M3G throws for null.
     */
    public Image2D(int format, Object image) {
    }
}
