/*
 * Runs a character select screen with four slots, where locked characters are bought with
 * GameManager.coins and the choice is stored under 'PlayerSelected'. The first render only draws a
 * 'Please wait' frame and clears loading; the next update then loads images and layout once. A tap
 * on a locked slot's button sets showUnlockPrompt, and update asks for confirmation and, if
 * confirmed, charges the price and unlocks the slot in memory. Unlock flags and coins are written
 * to Storage in releaseResources; an unlocked slot's button switches to state 306 and the back
 * button to state 302.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class CharacterSelectMenu extends MenuScreen {

    private com.renderedideas.platform.ImageSprite background;
    private com.renderedideas.platform.ImageSprite leftArrow;
    private com.renderedideas.platform.ImageSprite rightArrow;
    private com.renderedideas.platform.ImageSprite player4Image;
    private com.renderedideas.platform.ImageSprite player1Image;
    private com.renderedideas.platform.ImageSprite player3Image;
    private com.renderedideas.platform.ImageSprite player2Image;
    private Point2f backButtonMin;
    private Point2f playAreaMin;
    private Point2f leftArrowPos;
    private Point2f rightArrowPos;
    private Point2f playButtonMin;
    private Point2f coinsPos;
    private Point2f playButtonMax;
    private Point2f backButtonMax;
    private Point2f coinsEndPos;
    private Point previewPos;
    /**
     * Stays true until the first render, so update does nothing and no images exist before that
     * frame.
     */
    private boolean loading = true;
    /**
     * Current slot, kept within 1 to 4 by the arrow handlers.
     */
    private int selectedPlayer = 1;
    private boolean player1Unlocked;
    private boolean player2Unlocked;
    private boolean player3Unlocked;
    private boolean player4Unlocked;
    /**
     * Set by a tap on a locked slot and consumed by the next update, which shows the confirm
     * dialog.
     */
    private boolean showUnlockPrompt;
    /**
     * Result of that dialog; update acts on it in the same call and then clears it.
     */
    private boolean confirmPurchase;

    public CharacterSelectMenu() {

        background = new com.renderedideas.platform.ImageSprite("images/gui/defaultMenuBg.png");
        // Each construction marks Player1 as owned and selects it, so the first slot is always
        // playable.
        com.renderedideas.platform.Storage.put("Player1", "true");
        com.renderedideas.platform.Storage.put("PlayerSelected", "Player1");
        player1Unlocked = true;
    }

    public final void update() {
        if (loading) return;
        // player4Image doubles as the loaded marker: images and positions are built once, on the
        // first update after loading ends.
        if (player4Image == null) {

            leftArrow = new com.renderedideas.platform.ImageSprite("images/menu/left_arrow.png");
            rightArrow = new com.renderedideas.platform.ImageSprite("images/menu/right_arrow.png");

            player4Image = new com.renderedideas.platform.ImageSprite("images/menu/Player4.png");
            player1Image = new com.renderedideas.platform.ImageSprite("images/menu/Player1.png");
            player3Image = new com.renderedideas.platform.ImageSprite("images/menu/Player3.png");
            player2Image = new com.renderedideas.platform.ImageSprite("images/menu/Player2.png");

            backButtonMin = new Point2f(11, 12);
            backButtonMax = new Point2f(52, 41);
            playAreaMin = new Point2f(86, 63);
            new Point2f(159, 285);
            leftArrowPos = new Point2f(0, Screen.height / 2);
            // The right arrow sits flush against the right edge, and both arrows sit at
            // mid-height.
            rightArrowPos = new Point2f(Screen.width - rightArrow.getWidth(), Screen.height / 2);
            playButtonMin = new Point2f(69, 347);
            playButtonMax = new Point2f(175, 374);
            coinsPos = new Point2f(Screen.width - 70, 17);
            // coinsEndPos is always 75 to the right of coinsPos; render uses only that span to
            // place the coin count.
            coinsEndPos = new Point2f(coinsPos.x + 75, 17);
            loadUnlockState();
            // Centres an image the size of the background; the character previews are drawn at
            // this point.
            previewPos = new Point(Screen.width / 2 - background.getWidth() / 2, Screen.height / 2 - background.getHeight() / 2);
        }

        if (showUnlockPrompt) {
            // Slot names by index are HUNTER, COWBOY, AMY and NINA.
            switch (selectedPlayer) {
                case 1:
                    confirmPurchase = AdResult.confirm("Unlock Player", "Do you want to Unlock HUNTER ?");
                    break;
                case 2:
                    confirmPurchase = AdResult.confirm("Unlock Player", "Do you want to Unlock COWBOY ?");
                    break;
                case 3:
                    confirmPurchase = AdResult.confirm("Unlock Player", "Do you want to Unlock AMY ?");
                    break;
                case 4:
                    confirmPurchase = AdResult.confirm("Unlock Player", "Do you want to Unlock NINA ?");
                    break;
            }
            // Re-reads stored unlocks after the dialog; this can only turn flags on.
            loadUnlockState();
            showUnlockPrompt = false;
        }

        // Prices are 200, 500, 2000 and 5000 coins. A purchase only sets the in-memory flag, which
        // reaches Storage in releaseResources. With 650 coins, buying slot 2 leaves 150, while
        // slot 3 shows the not-enough alert.
        if (confirmPurchase) {
            switch (selectedPlayer) {
                case 1:
                    if (GameManager.coins >= 200) {
                        GameManager.coins -= 200;
                        player1Unlocked = true;
                    } else AdResult.alert("Character Buy", "Not enough coins, Collect more");
                    confirmPurchase = false;
                    break;
                case 2:
                    if (GameManager.coins >= 500) {
                        GameManager.coins -= 500;
                        player2Unlocked = true;
                    } else AdResult.alert("Character Buy", "Not enough coins, Collect more");
                    confirmPurchase = false;
                    break;
                case 3:
                    if (GameManager.coins >= 2000) {
                        GameManager.coins -= 2000;
                        player3Unlocked = true;
                    } else AdResult.alert("Character Buy", "Not enough coins, Collect more");
                    confirmPurchase = false;
                    break;
                case 4:
                    if (GameManager.coins >= 5000) {
                        GameManager.coins -= 5000;
                        player4Unlocked = true;
                    } else AdResult.alert("Character Buy", "Not enough coins, Collect more");
                    confirmPurchase = false;
                    break;
            }
        }
    }

    /**
     * Any stored value, not only 'true', counts as unlocked, and missing keys leave the flags as
     * they are.
     */
    private void loadUnlockState() {
        String p1 = com.renderedideas.platform.Storage.get("Player1");
        String p2 = com.renderedideas.platform.Storage.get("Player2");
        String p3 = com.renderedideas.platform.Storage.get("Player3");
        String p4 = com.renderedideas.platform.Storage.get("Player4");

        if (p1 != null) player1Unlocked = true;
        if (p2 != null) player2Unlocked = true;
        if (p3 != null) player3Unlocked = true;
        if (p4 != null) player4Unlocked = true;
    }

    public final void render(Graphics g) {
        // Draws the wait message for one frame and then lets update run, which loads the assets on
        // its next call.
        if (loading) {
            com.renderedideas.platform.ImageSprite.draw(g, background, 0, 0);

            GameManager.font.drawString("Please wait", g, Screen.width / 2 - GameManager.font.measureWidth("Please wait") / 2, Screen.height / 2);
            loading = false;
            return;
        }

        // Preview images by slot: 1 shows Player4.png, 2 shows Player1.png, 3 shows Player3.png
        // and 4 shows Player2.png.
        if (selectedPlayer == 1) {
            com.renderedideas.platform.ImageSprite.draw(g, player4Image, previewPos.x, previewPos.y);
            // Labels are centred horizontally in the button; vertically the code takes the button
            // middle, subtracts half the text's measured width and adds 15. With the button at y
            // 347 to 374 and 'PLAY' 40 wide, that is 360.5 - 20 + 15, drawn at 355. Locked slots
            // show the price instead, offset by half the width of '300' rather than of the price
            // itself.
            if (player1Unlocked)
                GameManager.font.drawString("PLAY", g, (int) (playButtonMin.x + (playButtonMax.x - playButtonMin.x) / 2 - GameManager.font.measureWidth("PLAY") / 2), (int) (playButtonMin.y + (playButtonMax.y - playButtonMin.y) / 2
                        - GameManager.font.measureWidth("PLAY") / 2 + 15));
            else GameManager.font.drawString("200", g, (int) (playButtonMin.x + (playButtonMax.x - playButtonMin.x) / 2 - GameManager.font.measureWidth("200") / 2), (int) (playButtonMin.y + (playButtonMax.y - playButtonMin.y) / 2
                    - GameManager.font.measureWidth("300") / 2 + 10 - 2));
        } else if (selectedPlayer == 2) {
            com.renderedideas.platform.ImageSprite.draw(g, player1Image, previewPos.x, previewPos.y);
            if (player2Unlocked)
                GameManager.font.drawString("PLAY", g, (int) (playButtonMin.x + (playButtonMax.x - playButtonMin.x) / 2 - GameManager.font.measureWidth("PLAY") / 2), (int) (playButtonMin.y + (playButtonMax.y - playButtonMin.y) / 2
                        - GameManager.font.measureWidth("PLAY") / 2 + 15));
            else GameManager.font.drawString("500", g, (int) (playButtonMin.x + (playButtonMax.x - playButtonMin.x) / 2 - GameManager.font.measureWidth("500") / 2), (int) (playButtonMin.y + (playButtonMax.y - playButtonMin.y) / 2
                    - GameManager.font.measureWidth("300") / 2 + 10));
        } else if (selectedPlayer == 3) {
            com.renderedideas.platform.ImageSprite.draw(g, player3Image, previewPos.x, previewPos.y);
            if (player3Unlocked)
                GameManager.font.drawString("PLAY", g, (int) (playButtonMin.x + (playButtonMax.x - playButtonMin.x) / 2 - GameManager.font.measureWidth("PLAY") / 2), (int) (playButtonMin.y + (playButtonMax.y - playButtonMin.y) / 2
                        - GameManager.font.measureWidth("PLAY") / 2 + 15));
            else GameManager.font.drawString("2000", g, (int) (playButtonMin.x + (playButtonMax.x - playButtonMin.x) / 2 - GameManager.font.measureWidth("2000") / 2), (int) (playButtonMin.y + (playButtonMax.y - playButtonMin.y) / 2
                    - GameManager.font.measureWidth("300") / 2 + 10));
        } else if (selectedPlayer == 4) {
            com.renderedideas.platform.ImageSprite.draw(g, player2Image, previewPos.x, previewPos.y);
            if (player4Unlocked)
                GameManager.font.drawString("PLAY", g, (int) (playButtonMin.x + (playButtonMax.x - playButtonMin.x) / 2 - GameManager.font.measureWidth("PLAY") / 2), (int) (playButtonMin.y + (playButtonMax.y - playButtonMin.y) / 2
                        - GameManager.font.measureWidth("PLAY") / 2 + 15));
            else GameManager.font.drawString("5000", g, (int) (playButtonMin.x + (playButtonMax.x - playButtonMin.x) / 2 - GameManager.font.measureWidth("5000") / 2), (int) (playButtonMin.y + (playButtonMax.y - playButtonMin.y) / 2
                    - GameManager.font.measureWidth("300") / 2 + 10));
        }

        // Centres the coin count in a 75-pixel span at the right edge, then moves it 8 pixels
        // left: with width 240 and text 20 wide, (int)(240 - 37.5 - 10) - 8 = 184.
        GameManager.font.drawString(GameManager.coins + "", g, (int) (Screen.width - (coinsEndPos.x - coinsPos.x) / 2 - GameManager.font.measureWidth(GameManager.coins + "") / 2) - 8, (int) coinsPos.y);

        // Each arrow is drawn only when it can move the selection.
        if (selectedPlayer > 1) {
            com.renderedideas.platform.ImageSprite.draw(g, leftArrow, (int) leftArrowPos.x, (int) leftArrowPos.y);
        }
        if (selectedPlayer < 4) {
            com.renderedideas.platform.ImageSprite.draw(g, rightArrow, (int) rightArrowPos.x, (int) rightArrowPos.y);
        }
    }

    public final void onKeyPressed(int keyCode) {
    }

    public final void onKeyReleased(int keyCode) {
    }

    public final void onPointerPressed(int x, int y) {
        // The null checks ignore taps that arrive before update has built the layout. The back
        // rectangle is open, so taps exactly on its edge miss.
        if (backButtonMin != null && backButtonMax != null && x > backButtonMin.x && x < backButtonMin.x + (backButtonMax.x - backButtonMin.x) &&
                y > backButtonMin.y && y < backButtonMin.y + (backButtonMax.y - backButtonMin.y)) {
            GameManager.clearInput();
            GameManager.setState(302);
            return;
        }
        // Arrow hit areas are 1.5 times the image size, extending right and down from the arrow's
        // position.
        if (leftArrowPos != null && leftArrow != null && x > leftArrowPos.x && x < leftArrowPos.x + leftArrow.getWidth() * 1.5f &&
                y > leftArrowPos.y && y < leftArrowPos.y + leftArrow.getHeight() * 1.5f) {
            if (selectedPlayer <= 1) selectedPlayer = 1;
            else selectedPlayer--;
            return;
        }
        if (rightArrowPos != null && rightArrow != null && x > rightArrowPos.x && x < rightArrowPos.x + rightArrow.getWidth() * 1.5f &&
                y > rightArrowPos.y && y < rightArrowPos.y + rightArrow.getHeight() * 1.5f) {
            if (selectedPlayer >= 4) selectedPlayer = 4;
            else selectedPlayer++;
            return;
        }

        // Taps in the outer tenth on either side are dropped before the play check: at width 240,
        // x below 24 or above 216.
        if (x < Screen.width * 0.1f || x > Screen.width * 0.9f) return;

        boolean onPlay = playButtonMin != null && playButtonMax != null && x > playButtonMin.x && x < playButtonMax.x && y > playButtonMin.y && y < playButtonMax.y;
        // First pass: a locked slot with no stored key asks to unlock, while a stored 'true' marks
        // the slot unlocked and selects it. Slot 4 does this only while it is still locked.
        if (playAreaMin != null && onPlay) {
            if (selectedPlayer == 1) {
                String res = null;
                if ((res = com.renderedideas.platform.Storage.get("Player1")) == null && !player1Unlocked)
                    showUnlockPrompt = true;
                else if (res != null && res.equals("true")) {
                    player1Unlocked = true;
                    com.renderedideas.platform.Storage.put("PlayerSelected", "Player1");
                    com.renderedideas.platform.Storage.get("PlayerSelected");
                }
            } else if (selectedPlayer == 2) {
                String res = null;
                if ((res = com.renderedideas.platform.Storage.get("Player2")) == null && !player2Unlocked)
                    showUnlockPrompt = true;
                else if (res != null && res.equals("true")) {
                    player2Unlocked = true;
                    com.renderedideas.platform.Storage.put("PlayerSelected", "Player2");
                    com.renderedideas.platform.Storage.get("PlayerSelected");
                }
            } else if (selectedPlayer == 3) {
                String res = null;
                if ((res = com.renderedideas.platform.Storage.get("Player3")) == null && !player3Unlocked)
                    showUnlockPrompt = true;
                else if (res != null && res.equals("true")) {
                    player3Unlocked = true;
                    com.renderedideas.platform.Storage.put("PlayerSelected", "Player3");
                    com.renderedideas.platform.Storage.get("PlayerSelected");
                }
            } else if (selectedPlayer == 4) {
                if (!player4Unlocked) {
                    String res = null;
                    if ((res = com.renderedideas.platform.Storage.get("Player4")) == null) showUnlockPrompt = true;
                    else if (res != null && res.equals("true")) {
                        player4Unlocked = true;
                        com.renderedideas.platform.Storage.put("PlayerSelected", "Player4");
                        com.renderedideas.platform.Storage.get("PlayerSelected");
                    }
                }
            }
        }

        // Second pass, which also sees a slot the first pass unlocked during this same tap: an
        // unlocked slot is stored as PlayerSelected and the screen switches to state 306.
        if (onPlay) {
            if (selectedPlayer == 1 && player1Unlocked) {
                com.renderedideas.platform.Storage.put("PlayerSelected", "Player1");
                GameManager.setState(306);
            } else if (selectedPlayer == 2 && player2Unlocked) {
                com.renderedideas.platform.Storage.put("PlayerSelected", "Player2");
                GameManager.setState(306);
            } else if (selectedPlayer == 3 && player3Unlocked) {
                com.renderedideas.platform.Storage.put("PlayerSelected", "Player3");
                GameManager.setState(306);
            } else if (selectedPlayer == 4 && player4Unlocked) {
                com.renderedideas.platform.Storage.put("PlayerSelected", "Player4");
                GameManager.setState(306);
            }
        }
    }

    public final void onActivate() {
    }

    public final void onPointerDragged(int x, int y) {
    }

    public final void onHide() {
    }

    public final void onBackPressed() {
    }

    public final void onKeyRepeated(int keyCode) {
    }

    public final void onPause() {
    }

    public final void onResume() {
    }

    /**
     * Persists coins as 'totalCoins' and each unlocked slot as 'true'; flags are never written as
     * false, so nothing is relocked here. Then drops its references to images and positions.
     */
    public final void releaseResources() {
        com.renderedideas.platform.Storage.put("totalCoins", GameManager.coins + "");
        if (player1Unlocked) com.renderedideas.platform.Storage.put("Player1", "true");
        if (player2Unlocked) com.renderedideas.platform.Storage.put("Player2", "true");
        if (player3Unlocked) com.renderedideas.platform.Storage.put("Player3", "true");
        if (player4Unlocked) com.renderedideas.platform.Storage.put("Player4", "true");

        background = null;
        leftArrow = null;
        rightArrow = null;
        player4Image = null;
        player1Image = null;
        player3Image = null;
        player2Image = null;
        leftArrowPos = null;
        rightArrowPos = null;
        backButtonMin = null;
        previewPos = null;
        backButtonMax = null;
        playAreaMin = null;
        playButtonMin = null;
        playButtonMax = null;
        coinsPos = null;
        coinsEndPos = null;
    }

    public final void onAccelerometer(double x, double y) {
    }

    public final void onMessage(String message) {
    }
}
