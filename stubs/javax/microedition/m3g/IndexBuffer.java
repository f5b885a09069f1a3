/*
 * Stand-in for the JSR-184 (M3G) class of the same name; no M3G implementation
 * is served on Maven Central. Here IndexBuffer is only the base of
 * TriangleStripArray.
 */
package javax.microedition.m3g;

public abstract class IndexBuffer {
}
