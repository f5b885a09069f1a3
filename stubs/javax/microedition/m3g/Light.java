/*
 * Stand-in for the JSR-184 (M3G) class of the same name; no M3G implementation
 * is served on Maven Central. Nothing is drawn, so Light keeps nothing of what
 * it is given.
 */
package javax.microedition.m3g;

public class Light {

    public static final int OMNI = 130;

    /**
     * Any mode is taken; M3G throws for an invalid one.
     */
    public void setMode(int mode) {
    }

    public void setColor(int rgb) {
    }

    public void setIntensity(float intensity) {
    }
}
