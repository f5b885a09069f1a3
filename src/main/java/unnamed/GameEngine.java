/*
 * Runs the main menu: a two-page button menu, plus a short run-off animation of the player and the
 * monster that plays before gameplay starts. Most input handlers do not act directly; they store a
 * numeric code in pendingAction, and the next update consumes it and resets it to -1. Content
 * loads lazily: render draws a loading frame and clears the loading flag, and only then does
 * update create the sprites, layout and music. menuMusic is static, so it outlives this screen and
 * is also paused and resumed by the help screen, until a game start releases it.
 */
package unnamed;

import com.renderedideas.platform.GameMIDlet;
import com.renderedideas.platform.ImageLoader;
import com.renderedideas.platform.ImageSprite;
import com.renderedideas.platform.MusicPlayer;
import com.renderedideas.platform.Storage;

import javax.microedition.lcdui.Graphics;

public final class GameEngine extends MenuScreen
{
	/**
	 * True until the first render; update does nothing while it is set, so the loading frame
	 * appears before the sprite loading starts.
	 */
	private boolean loading = true;
	private ImageSprite backgroundImage;
	private ImageSprite playButton;
	private ImageSprite scoreButton;
	private ImageSprite aboutButton;
	private ImageSprite moreButton;
	private ImageSprite quitButton;
	private ImageSprite shopButton;
	private ImageSprite soundOnButton;
	private ImageSprite soundOffButton;
	private ImageSprite tutorialOnButton;
	private ImageSprite helpButton;
	private ImageSprite feedbackButton;
	private ImageSprite backButton;
	private ImageSprite tutorialOffButton;
	private Point2f playPosition;
	private Point2f scorePosition;
	private Point2f aboutPosition;
	private Point2f morePosition;
	private Point2f quitPosition;
	private Point2f helpPosition;
	private Point2f shopPosition;
	private Point backgroundPosition;
	/**
	 * Hit-box size shared by the stacked menu buttons, taken from the play sprite; the shop button
	 * uses its own sprite size instead.
	 */
	private Point buttonSize;

//			Start-game animation
	private int buttonGap;
	/**
	 * 0 shows the main page (play, score, about, more, quit, shop); 1 shows the options page,
	 * which reuses the same slots for help, sound, tutorial, feedback and back.
	 */
	private int menuMode = 0;
	/**
	 * Action code written by the input handlers and read by update; -1 means nothing is pending.
	 */
	private int pendingAction = -1;
	private Banner playerAnimation;
	private Banner monsterAnimation;
	/**
	 * Set when play is chosen; from then on update moves the characters, render draws them instead
	 * of the buttons, and pointer input is ignored.
	 */
	private boolean startingGame;
	private int playerSpeed = Appearance.scale(Screen.width, 3.5f);
	/**
	 * Per-update step lengths in pixels; the monster's step is 4 percent of screen width, e.g.
	 * 240*4/100 = 9 with integer division on a 240-pixel screen.
	 */
	private int monsterSpeed = Screen.width * 4 / 100;
	/**
	 * Start and first target points are given as percentages of the screen size, so the run scales
	 * with resolution; both characters first head for about 41 percent of the width.
	 */
	private Point2f playerPosition = new Point2f(Screen.width * 5 / 100, Screen.height * 52 / 100);
	private Point2f playerTarget = new Point2f(Screen.width * 41 / 100, Screen.height * 62 / 100);
	private Point2f monsterPosition = new Point2f(Screen.width * 2 / 100, Screen.height * 45 / 100);
	private Point2f monsterTarget = new Point2f(Screen.width * 41 / 100, Screen.height * 55 / 100);
	/**
	 * Becomes true once the player reaches its first target; until then the monster is neither
	 * moved nor drawn.
	 */
	private boolean monsterActive = false;
	public static MusicPlayer menuMusic;

	GameEngine()
	{
		// Only the background is loaded up front, because the loading frame draws it.
		backgroundImage = new ImageSprite("images/menu/menu_screen.png");
	}


	// Loads the menu content only after the loading frame has been drawn.
	public final void update()
	{
		// render clears this flag after drawing the loading frame, so loading starts on the
		// following update.
		if (this.loading)
			return;
		// A null play button means the content is not loaded yet, so this block runs on the first
		// update after loading.
		if (playButton == null)
		{
			playButton = new ImageSprite("images/menu/play.png");
			scoreButton = new ImageSprite("images/menu/score.png");
			aboutButton = new ImageSprite("images/menu/about.png");
			moreButton = new ImageSprite("images/menu/more.png");
			quitButton = new ImageSprite("images/menu/quit.png");
			new ImageSprite("/images/menu/removeAds.png");
			shopButton = new ImageSprite("images/menu/Shop.png");
			soundOnButton = new ImageSprite("images/menu/sound_on.png");
			soundOffButton = new ImageSprite("images/menu/sound_off.png");
			tutorialOnButton = new ImageSprite("images/menu/tutorial_on.png");
			tutorialOffButton = new ImageSprite("images/menu/tutorial_off.png");
			helpButton = new ImageSprite("images/menu/help.png");
			feedbackButton = new ImageSprite("images/menu/feedback.png");
			backButton = new ImageSprite("images/menu/back.png");

//			Gap between buttons: half a button height
			buttonGap = 50 * playButton.getHeight() / 100;

			// Buttons stack downward from a fixed pixel origin, each one button height plus one
			// gap below the last; with a 40-pixel button the gap is 20, so y runs 98, 158, 218,
			// 278, 338 and 398.
			playPosition = new Point2f(119, 98);
			scorePosition = new Point2f(playPosition.x, playPosition.y + playButton.getHeight()
												+ buttonGap);
			aboutPosition = new Point2f(playPosition.x, scorePosition.y + playButton.getHeight()
												+ buttonGap);
			morePosition = new Point2f(playPosition.x, aboutPosition.y + playButton.getHeight()
												+ buttonGap);
			quitPosition = new Point2f(playPosition.x, morePosition.y + playButton.getHeight()
												+ buttonGap);

			helpPosition = new Point2f(playPosition.x, quitPosition.y + playButton.getHeight()
												+ buttonGap);
			// The shop button sits in the bottom-left corner with a 5-pixel margin.
			shopPosition = new Point2f(5, Screen.height - shopButton.getHeight() - 5);

			buttonSize = new Point(playButton.getWidth(), playButton.getHeight());

			// Centres the background; an image larger than the screen gives negative offsets.
			backgroundPosition = new Point((Screen.width / 2) - (backgroundImage.getWidth() / 2),
												(Screen.height / 2) - (backgroundImage.getHeight() / 2));
			playerAnimation = new Banner(null);
			ImageSprite[] playerFrames = ImageLoader.load("/images/menu/sprites/player");
			playerAnimation.addFrame(playerFrames, 600);
			monsterAnimation = new Banner(null);
			ImageSprite[] monsterFrames = ImageLoader.load("/images/menu/sprites/monster");
			monsterAnimation.addFrame(monsterFrames, 500);
			// The player is static and is nulled when a game starts, so it is created only when
			// absent.
			if (menuMusic == null)
			{
				menuMusic = new MusicPlayer(100, "/sounds/menu", -1);
			}
			menuMusic.play();
			// On devices without touch support, this sets the screen's touchControls flag and
			// places the cursor at the screen centre.
			if (!GameMIDlet.instance.isTouchSupported())
			{
				Screen.current.touchControls = true;
				Screen.current.cursor.x = Screen.width * 50 / 100;
				Screen.current.cursor.y = Screen.height / 2;
			}
		}

		// Each handled case resets pendingAction to -1, so the action runs only once.
		switch (this.pendingAction)
		{
		// Starting a game stops, releases and nulls the menu music, saves progress, then
		// initializes SoundManager before the monster sound plays and the run-off animation
		// begins.
		case 101:
			this.startingGame = true;
			this.pendingAction = -1;
			menuMusic.stop();
			menuMusic.release();
			menuMusic = null;

			GameManager.progress.save();
			SoundManager.initialize();
			SoundManager.playEventSound(ResponseCodes.MONSTER);

			break;

		case 102:
			GameManager.setState(305);
			this.pendingAction = -1;
			break;
		// 104 opens the options page and 110 returns to the main page; both cases only switch
		// menuMode.
		case 104:
			this.menuMode = 1;
			this.pendingAction = -1;
			break;
		case 110:
			this.menuMode = 0;
			this.pendingAction = -1;
			break;
		case 103:
			GameManager.setState(304);
			this.pendingAction = -1;
			break;
		// 109 and 108 only need clearing; the tutorial toggle behind 108 is already applied in the
		// pointer handler.
		case 109:
			this.pendingAction = -1;
			break;
		case 105:
			GameMIDlet.instance.exit();
			this.pendingAction = -1;
			break;
		case 106:
			GameManager.setState(303);
			this.pendingAction = -1;
			break;
		case 108:
			this.pendingAction = -1;
			break;
		case 111:
			GameManager.setState(307);
			this.pendingAction = -1;
			break;
		}

//		Character animation when the game starts
		if (this.startingGame)
		{
			this.playerAnimation.update();

			// Each update moves the character one speed-length step along the unit vector towards
			// its target.
			Point2f normalize = Point2f.normalize(Point2f.subtract(this.playerTarget,
					this.playerPosition));
			this.playerPosition.x += normalize.x * this.playerSpeed;
			this.playerPosition.y += normalize.y * this.playerSpeed;

			// Only the x distance decides arrival; within one step, the player is retargeted to
			// twice the screen width, so it runs off the right edge, and the monster is released.
			if (Math.abs(this.playerTarget.x - this.playerPosition.x) <= this.playerSpeed)
			{
				this.playerTarget = new Point2f(Screen.width * 2, Screen.height * 70 / 100);
				this.monsterActive = true;
			}

			if (this.monsterActive)
			{
				this.monsterAnimation.update();

				Point2f direction = Point2f.normalize(Point2f.subtract(this.monsterTarget,
						this.monsterPosition));
				this.monsterPosition.x += direction.x * this.monsterSpeed;
				this.monsterPosition.y += direction.y * this.monsterSpeed;

				// The monster uses the same x-only arrival test, then is sent off the right edge.
				if (Math.abs(this.monsterTarget.x - this.monsterPosition.x) <= this.monsterSpeed)
				{
					this.monsterTarget = new Point2f(Screen.width * 2, Screen.height * 68 / 100);
				}
			}

			// The menu is left only once the monster is half a screen width past the right edge,
			// e.g. x above 360 on a 240-pixel screen.
			if (this.monsterPosition.x > Screen.width * 3 / 2)
				GameManager.setState(308);
		}
	}

	// The first frame only shows the loading message.
	public final void render(Graphics g)
	{
		// The first frame draws the background at the origin with a horizontally centred Please
		// wait, then clears the flag so update can load.
		if (loading)
		{
			ImageSprite.draw(g, backgroundImage, 0, 0);
			GameManager.font.drawString("Please wait", g, (Screen.width / 2)
					- (GameManager.font.measureWidth("Please wait") / 2), Screen.height / 2);
			this.loading = false;
		}
		else
		{
			ImageSprite.draw(g, this.backgroundImage, this.backgroundPosition.x,
					this.backgroundPosition.y);


//		Character animation when the game starts
			if (this.startingGame)
			{
				// Draws the banner's current frame for its current state, with the float position
				// truncated to ints.
				ImageSprite.draw(g, playerAnimation.frames[playerAnimation.state][playerAnimation.frame],
						(int) playerPosition.x, (int) playerPosition.y);

				if (this.monsterActive)
				{
					ImageSprite.draw(g, monsterAnimation.frames[monsterAnimation.state][monsterAnimation.frame],
							(int) monsterPosition.x, (int) monsterPosition.y);
				}
			}
			else
			{
				if (this.menuMode == 0)
				{
					ImageSprite.draw(g, this.playButton, (int) this.playPosition.x, (int) this.playPosition.y);
					ImageSprite.draw(g, this.scoreButton, (int) this.scorePosition.x, (int) this.scorePosition.y);
					ImageSprite.draw(g, this.aboutButton, (int) this.aboutPosition.x,
							(int) this.aboutPosition.y);
					ImageSprite.draw(g, this.moreButton, (int) this.morePosition.x, (int) this.morePosition.y);
					ImageSprite.draw(g, this.quitButton, (int) this.quitPosition.x, (int) this.quitPosition.y);
					ImageSprite.draw(g, this.shopButton, (int)this.shopPosition.x, (int)this.shopPosition.y);
				}
				else
				{
					ImageSprite.draw(g, this.helpButton, (int) this.playPosition.x, (int) this.playPosition.y);
					// The sound and tutorial slots show the image that matches the current flag.
					if (GameManager.soundOn)
						ImageSprite.draw(g, this.soundOnButton, (int) this.scorePosition.x,
								(int) this.scorePosition.y);
					else
						ImageSprite.draw(g, this.soundOffButton, (int) this.scorePosition.x,
								(int) this.scorePosition.y);

					if (GameManager.tutorialOn)
						ImageSprite.draw(g, this.tutorialOnButton, (int) this.aboutPosition.x,
								(int) this.aboutPosition.y);
					else
						ImageSprite.draw(g, this.tutorialOffButton, (int) this.aboutPosition.x,
								(int) this.aboutPosition.y);

					ImageSprite.draw(g, this.feedbackButton, (int) this.morePosition.x,
							(int) this.morePosition.y);
					ImageSprite.draw(g, this.backButton, (int) this.quitPosition.x, (int) this.quitPosition.y);


				}
			}
		}
	}

	public final void onKeyPressed(int _key)
	{
	}

	public final void onKeyReleased(int _key)
	{
	}

	public final void onPointerPressed(int x, int y)
	{
		// Taps are ignored during the start animation and before content loads, because
		// monsterAnimation stays null until update's load block runs.
		if (this.startingGame)
			return;
		if (this.monsterAnimation == null)
			return;

		// Bounds are strict, so a tap exactly on an edge misses; the else-if chain lets the first
		// matching slot win, and each slot's action depends on menuMode.
		if (x > this.playPosition.x && x < this.playPosition.x + this.buttonSize.x
				&& y > this.playPosition.y && y < this.playPosition.y + this.buttonSize.y)
		{
			GameManager.clearInput();
			if (this.menuMode == 0)
				this.pendingAction = 101;
			else
				this.pendingAction = 106;
		}
		else if (x > this.scorePosition.x && x < this.scorePosition.x + this.buttonSize.x
				&& y > this.scorePosition.y && y < this.scorePosition.y + this.buttonSize.y)
		{
			GameManager.clearInput();
			if (this.menuMode == 0)
				this.pendingAction = 102;

			else
			{
				// The sound toggle acts immediately rather than through pendingAction, pausing or
				// resuming the shared menu music if it still exists.
				GameManager.soundOn = !GameManager.soundOn;
				if (GameManager.soundOn)
				{
					if (menuMusic != null)
						menuMusic.resume();
				}
				else if (menuMusic != null)
					menuMusic.pause();
			}

		}
		else if (x > this.aboutPosition.x && x < this.aboutPosition.x + this.buttonSize.x
				&& y > this.aboutPosition.y && y < this.aboutPosition.y + this.buttonSize.y)
		{
			GameManager.clearInput();

			if (this.menuMode == 0)
				this.pendingAction = 103;
			else
			{
				// The tutorial flag flips here, and 108 only queues a code that update clears;
				// releaseResources persists the flag.
				this.pendingAction = 108;
				GameManager.tutorialOn = !GameManager.tutorialOn;
			}
		}
		else if (x > this.morePosition.x && x < this.morePosition.x + this.buttonSize.x
				&& y > this.morePosition.y && y < this.morePosition.y + this.buttonSize.y)
		{
			GameManager.clearInput();
			if (this.menuMode == 0)
				this.pendingAction = 104;
			else
				GameMIDlet.instance.showFeedbackForm();
		}
		else if (x > this.quitPosition.x && x < this.quitPosition.x + this.buttonSize.x
				&& y > this.quitPosition.y && y < this.quitPosition.y + this.buttonSize.y)
		{
			GameManager.clearInput();
			if (this.menuMode == 0)
				this.pendingAction = 105;
			else
				this.pendingAction = 110;
		}
		else if (x > this.shopPosition.x && x < this.shopPosition.x + this.shopButton.getWidth()
				&& y > this.shopPosition.y && y < this.shopPosition.y + this.shopButton.getHeight())
		{
			// The shop area is tested on both pages; on the options page it acts as back.
			GameManager.clearInput();
			if (this.menuMode == 0)
				this.pendingAction = 111;
			else
				this.pendingAction = 110;
		}
	}

	public final void onActivate()
	{
	}

	public final void onPointerDragged(int x, int y)
	{
	}

	/**
	 * Back behaves like the quit slot: on the main page it exits, and on the options page it
	 * returns to the main page.
	 */
	public final void onBackPressed()
	{
		GameManager.clearInput();
		if (this.menuMode == 0)
			this.pendingAction = 105;
		else
			this.pendingAction = 110;
	}

	public final void onKeyRepeated(int _key)
	{
	}

	public final void onPause()
	{
		// The music may already be null after a game start, hence the guard.
		if (menuMusic != null)
			menuMusic.pause();
	}

	public final void onResume()
	{
		if (menuMusic != null)
			menuMusic.resume();
	}

	/**
	 * Drops the sprite, layout and animation references and stores the tutorial flag under
	 * showTutorial as the text true or false.
	 */
	public final void releaseResources()
	{
		this.backgroundImage = null;
		this.quitButton = null;
		this.moreButton = null;
		this.aboutButton = null;
		this.scoreButton = null;
		this.playButton = null;
		this.tutorialOffButton = null;
		this.backButton = null;
		this.feedbackButton = null;
		this.helpButton = null;
		this.tutorialOnButton = null;
		this.soundOffButton = null;
		this.soundOnButton = null;
		this.backgroundPosition = null;
		this.buttonSize = null;
		this.quitPosition = null;
		this.morePosition = null;
		this.aboutPosition = null;
		this.scorePosition = null;
		this.playPosition = null;

		this.monsterAnimation = null;
		this.playerAnimation = null;
		this.playerPosition = null;
		this.playerTarget = null;
		this.monsterTarget = null;
		this.monsterPosition = null;

		this.shopButton = null;
		this.shopPosition = null;

		Storage.put("showTutorial", GameManager.tutorialOn + "");
	}

	public final void onAccelerometer(double _accelX, double _accelY)
	{
	}

	public final void onMessage(String message)
	{
	}
}
