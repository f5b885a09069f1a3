/*
 * Stand-in for the JSR-184 (M3G) class of the same name; no M3G implementation
 * is served on Maven Central. Here Light only holds the mode, colour and
 * intensity it is given.
 */
package javax.microedition.m3g;

public class Light {

    public static final int AMBIENT = 128;
    public static final int DIRECTIONAL = 129;
    public static final int OMNI = 130;
    public static final int SPOT = 131;

    private int mode = DIRECTIONAL;
    private int color = 0x00FFFFFF;
    private float intensity = 1.0f;

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setColor(int rgb) {
        this.color = rgb;
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }
}
