/*
 * Loads one mesh at construction. Each vertex is moved by the given translation and rotation,
 * rounded to thousandths into 16-bit arrays, and the bounds are taken from these moved vertices.
 * All strips go into one TriangleStripArray, and without a parent appearance one is built from a
 * texture image. The static helpers work on transforms through one shared scratch matrix, whose
 * translation sits in elements 3, 7 and 11.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.Texture2D;
import javax.microedition.m3g.Transform;
import javax.microedition.m3g.TriangleStripArray;
import javax.microedition.m3g.VertexArray;
import javax.microedition.m3g.VertexBuffer;

import com.renderedideas.platform.ResourceReader;

// A model of the track read from its folder: mesh.txt ("v x y z s t" vertices, "s i i i..." triangle
// strips) and, unless it shares its parent's appearance, texture.png. The translation and rotation are
// put into the vertices; the scale is applied where the model is placed. Also the game's 3D helpers.
final class SceneModel extends Node {
	final javax.microedition.m3g.Appearance parent;
	final float[] scale;
	/**
	 * Row-major 4x4 scratch that every helper shares; each call overwrites what the previous one
	 * left there.
	 */
	private static final float[] matrix = new float[16];

	SceneModel(String path, String textureFile, javax.microedition.m3g.Appearance parent, float[] translation, float[] scale, float[] rotation) {
		this.scale = scale != null ? scale : vec3(1, 1, 1);
		// The steps are post-multiplied, so each vertex is rotated first and then translated.
		Transform place = new Transform();
		if (translation != null)
			place.postTranslate(translation[0], translation[1], translation[2]);
		if (rotation != null)
			rotate(place, rotation[0], rotation[1], rotation[2]);

		String[] lines = split(ResourceReader.readText(path + "mesh.txt"), '\n');
		// Sized as if every line were a vertex, which is an upper bound; only the first count
		// entries are passed on.
		short[] positions = new short[lines.length * 3];
		short[] texCoords = new short[lines.length * 2];
		int[] indices = new int[0];
		int[] strips = new int[0];
		int count = 0;
		float[] min = vec3(Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE);
		float[] max = vec3(-Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE);
		for (int i = 0; i < lines.length; i++) {
			String[] words = split(lines[i].trim(), ' ');
			if (words[0].equals("v")) {
				float[] v = {Float.parseFloat(words[1]), Float.parseFloat(words[2]), Float.parseFloat(words[3]), 1};
				place.transform(v);
				for (int j = 0; j < 3; j++) {
					// Rounded to thousandths: 1.2345 becomes 1235, read back as 1.235 through the
					// 0.001 scale; values past ±32.767 do not fit a short.
					positions[count * 3 + j] = (short) Math.floor(v[j] * 1000 + 0.5f);
					min[j] = Math.min(min[j], v[j]);
					max[j] = Math.max(max[j], v[j]);
				}
				// Texture coordinates are truncated, not rounded: 0.9999 becomes 999.
				texCoords[count * 2] = (short) (Float.parseFloat(words[4]) * 1000);
				texCoords[count * 2 + 1] = (short) (Float.parseFloat(words[5]) * 1000);
				count++;
			} else if (words[0].equals("s")) {
				// Each s line is one strip: its indices are appended, and its length (the word
				// count less one) is recorded.
				int[] more = new int[indices.length + words.length - 1];
				System.arraycopy(indices, 0, more, 0, indices.length);
				for (int j = 1; j < words.length; j++)
					more[indices.length + j - 1] = Integer.parseInt(words[j]);
				indices = more;
				int[] lengths = new int[strips.length + 1];
				System.arraycopy(strips, 0, lengths, 0, strips.length);
				lengths[strips.length] = words.length - 1;
				strips = lengths;
			}
		}
		VertexArray positionArray = new VertexArray(count, 3, 2);
		positionArray.set(0, count, positions);
		VertexArray texCoordArray = new VertexArray(count, 2, 2);
		texCoordArray.set(0, count, texCoords);
		vertices = new VertexBuffer();
		vertices.setPositions(positionArray, 0.001f, null);
		vertices.setTexCoords(0, texCoordArray, 0.001f, null);
		triangles = new TriangleStripArray(indices, strips);
		bounds = vec3(max[0] - min[0], max[1] - min[1], max[2] - min[2]);

		if (parent == null) {
			try {
				// A missing image turns the IOException into an IllegalArgumentException that
				// names the folder.
				Image image = Image.createImage(path + (textureFile != null ? textureFile : "texture.png"));
				parent = new javax.microedition.m3g.Appearance();
				parent.setTexture(0, new Texture2D(new Image2D(Image2D.RGB, image)));
			} catch (IOException e) {
				throw new IllegalArgumentException("No texture in " + path);
			}
		}
		this.parent = parent;
		appearances = new javax.microedition.m3g.Appearance[] {parent};
	}

	/**
	 * Keeps empty parts: text ending in a separator gives a final empty string, which the mesh
	 * parser skips because its first word matches neither v nor s.
	 */
	private static String[] split(String text, char separator) {
		java.util.Vector parts = new java.util.Vector();
		int start = 0;
		for (int end; (end = text.indexOf(separator, start)) != -1; start = end + 1)
			parts.addElement(text.substring(start, end));
		parts.addElement(text.substring(start));
		String[] result = new String[parts.size()];
		parts.copyInto(result);
		return result;
	}

	static float[] vec3(float x, float y, float z) {
		return new float[] {x, y, z};
	}

	// where a transform stands ahead of (z) and beside (x) the camera's origin
	static float forwardOf(Transform transform) {
		transform.get(matrix);
		return matrix[11];
	}

	static float sideOf(Transform transform) {
		transform.get(matrix);
		return matrix[3];
	}

	// a camera at position looking at target, upright
	static void lookAt(Transform transform, float[] position, float[] target) {
		// The unit vector from target to position becomes the camera's +z, so the camera looks
		// down -z at the target.
		float[] back = unit(vec3(position[0] - target[0], position[1] - target[1], position[2] - target[2]));
		// World up crossed with back, which lies in the xz plane; if back points straight up or
		// down it has zero length and unit returns NaN.
		float[] right = unit(vec3(back[2], 0, -back[0]));
		// back × right completes the frame: for position (0,2,5) and a target at the origin, right
		// is (1,0,0) and up is (0,5,-2)/√29.
		float[] up = vec3(back[1] * right[2] - back[2] * right[1], back[2] * right[0] - back[0] * right[2], back[0] * right[1] - back[1] * right[0]);
		transform.set(new float[] {
				right[0], up[0], back[0], position[0],
				right[1], up[1], back[1], position[1],
				right[2], up[2], back[2], position[2],
				0, 0, 0, 1});
	}

	private static float[] unit(float[] v) {
		float length = (float) Math.sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]);
		return vec3(v[0] / length, v[1] / length, v[2] / length);
	}

	// moves a transform in world space
	static void translate(Transform transform, float x, float y, float z) {
		// Adds to the translation column directly, so the move follows world axes whatever the
		// rotation, unlike postTranslate.
		transform.get(matrix);
		matrix[3] += x;
		matrix[7] += y;
		matrix[11] += z;
		transform.set(matrix);
	}

	// turns a transform about its own x, y and z axes, in degrees
	static void rotate(Transform transform, float x, float y, float z) {
		// Applied x, then y, then z, each post-multiplied; zero angles are skipped.
		if (x != 0)
			transform.postRotate(x, 1, 0, 0);
		if (y != 0)
			transform.postRotate(y, 0, 1, 0);
		if (z != 0)
			transform.postRotate(z, 0, 0, 1);
	}
}
