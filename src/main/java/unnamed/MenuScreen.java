/*
 * Abstract base for menu screens: subclasses supply per-frame update and render, plus handlers for
 * keys, pointer, back, pause and resume, resource release, accelerometer and messages.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;

public abstract class MenuScreen {

public MenuScreen()
{
	super();
}

public abstract void update();

public abstract void render(Graphics g);
	/**
	 * The only non-abstract hook; it ignores commands by default.
	 */
	public void onCommand(int command)
{
}
public abstract void onKeyPressed(int _key);
public abstract void onKeyReleased(int _key);
public abstract void onPointerPressed(int x, int y);
public abstract void onActivate();
public abstract void onPointerDragged(int x, int y);
public abstract void onBackPressed();
public abstract void onKeyRepeated(int _key);
public abstract void onPause();
public abstract void onResume();
public abstract void releaseResources();
public abstract void onAccelerometer(double _accelX, double _accelY);
public abstract void onMessage(String message);

}
