/*
 * Stand-in for the platform library's image type and drawing helpers (the maker's library is not served
 * anywhere), written from the game's calls: images from the MIDlet's resources or fetched over HTTP,
 * drawn, cut, turned and scaled with MIDP 2.0.
 */
package com.renderedideas.platform;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class ImageSprite
{
	public final Image image;

	public ImageSprite(String path)
	{
		if (!path.startsWith("/"))
			path = "/" + path;
		try
		{
			image = Image.createImage(path);
		}
		catch (IOException e)
		{
			throw new IllegalArgumentException("No image " + path);
		}
	}

	private ImageSprite(Image image)
	{
		this.image = image;
	}

	public int getWidth()
	{
		return image.getWidth();
	}

	public int getHeight()
	{
		return image.getHeight();
	}

	/** Fetches an image from the network. */
	public static ImageSprite load(String url) throws IOException
	{
		InputStream in = Connector.openInputStream(url);
		try
		{
			return new ImageSprite(Image.createImage(in));
		}
		finally
		{
			in.close();
		}
	}

	/** A part of an image, as its own image. */
	public static ImageSprite crop(ImageSprite sprite, int x, int y, int width, int height)
	{
		return new ImageSprite(Image.createImage(sprite.image, x, y, width, height, Sprite.TRANS_NONE));
	}

	public static ImageSprite rotate90(ImageSprite sprite)
	{
		return turn(sprite, Sprite.TRANS_ROT90);
	}

	public static ImageSprite rotate180(ImageSprite sprite)
	{
		return turn(sprite, Sprite.TRANS_ROT180);
	}

	public static ImageSprite rotate270(ImageSprite sprite)
	{
		return turn(sprite, Sprite.TRANS_ROT270);
	}

	private static ImageSprite turn(ImageSprite sprite, int transform)
	{
		return new ImageSprite(Image.createImage(sprite.image, 0, 0, sprite.getWidth(), sprite.getHeight(), transform));
	}

	/** Nearest-neighbour scaling to the given size. */
	public static ImageSprite scale(ImageSprite sprite, int width, int height)
	{
		int w = sprite.getWidth(), h = sprite.getHeight();
		int[] source = new int[w * h];
		sprite.image.getRGB(source, 0, w, 0, 0, w, h);
		int[] target = new int[width * height];
		for (int y = 0; y < height; y++)
			for (int x = 0; x < width; x++)
				target[y * width + x] = source[(y * h / height) * w + x * w / width];
		return new ImageSprite(Image.createRGBImage(target, width, height, true));
	}

	public static void draw(Graphics g, ImageSprite sprite, int x, int y)
	{
		g.drawImage(sprite.image, x, y, Graphics.TOP | Graphics.LEFT);
	}

	public static void fillRect(Graphics g, int x, int y, int width, int height, int red, int green, int blue)
	{
		g.setColor(red, green, blue);
		g.fillRect(x, y, width, height);
	}

	public static void fillRect(Graphics g, int x, int y, int width, int height, int rgb)
	{
		g.setColor(rgb);
		g.fillRect(x, y, width, height);
	}

	/** Draws text in white, wrapped to the given width. */
	public static void drawText(Graphics g, String text, int x, int y, int width)
	{
		drawText(g, text, x, y, width, 0xffffff);
	}

	public static void drawText(Graphics g, String text, int x, int y, int width, int rgb)
	{
		Font font = Font.getDefaultFont();
		g.setFont(font);
		g.setColor(rgb);
		Vector lines = wrap(text, width, font);
		for (int i = 0; i < lines.size(); i++)
			g.drawString((String) lines.elementAt(i), x, y + i * font.getHeight(), Graphics.TOP | Graphics.LEFT);
	}

	public static int measureTextHeight(String text, int width)
	{
		Font font = Font.getDefaultFont();
		return wrap(text, width, font).size() * font.getHeight();
	}

	private static Vector wrap(String text, int width, Font font)
	{
		Vector lines = new Vector();
		String line = "";
		int start = 0;
		while (start < text.length())
		{
			int end = text.indexOf(' ', start);
			if (end == -1)
				end = text.length();
			String word = text.substring(start, end);
			String longer = line.length() == 0 ? word : line + " " + word;
			if (font.stringWidth(longer) > width && line.length() > 0)
			{
				lines.addElement(line);
				line = word;
			}
			else
				line = longer;
			start = end + 1;
		}
		if (line.length() > 0)
			lines.addElement(line);
		return lines;
	}
}
