/*
 * Plain data holder pairing a Node with a kind, index and scale.
 */
package unnamed;

final class AdSlot {
    Node entry;
    int kind;
    int index;
    float scale;
}
