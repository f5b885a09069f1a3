package unnamed;

import com.renderedideas.platform.ImageSprite;

// The HUD's images: the pause button, the score panel and the meter of the current colour theme.
final class Overlay {
	final ImageSprite pauseButtonImage;
	final ImageSprite scorePanelImage;
	final ImageSprite meterImage;

	Overlay() {
		pauseButtonImage = new ImageSprite("images/gameplay/pause.png");
		scorePanelImage = new ImageSprite("images/gameplay/score_panel.png");
		// The theme is read once, when the overlay is built.
		meterImage = new ImageSprite("images/gameplay/meter_" + GameScreen.colorTheme + ".png");
	}
}
