/*
 * Turns the three layers of a track map into reusable descriptions of the next platform tile,
 * obstacle and pickup, using scene models built once in the constructor. advanceTile must run
 * first for each step: it moves the current map's cursor, swaps in a new map near the end, and
 * fills tileState. nextObstacle and nextPickup then read rows 1 and 2 at that same cursor. The
 * three state objects are single shared instances that are overwritten and returned on every call.
 * During the tutorial, pickup code 18 also shows the next on-screen hint.
 */
package unnamed;

import com.renderedideas.platform.GameMIDlet;
import com.renderedideas.platform.Storage;

public final class TrackGenerator {

    private SceneModel straightPlatform;
    private SceneModel platformRight;
    private SceneModel platformLeft;
    private SceneModel platformBoth;
    private SceneModel brokenStartPlatform;
    private SceneModel brokenEndPlatform;
    private SceneModel brokenHalfPlatform;
    private SceneModel brokenHalfRightPlatform;
    private SceneModel noBoundaryStraight;
    private SceneModel leftTurnNoBoundary;
    private SceneModel rightTurnNoBoundary;
    private SceneModel bothTurnNoBoundary;
    private SceneModel noBoundaryStart;
    private SceneModel treeRight;
    private SceneModel treeLeft;
    private SceneModel tree2;
    private SceneModel rock;
    private SceneModel crates;
    private SceneModel barrel;
    private SceneModel coins;
    private SceneModel shield;
    /**
     * The constructor does not create these three state objects; they must be assigned before the
     * first advanceTile, nextObstacle or nextPickup call, and callers should read each result
     * before the next call overwrites it.
     */
    TileState tileState;
    ObstacleState obstacleState;
    PickupState pickupState;
    /**
     * Map that advanceTile switches to when the tutorial map runs out; outside the tutorial it is
     * replaced by a freshly loaded random map each time.
     */
    TrackMap nextMap;
    TrackMap tutorialMap;
    /**
     * Map whose cursor and tile rows all three next methods read; it must be set before
     * advanceTile is first called.
     */
    TrackMap currentMap;

    /**
     * Touch-screen hint lines. Each entry is one hint and each string is one screen line. Entries
     * are used in order, one per hint code, and line up index for index with keyHints.
     */
    private String[][] swipeHints = {
            {"Swipe to turn"},

            {"Swipe left"},
            {"Swipe right"},
            {"Swipe left", "or right"},
            {"Good job!"},

            {"Swipe up", "to jump"},
            {"Jump again"},
            {"Nice!"},

            {"Swipe down", "to slide"},
            {"Great!"},

            {"Tilt device to", "collect coins"},
            {"You are now", "ready", "", "Good luck!"},
    };

    /**
     * Keypad version of swipeHints, used when the device reports no touch support. Its entries can
     * have a different number of lines, such as three here against one for the first swipe hint.
     */
    private String[][] keyHints = {
            {"Press 4", "or 6", "to turn"},

            {"Press 4"},
            {"Press 6"},
            {"Press 4", "or 6"},
            {"Good job!"},

            {"Press 2", "to jump"},
            {"Jump again"},
            {"Nice!"},

            {"Press 8", "to slide"},
            {"Great!"},

            {"Press 7", "or 9 to", "collect coins"},
            {"You are", "now ready", "", "Good luck!"},
    };

    /**
     * Index of the next hint entry; it moves forward on every hint code met, whether or not the
     * popup is shown.
     */
    int hintIndex;

    /**
     * Loads every model once so the per-tile methods only hand out references. Base platform and
     * obstacle paths end in GameScreen.colorTheme. Most of the other models pass the parent of a
     * themed model as their third argument along with their own position and scale vectors.
     */
    public TrackGenerator() {
        straightPlatform = new SceneModel("/models/platforms/platform_straight_" + GameScreen.colorTheme + "/", null, null, null, null, null);
        brokenStartPlatform = new SceneModel("/models/platforms/platform_broken_start_" + GameScreen.colorTheme + "/", null, null, SceneModel.vec3(0.0f, -0.1f, -0.05f), SceneModel.vec3(0.97f, 0.97f, 0.8f), null);
        noBoundaryStraight = new SceneModel("/models/platforms/platform_straight_no_boundary_" + GameScreen.colorTheme + "/", null, null, null, null, null);

        barrel = new SceneModel("/models/obstacles/barrel_" + GameScreen.colorTheme + "/", null, null, null, SceneModel.vec3(0.7f, 0.7f, 0.7f), null);
        crates = new SceneModel("/models/obstacles/crates_" + GameScreen.colorTheme + "/", null, null, null, SceneModel.vec3(0.7f, 0.7f, 0.7f), null);
        rock = new SceneModel("/models/obstacles/rock_" + GameScreen.colorTheme + "/", null, null, null, SceneModel.vec3(2.5f, 2.0f, 2.0f), null);
        treeRight = new SceneModel("/models/obstacles/tree_right_" + GameScreen.colorTheme + "/", null, null, SceneModel.vec3(0.15f, 0.25f, 0), SceneModel.vec3(3.0f, 3.0f, 1.0f), null);
        tree2 = new SceneModel("/models/obstacles/tree2_" + GameScreen.colorTheme + "/", null, null, SceneModel.vec3(0.0f, 0.35f, 0), SceneModel.vec3(2.0f, 2.0f, 2.0f), null);

        platformRight = new SceneModel("/models/platforms/platform_right/", null, straightPlatform.parent, null, SceneModel.vec3(1.0f, 0.97f, 0.75f), null);
        platformLeft = new SceneModel("/models/platforms/platform_left/", null, straightPlatform.parent, null, SceneModel.vec3(1.0f, 0.97f, 0.75f), null);
        platformBoth = new SceneModel("/models/platforms/platform_both/", null, straightPlatform.parent, null, SceneModel.vec3(1.15f, 1.0f, 0.75f), null);
        brokenEndPlatform = new SceneModel("/models/platforms/platform_broken_end/", null, brokenStartPlatform.parent, SceneModel.vec3(0.0f, 0.0f, 0.0f), SceneModel.vec3(0.8f, 0.97f, 0.85f), null);
        brokenHalfPlatform = new SceneModel("/models/platforms/platform_broken_half/", null, brokenStartPlatform.parent, SceneModel.vec3(-0.18f, -0.05f, 0.1f), SceneModel.vec3(1.0f, 1.0f, 1.4f), null);
        // Shrinks the third scale component of the half-broken pieces after construction, on top
        // of the 1.4 passed in.
        brokenHalfPlatform.scale[2] *= 0.9f;
        brokenHalfRightPlatform = new SceneModel("/models/platforms/platform_broken_half_right/", null, brokenStartPlatform.parent, SceneModel.vec3(0.18f, -0.05f, 0.1f), SceneModel.vec3(1.0f, 1.0f, 1.4f), null);
        brokenHalfRightPlatform.scale[2] *= 0.9f;
        leftTurnNoBoundary = new SceneModel("/models/platforms/left_turn_no_boundary/", null, noBoundaryStraight.parent, SceneModel.vec3(-0.1f, 0.0f, 0.0f), SceneModel.vec3(0.92f, 1.0f, 1.0f), null);
        rightTurnNoBoundary = new SceneModel("/models/platforms/right_turn_no_boundary/", null, noBoundaryStraight.parent, SceneModel.vec3(0.1f, 0.0f, 0.0f), SceneModel.vec3(0.92f, 1.0f, 1.0f), null);
        bothTurnNoBoundary = new SceneModel("/models/platforms/both_turn_no_boundary/", null, noBoundaryStraight.parent, null, null, null);
        noBoundaryStart = new SceneModel("/models/platforms/no_boundary_start/", null, noBoundaryStraight.parent, SceneModel.vec3(-0.065f, 0.0f, 0.0f), SceneModel.vec3(1.25f, 1.5f, 1.0f), null);
        treeLeft = new SceneModel("/models/obstacles/tree_left/", null, treeRight.parent, SceneModel.vec3(-0.15f, 0.25f, 0), SceneModel.vec3(3.0f, 3.0f, 1.0f), null);

        rock.scale[2] *= 0.6f;

        coins = new SceneModel("/models/pickups/coins/", null, null, null, SceneModel.vec3(0.2f, 0.2f, 0.2f), null);
        coins.scale[2] *= 2.0f;
        shield = new SceneModel("/models/pickups/shield/", null, null, null, SceneModel.vec3(0.2f, 0.2f, 0.2f), null);
        shield.scale[2] *= 2.0f;
        // The 210-long tutorial map is only loaded when the tutorial is enabled, and advanceTile
        // drops it once it is finished.
        if (GameManager.tutorialOn)
            tutorialMap = new TrackMap(210, 3, 1, "/maps/tutorial.dat");
    }

    /**
     * Moves one tile forward and describes it in the shared tileState. Map codes from row 0 become
     * tile kinds, and each kind selects a model, variant, boundary flag and delay.
     */
    final TileState advanceTile() {
        currentMap.cursor++;
        // Switches maps once the cursor reaches length minus margin, so the last margin tiles of a
        // map are never used. For example, with length 4000 and margin 1, cursor 3999 triggers the
        // switch.
        if (currentMap.cursor >= currentMap.length - currentMap.margin) {
            //change map
            if (GameManager.tutorialOn) {
                // The tutorial hands over to nextMap, which must already be loaded. The flag is
                // cleared before it is saved, so "showTutorial" is stored as the string "false"
                // and the tutorial is marked as done.
                currentMap = nextMap;
                tutorialMap = null;
                GameManager.tutorialOn = false;
                Storage.put("showTutorial","" + GameManager.tutorialOn);
            } else {
                // Adds one to randomInt(3) to form the file number, so a result of 1 loads
                // /maps/map2.dat as a 4000-tile map.
                int i = AdResult.randomInt(3) + 1;
                nextMap = new TrackMap(4000, 3, 1, "/maps/map" + i + ".dat");
                currentMap = nextMap;
            }
        }
        // Codes with no case here leave tileState.kind as it was on the previous tile, so the last
        // tile's kind is reused.
        switch (currentMap.tiles[0][this.currentMap.cursor]) {
            case 0:
                tileState.kind = 0;
                break; //broken start
            case 1:
                tileState.kind = 1;
                break; //straight
            case 2:
                tileState.kind = 4;
                break; //both
            case 3:
                tileState.kind = 2;
                break; //left
            case 4:
                tileState.kind = 3;
                break; //right
            case 8:
                tileState.kind = 5;
                break; //broken start
            case 9:
                tileState.kind = 6;
                break; //broken end
            case 11:
                tileState.kind = 7;
                break; //broken left
            case 12:
                tileState.kind = 8;
                break; //broken right
            case 18:
                tileState.kind = 9;
                break; //no boundary straight
            case 19:
                tileState.kind = 10;
                break; //no boundary left
            case 20:
                tileState.kind = 11;
                break; //no boundary right
            case 21:
                tileState.kind = 12;
                break; //no boundary both
            case 22:
                tileState.kind = 14;
                break; //no boundary start
        }

        // Delay is reset on every tile so that only kind 5 carries the 0.5 value, and only for
        // that one tile.
        tileState.delay = 0.0f;
        switch (tileState.kind) {
            case 0:
                tileState.model = brokenStartPlatform;
                // Kind 0 gets variant -1 and does not set boundary, so the boundary flag keeps its
                // previous value.
                tileState.variant = -1;
                break;
            case 1:
                tileState.model = straightPlatform;
                tileState.variant = 0;
                tileState.boundary = true;
                break;
            case 2:
                tileState.model = platformLeft;
                tileState.variant = 0;
                tileState.boundary = true;
                break;
            case 3:
                tileState.model = platformRight;
                tileState.variant = 0;
                tileState.boundary = true;
                break;
            case 4:
                tileState.model = platformBoth;
                tileState.variant = 0;
                tileState.boundary = true;
                break;
            case 5:
                tileState.model = brokenStartPlatform;
                tileState.variant = 0;
                tileState.delay = 0.5f;
                tileState.boundary = true;
                break;
            case 6:
                tileState.model = brokenEndPlatform;
                tileState.variant = 0;
                tileState.boundary = true;
                break;
            case 7:
                tileState.model = brokenHalfPlatform;
                tileState.variant = 0;
                tileState.boundary = true;
                break;
            case 8:
                tileState.model = brokenHalfRightPlatform;
                tileState.variant = 0;
                tileState.boundary = true;
                break;
            case 9:
                tileState.model = noBoundaryStraight;
                tileState.variant = 0;
                tileState.boundary = false;
                break;
            case 10:
                tileState.model = leftTurnNoBoundary;
                tileState.variant = 0;
                tileState.boundary = false;
                break;
            case 11:
                tileState.model = rightTurnNoBoundary;
                tileState.variant = 0;
                tileState.boundary = false;
                break;
            case 12:
                tileState.model = bothTurnNoBoundary;
                tileState.variant = 0;
                tileState.boundary = false;
                break;
            case 14:
                tileState.model = noBoundaryStart;
                // Draws the no-boundary start model but reports kind 9, so code that checks kinds
                // treats it as a plain no-boundary straight.
                tileState.kind = 9;
                tileState.variant = 0;
                tileState.boundary = false;
                break;
        }

        return tileState;
    }

    /**
     * Reads row 1 at the cursor that advanceTile has just set. Code 0 gives kind -1 and leaves
     * model, frame and speed unchanged. Unknown codes keep the previous kind, so the previous
     * obstacle's settings are applied again.
     */
    final ObstacleState nextObstacle() {
        switch (currentMap.tiles[1][currentMap.cursor]) {
            case 0:
                obstacleState.kind = -1;
                break;
            case 5:
                obstacleState.kind = 103;
                break;
            case 6:
                obstacleState.kind = 101;
                break;
            case 7:
                obstacleState.kind = 102;
                break;
            case 10:
                obstacleState.kind = 104;
                break;
            case 13:
                obstacleState.kind = 105;
                break;
            case 14:
                obstacleState.kind = 106;
                break;
        }
        // Each obstacle kind picks its model, resets frame to 0 and sets its own speed value, from
        // 2.6 for tree2 up to 3.2 for crates and barrels.
        switch (obstacleState.kind) {
            case 101:
                obstacleState.model = treeRight;
                obstacleState.frame = 0;
                obstacleState.speed = 2.7f;
                break;
            case 102:
                obstacleState.model = treeLeft;
                obstacleState.frame = 0;
                obstacleState.speed = 2.7f;
                break;
            case 103:
                obstacleState.model = tree2;
                obstacleState.frame = 0;
                obstacleState.speed = 2.6f;
                break;
            case 104:
                obstacleState.model = rock;
                obstacleState.frame = 0;
                obstacleState.speed = 2.8f;
                break;
            case 105:
                obstacleState.model = crates;
                obstacleState.frame = 0;
                obstacleState.speed = 3.2f;
                break;
            case 106:
                obstacleState.model = barrel;
                obstacleState.frame = 0;
                obstacleState.speed = 3.2f;
                break;
        }
        return obstacleState;
    }

    /**
     * Reads row 2 at the current cursor. Codes 15 to 17 are coins in three lanes, 23 is a shield,
     * and 18 is a tutorial hint that yields no pickup. Kind -1 leaves the other pickup fields as
     * they were.
     */
    final PickupState nextPickup() {
        switch (currentMap.tiles[2][currentMap.cursor]) {
            case 0:
                pickupState.kind = -1;
                break;
            case 15:
                pickupState.kind = 201;
                break;
            case 16:
                pickupState.kind = 202;
                break;
            case 17:
                pickupState.kind = 203;
                break;
            case 18:
                pickupState.kind = -1;
                //hint
                int count = swipeHints[hintIndex].length;
                if (!GameMIDlet.instance.isTouchSupported())
                    count = keyHints[hintIndex].length;

                for (int i = 0; i < count; i++) {
                    String hintStr;
                    if (!GameMIDlet.instance.isTouchSupported())
                        hintStr = keyHints[hintIndex][i];
                    else
                        hintStr = swipeHints[hintIndex][i];

                    // Hint lines are shown only while the tutorial is on and the player is not in
                    // game over, has not fallen and has no near miss. Each line is centred
                    // horizontally and stacked one line height apart, starting at a third of the
                    // screen height, so line i=2 sits at height/3 + 2*lineHeight.
                    if (GameManager.tutorialOn && !PlayerRunner.gameOver && PlayerRunner.fallen == false && PlayerRunner.nearMiss == false) {
                        HudPrinter.popup.show(hintStr
                                , 2
                                , new Point(Screen.width / 2 - GameScreen.font.measureWidth(hintStr) / 2, Screen.height / 3 + i * GameScreen.font.getLineHeight())
                                , new Point(0, -350));
                    }
                }
                // Advanced outside the loop so that one hint code uses one table entry, however
                // many lines it has and whether or not they were shown.
                hintIndex++;
                break;
            case 23:
                pickupState.kind = 204;
                break;
        }
        //coins.
        switch (pickupState.kind) {
            // Coin lanes differ only in offsetX: -0.45 for kind 201, 0 for 202 and 0.45 for 203,
            // each as a group of three.
            case 201:
                pickupState.model = coins;
                pickupState.frame = 0;
                pickupState.spin = -1.0f;
                pickupState.scale = 0.7f;
                pickupState.count = 3;
                pickupState.offsetX = -0.45f;
                break;
            case 202:
                pickupState.model = coins;
                pickupState.frame = 0;
                pickupState.spin = -1.0f;
                pickupState.scale = 0.7f;
                pickupState.count = 3;
                pickupState.offsetX = 0.0f;
                break;
            case 203:
                pickupState.model = coins;
                pickupState.frame = 0;
                pickupState.spin = -1.0f;
                pickupState.scale = 0.7f;
                pickupState.count = 3;
                pickupState.offsetX = 0.45f;
                break;
            case 204:
                pickupState.model = shield;
                pickupState.frame = 0;
                pickupState.spin = -1.0f;
                pickupState.scale = 0.7f;
                pickupState.count = 1;
                // A shield is a single item placed in one of the same three lanes at random. Value
                // 0 gives the centre lane, 1 gives +0.45 and 2 gives -0.45.
                int randomLane = AdResult.randomInt(3);
                if (randomLane == 0) pickupState.offsetX = 0.0f;
                else if (randomLane == 1) pickupState.offsetX = 0.45f;
                else if (randomLane == 2) pickupState.offsetX = -0.45f;
                break;
        }

        return pickupState;
    }

}
