/*
 * Keeps a static table of sound players keyed by integer ids and plays short event sounds.
 * initialize must run first: every method except initialize does nothing while the table is null,
 * and releaseAll empties and drops it again. New players are created only while sound is on and
 * AdResult reports enabled.
 */
package unnamed;

import com.renderedideas.platform.ParamMap;
import com.renderedideas.platform.MusicPlayer;

import java.util.Enumeration;

public final class SoundManager
{
private static ParamMap sounds;
/**
 * Player3 and Player4 select the female jump and fall clips; null or any other name uses the
 * default clips.
 */
static String characterName;

public static void initialize()
{
	if (!AdResult.isEnabled())
	{
		return;
	}
	// Rebuilds the table from scratch, releasing any old players first, then preloads the monster
	// sound.
	releaseAll();
	sounds = new ParamMap();
	playSound(ResponseCodes.MONSTER, 100, "/sounds/monster.wav", 1);
}

public static void playSound(Integer id, int loop, String audioName, int type)
{
	if (!AdResult.isEnabled())
	{
		return;
	}

	// An id already in the table is kept, so calling this again does not replace its player;
	// stopSound must remove it first.
	if (GameManager.soundOn && sounds != null && !sounds.table.containsKey(id))
	{
		sounds.set(id, new MusicPlayer(loop, audioName, type));
	}
}

public static void stopSound(Integer id)
{
	MusicPlayer sound;
	// The player is removed before it is released, so a later playSound for the same id creates a
	// new one.
	if (GameManager.soundOn && sounds != null
			&& (sound = (MusicPlayer) sounds.table.remove(id)) != null)
	{
		sound.release();
	}
}

public static void playEventSound(Integer eventId)
{
	if (!GameManager.soundOn)
	{
		return;
	}
	if (sounds != null)
	{
		// Events are matched against the ResponseCodes constants; each branch stops the other
		// event sounds before loading its own, and the jump branch does not stop jump, so an
		// existing jump player is reused.
		if (eventId == ResponseCodes.JUMP) // jump sound
		{
			stopSound(ResponseCodes.WATER);
			stopSound(ResponseCodes.REVIVE);
			stopSound(ResponseCodes.FALL);
			stopSound(ResponseCodes.MONSTER);

			if (characterName != null
					&& (characterName.equals("Player3") || characterName.equals("Player4")))
			{
				playSound(ResponseCodes.JUMP, 100, "/sounds/jumpFemale.wav", 1);
			}
			else
			{
				playSound(ResponseCodes.JUMP, 100, "/sounds/jump.wav", 1);
			}
		}
		else if (eventId == ResponseCodes.WATER) // water sound
		{
			// Stopping its own id first makes playSound build a fresh water player on every event.
			stopSound(ResponseCodes.WATER);
			stopSound(ResponseCodes.REVIVE);
			stopSound(ResponseCodes.FALL);
			stopSound(ResponseCodes.MONSTER);
			stopSound(ResponseCodes.JUMP);

			playSound(ResponseCodes.WATER, 100, "/sounds/water.wav", 1);
		}
		else if (eventId == ResponseCodes.REVIVE) // revive sound
		{
			stopSound(ResponseCodes.WATER);
			stopSound(ResponseCodes.REVIVE);
			stopSound(ResponseCodes.FALL);
			stopSound(ResponseCodes.MONSTER);
			stopSound(ResponseCodes.JUMP);

			playSound(ResponseCodes.REVIVE, 100, "/sounds/revive.wav", 1);

		}
		else if (eventId == ResponseCodes.FALL) // fall sound
		{
			stopSound(ResponseCodes.WATER);
			stopSound(ResponseCodes.REVIVE);
			stopSound(ResponseCodes.FALL);
			stopSound(ResponseCodes.MONSTER);
			stopSound(ResponseCodes.JUMP);

			if (characterName != null
					&& (characterName.equals("Player3") || characterName.equals("Player4")))
			{
				playSound(ResponseCodes.FALL, 100, "/sounds/fallFemale.wav", 1);
			}
			else
			{
				playSound(ResponseCodes.FALL, 100, "/sounds/fall.wav", 1);
			}
		}
		else if (eventId == ResponseCodes.MONSTER) // monster sound
		{
			stopSound(ResponseCodes.WATER);
			stopSound(ResponseCodes.REVIVE);
			stopSound(ResponseCodes.FALL);
			stopSound(ResponseCodes.MONSTER);
			stopSound(ResponseCodes.JUMP);

			playSound(ResponseCodes.MONSTER, 100, "/sounds/monster.wav", 1);

		}

		MusicPlayer sound;
		// Plays whatever player is stored for the id, so an id outside the five events plays only
		// if it was loaded elsewhere.
		if ((sound = (MusicPlayer) sounds.get(eventId)) != null)
		{
			sound.play();
		}
	}
}

public static void pauseSound(Integer id)
{
	if (!GameManager.soundOn)
	{
		return;
	}
	MusicPlayer sound;
	if (sounds != null && (sound = (MusicPlayer) sounds.get(id)) != null)
	{
		sound.pause();
	}
}

public static void releaseAll()
{
	if (sounds == null)
	{
		return;
	}
	// Copies the players into an array, releases each one, then empties and drops the table.
	Object[] os = new Object[sounds.table.size()];
	Enumeration enumeration = sounds.table.elements();
	int index = 0;
	while (enumeration.hasMoreElements())
	{

		os[index++] = enumeration.nextElement();
	}
	for (int i = 0; i < os.length; i++)
	{
		MusicPlayer sound;
		(sound = (MusicPlayer) os[i]).release();
	}
	sounds.table.clear();
	sounds = null;
}
}
