/*
 * Stand-in for the platform library's animation loader (the maker's library is not served anywhere):
 * the frames of one animation are the images 0.png, 1.png, ... in the animation's folder.
 */
package com.renderedideas.platform;

import java.util.Vector;

public final class ImageLoader
{
	public static ImageSprite[] load(String path)
	{
		Vector frames = new Vector();
		while (ImageLoader.class.getResourceAsStream(path + "/" + frames.size() + ".png") != null)
			frames.addElement(new ImageSprite(path + "/" + frames.size() + ".png"));
		ImageSprite[] result = new ImageSprite[frames.size()];
		frames.copyInto(result);
		return result;
	}
}
