/*
 * Runnable that calls AdResult.pause(350), then owner.play(1, false, 1), and shifts the entity up
 * 15 percent of screen height.
 */
package unnamed;

final class LevelStartTask implements Runnable {
private final MonsterEntity world;

LevelStartTask(MonsterEntity worldMap)
{
	world = worldMap;
}

public final void run()
{
	AdResult.pause(350);
	world.owner.play(1, false, 1);
	Vector2 position = world.position;
	position.y -= Screen.height * 15 / 100;
}
}
