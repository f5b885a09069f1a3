/*
 * Stand-in for the platform library's sound player (the maker's library is not served anywhere):
 * one MMAPI player for a WAV resource of the MIDlet. A phone that cannot play it stays silent.
 * MicroEmulator closes a player once its clip stops, so each play opens the resource afresh.
 */
package com.renderedideas.platform;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class MusicPlayer
{
	private Player player;
	private final int volume, loops;
	private final String path;

	/** loops: how many times it plays, -1 for ever. */
	public MusicPlayer(int volume, String path, int loops)
	{
		this.volume = volume;
		this.path = path;
		this.loops = loops;
	}

	private void open()
	{
		try
		{
			player = Manager.createPlayer(MusicPlayer.class.getResourceAsStream(path), "audio/x-wav");
			player.realize();
			player.prefetch();
			player.setLoopCount(loops);
			VolumeControl control = (VolumeControl) player.getControl("VolumeControl");
			if (control != null)
				control.setLevel(volume);
		}
		catch (Exception e)
		{
			System.out.println("no sound " + path + ": " + e);
			player = null;
		}
	}

	/** Plays from the start. */
	public void play()
	{
		pause();
		release();
		open();
		resume();
	}

	public void pause()
	{
		try
		{
			if (player != null)
				player.stop();
		}
		catch (Exception e)
		{
		}
	}

	public void resume()
	{
		try
		{
			if (player != null)
				player.start();
		}
		catch (Exception e)
		{
		}
	}

	public void stop()
	{
		pause();
		try
		{
			if (player != null)
				player.setMediaTime(0);
		}
		catch (Exception e)
		{
		}
	}

	/** Closes the player on a thread of its own: on some phones closing waits for the sound device. */
	public void release()
	{
		final Player closing = player;
		player = null;
		if (closing != null)
			new Thread(new Runnable()
			{
				public void run()
				{
					closing.close();
				}
			}).start();
	}
}
