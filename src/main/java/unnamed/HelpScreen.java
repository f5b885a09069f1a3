/*
 * Shows one help image centred on screen, picking a key-based variant when the device lacks touch
 * support. A pointer press, back, or key code 101, 102 or 103 clears input and sets state 302.
 * While shown, it pauses and resumes the menu's shared static music, so the music follows app
 * pause and resume.
 */
package unnamed;

import com.renderedideas.platform.GameMIDlet;
import com.renderedideas.platform.ImageSprite;

import javax.microedition.lcdui.Graphics;

public final class HelpScreen extends MenuScreen
{
private ImageSprite helpImage;

public HelpScreen()
{
	if (GameMIDlet.instance.isTouchSupported())
	{
		helpImage = new ImageSprite("images/menu/helpScreen.png");
	}
	else
	{
		helpImage = new ImageSprite("images/menu/helpScreen_keys.png");
	}	
}

public final void update()
{
}

public final void render(Graphics g)
{
	ImageSprite.draw(g, helpImage, (Screen.width / 2) - (helpImage.getWidth() / 2),
			(Screen.height / 2) - (helpImage.getHeight() / 2));
}

public final void onKeyPressed(int _key)
{
	// Only these three key codes leave the screen; other keys are ignored.
	if (_key == 103 || _key == 101 || _key == 102)
	{
		GameManager.clearInput();
		GameManager.setState(302);
	}
}

public final void onKeyReleased(int _key)
{
}

public final void onPointerPressed(int x, int y)
{
	GameManager.clearInput();
	GameManager.setState(302);
}

public final void onActivate()
{
}

public final void onPointerDragged(int x, int y)
{
}

public final void onBackPressed()
{
	GameManager.clearInput();
	clearInput();
}

public final void onKeyRepeated(int _key)
{
}

public final void onPause()
{
	if (GameEngine.menuMusic != null)
		GameEngine.menuMusic.pause();
}

public final void onResume()
{
	if (GameEngine.menuMusic != null)
		GameEngine.menuMusic.resume();
}

public final void releaseResources()
{
	helpImage = null;
}

public final void onAccelerometer(double _accelX, double _accelY)
{
}

public final void onMessage(String message)
{
}

// Clears input and returns to the menu state.
private static void clearInput()
{
	GameManager.clearInput();
	GameManager.setState(302);
}
}
