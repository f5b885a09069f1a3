/*
 * Stand-in for the JSR-184 (M3G) class of the same name; no M3G implementation
 * is served on Maven Central. Here Image2D only holds the format and the
 * javax.microedition.lcdui.Image it is given, taking width and height from it.
 */
package javax.microedition.m3g;

import javax.microedition.lcdui.Image;

public class Image2D {

    public static final int ALPHA = 96;
    public static final int LUMINANCE = 97;
    public static final int LUMINANCE_ALPHA = 98;
    public static final int RGB = 99;
    public static final int RGBA = 100;

    private int format;
    private Image image;
    private int width;
    private int height;

    public Image2D(int format, Object image) {
        if (image == null) {
            throw new NullPointerException();
        }
        if (!(image instanceof Image)) {
            throw new IllegalArgumentException("image is not a javax.microedition.lcdui.Image");
        }
        this.format = format;
        this.image = (Image) image;
        this.width = this.image.getWidth();
        this.height = this.image.getHeight();
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
