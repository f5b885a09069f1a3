package unnamed;

final class LevelStartTask implements Runnable {
private final MonsterEntity world;

LevelStartTask(MonsterEntity worldMap)
{
	world = worldMap;
}

public final void run()
{
	AdResult.show(350);
	world.animation.play(1, false, 1);
	Camera position = world.position;
	position.y -= Screen.height * 15 / 100;
}
}
