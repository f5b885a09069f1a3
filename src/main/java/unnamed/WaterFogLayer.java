/*
 * Water and fog images for the current color theme, with scroll offsets reset to zero; the heights
 * derive from screen height, e.g. 480 gives a water height of 258 and a fog height of 158.
 */
package unnamed;

import com.renderedideas.platform.ImageSprite;

public final  class WaterFogLayer {


	
	float scrollX, scrollY;
	ImageSprite tileImage, fogImage;	
	
	final int waterHeight, fogHeight;
	WaterFogLayer()
	{
		waterHeight = 100 + (Screen.height * 33/100);
		fogHeight = Screen.height * 33/100;
		
		tileImage = new ImageSprite("images/gameplay/water_" + GameScreen.colorTheme + ".png");
		fogImage = new ImageSprite("images/gameplay/fog_" + GameScreen.colorTheme + ".png");
		reset();
	}

	final void reset() 
	{
		scrollX = scrollY = 0;
	}


}
