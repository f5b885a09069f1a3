package unnamed;

import javax.microedition.m3g.IndexBuffer;
import javax.microedition.m3g.VertexBuffer;

// A mesh: its vertices, triangles, appearances and its size along x, y and z.
class Node {
	VertexBuffer vertices;
	IndexBuffer triangles;
	javax.microedition.m3g.Appearance[] appearances;
	/**
	 * Index 2 is the size along z.
	 */
	float[] bounds;
}
