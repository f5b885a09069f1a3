/*
 * Shows the global high-score table, fetched on a background thread that passes the stored UUID,
 * top name and top score to AdResult.submitScore. run parses the reply into the score and name
 * arrays and the rank, and sets loading, connectionFailed and scoresLoaded. render reads those
 * flags to pick between a loading view, a retry prompt and the list. The first render draws only a
 * "Please wait" frame and clears pleaseWait; update then loads the images once, and touch handling
 * waits for that. Retry refetches through fetchScores, while back leads to GameManager state 302.
 */
package unnamed;

import com.renderedideas.platform.GameMIDlet;
import com.renderedideas.platform.ImageSprite;
import com.renderedideas.platform.Storage;

import javax.microedition.lcdui.Graphics;

final  class HighScoreMenu extends MenuScreen implements Runnable{

	private ImageSprite backButtonImage;
	private ImageSprite yesButtonImage;
	private ImageSprite noButtonImage;
	private ImageSprite menuBackgroundImage;
	private boolean connectionFailed = false;
	/**
	 * Written by the fetch thread and read by render; fetchScores and retry reset them to the
	 * loading state.
	 */
	private boolean loading = true, scoresLoaded = false;
	/**
	 * Hold up to 50 entries; run fills the first 30 and render shows the first 15.
	 */
	private String playerNames[] = new String[50],playerScores[] = new String[50], playerRank = "NA";
	private Point retryButtonPosition;
	private Point backButtonPosition;
	/**
	 * True until the first render, which draws one waiting frame; update does nothing until then.
	 */
	private boolean pleaseWait;



	public HighScoreMenu() {
		GameMIDlet.instance.isTouchSupported();

		// Without a stored UUID the fetch starts here directly; otherwise a GameUpdateThread is
		// started with this screen.
		if(Storage.get("UUID") == null)
		{
			System.out.println("UUID NULL");
			Screen.log.write(AdResult.numberToString(Screen.width), AdResult.numberToString(Screen.height));
			fetchScores();
		}
		else
		{
			GameUpdateThread ut = new GameUpdateThread(this);
			ut.start();
		}


		pleaseWait = true;
	}

	public void update() {
		if(pleaseWait)
			return;
		// Images are loaded once; backButtonPosition is set last, and onPointerPressed uses it to
		// tell they are ready.
		if(backButtonImage == null)
		{
		backButtonImage = new ImageSprite("/images/gui/back.png");
		yesButtonImage = new ImageSprite("/images/gui/yes.png");
		noButtonImage = new ImageSprite("/images/gui/no.png");
		menuBackgroundImage = new ImageSprite("/images/gui/defaultMenuBg.png");
		new Point(0, Screen.height -backButtonImage.getHeight());
		retryButtonPosition = new Point(Screen.width - yesButtonImage.getWidth(),Screen.height - yesButtonImage.getHeight());
		backButtonPosition = new Point(Screen.width/2 - menuBackgroundImage.getWidth()/2,Screen.height/2 - Screen.height/2);
		}
	}

	
	public void render(Graphics g) {
		if(pleaseWait)
		{
			ImageSprite.fillRect(g, 0, 0, Screen.width, Screen.height, 0, 0, 0);
			GameManager.font.drawString("Please wait" , g, Screen.width/2 - GameManager.font.measureWidth("Please wait")/2, Screen.height/2);
			pleaseWait=false;
			return;
		}
		ImageSprite.draw(g,menuBackgroundImage,Screen.width/2 - menuBackgroundImage.getWidth()/2,Screen.height/2 - menuBackgroundImage.getHeight()/2);
		GameManager.font.drawString("Global Hi-scores",g,(Screen.width/2)-GameManager.font.measureWidth("Global Hi-scores")/2, Screen.height/30);
		if(loading)
		{
			GameManager.font.drawString("Loading",g,Screen.width/2 - GameManager.font.measureWidth("Loading")/2, Screen.height/2 - GameManager.font.getLineHeight()/2);
			ImageSprite.draw(g, backButtonImage,0,Screen.height -backButtonImage.getHeight());
		}
		else if(connectionFailed)
		{
			String items[] = {"Connection failed. Retry?"};
			GameManager.font.drawString(items[0],g,Screen.width/2 - GameManager.font.measureWidth(items[0])/2, Screen.height/2);
			ImageSprite.draw(g, noButtonImage,0,Screen.height -noButtonImage.getHeight());
			ImageSprite.draw(g, yesButtonImage,retryButtonPosition.x,retryButtonPosition.y);
		}
		else if(scoresLoaded)
		{
			ImageSprite.draw(g, backButtonImage,0,Screen.height -backButtonImage.getHeight());
			// Rows are 20 pixels apart starting at y 45, so the 15th row lands at y 325.
			for(int i=0 ;i< 15 ;i++)
			{
				GameManager.font.drawString((i+1)+".",g,Screen.width/10, 45 + i*20);
				GameManager.font.drawString(playerScores[i],g,(Screen.width/8+GameManager.font.measureWidth("00.")), 45 + i*20);
				GameManager.font.drawString(playerNames[i],g,Screen.width/2 + 20, 45 + i*20);
			}
			GameManager.font.drawString("Your rank: "+playerRank,g,Screen.width/2 - GameManager.font.measureWidth("Your rank: "+playerRank)/2,Screen.height - 2*GameManager.font.getLineHeight());
		}

	}

	/**
	 * 101 goes back to state 302; 102 refetches.
	 */
	public void onCommand(int command) {
			switch(command){
			case 101:
				goBack();
			break;
			case 102:
				retry();
			break;
			}

	}

	public void onKeyReleased(int c) {
	}

	public void onKeyPressed(int c) {
	}

	public void onKeyRepeated(int c) {
	}

	public void onActivate() {
	}

	public void onPointerDragged(int x, int y) {
	}

	public void onPointerPressed(int x, int y) {
		// Null until update has loaded the images read below.
		if(backButtonPosition == null)
			return;
		// The back hit area is twice the image's width and height, measured from the bottom-left
		// corner.
		if(x < backButtonImage.getWidth()*2 && y > Screen.height - backButtonImage.getHeight()*2)
		{
			GameManager.clearInput();
			GameManager.setState(302);


		}
		// Retry is hit only in the prompt state, inside the yes image's bounds at the bottom-right
		// corner.
		if(connectionFailed && x > Screen.width - yesButtonImage.getWidth() && x < Screen.width && y > Screen.height - yesButtonImage.getHeight() && 
		    y < Screen.height )
		{
			GameManager.clearInput();
			retry();
		}
	}

	public void onPointerReleased(int x, int y) {

	}

	public void hideNotify() {
	}

	private static void goBack() {
		GameManager.setState(302);
		System.out.println("Back...");
	}

	private void retry()
	{
		loading=true;
		connectionFailed = false;
		fetchScores();
		System.out.println("Retry...");
	}
	@Override
	public void onAccelerometer(double x, double y) {

	}

	public void onMessage(String message) {

	}

	@Override
	public void onPause() {
		if(GameScreen.instance != null)
			GameScreen.instance.onBackPressed();
	}

	@Override
	public void onResume() {
		if(GameScreen.instance != null)
			GameScreen.instance.onPause();
	}

	@Override
	public void onBackPressed() {
		GameManager.clearInput();
		goBack();
	}

	/**
	 * Drops the arrays and images and resets the flags to the loading state, with rank "NA".
	 */
	@Override
	public void releaseResources() {
		playerNames = playerScores = null;
		yesButtonImage = backButtonImage = noButtonImage = menuBackgroundImage = null;
		connectionFailed=false;loading=true;scoresLoaded = false; playerNames=playerScores=null;
		playerRank = "NA";

	}
	/**
	 * Flags are reset before the thread starts, so render shows loading until run finishes.
	 */
	public void fetchScores() {
		connectionFailed = false;
		scoresLoaded = false;
		loading = true;
		Thread t = new Thread(this);
		t.start();

	}

	/**
	 * Runs on the fetch thread: a null reply or any parse error marks the connection as failed,
	 * otherwise the flags end in the loaded state.
	 */
	public void run()
	{
		HighScoreMenu hsm = this;
		String name = Storage.get("topName");
		String s = AdResult.submitScore("http://www.game-scores.example/scores/TempleRush3D2.php", Storage.get("UUID"), name,
				Storage.get("topScore"));
		try {
			if (s != null) {
				// The response holds 30 pipe-separated entry pairs followed by the player's rank.
				String[] data = {s};
				int start = 0, end = 0;
				String token = "|";
				for (int i = 0; i < 30; i++) {
					end = data[0].indexOf(token, start);
					hsm.playerScores[i] = data[0].substring(start, end);
					start = end + 1;
					end = data[0].indexOf(token, start);
					hsm.playerNames[i] = data[0].substring(start, end);
					start = end + 1;

				}
				end = data[0].indexOf(token, start);
				hsm.playerRank = data[0].substring(start, end);
			} else {
				hsm.connectionFailed = true;
				hsm.loading = false;
				hsm.scoresLoaded = false;

			}
		} catch (Exception e) {
			hsm.connectionFailed = true;
			hsm.loading = false;
			hsm.scoresLoaded = false;
		}
		// Reached after the catch too, so only a clean parse marks the scores as loaded.
		if (!connectionFailed) {
			hsm.scoresLoaded = true;
			hsm.loading = false;
			hsm.connectionFailed = false;

		}
	}

	public void onAction(int n) {

	}
}
