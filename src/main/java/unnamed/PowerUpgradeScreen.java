/*
 * Runs the power upgrade store screen, where the player spends GameManager.coins to raise four
 * powers (shield, coin multiplier, meter fill and revive) from level 0 to 4. The first render
 * draws a "Please wait" frame and clears the loading flag, and the next update loads the images,
 * tap regions and saved levels from Storage. Taps in onPointerPressed only set a per-power request
 * flag. A later update turns each flag into a confirmation dialog, checks the coins, raises the
 * level and deducts the cost. releaseResources writes the coin total and every non-zero level back
 * to Storage and drops the loaded references.
 */
package unnamed;

import com.renderedideas.platform.ImageSprite;
import com.renderedideas.platform.Storage;
import javax.microedition.lcdui.Graphics;

public final class PowerUpgradeScreen extends MenuScreen
{
	/**
	 * True from construction until the first render, and update does nothing while it is set, so
	 * all loading waits until "Please wait" has been drawn once.
	 */
	private boolean loading;
	/**
	 * Each power has a requested flag, set by a tap and cleared by the next update, and a
	 * confirmed flag, which holds the dialog's answer until the purchase is applied.
	 */
	private boolean shieldUpgradeRequested, shieldUpgradeConfirmed;
	private boolean coinsUpgradeRequested, coinsUpgradeConfirmed;
	private boolean meterUpgradeRequested, meterUpgradeConfirmed;
	private boolean reviveUpgradeRequested, reviveUpgradeConfirmed;
	/**
	 * Levels run from 0 to 4 and also count the gem icons drawn for that power; each cost is the
	 * price of the next level and is set only when that power's upgrade is requested.
	 */
	private int shieldLevel, shieldUpgradeCost;
	private int coinsLevel, coinsUpgradeCost;
	private int meterLevel, meterUpgradeCost;
	private int reviveLevel, reviveUpgradeCost;
	/**
	 * The background is loaded in the constructor so the loading frame can draw it; the other
	 * three images are loaded on the first update after loading.
	 */
	private ImageSprite backgroundImage, powerUpgradeImage, gemUpImage, gemDownImage;
	private Point2f backButtonMin, backButtonMax;
	private Point2f coinsTextPosition;	
	/**
	 * Each power has four gem slots; slots 1 and 3 use gemUpImage and slots 2 and 4 use
	 * gemDownImage, so a row alternates between the two.
	 */
	private Point2f shieldLevelIcon1Position, shieldLevelIcon3Position, shieldLevelIcon4Position;
	private Point2f coinsLevelIcon1Position, coinsLevelIcon2Position, coinsLevelIcon3Position;
	private Point2f coinsLevelIcon4Position, shieldLevelIcon2Position;
	/**
	 * Each power's tap rectangle runs from its Min to its Max corner, exclusive on all sides; the
	 * four rectangles and the back button share no y range, so one tap sets at most one request
	 * flag.
	 */
	private Point2f shieldButtonMin, shieldButtonMax;
	private Point2f coinsButtonMin, coinsButtonMax;
	private Point2f meterButtonMin, meterButtonMax;
	private Point2f reviveButtonMin, reviveButtonMax;
	private Point2f meterLevelIcon1Position, meterLevelIcon2Position, meterLevelIcon3Position;
	private Point2f meterLevelIcon4Position;
	private Point2f reviveLevelIcon1Position, reviveLevelIcon2Position, reviveLevelIcon3Position;
	private Point2f reviveLevelIcon4Position;
	private Point upgradeImagePosition;
	/**
	 * Text shown in the confirmation dialog, rebuilt from the current level each time an upgrade
	 * is requested.
	 */
	private String shieldUpgradeTitle, shieldUpgradeDescription;
	private String coinsUpgradeTitle, coinsUpgradeDescription;
	private String meterUpgradeTitle, meterUpgradeDescription;
	private String reviveUpgradeTitle, reviveUpgradeDescription;
	
	/**
	 * Builds the screen with no requests pending and only the background loaded; the rest waits
	 * for the first update after a render.
	 */
	public PowerUpgradeScreen()
	{
		this.loading = true;
		this.shieldUpgradeRequested = false;
		this.shieldUpgradeConfirmed = false;
		this.coinsUpgradeRequested = false;
		this.coinsUpgradeConfirmed = false;
		this.meterUpgradeRequested = false;
		this.meterUpgradeConfirmed = false;
		this.reviveUpgradeRequested = false;
		this.reviveUpgradeConfirmed = false;		
		this.backgroundImage = new ImageSprite("images/gui/defaultMenuBg.png");
	}
	
	/**
	 * Does nothing before the first render, loads everything on the first call after it, and then
	 * handles the four powers in a fixed order: shield, coins, meter, revive. Each power has two
	 * blocks. The request block chooses the price and text for the next level, asks for
	 * confirmation and cancels the purchase if coins fall short. The confirmed block, which comes
	 * right after it, raises the level and deducts the price, so a purchase finishes in the same
	 * call that showed the dialog.
	 */
	public void update()
	{
		if(loading == true) {
			return;
		} else if(powerUpgradeImage == null) {
			// First update after the loading screen: load images, positions and saved levels
			this.powerUpgradeImage = new ImageSprite("images/storeView/PowerUpgrade.png");
			this.gemUpImage = new ImageSprite("images/storeView/gemUp.png");
			this.gemDownImage = new ImageSprite("images/storeView/gemDown.png");		
			this.backButtonMin = new Point2f(12, 13);
			this.backButtonMax = new Point2f(51, 40);
			this.coinsTextPosition = new Point2f(169, 20);
			this.shieldLevelIcon1Position = new Point2f(72, 135);
			this.shieldLevelIcon2Position = new Point2f(95, 145);
			this.shieldLevelIcon3Position = new Point2f(119, 135);
			this.shieldLevelIcon4Position = new Point2f(142, 145);
			this.shieldButtonMin = new Point2f(9, 113);
			this.shieldButtonMax = new Point2f(223, 171);
			this.coinsLevelIcon1Position = new Point2f(72, 206);
			this.coinsLevelIcon2Position = new Point2f(95, 215);
			this.coinsLevelIcon3Position = new Point2f(119, 206);
			this.coinsLevelIcon4Position = new Point2f(142, 214);
			this.coinsButtonMin = new Point2f(9, 189);
			this.coinsButtonMax = new Point2f(223, 240);
			this.meterLevelIcon1Position = new Point2f(72, 280);
			this.meterLevelIcon2Position = new Point2f(95, 289);
			this.meterLevelIcon3Position = new Point2f(119, 279);
			this.meterLevelIcon4Position = new Point2f(142, 289);
			this.meterButtonMin = new Point2f(9, 257);
			this.meterButtonMax = new Point2f(223, 315);
			this.reviveLevelIcon1Position = new Point2f(73, 352);
			this.reviveLevelIcon2Position = new Point2f(97, 362);
			this.reviveLevelIcon3Position = new Point2f(120, 352);
			this.reviveLevelIcon4Position = new Point2f(144, 362);
			this.reviveButtonMin = new Point2f(9, 331);
			this.reviveButtonMax = new Point2f(223, 387);
			// These values replace the back button pair set a few lines above, so taps on the back
			// button are tested against x from 10 to 47 and y from 12 to 36.
			this.backButtonMin = new Point2f(10, 12);
			this.backButtonMax = new Point2f(47, 36);
			// The store image is centred by the background image's width and height rather than
			// its own.
			this.upgradeImagePosition = new Point(Screen.width / 2 - this.backgroundImage.getWidth() / 2, Screen.height / 2 - this.backgroundImage.getHeight() / 2);
				 // A missing key gives level 0, and a stored "1" to "4" gives that level; any
				 // other number leaves the level at its current value, and a non-numeric string
				 // makes Integer.parseInt throw NumberFormatException. The same rules apply to the
				 // three keys below.
				 if (Storage.get("ShieldPower") == null) this.shieldLevel = 0;
			else if (Integer.parseInt(Storage.get("ShieldPower")) == 1) this.shieldLevel = 1;
			else if (Integer.parseInt(Storage.get("ShieldPower")) == 2) this.shieldLevel = 2;			
			else if (Integer.parseInt(Storage.get("ShieldPower")) == 3) this.shieldLevel = 3;			
			else if (Integer.parseInt(Storage.get("ShieldPower")) == 4) this.shieldLevel = 4;
				 if (Storage.get("CoinsMultiplier") == null) this.coinsLevel = 0;
			else if (Integer.parseInt(Storage.get("CoinsMultiplier")) == 1) this.coinsLevel = 1;
			else if (Integer.parseInt(Storage.get("CoinsMultiplier")) == 2) this.coinsLevel = 2;			
			else if (Integer.parseInt(Storage.get("CoinsMultiplier")) == 3) this.coinsLevel = 3;			
			else if (Integer.parseInt(Storage.get("CoinsMultiplier")) == 4) this.coinsLevel = 4;
				 if (Storage.get("MeterMultiplier") == null) this.meterLevel = 0;
			else if (Integer.parseInt(Storage.get("MeterMultiplier")) == 1) this.meterLevel = 1;
			else if (Integer.parseInt(Storage.get("MeterMultiplier")) == 2) this.meterLevel = 2;			
			else if (Integer.parseInt(Storage.get("MeterMultiplier")) == 3) this.meterLevel = 3;			
			else if (Integer.parseInt(Storage.get("MeterMultiplier")) == 4) this.meterLevel = 4;
				 if (Storage.get("ReviveMultiplier") == null) this.reviveLevel = 0;
			else if (Integer.parseInt(Storage.get("ReviveMultiplier")) == 1) this.reviveLevel = 1;
			else if (Integer.parseInt(Storage.get("ReviveMultiplier")) == 2) this.reviveLevel = 2;			
			else if (Integer.parseInt(Storage.get("ReviveMultiplier")) == 3) this.reviveLevel = 3;			
			else if (Integer.parseInt(Storage.get("ReviveMultiplier")) == 4) this.reviveLevel = 4;
			// Logs the coin multiplier level just loaded to standard output.
			System.out.println("coinMultiplierCount  "+this.coinsLevel);
		}
		
		// Runs once per tap on the shield row. A power already at level 4 gets the "maximum level"
		// alert instead of a dialog.
		if(shieldUpgradeRequested) {
			if(this.shieldLevel < 4)
			{
				// The price depends on the current level: 0→150, 1→300, 2→900, 3→2000 coins. The
				// level 0 text reads "Increase Shield duration by 2 seconds for 150 coins".
				switch(this.shieldLevel) {
					case 0:
						shieldUpgradeCost = 150;
						this.shieldUpgradeTitle = "Shield Level 1 Upgrade";
						this.shieldUpgradeDescription = "Increase Shield duration by 2 seconds for " + this.shieldUpgradeCost + " coins";				
 						break;
					case 1:
						shieldUpgradeCost = 300;
						this.shieldUpgradeTitle = "Shield Level 2 Upgrade";
						this.shieldUpgradeDescription = "Increase Shield duration by 3 seconds for " + this.shieldUpgradeCost + " coins";				
 						break;
					case 2:
						shieldUpgradeCost = 900;
						this.shieldUpgradeTitle = "Shield Level 3 Upgrade";
						this.shieldUpgradeDescription = "Increase Shield duration by 4 seconds for " + this.shieldUpgradeCost + " coins";				
 						break;
					case 3:
						shieldUpgradeCost = 2000;
						this.shieldUpgradeTitle = "Shield Level 4 Upgrade";
						this.shieldUpgradeDescription = "Increase Shield duration by 5 seconds for " + this.shieldUpgradeCost + " coins";
 						break;
			}// Select Shield Upgrade cost //
    
			// The dialog is shown before the coin check, so a player who cannot afford the upgrade
			// can still accept it, then sees the shortage alert and the purchase is cancelled.
			this.shieldUpgradeConfirmed = AdResult.confirm(this.shieldUpgradeTitle, this.shieldUpgradeDescription); // Display and Confirm the Upgrade
				// With 100 coins and a cost of 150, the check cancels the confirmation here and
				// the confirmed block below never runs.
				if (GameManager.coins < this.shieldUpgradeCost) {
					AdResult.alert("Insufficient coins", "Insufficient Coins.");
					this.shieldUpgradeConfirmed = false;	
				}
			}else
				AdResult.alert("HURRAY!!!", "You have Upgraded this power to maximum level.");
			// Clearing the request means one tap shows one dialog, whatever the answer was.
			this.shieldUpgradeRequested = false;	
		}	
			
		// The level is raised first and the new level is used in the switch, while
		// shieldUpgradeCost still holds the price chosen for the old level. With level 0 and 200
		// coins, the level becomes 1 and coins drop to 200 − 150 = 50.
		if(this.shieldUpgradeConfirmed == true) {
			if((this.shieldLevel < 4)){
				this.shieldLevel = this.shieldLevel + 1;
				switch(this.shieldLevel) {
					case 1:
						// The coins were already checked in the request block; if they fall below
						// the cost in between, the level still goes up and nothing is deducted.
						if(GameManager.coins >= this.shieldUpgradeCost)
							GameManager.coins -= this.shieldUpgradeCost;
						break;
					case 2:
						if(GameManager.coins >= this.shieldUpgradeCost)
							GameManager.coins -= this.shieldUpgradeCost;						
						break;
					case 3:
						if(GameManager.coins >= this.shieldUpgradeCost)
							GameManager.coins -= this.shieldUpgradeCost;
						break;
					case 4:
						if(GameManager.coins >= this.shieldUpgradeCost)
							GameManager.coins -= this.shieldUpgradeCost;
						break;
				}
			// Clearing the confirmation here stops later updates from buying another level without
			// a new tap and dialog.
			this.shieldUpgradeConfirmed =false;
			}else 
				AdResult.alert("HURRAY!!!", "You have Upgraded this power to maximum level.");
		}
		
		
		// Same flow as the shield, using the coin multiplier's level, price and text.
		if(this.coinsUpgradeRequested) {
			if(this.coinsLevel < 4)
			{
				// Prices by current level: 0→150, 1→400, 2→1600, 3→5000 coins; the text names the
				// coin factor and distance for the level being bought.
				switch(this.coinsLevel) {
					case 0:
						this.coinsUpgradeCost = 150;
						this.coinsUpgradeTitle = "Coin Multiplier Level 1 Upgrade";
						this.coinsUpgradeDescription = "Coins x 2 after 2000M for " + this.coinsUpgradeCost + " coins";				
 						break;
					case 1:
						this.coinsUpgradeCost = 400;
						this.coinsUpgradeTitle = "Coin Multiplier Level 2 Upgrade";
						this.coinsUpgradeDescription = "Coins x 3 after 10000M for " + this.coinsUpgradeCost + " coins";				
 						break;
					case 2:
						this.coinsUpgradeCost = 1600;
						this.coinsUpgradeTitle = "Coin Multiplier Level 3 Upgrade";
						this.coinsUpgradeDescription = "Coins x 4 after 50000M for " + this.coinsUpgradeCost + " coins";				
 						break;
					case 3:
						this.coinsUpgradeCost = 5000;
						this.coinsUpgradeTitle = "Coin Multiplier Level 4 Upgrade";
						this.coinsUpgradeDescription = "Coins x 5 after 60000M for " + this.coinsUpgradeCost + " coins";
 						break;
			}// Select Coin Multiplier Upgrade cost //
    
			// As with the shield, the dialog comes before the affordability check, which can
			// cancel what the player accepted.
			this.coinsUpgradeConfirmed = AdResult.confirm(this.coinsUpgradeTitle, this.coinsUpgradeDescription); // Display and Confirm the Upgrade
			if (GameManager.coins < this.coinsUpgradeCost) {
				this.coinsUpgradeConfirmed = false;
				AdResult.alert("Insufficient coins", "Insufficient Coins.");				
			}
		}else
			AdResult.alert("HURRAY!!!", "You have Upgraded this power to maximum level.");
		this.coinsUpgradeRequested = false;
	}	
		
	// The level goes up first and then coinsUpgradeCost is deducted if it is still affordable. For
	// example, level 2 with 2000 coins becomes level 3 with 2000 − 1600 = 400 coins.
	if(this.coinsUpgradeConfirmed) {
		if((this.coinsLevel < 4)){
			this.coinsLevel = this.coinsLevel + 1;
			switch(this.coinsLevel) {
				case 1:
					if(GameManager.coins >= this.coinsUpgradeCost)
						GameManager.coins -= this.coinsUpgradeCost;
					break;
				case 2:
					if(GameManager.coins >= this.coinsUpgradeCost)
						GameManager.coins -= this.coinsUpgradeCost;						
					break;
				case 3:
					if(GameManager.coins >= this.coinsUpgradeCost)
						GameManager.coins -= this.coinsUpgradeCost;
					break;
				case 4:
					if(GameManager.coins >= this.coinsUpgradeCost)
						GameManager.coins -= this.coinsUpgradeCost;
					break;
			}
		this.coinsUpgradeConfirmed =false;
		}else 
			AdResult.alert("HURRAY!!!", "You have Upgraded this power to maximum level.");
	}  	
		
		
	// Meter fill follows the same request-then-confirm flow as the powers above.
	if(this.meterUpgradeRequested) {
		if(this.meterLevel < 4)
		{
			// Prices by current level: 0→250, 1→500, 2→2000, 3→5000 coins; the text gives the fill
			// speed gain in steps of 25%.
			switch(this.meterLevel) {
				case 0:
					this.meterUpgradeCost = 250;
					this.meterUpgradeTitle = "Meter Fill Level 1 Upgrade";
					this.meterUpgradeDescription = " Meter Fill by 25% faster for " + this.meterUpgradeCost + " coins";				
					break;
				case 1:
					this.meterUpgradeCost = 500;
					this.meterUpgradeTitle = "Meter Fill Level 2 Upgrade";
					this.meterUpgradeDescription = " Meter Fill by 50% faster for " + this.meterUpgradeCost + " coins";				
					break;
				case 2:
					this.meterUpgradeCost = 2000;
					this.meterUpgradeTitle = "Meter Fill Level 3 Upgrade";
					this.meterUpgradeDescription = " Meter Fill by 75% faster for " + this.meterUpgradeCost + " coins";				
					break;
				case 3:
					this.meterUpgradeCost = 5000;
					this.meterUpgradeTitle = "Meter Fill Level 4 Upgrade";
					this.meterUpgradeDescription = " Meter Fill by 100% faster for " + this.meterUpgradeCost + " coins";
					break;
			}// Select Meter Fill Upgrade cost //
		
			// The player's answer is stored and then cancelled if GameManager.coins is below
			// meterUpgradeCost.
			this.meterUpgradeConfirmed = AdResult.confirm(this.meterUpgradeTitle, this.meterUpgradeDescription); // Display and Confirm the Upgrade
			if (GameManager.coins < this.meterUpgradeCost) {
				this.meterUpgradeConfirmed = false;				
				AdResult.alert("Insufficient coins", "Insufficient Coins.");
				}
			}else
				AdResult.alert("HURRAY!!!", "You have Upgraded this power to maximum level.");
		this.meterUpgradeRequested = false;
	}	
		
	// Raises meterLevel by one and deducts the price chosen in the request block. For example,
	// level 3 with 6000 coins becomes level 4 with 1000 coins, after which the request block shows
	// only the maximum level alert.
	if(this.meterUpgradeConfirmed) {
		if((this.meterLevel < 4)){
			this.meterLevel = this.meterLevel + 1;
			switch(this.meterLevel) {
				case 1:
					if(GameManager.coins >= this.meterUpgradeCost)
						GameManager.coins -= this.meterUpgradeCost;
					break;
				case 2:
					if(GameManager.coins >= this.meterUpgradeCost)
						GameManager.coins -= this.meterUpgradeCost;						
					break;
				case 3:
					if(GameManager.coins >= this.meterUpgradeCost)
						GameManager.coins -= this.meterUpgradeCost;
					break;
				case 4:
					if(GameManager.coins >= this.meterUpgradeCost)
						GameManager.coins -= this.meterUpgradeCost;
					break;
				}
			this.meterUpgradeConfirmed =false;
			}else 
				AdResult.alert("HURRAY!!!", "You have Upgraded this power to maximum level.");
		} 
		
		
	// Revive follows the same request-then-confirm flow as the other three powers.
	if(this.reviveUpgradeRequested) {
		if(this.reviveLevel < 4)
		{
			// Prices by current level: 0→200, 1→400, 2→1600, 3→5000 coins; the text gives the
			// revive cost cut for the level being bought.
			switch(this.reviveLevel) {
				case 0:
					this.reviveUpgradeCost = 200;
					this.reviveUpgradeTitle = "Revive Level 1 Upgrade";
					this.reviveUpgradeDescription = " Revive Costs 15% less for " + this.reviveUpgradeCost + " coins";				
					break;
				case 1:
					this.reviveUpgradeCost = 400;
					this.reviveUpgradeTitle = "Revive Level 2 Upgrade";
					this.reviveUpgradeDescription = "Revive Costs 25% less for " + this.reviveUpgradeCost + " coins";				
					break;
				case 2:
					this.reviveUpgradeCost = 1600;
					this.reviveUpgradeTitle = "Revive Level 3 Upgrade";
					this.reviveUpgradeDescription = "Revive Costs 35% less for " + this.reviveUpgradeCost + " coins";				
					break;
				case 3:
					this.reviveUpgradeCost = 5000;
					this.reviveUpgradeTitle = "Revive Level 4 Upgrade";
					this.reviveUpgradeDescription = "Revive Costs 50% less for " + this.reviveUpgradeCost + " coins";
					break;
				}// Select Revive Upgrade cost //
		
				// The answer is kept only if GameManager.coins covers reviveUpgradeCost; otherwise
				// the shortage alert follows the dialog.
				this.reviveUpgradeConfirmed = AdResult.confirm(this.reviveUpgradeTitle, this.reviveUpgradeDescription); // Display and Confirm the Upgrade
				if (GameManager.coins < this.reviveUpgradeCost) {
					this.reviveUpgradeConfirmed = false;
					AdResult.alert("Insufficient coins", "Insufficient Coins.");
				}
			}else
				AdResult.alert("HURRAY!!!", "You have Upgraded this power to maximum level.");
		this.reviveUpgradeRequested = false;
	}	
		
	// Raises reviveLevel and deducts reviveUpgradeCost when it is still affordable. For example,
	// level 1 with 450 coins becomes level 2 with 50 coins.
	if(this.reviveUpgradeConfirmed) {
		if((this.reviveLevel < 4)){
			this.reviveLevel = this.reviveLevel + 1;
			switch(this.reviveLevel) {
				case 1:
					if(GameManager.coins >= this.reviveUpgradeCost)
						GameManager.coins -= this.reviveUpgradeCost;						
					break;
				case 2:
					if(GameManager.coins >= this.reviveUpgradeCost)
						GameManager.coins -= this.reviveUpgradeCost;						
					break;
				case 3:
					if(GameManager.coins >= this.reviveUpgradeCost)
						GameManager.coins -= this.reviveUpgradeCost;						
					break;
				case 4:
					if(GameManager.coins >= this.reviveUpgradeCost)
						GameManager.coins -= this.reviveUpgradeCost;						
					break;
		}
		this.reviveUpgradeConfirmed =false;
		}else 
		AdResult.alert("HURRAY!!!", "You have Upgraded this power to maximum level.");
		}  
	}
	/**
	 * The first call draws only the background and a centred "Please wait", then clears loading so
	 * the next update can load assets. Later calls draw the store image, the coin count and one
	 * row of gems per power.
	 */
	public void render(Graphics g)
	{
		if (loading == true) {
 				ImageSprite.draw(g, this.backgroundImage, 0, 0);
				// The text is centred across the width by subtracting half its measured width from
				// the screen centre.
				GameManager.font.drawString("Please wait", g, (Screen.width / 2) - GameManager.font.measureWidth("Please wait") / 2, Screen.height / 2);
				// Clearing the flag here, after the frame is drawn, is what lets update start
				// loading; the next render uses the images that update loads, so update must run
				// before the second render.
				loading = false;
				return;
			} else {
				ImageSprite.draw(g, this.powerUpgradeImage, this.upgradeImagePosition.x, this.upgradeImagePosition.y);
				// The coin count is drawn from GameManager.coins on every frame, so a deduction in
				// update shows on the next render.
				GameManager.font.drawString(GameManager.coins + "", g, (int)this.coinsTextPosition.x, (int)this.coinsTextPosition.y);
				// Level n draws gems in slots 1 to n, so level 0 draws none; for example, level 3
				// draws up, down and up at slots 1, 2 and 3.
				if (this.shieldLevel == 1) {
					ImageSprite.draw(g, this.gemUpImage, (int)this.shieldLevelIcon1Position.x, (int)this.shieldLevelIcon1Position.y);
				} else if(this.shieldLevel == 2) {
					ImageSprite.draw(g, this.gemUpImage, (int)this.shieldLevelIcon1Position.x, (int)this.shieldLevelIcon1Position.y);
					ImageSprite.draw(g, this.gemDownImage, (int)this.shieldLevelIcon2Position.x, (int)this.shieldLevelIcon2Position.y);
				} else if(this.shieldLevel == 3) {
					ImageSprite.draw(g, this.gemUpImage, (int)this.shieldLevelIcon1Position.x, (int)this.shieldLevelIcon1Position.y);
					ImageSprite.draw(g, this.gemDownImage, (int)this.shieldLevelIcon2Position.x, (int)this.shieldLevelIcon2Position.y);
					ImageSprite.draw(g, this.gemUpImage, (int)this.shieldLevelIcon3Position.x, (int)this.shieldLevelIcon3Position.y);
				} else if(this.shieldLevel == 4) {
					ImageSprite.draw(g, this.gemUpImage, (int)this.shieldLevelIcon1Position.x, (int)this.shieldLevelIcon1Position.y);
					ImageSprite.draw(g, this.gemDownImage, (int)this.shieldLevelIcon2Position.x, (int)this.shieldLevelIcon2Position.y);
					ImageSprite.draw(g, this.gemUpImage, (int)this.shieldLevelIcon3Position.x, (int)this.shieldLevelIcon3Position.y);
					ImageSprite.draw(g, this.gemDownImage, (int)this.shieldLevelIcon4Position.x, (int)this.shieldLevelIcon4Position.y);
				}
				// Coin multiplier gems use the same slot rule as the shield row.
				if (this.coinsLevel == 1) {
					ImageSprite.draw(g, this.gemUpImage, (int)this.coinsLevelIcon1Position.x, (int)this.coinsLevelIcon1Position.y);
				} else if(this.coinsLevel == 2) {
					ImageSprite.draw(g, this.gemUpImage, (int)this.coinsLevelIcon1Position.x, (int)this.coinsLevelIcon1Position.y);
					ImageSprite.draw(g, this.gemDownImage, (int)this.coinsLevelIcon2Position.x, (int)this.coinsLevelIcon2Position.y);
				} else if(this.coinsLevel == 3) {
					ImageSprite.draw(g, this.gemUpImage, (int)this.coinsLevelIcon1Position.x, (int)this.coinsLevelIcon1Position.y);
					ImageSprite.draw(g, this.gemDownImage, (int)this.coinsLevelIcon2Position.x, (int)this.coinsLevelIcon2Position.y);
					ImageSprite.draw(g, this.gemUpImage, (int)this.coinsLevelIcon3Position.x, (int)this.coinsLevelIcon3Position.y);
				} else if(this.coinsLevel == 4) {
					ImageSprite.draw(g, this.gemUpImage, (int)this.coinsLevelIcon1Position.x, (int)this.coinsLevelIcon1Position.y);
					ImageSprite.draw(g, this.gemDownImage, (int)this.coinsLevelIcon2Position.x, (int)this.coinsLevelIcon2Position.y);
					ImageSprite.draw(g, this.gemUpImage, (int)this.coinsLevelIcon3Position.x, (int)this.coinsLevelIcon3Position.y);
					ImageSprite.draw(g, this.gemDownImage, (int)this.coinsLevelIcon4Position.x, (int)this.coinsLevelIcon4Position.y);
				}
				// Revive gems are drawn before the meter row, but each row has its own positions,
				// so the order does not change the picture.
				if (this.reviveLevel == 1) {
					ImageSprite.draw(g, this.gemUpImage, (int)this.reviveLevelIcon1Position.x, (int)this.reviveLevelIcon1Position.y);
				} else if(this.reviveLevel == 2) {
					ImageSprite.draw(g, this.gemUpImage, (int)this.reviveLevelIcon1Position.x, (int)this.reviveLevelIcon1Position.y);
					ImageSprite.draw(g, this.gemDownImage, (int)this.reviveLevelIcon2Position.x, (int)this.reviveLevelIcon2Position.y);
				} else if(this.reviveLevel == 3) {
					ImageSprite.draw(g, this.gemUpImage, (int)this.reviveLevelIcon1Position.x, (int)this.reviveLevelIcon1Position.y);
					ImageSprite.draw(g, this.gemDownImage, (int)this.reviveLevelIcon2Position.x, (int)this.reviveLevelIcon2Position.y);
					ImageSprite.draw(g, this.gemUpImage, (int)this.reviveLevelIcon3Position.x, (int)this.reviveLevelIcon3Position.y);
				} else if(this.reviveLevel == 4) {
					ImageSprite.draw(g, this.gemUpImage, (int)this.reviveLevelIcon1Position.x, (int)this.reviveLevelIcon1Position.y);
					ImageSprite.draw(g, this.gemDownImage, (int)this.reviveLevelIcon2Position.x, (int)this.reviveLevelIcon2Position.y);
					ImageSprite.draw(g, this.gemUpImage, (int)this.reviveLevelIcon3Position.x, (int)this.reviveLevelIcon3Position.y);
					ImageSprite.draw(g, this.gemDownImage, (int)this.reviveLevelIcon4Position.x, (int)this.reviveLevelIcon4Position.y);
				}
				// Meter fill gems follow the same slot rule, using the meter positions.
				if (this.meterLevel == 1) {
					ImageSprite.draw(g, this.gemUpImage, (int)this.meterLevelIcon1Position.x, (int)this.meterLevelIcon1Position.y);
				} else if(this.meterLevel == 2) {
					ImageSprite.draw(g, this.gemUpImage, (int)this.meterLevelIcon1Position.x, (int)this.meterLevelIcon1Position.y);
					ImageSprite.draw(g, this.gemDownImage, (int)this.meterLevelIcon2Position.x, (int)this.meterLevelIcon2Position.y);
				} else if(this.meterLevel == 3) {
					ImageSprite.draw(g, this.gemUpImage, (int)this.meterLevelIcon1Position.x, (int)this.meterLevelIcon1Position.y);
					ImageSprite.draw(g, this.gemDownImage, (int)this.meterLevelIcon2Position.x, (int)this.meterLevelIcon2Position.y);
					ImageSprite.draw(g, this.gemUpImage, (int)this.meterLevelIcon3Position.x, (int)this.meterLevelIcon3Position.y);
				} else if(this.meterLevel == 4) {
					ImageSprite.draw(g, this.gemUpImage, (int)this.meterLevelIcon1Position.x, (int)this.meterLevelIcon1Position.y);
					ImageSprite.draw(g, this.gemDownImage, (int)this.meterLevelIcon2Position.x, (int)this.meterLevelIcon2Position.y);
					ImageSprite.draw(g, this.gemUpImage, (int)this.meterLevelIcon3Position.x, (int)this.meterLevelIcon3Position.y);
					ImageSprite.draw(g, this.gemDownImage, (int)this.meterLevelIcon4Position.x, (int)this.meterLevelIcon4Position.y);
				}
			}
		}
	
	/**
	 * Key input is ignored; this screen responds only to pointer presses.
	 */
	public void onKeyPressed(int keyCode)
	{
		
	}
	
	public void onKeyReleased(int keyCode)
	{
		
	}

	public void onPointerDragged(int x, int y)
	{
		
	}
	
	/**
	 * Before the first load, and after releaseResources nulls them, the null checks make taps on
	 * those regions do nothing. Every region is tested on each tap, but since no two share a y
	 * range, at most one of them matches.
	 */
	public void onPointerPressed(int x, int y)
	{
		// The right-hand bound min.x + (max.x − min.x) reduces to max.x, so this is the same
		// exclusive rectangle test as the power rows.
		if((this.backButtonMin != null) && (this.backButtonMax != null))
		if(x > this.backButtonMin.x && x < this.backButtonMin.x + (this.backButtonMax.x - this.backButtonMin.x))
			if(y > this.backButtonMin.y && y < this.backButtonMin.y + (this.backButtonMax.y - this.backButtonMin.y))	{
				// Pending input is cleared before the state changes to 302, so the tap does not
				// carry over into the next screen.
				GameManager.clearInput();
				GameManager.setState(302);
			}
		// A hit here sets only a flag; the dialog and purchase wait for the next update.
		if((this.shieldButtonMin != null) && (this.shieldButtonMax != null))
			if ((x > this.shieldButtonMin.x) && (y > this.shieldButtonMin.y))
				if ((x < this.shieldButtonMax.x) && (y < this.shieldButtonMax.y))	
					this.shieldUpgradeRequested = true;
		if((this.coinsButtonMin != null) && (this.coinsButtonMax != null))
			if ((x > this.coinsButtonMin.x) && (y > this.coinsButtonMin.y))
				if ((x < this.coinsButtonMax.x) && (y < this.coinsButtonMax.y))	
					this.coinsUpgradeRequested = true;
		if((this.meterButtonMin != null) && (this.meterButtonMax != null))
			if ((x > this.meterButtonMin.x) && (y > this.meterButtonMin.y))
				if ((x < this.meterButtonMax.x) && (y < this.meterButtonMax.y))	
					this.meterUpgradeRequested = true;
		if((this.reviveButtonMin != null) && (this.reviveButtonMax != null))
			if ((x > this.reviveButtonMin.x) && (y > this.reviveButtonMin.y))
				if ((x < this.reviveButtonMax.x) && (y < this.reviveButtonMax.y))	
					this.reviveUpgradeRequested = true;
	}	
	/**
	 * Nothing runs on activation; setup is split between the constructor and the first update
	 * after a render.
	 */
	public void onActivate()
	{
	}
	
	public void onHide()
	{
		
	}

	/**
	 * Signals and back presses are not handled by this screen.
	 */
	public void onSignal(int signal)
	{
		
	}

	public void onBackPressed()
	{
	}

	public void onKeyRepeated(int keyCode)
	{
	}
	
	/**
	 * Pausing and resuming keep all fields as they are, including any pending request or
	 * confirmation.
	 */
	public void onPause()
	{
		
	}
	
	public void onResume()
	{
		
	}

	/**
	 * Saves the coin total and the four levels, then drops the image and position references.
	 * Levels are written as the strings "1" to "4", which the loading code in update reads back. A
	 * level of 0 writes nothing, so any value already stored under that key stays.
	 */
	public void releaseResources()
	{
		// Save the current coin total
			Storage.put("totalCoins", GameManager.coins+"");
		// Save the New Power Levels to Storage	//	
		switch(this.shieldLevel) {
			case 0:
				 break;
			case 1:
				Storage.put("ShieldPower", "1");
				break;
			case 2:
				Storage.put("ShieldPower", "2");
				break;
			case 3:
				Storage.put("ShieldPower", "3");
				break;
			case 4:
				Storage.put("ShieldPower", "4");
				break;
		}
		switch(this.coinsLevel) {
			case 0:
				 break;
			case 1:
				Storage.put("CoinsMultiplier", "1");
				break;
			case 2:
				Storage.put("CoinsMultiplier", "2");
				break;
			case 3:
				Storage.put("CoinsMultiplier", "3");
				break;
			case 4:
				Storage.put("CoinsMultiplier", "4");
				break;
		}
		switch(this.meterLevel) {
			case 0:
				 break;
			case 1:
				Storage.put("MeterMultiplier", "1");
				break;
			case 2:
				Storage.put("MeterMultiplier", "2");
				break;
			case 3:
				Storage.put("MeterMultiplier", "3");
				break;
			case 4:
				Storage.put("MeterMultiplier", "4");
				break;
		}
		switch(this.reviveLevel) {
			case 0:
				 break;
			case 1:
				Storage.put("ReviveMultiplier", "1");
				break;
			case 2:
				Storage.put("ReviveMultiplier", "2");
				break;
			case 3:
				Storage.put("ReviveMultiplier", "3");
				break;
			case 4:
				Storage.put("ReviveMultiplier", "4");
				break;
		}
		// Clearing these references makes onPointerPressed skip the regions whose bounds are now
		// null.
		this.backgroundImage = null;
		this.powerUpgradeImage = null;
		this.gemUpImage = null;
		this.gemDownImage = null;		
		this.backButtonMin = null;
		this.backButtonMax = null;
		this.coinsTextPosition = null;	
		this.shieldLevelIcon1Position = null;
		this.shieldLevelIcon2Position = null;
		this.shieldLevelIcon3Position = null;
		this.shieldLevelIcon4Position = null;
		this.coinsLevelIcon1Position = null;
		this.coinsLevelIcon2Position = null;
		this.coinsLevelIcon3Position = null;
		this.coinsLevelIcon4Position = null;	
		this.coinsButtonMin = null;
		this.coinsButtonMax = null;
		this.meterLevelIcon1Position = null;
		this.meterLevelIcon2Position = null;
		this.meterLevelIcon3Position = null;
		this.meterLevelIcon4Position = null;
		this.meterButtonMin = null;
		this.meterButtonMax = null;
	}

	/**
	 * Messages and accelerometer input are ignored by this screen.
	 */
	public void onMessage(String message)
	{
	
	}

	public void onAccelerometer(double x, double y)
	{
		
	}
}
