/*
 * Holds one glyph's image, horizontal advance and vertical offset.
 */
package unnamed;

import com.renderedideas.platform.ImageSprite;

final class Glyph {
	ImageSprite image;
	int advance;
	int offsetY;
}
