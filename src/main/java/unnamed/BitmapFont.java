/*
 * Loads a bitmap font from a text sprite list and a matching PNG, keeping one cropped image per
 * character, then measures and draws strings with it. The constructor fills the glyph map and
 * takes spacing, line height and baseline from the 'B' glyph, which measureWidth and drawString
 * both rely on. Characters with no glyph, the space included, advance by that 'B' width. The
 * static urlEncode helpers stand apart: they percent-encode a string byte by byte.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;

import javax.microedition.lcdui.Graphics;

public class BitmapFont {
    /**
     * Maps a one-character string to its Glyph; measuring and drawing treat characters missing
     * from here as gaps.
     */
    private com.renderedideas.platform.ParamMap glyphs;
    /**
     * Width of the 'B' image, used as the advance for any character without a glyph.
     */
    private int spaceWidth;
    private int lineHeight;
    /**
     * The 'B' glyph's vertical offset; drawString subtracts it so every glyph is placed relative
     * to 'B'.
     */
    private int baseline;

    public BitmapFont(String imageName) {

        try {
            glyphs = new com.renderedideas.platform.ParamMap();
            int index;
            String data = com.renderedideas.platform.ResourceReader.readText(imageName + ".sprites");

            int counter = 0;
            index = 0;
            while ((index = data.indexOf("<spr", index + 1)) != -1)
                counter++;

            com.renderedideas.platform.ImageSprite image = new com.renderedideas.platform.ImageSprite(imageName + ".png");
            index = 0;
            int index1;

            for (int i = 0; i < counter; i++) {
                index = data.indexOf("<spr name=\"", index) + 11;
                index1 = data.lastIndexOf('"', data.indexOf("x=", index));

                String char_ = data.substring(index, index1);
                // An empty name is stored under the double-quote character, and a space entry is
                // skipped, so a space is measured and drawn as a gap of spaceWidth.
                if (char_.equals("")) char_ = "\"";

                else if (char_.equals(" ")) continue;
                // Each attribute is read by finding its key=" marker after the previous value and
                // taking the text up to the next quote, so the attributes must appear in the order
                // x, y, w, h, fx, fy.
                index1 = data.indexOf("x=\"", index) + 3;
                index = data.indexOf("\"", index1);
                int x = Integer.parseInt(data.substring(index1, index));
                index1 = data.indexOf("y=\"", index) + 3;
                index = data.indexOf("\"", index1);
                int y = Integer.parseInt(data.substring(index1, index));
                index1 = data.indexOf("w=\"", index) + 3;
                index = data.indexOf("\"", index1);
                int w = Integer.parseInt(data.substring(index1, index));
                index1 = data.indexOf("h=\"", index) + 3;
                index = data.indexOf("\"", index1);
                int h = Integer.parseInt(data.substring(index1, index));
                index1 = data.indexOf("fx=\"", index) + 4;
                index = data.indexOf("\"", index1);
                int fx = Integer.parseInt(data.substring(index1, index));
                index1 = data.indexOf("fy=\"", index) + 4;
                index = data.indexOf("\"", index1);
                int fy = Integer.parseInt(data.substring(index1, index));

                // Zero-sized entries get no glyph and therefore become gaps.
                if (w == 0 || h == 0) continue;

                Glyph g = new Glyph();
                g.image = com.renderedideas.platform.ImageSprite.crop(image, x, y, w, h);
                g.advance = fx;
                g.offsetY = fy;

                glyphs.set(String.valueOf(char_), g);
            }
        } catch (Exception e) {
            // A parse or load failure is only printed; glyphs read so far are kept and
            // construction goes on to the metrics below.
            System.out.println("Error In MyFont " + e);
        }
        // metrics are taken from the "B" glyph
        spaceWidth = ((Glyph) glyphs.get("B")).image.getWidth();
        lineHeight = ((Glyph) glyphs.get("B")).image.getHeight();
        baseline = ((Glyph) glyphs.get("B")).offsetY;
    }

    public final int measureWidth(String str) {
        Glyph g;
        int width = 0;

        // Sums advances: with 'A' advance 7 and 'B' advance 8, 'AB' measures 15 and 'A B' measures
        // 15 plus spaceWidth.
        for (int i = 0; i < str.length(); i++) {
            g = (Glyph) glyphs.get(String.valueOf(str.charAt(i)));
            if (g == null)
                width += spaceWidth;
            else
                width += g.advance;
        }
        return width;
    }

    public final int getLineHeight() {
        return lineHeight;
    }

    public final void drawString(String str, Graphics g, int x, int y) {
        int xs = 0;
        Glyph[] glyphs = new Glyph[str.length()];
        for (int i = 0; i < str.length(); i++) {
            glyphs[i] = (Glyph) this.glyphs.get(String.valueOf(str.charAt(i)));
        }

        for (int i = 0; i < glyphs.length; i++) {
            if (glyphs[i] == null) {
                xs += spaceWidth;
                continue;
            }
            // Each glyph goes at y plus its own offset minus the 'B' offset; with baseline 2 and
            // offsetY 5, a glyph for y = 100 is drawn at 103.
            com.renderedideas.platform.ImageSprite.draw(g, glyphs[i].image, x + xs, y + glyphs[i].offsetY - baseline);
            xs += glyphs[i].advance;
        }
    }

    /**
     * Reads the device's microedition.encoding property; when it is unset, urlEncode uses UTF-8.
     */
    public static String encodeDefault(String s) {
        String encoding = System.getProperty("microedition.encoding");
        return urlEncode(s, encoding);
    }

    public static String urlEncode(String s, String encoding) {
        if (s == null) {
            throw new IllegalArgumentException("String must not be null");
        }
        if (encoding == null) encoding = "UTF-8";
        ByteArrayInputStream bais = null;
        try {
            bais = new ByteArrayInputStream(s.getBytes(encoding));
        } catch (UnsupportedEncodingException ex) {
            bais = new ByteArrayInputStream(s.getBytes());
        }
        int c = bais.read();
        StringBuffer buf = new StringBuffer();
        while (c >= 0) {

            if (((c > 96) && (c < 123)) ||
                    ((c > 64) && (c < 91)) ||
                    ((c > 47) && (c < 58)) ||
                    (c == 46) || (c == 45) ||
                    (c == 42) || (c == 95)) {
                buf.append((char) c);
            } else {

                if (c == 32) {
                    buf.append("%20");
                } else {
                    // For UTF-8, a lead byte of 128 or more decides how many following bytes are
                    // copied with it: below 224 one, below 240 two, otherwise three. For example
                    // 'é' is bytes 195 and 169, giving %C3%A9.
                    if (c < 128 || !"UTF-8".equalsIgnoreCase(encoding)) {

                        buf.append(toHexEscape(c));
                    } else if (c < 224) {

                        buf.append(toHexEscape(c));
                        buf.append(toHexEscape(bais.read()));
                    } else if (c < 240) {

                        buf.append(toHexEscape(c));
                        buf.append(toHexEscape(bais.read()));
                        buf.append(toHexEscape(bais.read()));
                    } else {

                        buf.append(toHexEscape(c));
                        buf.append(toHexEscape(bais.read()));
                        buf.append(toHexEscape(bais.read()));
                        buf.append(toHexEscape(bais.read()));
                    }
                }
            }
            c = bais.read();
        }
        return buf.toString();
    }

    private static String toHexEscape(int i) {
        // Pads to two hex digits: 10 becomes %0A and 200 becomes %C8.
        String s = (i < 16) ? "%0" : "%";
        s += Integer.toHexString(i).toUpperCase();
        return s;
    }

    private BitmapFont() {
    }

}
