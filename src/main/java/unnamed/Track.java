package unnamed;

import java.util.Vector;

import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Transform;

// The track world: seven tile nodes in a ring, laid one after another from TrackGenerator, with the
// obstacles and pickups they carry. The world moves toward the player, who stands still and turns; a tile
// left behind goes to the far end as the next tile of the map. Positions are relative to the camera.
public final class Track {
	/**
	 * The distance between the centres of neighbouring tiles.
	 */
	static final float TILE_LENGTH = 3.0f;
	static Track rig;
	static Vector obstacles;
	static Vector pickups;
	// where the far end of the track runs; every turn makes a new array, which the pickups laid after it share
	static float[] direction;

	final SceneNode[] nodes = new SceneNode[7];
	final TrackGenerator generator;
	boolean needsFlip;
	boolean mirrored;
	int angle;
	private int first;
	private boolean replaying;
	private final Transform place = new Transform();

	Track() {
		rig = this;
		generator = new TrackGenerator();
		generator.tileState = new TileState();
		generator.obstacleState = new ObstacleState();
		generator.pickupState = new PickupState();
		generator.nextMap = new TrackMap(4000, 3, 1, "/maps/map" + (AdResult.randomInt(3) + 1) + ".dat");
		// With the tutorial on it comes first and nextMap waits.
		generator.currentMap = GameManager.tutorialOn ? generator.tutorialMap : generator.nextMap;
		for (int i = 0; i < 7; i++)
			nodes[i] = new SceneNode(null, new Transform(), -1, 0);
		reset();
	}

	// Lays the track again from the start of the current map, straight ahead of the camera.
	final void reset() {
		obstacles = new Vector();
		pickups = new Vector();
		first = 0;
		// The map is read again from its first tile.
		generator.currentMap.cursor = 0;
		generator.hintIndex = 0;
		for (int i = 0; i < 7; i++)
			lay(nodes[i]);
		layOut();
		// Cleared by the first update, so advances until then keep the straight layout.
		replaying = true;
	}

	final SceneNode getNode(int i) {
		// nodes is a ring: with first 5, tile 3 is nodes[1].
		return nodes[(first + i) % 7];
	}

	// The nearest tile passed goes to the far end as the next tile. While the track is being brought
	// forward to a place of the map (after a reset), it stays laid out straight ahead of the camera.
	final void advance() {
		// Taken before first moves, since afterwards getNode(6) is the node being laid again.
		SceneNode last = getNode(6);
		SceneNode node = nodes[first];
		first = (first + 1) % 7;
		// The leaving tile's obstacle and pickups go from the lists before the node gets new ones.
		if (node.appearance != null)
			obstacles.removeElement(node.appearance);
		for (int i = 0; node.parts != null && i < node.parts.length; i++)
			pickups.removeElement(node.parts[i]);
		lay(node);
		if (replaying)
			layOut();
		else
			place(node, SceneModel.sideOf(last.transform) + TILE_LENGTH * direction[0],
					SceneModel.forwardOf(last.transform) + TILE_LENGTH * direction[2]);
	}

	// puts the next tile of the map, its obstacle and its pickups on a node
	private void lay(SceneNode node) {
		TileState tile = generator.advanceTile();
		node.owner = tile.model;
		node.index = tile.variant;
		node.layer = tile.kind;
		node.active = tile.boundary;
		node.visible = false;

		ObstacleState obstacle = generator.nextObstacle();
		node.appearance = null;
		if (obstacle.kind != -1) {
			node.appearance = new Appearance(node, obstacle.speed, obstacle.model, obstacle.kind);
			obstacles.addElement(node.appearance);
		}
		PickupState pickup = generator.nextPickup();
		node.parts = null;
		if (pickup.kind != -1) {
			node.parts = new Model3D[pickup.count];
			for (int i = 0; i < pickup.count; i++) {
				// a row of pickups one unit apart along the tile, in its lane
				float along = i - (pickup.count - 1) / 2.0f;
				Model3D part = new Model3D(pickup.model, pickup.kind, i, node, along, pickup.spin, direction);
				// along is negated because the tile's forward is -z.
				part.transform.postTranslate(pickup.offsetX, 0, -along);
				part.transform.postScale(pickup.model.scale[0] * pickup.scale, pickup.model.scale[1] * pickup.scale, pickup.model.scale[2] * pickup.scale);
				node.parts[i] = part;
				pickups.addElement(part);
			}
		}
	}

	// the seven tiles from the camera's place straight ahead, turning where they turn
	private void layOut() {
		// A new array rather than changed in place, since pickups laid earlier keep the old one.
		direction = SceneModel.vec3(0, 0, -1);
		angle = 0;
		needsFlip = mirrored = false;
		float x = 0, z = 0;
		for (int i = 0; i < 7; i++) {
			place(getNode(i), x, z);
			x += TILE_LENGTH * direction[0];
			z += TILE_LENGTH * direction[2];
		}
	}

	// puts a node at x, z, turned the way the track runs there
	private void place(SceneNode node, float x, float z) {
		SceneModel model = (SceneModel) node.owner;
		// Translate, then rotate, then scale, so the scale acts along the tile's own axes.
		node.transform.setIdentity();
		node.transform.postTranslate(x, 0, z);
		node.transform.postRotate(-angle, 0, 1, 0);
		node.transform.postScale(model.scale[0], model.scale[1], model.scale[2]);
		for (int i = 0; node.parts != null && i < node.parts.length; i++)
			node.parts[i].matrix = direction;

		// after a turn tile the track goes on the turn's way; a junction's both ways: one laid, one mirrored
		if (isTurn(node.layer)) {
			// Kinds 2 and 10 turn by -90 degrees, the other turns by +90.
			angle = Appearance.normalizeAngle(angle + (node.layer == 2 || node.layer == 10 ? -90 : 90));
			direction = SceneModel.vec3(Appearance.sine(angle), 0, -Appearance.cosine(angle));
			if (node.layer == 4 || node.layer == 12)
				needsFlip = mirrored = true;
		}
	}

	private static boolean isTurn(int kind) {
		return kind == 2 || kind == 3 || kind == 4 || kind == 10 || kind == 11 || kind == 12;
	}

	// how far ahead of the camera a node stands on the way the player runs
	private static float ahead(SceneNode node) {
		float[] heading = PlayerRunner.heading;
		// Dot product of the node's x, z place with the heading.
		return SceneModel.sideOf(node.transform) * heading[0] + SceneModel.forwardOf(node.transform) * heading[2];
	}

	final void update() {
		if (PlayerRunner.gameOver)
			return;
		replaying = false;
		// The world moves by speedFactor each frame, the opposite way to the heading.
		float step = PlayerRunner.speedFactor;
		shift(SceneModel.vec3(-PlayerRunner.heading[0] * step, 0, -PlayerRunner.heading[2] * step));
		for (int i = 0; i < pickups.size(); i++) {
			Model3D part = (Model3D) pickups.elementAt(i);
			// elapsed is the pickup's spin in degrees for render and grows by speed × 10 each
			// frame.
			part.elapsed += part.speed * 10;
		}
		// A tile goes once its centre is more than half a tile behind: -1.5.
		while (ahead(getNode(0)) < -TILE_LENGTH / 2)
			advance();
	}

	// After a turn: the tiles before the turn tile are left behind.
	final void refresh() {
		mirrored = false;
		// lay always leaves a node hidden, so this stops only at a node made visible since it was
		// laid.
		while (!getNode(0).visible)
			advance();
	}

	final void render(Graphics3D g3d) {
		for (int i = 0; i < obstacles.size(); i++) {
			Appearance obstacle = (Appearance) obstacles.elementAt(i);
			float[] scale = obstacle.shape.scale;
			// place is reused for every draw instead of making a new Transform.
			place.set(obstacle.node.transform);
			place.postScale(scale[0], scale[1], scale[2]);
			g3d.render(obstacle.shape.vertices, obstacle.shape.triangles, obstacle.shape.appearances[0], place);
		}
		for (int i = 0; i < pickups.size(); i++) {
			Model3D part = (Model3D) pickups.elementAt(i);
			// Active pickups are not drawn.
			if (part.active)
				continue;
			place.set(part.material.transform);
			// The tile's transform, then the pickup's own offset and scale, then its spin about y.
			place.postMultiply(part.transform);
			place.postRotate(part.elapsed, 0, 1, 0);
			g3d.render(part.owner.vertices, part.owner.triangles, part.owner.appearances[0], place);
		}
	}

	static void shift(float[] by) {
		for (int i = 0; i < 7; i++)
			SceneModel.translate(rig.nodes[i].transform, by[0], by[1], by[2]);
	}

	// the first turn tile ahead of the tile the player stands on
	static SceneNode findNearest() {
		// Starts at 1, passing over the tile the player stands on.
		for (int i = 1; i < 7; i++) {
			SceneNode node = rig.getNode(i);
			if (isTurn(node.layer))
				return node;
		}
		return null;
	}
}
