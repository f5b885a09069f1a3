/*
 * Holds one node's transform, index, layer, appearance and model parts; each node starts active
 * but not visible.
 */
package unnamed;

import javax.microedition.m3g.Transform;

public final class SceneNode{
	
	Node owner;
	Transform transform;
	int index, layer;
	
	Appearance appearance;
	Model3D parts[];
	boolean visible, active;
	
	SceneNode(Node owner, Transform transform, int index, int layer)
	{
		this.owner = owner;
		this.transform = transform;
		this.index = index;
		this.layer = layer;
		visible =  false;
		active = true;
	}
	
	
}
