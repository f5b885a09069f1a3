/*
 * Runs the gameplay screen as a small state machine over loading, running, paused, revive-offer
 * and game-over states held in the static field state. update advances whichever state is current.
 * Loading builds or resets the camera, light, Track, background, overlay, player and monster step
 * by step while raising the loading bar. Running moves the world and player and plays out corner
 * turns, camera easing and shakes. render draws the same state, mixing 2D sprite layers with two
 * Graphics3D passes on one Graphics. The input and lifecycle callbacks send input to PlayerRunner
 * or switch state, and endGame banks coins before offering a paid revive or showing game over.
 */
package unnamed;

import com.renderedideas.platform.GameMIDlet;
import com.renderedideas.platform.ImageSprite;
import com.renderedideas.platform.Storage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.m3g.Camera;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Light;
import javax.microedition.m3g.Transform;

/**
 * Main game view.
 *
 */
public final class GameScreen extends MenuScreen {

    /**
     * State codes stored in state; update, render and every input handler branch on them, and
     * restartGame goes back to STATE_INITIALIZING to reload.
     */
    private static final int STATE_RUNNING = 101;

    private static final int STATE_GAMEOVER = 102;

    private static final int STATE_PAUSED = 103;

    private static final int STATE_INITIALIZING = 104;

    private static final int STATE_QUESTION = 105;

    /**
     * Set during the first load in update and cleared in releaseResources; render reads the
     * player's animation state through it, so it must be set before the running state is drawn.
     */
    public static GameScreen instance;

    /**
     * Static so that the static pauseGame can change it; every GameScreen shares this one value.
     */
    private static int state;

    private Graphics3D graphics3D = null;

    private Light light;

    private HudPrinter hud;

    /**
     * Replaced by a new Track on every load and nulled by releaseResources; static so other code
     * can reach the current track.
     */
    public static Track world;

    private WaterFogLayer background;

    private Overlay overlay;

    PlayerRunner player;

    MonsterEntity spawner;

    private Camera camera = null;

    /**
     * Static and shared; lookAt rebuilds it whenever cameraPosition or cameraTarget change, and
     * the shake code rotates it in place.
     */
    private static Transform cameraTransform;

    /**
     * Built by SceneModel.vec3; resetState puts the camera at height 3 above the origin.
     */
    private float cameraPosition[];

    /**
     * Look-at point; reset to 6.25 units along negative z, then moved around a circle of
     * trackRadius while a corner is turned.
     */
    private float cameraTarget[];

    /**
     * Heading units still to turn in the current corner; update spends them over slideFrames
     * ticks.
     */
    private int slideSteps;

    private int slideFrames;

    private float slideSpeed;

    /**
     * Distance of the look-at target from the camera while turning; turn sets it to 6.25, the same
     * depth as the starting target.
     */
    private float trackRadius;

    /**
     * Current camera heading passed to Appearance.sine and cosine; normalized after each corner
     * step.
     */
    private int headingIndex;

    /**
     * Goal for interpolateCamera; only its first two elements, x and y, are read.
     */
    private float cameraGoal[];

    private int cameraSteps;

    /**
     * True while a shake runs; update alternates the rotation until slideDuration milliseconds
     * have passed since slideStartTime.
     */
    private boolean isSliding;

    private int slideDuration;

    private long slideStartTime;

    private boolean slideToggle;

    private float slideStartValue;

    private float slideValue;

    /**
     * Camera transform captured when a shake starts and put back when it ends or is restarted, so
     * the alternating rotations leave no drift.
     */
    private Transform savedTransform = new Transform();

    /**
     * Top-left of the black progress fill, inset from the white bar that render draws at 10
     * percent across and 87 percent down.
     */
    private Point loadingBar = new Point(11 * Screen.width / 100, (int) (87.5F * Screen.height) / 100);

    /**
     * Full width of the progress fill, computed in integer math: on a 240-pixel-wide screen it is
     * 192.
     */
    private float maxLoadingWidth = 80 * Screen.width / 100;

    /**
     * Raised in steps while loading; at the 50 percent step on that screen it is 96 pixels.
     */
    private float loadingWidth;

    private ImageSprite pauseImage;

    private ImageSprite gameOverImage;

    private ImageSprite reviveImage;

    private ImageSprite leftArrowImage;

    private ImageSprite rightArrowImage;

    private Point2f leftArrowPos;

    private Point2f rightArrowPos;

    private Point pauseButtonPos;

    private Point menuPlayPos;

    private Point menuRestartPos;

    private Point menuQuitPos;

    private int buttonWidth;

    private int buttonHeight;

    /**
     * Read in resetState. The on-screen arrows are loaded, drawn and hit-tested only when there is
     * touch but no accelerometer.
     */
    private boolean hasAccelerometer;

    private boolean hasTouch;

    private Point nameFieldPos;

    private Point scorePos;

    private int nameFieldWidth;

    private int nameFieldHeight;

    private Point totalCoinsPos;

    private Point distancePos;

    private Point restartPos;

    private int restartWidth;

    private int restartHeight;

    private Point quitPos;

    private Point rankButtonPos;

    private Point facebookPos;

    private int smallButtonWidth;

    private int smallButtonHeight;

    /**
     * Only restartGame sets it to true. It picks between the full first load and the lighter reset
     * path in update.
     */
    private boolean initialized;

    /**
     * Number of update ticks that play stays frozen after a resume or a revive. While it is above
     * zero, input is ignored and the number is drawn.
     */
    private int respawnCountdown;

    public static BitmapFont font;

    /**
     * Coins charged for the next revive. It starts at 200 less the stored discount and grows after
     * each revive.
     */
    private int reviveCost;

    /**
     * Progress of the revive-offer timer from 0 to 100; each update adds 2, so the offer lasts 50
     * ticks.
     */
    private int reviveProgress;

    /**
     * Set when the app is paused during loading, so the load ends on the pause screen instead of
     * starting play.
     */
    public boolean wasPausedBeforeResume = false;

    /**
     * Discount fraction taken from the ReviveMultiplier store entry; it applies to the base cost
     * and to each later doubling.
     */
    private float reviveMultiplier;

    /**
     * Construction time; releaseResources uses it to report the whole seconds spent on this
     * screen.
     */
    private long startTimeMillis;

    /**
     * Picks one of four color sets for the sky fill and the score meter; render draws neither for
     * values outside 0 to 3.
     */
    public  static int colorTheme;

    /* constructor */

    GameScreen() {

        // A new random theme for each screen; restartGame draws another one.
        colorTheme=AdResult.randomInt(4);

        // Starting in loading with initialized false makes the first update calls do the full
        // load.
        state = STATE_INITIALIZING;

        initialized = false;

        resetState();


        startTimeMillis = System.currentTimeMillis();
    }

    /**
     * Resets the camera, slide and revive state.
     */
    private void resetState() {

        // Also called on each reload and on a fallen revive, so the camera pose, any corner turn
        // and the countdown go back to their start values.
        cameraPosition = SceneModel.vec3(0, 3.0f, 0);
        cameraTarget = SceneModel.vec3(0, 0.0f, -6.25f);
        slideFrames = 0;
        headingIndex = 0;
        isSliding = false;
        respawnCountdown = 0;

        // Uses the multiplier already in the field, which is 0 on the first call and gives 200.
        // The cost is computed again once the stored discount has been read.
        reviveCost = (int) (200 - (200 * reviveMultiplier));

        // check if the device has an accelerometer
        hasAccelerometer = GameMIDlet.instance.isAccelerometerAvailable();

        hasTouch = GameMIDlet.instance.isTouchSupported();

        // Devices without touch get the screen's touchControls switched off.
        if (!GameMIDlet.instance.isTouchSupported()) {
            Screen.current.touchControls = false;
        }

        // A missing entry means no discount. The values 1 to 4 map to 15, 25, 30 and 50 percent,
        // and any other number keeps the previous multiplier. Text that is not an integer makes
        // Integer.parseInt throw NumberFormatException.
        String multi = Storage.get("ReviveMultiplier");

        if(multi == null){
            reviveMultiplier = 0;
        } else if(Integer.parseInt(multi) == 1){
            reviveMultiplier = .15f;
        } else if(Integer.parseInt(multi) == 2){
            reviveMultiplier = .25f;
        } else if(Integer.parseInt(multi) == 3){
            reviveMultiplier = .3f;
        }else if(Integer.parseInt(multi) == 4){
            reviveMultiplier = .5f;
        }
        // With a stored 2 this gives 200 − 200 × 0.25 = 150 coins; the cast truncates any
        // fraction.
        reviveCost = (int) (200 - (200 * reviveMultiplier));
    }

    // Main update loop; its behaviour depends on the current state.

    public final void update() {

        // Loading is spread over several frames. The first call only marks Screen.loaded, so
        // render can show the loading bar before the long work starts.
        if (state == STATE_INITIALIZING) {

            // let the loading screen draw once before loading starts
            if (Screen.loaded == false) {
                Screen.loaded = true;
                return;
            }

            // The first load builds everything. Loads after restartGame take the else branch,
            // which reuses the player, monster and light.
            if (initialized == false) {

                try {
                    instance = this;

                    try {
                        // The bar is raised to a fixed percentage of maxLoadingWidth after each
                        // stage: 12, 32, 50, 62, 82, 90, then 97.
                        loadingWidth = (maxLoadingWidth * 12) / 100.0f;
                        graphics3D = Graphics3D.getInstance();

                        // create transform for the camera
                        cameraTransform = new Transform();

                        // create the camera
                        camera = new Camera();
                        // Aims the camera from cameraPosition at cameraTarget. The perspective is
                        // a 70-degree field of view, aspect 0.6 and depth range 0.5 to 30.
                        SceneModel.lookAt(cameraTransform, cameraPosition, cameraTarget);
                        camera.setPerspective(70.0f, 0.6f, 0.5f, 30.0f);

                        // create the light
                        light = new Light();
                        light.setMode(Light.OMNI);
                        light.setColor(0xffffff);
                        light.setIntensity(10.0f);
                        // A null transform places the omni light at the origin of the scene.
                        graphics3D.addLight(light, null);

                        loadingWidth = (maxLoadingWidth * 32) / 100.0f;

                    }

                    catch (Exception e) {

                        // A failure in 3D setup shows this alert, but loading goes on with the
                        // rest of the objects.
                        AdResult.alert("Error", "An error has occurred. Please restart your phone to play this game.");
                    }

                    // start accelerometer
                    GameMIDlet.instance.startAccelerometer();
                    GameMIDlet.instance.enableGestures();

                    font = new BitmapFont("/fonts/font_gameplay");

                    // The arrows sit at the left and right edges, centered vertically; both x
                    // positions use the left arrow's width.
                    if (GameScreen.instance.hasAccelerometer == false && GameScreen.instance.hasTouch) {
                        leftArrowImage = new ImageSprite("images/menu/left_arrow.png");
                        rightArrowImage = new ImageSprite("images/menu/right_arrow.png");
                        leftArrowPos = new Point2f(0, (Screen.height / 2 - leftArrowImage.getHeight() / 2));
                        rightArrowPos = new Point2f(Screen.width - leftArrowImage.getWidth(), Screen.height / 2 - rightArrowImage.getHeight() / 2);
                    }

                    hud = new HudPrinter();

                    world = new Track();

                    loadingWidth = (50 * maxLoadingWidth) / 100.0f;


                    background = new WaterFogLayer();
                    loadingWidth = (62 * maxLoadingWidth) / 100.0f;

                    overlay = new Overlay();
                    loadingWidth = (82 * maxLoadingWidth) / 100.0f;


                    player = new PlayerRunner();

                    try{
                        // Sounds load only when AdResult.isEnabled() and sound is on. The jump
                        // clip depends on whether the stored PlayerSelected is Player3 or Player4.
                        // Running out of memory here skips the rest of the sound setup but not the
                        // load.
                        if (AdResult.isEnabled() && GameManager.soundOn) {
                            SoundManager.characterName = Storage.get("PlayerSelected");
                            SoundManager.initialize();

                            if(SoundManager.characterName != null && (
                                    "Player3".equals(SoundManager.characterName)
                                            || "Player4".equals(SoundManager.characterName))){
                                SoundManager.playSound(ResponseCodes.JUMP,100,"/sounds/jumpFemale.wav",1);
                            } else {
                                SoundManager.playSound(ResponseCodes.JUMP,100,"/sounds/jump.wav",1);
                            }

                            SoundManager.playSound(ResponseCodes.CRASH,100,"/sounds/crash.wav",1);
                            SoundManager.playSound(ResponseCodes.COINS,100,"/sounds/coins.wav",1);
                        }
                    }
                    catch (OutOfMemoryError p){
                        // play on without sounds
                    }

                    loadingWidth = (90 * maxLoadingWidth) / 100.0f;

                    spawner = new MonsterEntity();

                    loadingWidth = (97 * maxLoadingWidth) / 100.0f;

                    // The pause button's hit box matches where render draws the pause image, in
                    // the bottom-right corner.
                    pauseButtonPos = new Point(Screen.width - overlay.pauseButtonImage.getWidth(), (Screen.height - overlay.pauseButtonImage.getHeight()));

                    /** Point of buttons in pause screen*/
                    pauseButtonPos = new Point(Screen.width - overlay.pauseButtonImage.getWidth(), (Screen.height - overlay.pauseButtonImage.getHeight()));
                    // Pause-menu and game-over boxes are fixed pixel positions that do not scale
                    // with Screen.width or height; onPointerPressed tests them with strict bounds.
                    menuPlayPos = new Point(44, 92);
                    menuRestartPos = new Point(44, 163);
                    menuQuitPos = new Point(43, 230);
                    buttonWidth = 157;
                    buttonHeight = 40;

                    /** Game Over screen*/
                    nameFieldPos = new Point(71, 82);
                    scorePos = new Point(Screen.width / 2, 82);
                    nameFieldWidth = 107;
                    nameFieldHeight = 50;
                    distancePos = new Point(Screen.width / 2, 180);
                    restartPos = new Point(74, 198);
                    quitPos = new Point(79, 244);
                    restartWidth = 88;
                    restartHeight = 25;
                    totalCoinsPos = new Point(54, 368);
                    rankButtonPos = new Point(40, 292);
                    facebookPos = new Point(137, 292);
                    smallButtonWidth = 63;
                    smallButtonHeight = 50;

                    // A pause during loading ends the load on the pause screen; otherwise play
                    // starts.
                    if (wasPausedBeforeResume) {
                        pauseGame();
                    }


                    else {
                        state = STATE_RUNNING;
                    }

                    // Clearing loaded lets the next restart show the loading bar for one frame
                    // again.
                    Screen.loaded = false;
                }

                catch (Exception e) {
                    // Any exception during the first load is only printed; state then stays at
                    // STATE_INITIALIZING.
                    e.printStackTrace();
                }
            }


            else {

                // Lifecycle counters are reset only when GameManager.lifecycle exists.
                if (GameManager.lifecycle != null) {

                    // reset counters
                    GameManager.lifecycle.reset();
                }

                resetState();

                // The static camera transform is cleared and aimed again at the reset position and
                // target.
                cameraTransform.setIdentity();
                SceneModel.lookAt(cameraTransform, cameraPosition, cameraTarget);

                gameOverImage = null;

                loadingWidth = (maxLoadingWidth * 12) / 100.0f;


                loadingWidth = (maxLoadingWidth * 32) / 100.0f;


                if (world != null) {
                    world = null;
                }

                // The old Track is dropped and a new one is built and reset. background.reset acts
                // on the WaterFogLayer that restartGame has just replaced.
                world = new Track();
                world.reset();

                loadingWidth = (50 * maxLoadingWidth) / 100.0f;


                background.reset();


                loadingWidth = (62 * maxLoadingWidth) / 100.0f;


                player.reset();


                loadingWidth = (82 * maxLoadingWidth) / 100.0f;


                spawner.reset();


                loadingWidth = (97 * maxLoadingWidth) / 100.0f;

                // The monster's event sound marks the start of each restarted run.
                SoundManager.playEventSound(ResponseCodes.MONSTER);


                state = STATE_RUNNING;

                Screen.loaded = false;
            }

            // Runs after both load paths. Clearing wasPausedBeforeResume makes the next load start
            // fresh.
            spawner.onJump();


            wasPausedBeforeResume = false;


            return;
        }


        if (state == STATE_RUNNING) {

            // Countdown trace from 4: the tick to 3 skips the AdResult.pause(800) call, and the
            // ticks to 2, 1 and 0 make it. Each of those ticks returns before any game logic, so
            // play resumes on the following update.
            if (respawnCountdown > 0) {
                respawnCountdown--;
                if(respawnCountdown != 3)
                    AdResult.pause(800);

                return;
            }


            // The HUD, then the world, then the player are updated. After that come the monster,
            // any corner turn, camera easing and the shake.
            HudPrinter.update();

            // scroll the background tiles
            if (!PlayerRunner.gameOver) {
                // Each offset is kept within one tile by the modulo: with 32-pixel tiles a scrollY
                // of 30 becomes 34 % 32 = 2, so the tiles wrap without a jump.
                background.scrollY += 4.0f;
                background.scrollY %= (float) background.tileImage.getHeight();
                background.scrollX += 1.0f;
                background.scrollX %= (float) background.tileImage.getWidth();
            }

            world.update();

            player.update();

            // move the monster down until it leaves the screen
            if (spawner.hasJumped) {
                spawner.timer--;
                if (spawner.timer < 0) {
                    spawner.position.y += spawner.velocity.y;
                    if (spawner.noAnimations) {
                        if (spawner.position.y > Screen.height) {
                            spawner.hasJumped = false;
                        }
                    } else if (spawner.position.y > Screen.height + spawner.owner.getFrameHeight() / 4) {
                        spawner.hasJumped = false;
                    }
                }
                try {
                    spawner.owner.update();
                } catch (Exception e) {
                }
            }

            // turn the camera around the corner over the remaining slide frames
            if (slideFrames > 0) {

                // Integer division spreads the turn over the remaining frames and puts the
                // remainder last: 10 steps over 3 frames turn 3, then 7/2 = 3, then 4/1 = 4.
                int turn = slideSteps / slideFrames;
                headingIndex += turn;
                headingIndex = Appearance.normalizeAngle(headingIndex);
                slideSteps -= turn;
                cameraTarget = SceneModel.vec3(trackRadius * Appearance.sine(headingIndex), 0, -trackRadius * Appearance.cosine(headingIndex));
                // front is the change in the unit heading vector from the previous heading to the
                // new one, scaled by −slideSpeed. The x part is halved when
                // PlayerRunner.heading[2] is 0 and the z part otherwise. Track.shift then moves
                // the world by it.
                float front[] = SceneModel.vec3(Appearance.sine(Appearance.normalizeAngle(headingIndex - turn)) - Appearance.sine(headingIndex), 0, +Appearance.cosine(headingIndex) - Appearance.cosine(Appearance.normalizeAngle(headingIndex - turn)));

                float scale = -slideSpeed;
                front[0] *= scale;
                front[1] *= scale;
                front[2] *= scale;
                if (PlayerRunner.heading[2] == 0) {
                    front[0] /= 2;
                }

                else {
                    front[2] /= 2;
                }

                Track.shift(front);


                // The camera is re-aimed at the new target on the turned circle before the frame
                // count drops; at zero, turning stops.
                SceneModel.lookAt(cameraTransform, cameraPosition, cameraTarget);
                slideFrames--;
            }

            // Camera easing runs on every running tick after any corner step, so both reach
            // cameraTransform in the same frame.
            interpolateCamera();


            if (isSliding == true) {


                // The shake alternates between rotating by slideValue and rotating back by the
                // same amount, while slideValue falls linearly from slideStartValue to 0 over
                // slideDuration.
                int timeNow = (int) (System.currentTimeMillis() - slideStartTime);


                if (timeNow < slideDuration) {

                    if (slideToggle) {
                        slideToggle = false;
                        // At 250 ms of a 500 ms shake starting at 2.0, this gives 2 + 0.5 × (0 −
                        // 2) = 1.0.
                        slideValue = slideStartValue + ((((float) timeNow) / ((float) slideDuration)) * ((0.0f - slideStartValue)));
                        SceneModel.rotate(cameraTransform, 0.0f, slideValue, slideValue);
                    }
                    else {


                        slideToggle = true;
                        SceneModel.rotate(cameraTransform, 0.0f, -slideValue, -slideValue);
                    }
                }

                else {


                    isSliding = false;
                    // When time is up, the transform saved at shake start is restored exactly.
                    cameraTransform.set(savedTransform);
                }
            }
        }

        else if (state == STATE_PAUSED) {
        }

        else if (state == STATE_GAMEOVER) {

        }
        else if (state == STATE_QUESTION) {

            // While the revive offer shows, no game logic runs. After 50 ticks without a tap, the
            // run moves to game over.
            reviveProgress += 2;
            if (reviveProgress >= 100) {
                showGameOver();
            }
        }
    }

    /**
     * Renders the current state
     */
    public final void render(Graphics g) {

        // Loading view: black screen, a white bar at 87 percent height, and a black fill of width
        // loadingWidth that grows across it.
        if (state == STATE_INITIALIZING) {

            ImageSprite.fillRect(g, 0, 0, Screen.width, Screen.height, 0, 0, 0);

            ImageSprite.fillRect(g, (Screen.width * 10) / 100, (87 * Screen.height) / 100, (Screen.width * 80) / 100, (int) (2.7f * Screen.height) / 100, 255, 255, 255);
            ImageSprite.fillRect(g, loadingBar.x, loadingBar.y, (int) loadingWidth, ((int) (1.5 * Screen.height)) / 100, 0, 0, 0);
            return;
        }

        if (state == STATE_RUNNING) {

            // Render the background tiles on both sides of the track
            for (int row = 0; row < 9; row++) {
                for (int column = 0; column < 4; column++) {
                    ImageSprite.draw(g, background.tileImage, column * background.tileImage.getWidth() - (int) background.scrollX, Screen.height * 32 / 100 + (int) background.scrollY + background.tileImage.getHeight() * row);
                    ImageSprite.draw(g, background.tileImage, Screen.width - 4 * background.tileImage.getWidth() + column * background.tileImage.getWidth() + (int) background.scrollX, Screen.height * 32 / 100 + (int) background.scrollY + background.tileImage.getHeight() * row);
                }
            }

            // When the player's animation state is 2, the sky color fills down to waterHeight;
            // otherwise it fills down to fogHeight.
            if(instance.player.owner.state == 2){
                if(colorTheme == 0){
                    ImageSprite.fillRect(g, 0, 0, Screen.width, background.waterHeight, 51, 83, 85);
                }
                else if(colorTheme == 1){
                    ImageSprite.fillRect(g, 0, 0, Screen.width, background.waterHeight, 39, 41, 70);
                }
                else if(colorTheme == 2){
                    ImageSprite.fillRect(g, 0, 0, Screen.width, background.waterHeight, 153, 147, 211);
                }
                else if(colorTheme == 3){
                    ImageSprite.fillRect(g, 0, 0, Screen.width, background.waterHeight, 153, 219, 244);
                }
            }
            else{
                if(colorTheme == 0)
                    ImageSprite.fillRect(g, 0, 0, Screen.width, background.fogHeight, 51, 83, 85);
                else if(colorTheme == 1)
                    ImageSprite.fillRect(g, 0, 0, Screen.width, background.fogHeight, 39, 41, 70);
                else if(colorTheme == 2)
                    ImageSprite.fillRect(g, 0, 0, Screen.width, background.fogHeight, 153, 147, 211);
                else if(colorTheme == 3)
                    ImageSprite.fillRect(g, 0, 0, Screen.width, background.fogHeight, 153, 219, 244);
            }

            // draw the fog layer
            ImageSprite.draw(g, background.fogImage, 0, background.fogHeight);

            if(instance.player.owner.state == 2){
                ImageSprite.draw(g, background.fogImage, 0, background.waterHeight);
            }

            // start a 3D rendering block
            graphics3D.bindTarget(g, false, 0);
            {
                // 1.Set camera and viewport
                graphics3D.setViewport(0, 0, Screen.width, Screen.height);
                graphics3D.setCamera(camera, cameraTransform);

                // 2.Render the active track pieces, plus an offset copy when mirrored
                for (int i = 0; i < 7; i++) {
                    SceneNode node = Track.rig.nodes[i];
                    if (node.index != -1) {
                        graphics3D.render(node.owner.vertices, node.owner.triangles, node.owner.appearances[node.index], node.transform);
                        if (world.mirrored) {
                            Transform copy = new Transform(node.transform);
                            // Mirrored copy: for a node whose side offset is 3 with
                            // Track.direction[0] equal to 1, the copy is moved −6 along x. The z
                            // offset follows the same rule using the forward offset and
                            // direction[2].
                            SceneModel.translate(copy, -2.0f * Math.abs(SceneModel.sideOf(copy)) * Track.direction[0], 0.0f,
                                    -2.0f * Math.abs(SceneModel.forwardOf(copy)) * Track.direction[2]);
                            graphics3D.render(node.owner.vertices, node.owner.triangles, node.owner.appearances[node.index], copy);
                        }
                    }
                }
            }
            // end this 3D rendering block
            graphics3D.releaseTarget();

            int fogWidth = background.fogImage.getWidth();

            // draw fog mask
            ImageSprite.draw(g, background.fogImage, Screen.width / 2 - fogWidth / 2, 95);

            // Start 3D Rendering method
            graphics3D.bindTarget(g, false, 0);
            {
                // 1.Set camera and viewport
                graphics3D.setViewport(0, 0, Screen.width, Screen.height);
                graphics3D.setCamera(camera, cameraTransform);

                // 2.Render the world
                world.render(graphics3D);
            }
            // end this 3D rendering block
            graphics3D.releaseTarget();


            // Render the Player
            player.render(g);

            // Render the monster while the player runs
            if (!spawner.noAnimations && spawner.hasJumped) {
                // The monster is drawn only when it is animated and has jumped, while the player's
                // animation state is 0 or 1 and the player has not fallen.
                int playerRow = instance.player.owner.state;
                if ((playerRow == 0 || playerRow == 1) && !PlayerRunner.fallen) {
                    ImageSprite.draw(g, spawner.owner.frames[spawner.owner.state][spawner.owner.frame],
                            (int) spawner.position.x - spawner.owner.getFrameWidth() / 2, (int) spawner.position.y - spawner.owner.getFrameHeight() / 2);
                }
            }

            // Render the overlay images
            ImageSprite.draw(g, overlay.scorePanelImage, Screen.width - overlay.scorePanelImage.getWidth(), 0);
            ImageSprite.draw(g, overlay.meterImage, 0, 0);
            ImageSprite.draw(g, overlay.pauseButtonImage, Screen.width - overlay.pauseButtonImage.getWidth(), Screen.height - overlay.pauseButtonImage.getHeight());

            // Score meter bar 3 pixels wide, grown upward from y 181: a score of 150 gives a
            // height of 90 × 150 / 300 = 45, with its top at 136. A score of 300 fills all 90
            // pixels.
            if(colorTheme == 0)
                ImageSprite.fillRect(g, 28, (int) (181.0f - 90.0f * PlayerRunner.score / 300.0f), 3, (int) (90.0f * PlayerRunner.score / 300.0f), 255, 255, 68);
            else if(colorTheme == 1)
                ImageSprite.fillRect(g, 28, (int) (181.0f - 90.0f * PlayerRunner.score / 300.0f), 3, (int) (90.0f * PlayerRunner.score / 300.0f), 255, 50, 46);
            else if(colorTheme == 2)
                ImageSprite.fillRect(g, 28, (int) (181.0f - 90.0f * PlayerRunner.score / 300.0f), 3, (int) (90.0f * PlayerRunner.score / 300.0f), 192, 60, 62);
            else if(colorTheme == 3)
                ImageSprite.fillRect(g, 28, (int) (181.0f - 90.0f * PlayerRunner.score / 300.0f), 3, (int) (90.0f * PlayerRunner.score / 300.0f), 82, 187, 255);


            int yPos = (2 * Screen.height) / 100;

            int yPos1 = (7 * Screen.height) / 100;

            // Distance with an M suffix and the coin count are right-aligned against the screen
            // edge, at 2 and 7 percent of the height.
            GameManager.font.drawString((int)PlayerRunner.distance + "M",g,Screen.width - GameManager.font.measureWidth((int)PlayerRunner.distance + "M"),yPos);

            GameManager.font.drawString(PlayerRunner.coinCount+"",g,Screen.width - GameManager.font.measureWidth(PlayerRunner.coinCount+""),yPos1);

            // Render the heads-up display
            HudPrinter.render(g);

            // draw the countdown before play resumes
            if (respawnCountdown > 0) {
                // The countdown number is drawn a quarter of the way down while respawnCountdown
                // is above zero.
                font.drawString(respawnCountdown + "", g, Screen.width / 2, Screen.height / 4);
            }

            if (hasAccelerometer == false && hasTouch) {
                ImageSprite.draw(g, leftArrowImage, (int) leftArrowPos.x, (int) leftArrowPos.y);
                ImageSprite.draw(g, rightArrowImage, (int) rightArrowPos.x, (int) rightArrowPos.y);
            }
        }

        else if (state == STATE_PAUSED) {

            // The pause image is loaded on first use. resumeGame, restartGame and the state
            // changes set the field back to null.
            if (pauseImage == null) {
                pauseImage = new ImageSprite("/images/gameplay/pause_screen.png");
            }

            ImageSprite.draw(g, pauseImage, Screen.width / 2 - pauseImage.getWidth() / 2, Screen.height / 2 - pauseImage.getHeight() / 2);
        }

        else if (state == STATE_GAMEOVER) {

            ImageSprite.draw(g, gameOverImage, Screen.width / 2 - gameOverImage.getWidth() / 2, Screen.height / 2 - gameOverImage.getHeight() / 2);

            // Game over shows the stored top name, the distance reached and the banked coin total
            // over the game_over image.
            String scoreDisplay = "" + Screen.current.topName;
            GameManager.font.drawString(scoreDisplay, g, scorePos.x - GameManager.font.measureWidth(scoreDisplay) / 2, scorePos.y - GameManager.font.getLineHeight() / 2);

            String s1 = "" + (int) PlayerRunner.distance;
            GameManager.font.drawString(s1, g, distancePos.x - GameManager.font.measureWidth(s1) / 2, distancePos.y - GameManager.font.getLineHeight() / 2);

            String s2 = "" + GameManager.coins;
            GameManager.font.drawString(s2, g, totalCoinsPos.x, totalCoinsPos.y - GameManager.font.getLineHeight() / 2);

        }
        else if (state == STATE_QUESTION) {

            // render the world first
            state = STATE_RUNNING;

            render(g);

            state = STATE_QUESTION;

            ImageSprite.draw(g, reviveImage, Screen.width / 2 - reviveImage.getWidth() / 2, Screen.height / 2 - reviveImage.getHeight() / 2);


            // The revive cost is drawn at 45 percent across and 50 percent down, over the saveme
            // panel.
            GameManager.font.drawString(String.valueOf(reviveCost), g, (Screen.width * 45) / 100, (Screen.height * 50) / 100);

            // timer
            ImageSprite.fillRect(g, Screen.width / 2 - (reviveImage.getWidth() * 40) / 100, Screen.height / 2 + (reviveImage.getHeight() * 30) / 100 , (reviveImage.getWidth() * 80) / 100, 5, 255, 255, 255);
            // The timer bar is a white outline 80 percent of the panel width with a black fill
            // inset one pixel. On a 200-pixel panel at progress 50, the fill is (160 − 2) × 50 /
            // 100 = 79 pixels wide.
            ImageSprite.fillRect(g, Screen.width / 2 - (reviveImage.getWidth() * 40) / 100 + 1, Screen.height / 2 + (reviveImage.getHeight() * 30) / 100 + 1, ((((reviveImage.getWidth() * 80) / 100) - 2) * reviveProgress) / 100, 3, 0, 0, 0);
        }
    }

	/*
            func - called
             when ever a key is pressed
            params-
            index of the key pressed

    */

    public final void onKeyPressed(int keyCode) {

        if (state == STATE_RUNNING) {

            int kc = keyCode;

            // During the post-resume countdown, every key, pause included, is ignored.
            if (respawnCountdown > 0) {
                return;
            }


            if (state == STATE_RUNNING) {

                // Each action has two key codes, except steering. Codes 110 and 112 start steering
                // at ±0.15, and onKeyReleased sets it back to zero.
                switch (kc) {
                    case 117:
                    case 109:
                        player.slide();
                        break;
                    case 116:
                    case 107:
                        player.jump();
                        break;
                    case 114:
                    case 105:
                        player.turnRight();
                        break;
                    case 115:
                    case 111:
                        player.turnLeft();
                        break;
                    case 110:
                        player.steer(0.15f);
                        break;
                    case 112:
                        player.steer(-0.15f);
                        break;
                }
            }


            // Key 102 pauses, checked after the action keys.
            if (kc == 102) {

                pauseGame();
            }
        }
    }


    public final void onKeyReleased(int keyCode) {

        if (state == STATE_RUNNING) {
            // Releasing either steering key stops steering; other key releases do nothing.
            switch (keyCode) {
                case 110:
                    player.steer(0.0f);
                    break;
                case 112:
                    player.steer(0.0f);
                    break;
            }
        }
    }


    public final void onPointerPressed(int x, int y) {

        if (state == STATE_RUNNING) {


            int x_touch = x;
            int y_touch = y;

            // Each arrow's hit area runs from its top-left to twice its image size, with inclusive
            // bounds. A press inside both areas steers one way and then the other, so the right
            // arrow wins.
            if (hasAccelerometer == false && hasTouch) {

                if (x_touch >= leftArrowPos.x && x_touch <= (leftArrowPos.x + (2 * leftArrowImage.getWidth())) && y_touch >= leftArrowPos.y && y_touch <= (leftArrowPos.y + (2 * leftArrowImage.getHeight()))) {
                    player.steer(0.15f);
                }


                if (x_touch >= rightArrowPos.x && x_touch <= (rightArrowPos.x + (2 * rightArrowImage.getWidth())) && y_touch >= rightArrowPos.y && y_touch <= (rightArrowPos.y + (2 * rightArrowImage.getHeight()))) {
                    player.steer(-0.15f);
                }
            }


            // Pausing by touch is refused once the player has fallen or the game is over.
            if (x_touch > pauseButtonPos.x && x_touch < (pauseButtonPos.x + overlay.pauseButtonImage.getWidth()) && y_touch > pauseButtonPos.y && y_touch < (pauseButtonPos.y + overlay.pauseButtonImage.getHeight())) {
                if (!PlayerRunner.fallen && !PlayerRunner.gameOver) {
                    pauseGame();
                }
            }
        }

        else if (state == STATE_PAUSED) {

            int x_touch = x;

            int y_touch = y;

            // Pause menu buttons are resume, restart and quit. Restart clears pauseImage before
            // reloading.
            if (x_touch > menuPlayPos.x && x_touch < (menuPlayPos.x + buttonWidth) && y_touch > menuPlayPos.y && y_touch < (menuPlayPos.y + buttonHeight)) {
                resumeGame();
            } else if (x_touch > menuRestartPos.x && x_touch < (menuRestartPos.x + buttonWidth) && y_touch > menuRestartPos.y && y_touch < (menuRestartPos.y + buttonHeight)) {
                pauseImage = null;
                restartGame();
            } else if (x_touch > menuQuitPos.x && x_touch < (menuQuitPos.x + buttonWidth) && y_touch > menuQuitPos.y && y_touch < (menuQuitPos.y + buttonHeight)) {
                quitGame();
            }
        }
        else if (state == STATE_GAMEOVER) {

            int x_touch = x;

            int y_touch = y;

            // Game-over taps are tested in order: name field (asks for user input), restart, quit,
            // rank button, and the facebookPos button. The quit box uses the restart button's
            // size.
            if (x_touch > nameFieldPos.x && x_touch < (nameFieldPos.x + nameFieldWidth) && y_touch > nameFieldPos.y && y_touch < (nameFieldPos.y + nameFieldHeight)) {
                System.out.println(" tap to change");
                GameMIDlet.instance.getUserInput();
            } else if (x_touch > restartPos.x && x_touch < (restartPos.x + restartWidth) && y_touch > restartPos.y && y_touch < (restartPos.y + restartHeight)) {
                System.out.println(" Restart");
                restartGame();
            } else if (x_touch > quitPos.x && x_touch < (quitPos.x + restartWidth) && y_touch > quitPos.y && y_touch < (quitPos.y + restartHeight)) {
                quitGame();
            } else if (x_touch > rankButtonPos.x && x_touch < (rankButtonPos.x + smallButtonWidth) && y_touch > rankButtonPos.y && y_touch < (rankButtonPos.y + smallButtonHeight)) {
                System.out.println(" show rank");
                GameManager.setState(305);
            } else if (x_touch > facebookPos.x && x_touch < (facebookPos.x + smallButtonWidth) && y_touch > facebookPos.y && y_touch < (facebookPos.y + smallButtonHeight)) {
                System.out.println(" post on fb");
                float topScoreFB = 0;

                // get top score
                String topscore = Storage.get("topScore");

                if (topscore != null) {
                    topScoreFB = Float.parseFloat(topscore.trim());
                }
                AdResult.postScore((int) topScoreFB, "http://www.studio.example/fbPost/templerush3d_score_feed.php");
            }

        }
        else if (state == STATE_QUESTION) {

            int x_touch = x;
            int y_touch = y;

            // Only taps inside the saveme panel's bounds count; taps outside leave the offer and
            // its timer running.
            if (x_touch >= (Screen.width / 2 - reviveImage.getWidth() / 2) && x_touch <= (Screen.width / 2 + reviveImage.getWidth() / 2) && y_touch >= (Screen.height / 2 - reviveImage.getHeight() / 2) && y_touch <= (Screen.height / 2 + reviveImage.getHeight() / 2)) {
            }
            else {
                return;
            }

            SoundManager.stopSound(ResponseCodes.REVIVE);

            // the player fell: rebuild the track a few pieces behind the fall
            if (PlayerRunner.fallen) {

                // resetState recomputes reviveCost from the base, so the escalated cost is saved
                // here and put back after the call.
                int velocity = reviveCost;

                resetState();

                reviveCost = velocity;

                cameraTransform.setIdentity();
                SceneModel.lookAt(cameraTransform, cameraPosition, cameraTarget);


                // The track cursor is saved before world.reset so the rebuilt track can be
                // advanced back to where the fall happened.
                int index = world.generator.currentMap.cursor;

                world.reset();

                // Coin count, multiplier, distance, speed factor and score survive player.reset by
                // being copied out and back in.
                int coins = PlayerRunner.coinCount;
                int shield = PlayerRunner.multiplier;
                float movingSpeed = PlayerRunner.distance;
                float sideSpeed = PlayerRunner.speedFactor;
                float tiltSpeed = PlayerRunner.score;

                   player.reset();

                PlayerRunner.coinCount = coins;
                PlayerRunner.multiplier = shield;
                PlayerRunner.distance = movingSpeed;
                PlayerRunner.speedFactor = sideSpeed;
                PlayerRunner.score = tiltSpeed;


                // The track is advanced to seven pieces before the fall point. With a cursor below
                // 7 the target is negative and no advance happens.
                index -= 7;


                while (world.generator.currentMap.cursor < index) {
                    world.advance();
                }


                // The track keeps advancing until the player can continue from the current piece.
                while (player.canContinue() == false) {
                    world.advance();
                }
            }

            else {
                // For a revive that was not a fall, the first entry of Track.obstacles is removed
                // and play continues from the current spot.
                if (Track.obstacles.size() > 0) {
                    Track.obstacles.removeElementAt(0);
                }
            }


            // Both revive kinds resume through the same countdown of four update ticks.
            respawnCountdown = 4;


            // Clearing the end-of-run flags and re-centering the player make update treat the run
            // as live again. blinkTimer is set to 100 and the animation restarts at row 0.
            PlayerRunner.gameOver = false;
            PlayerRunner.fallen = false;
            player.dodging = false;
            player.topLeft.x = Screen.width / 2;
            PlayerRunner.nearMiss = false;


            player.land();
            interpolateCamera();
            player.topLeft.y = player.groundY;
            spawner.hasJumped = false;
            player.blinkTimer = 100;

            player.owner.play(0, false, -1);

            // deduct the revive cost
            GameManager.coins -= reviveCost;
            Storage.put("totalCoins", "" + GameManager.coins);

            // Cost growth: doubling less the discount, so 150 at a 25 percent discount becomes 300
            // − 75 = 225. Once the cost reaches 3200 or more it stops growing.
            if (reviveCost < 3200) {

                reviveCost = reviveCost << 1;
                reviveCost = (int) (reviveCost - (reviveCost * reviveMultiplier));
            }

            reviveImage = null;

            // Touch controls, switched on for non-touch devices when the run ended, are switched
            // off again for play.
            Screen.current.touchControls = false;

            state = STATE_RUNNING;
        }
    }

    public final void onActivate() {
    }

    public final void onPointerReleased(int x, int y) {
    }

    public final void onPointerDragged(int x, int y) {
    }

    public final void onKeyRepeated(int keyCode) {
    }


    public final void onBackPressed() {

        // Back pauses a running game, resumes a paused one and quits from game over; in loading or
        // the revive offer it does nothing.
        if (state == STATE_RUNNING) {
            // go to the pause screen
            pauseGame();
        }

        else if (state == STATE_PAUSED) {
            // resume the game
            resumeGame();
        }

        else if (state == STATE_GAMEOVER) {
            // quit the game
            quitGame();
        }
    }


    public final void onGameKey(int gameAction) {

        // The countdown is checked before the state, so game actions are dropped during it.
        // Actions 118 to 121 map to jump, slide, turn right and turn left.
        if (respawnCountdown > 0) {
            return;
        }

        // event handler
        if (state != STATE_RUNNING) return;

        if (gameAction == 118) {
            player.jump();
            return;
        }

        if (gameAction == 119) {
            player.slide();
            return;
        }

        if (gameAction == 120) {
            player.turnRight();
            return;
        }

        if (gameAction == 121) {
            player.turnLeft();
            return;
        }
    }


	/*
            func - called
             when the game screen is paused
             app lifedcycle function
    */

    public final void onPause() {

        // was paused in the loading screen
        if (state == STATE_INITIALIZING) {
            // A pause during loading is remembered in wasPausedBeforeResume so the load can end on
            // the pause screen.
            if (GameManager.lifecycle != null) {
                GameManager.lifecycle.pause();
            }
            wasPausedBeforeResume = true;
            return;
        } else if (state == STATE_RUNNING) {
            // A running game moves to the pause screen before the lifecycle is paused. In other
            // states only the lifecycle is paused.
            pauseGame();
            if (GameManager.lifecycle != null) {
                GameManager.lifecycle.pause();
            }
        } else if (state == STATE_PAUSED || state == STATE_GAMEOVER || state == STATE_QUESTION) {
            if (GameManager.lifecycle != null) {
                GameManager.lifecycle.pause();
            }
        }
    }

	/*
        func - called
         when the game screen is resumed
         app lifedcycle function
    */

    public final void onResume() {
        if (GameManager.lifecycle != null) {
            GameManager.lifecycle.resume();
        }

        // Resuming while still loading clears the flag, so the load ends in play.
        if (state == STATE_INITIALIZING) {
            wasPausedBeforeResume = false;
        }
    }


	/*
        func - call
         when the game ends
         app lifedcycle function
    */

    public final void releaseResources() {
        long midletTime = System.currentTimeMillis();

        // Whole seconds since construction; milliseconds are divided by 1000 and the remainder is
        // dropped.
        int gameplayTimeSeconds = (int) (((midletTime - startTimeMillis) / 1000));

        // Play time is reported only when GameMIDlet.iap is false. Any failure in reporting is
        // ignored.
        if (GameMIDlet.iap == false) {
            try {

                GameMIDlet.tracker.trackEvent(new AnalyticsEvent("/GamePlayView", "gameplayTimeSeconds", gameplayTimeSeconds + "", null));

            } catch (Exception e) {

            }
        }

        GameManager.lifecycle.destroy();
        SoundManager.releaseAll();
        SoundManager.releaseAll();
        GameMIDlet.instance.disableGestures();


        // Clearing the static instance, world, camera transform and font, and the object fields,
        // drops this screen's references to them.
        instance = null;

        graphics3D = null;

        light = null;

        world = null;


        background = null;

        overlay = null;

        player = null;

        spawner = null;

        camera = null;

        cameraTransform = null;

        loadingBar = null;

        pauseImage = null;

        gameOverImage = null;

        reviveImage = null;

        nameFieldPos = null;

        scorePos = null;

        totalCoinsPos = null;

        distancePos = null;

        restartPos = null;

        quitPos = null;

        rankButtonPos = null;

        facebookPos = null;

        pauseButtonPos = null;

        menuPlayPos = null;
        menuRestartPos = null;
        menuQuitPos = null;

        font = null;

    }


    public final void onAccelerometer(double x, double y) {
        if (state == STATE_RUNNING) {

            // Steering is the ratio of the two accelerometer axes; with y at zero the float
            // division gives an infinite or NaN value.
            float steering = (float) (x / y);


            player.steer(steering);
        }
    }


    public final void onMessage(String name) {
        // Input that is blank after trimming, or that matches the current name ignoring case, is
        // ignored. Otherwise the name is stored, and the top score is raised to this run's
        // distance if that is larger and saved.
        String newName = name.trim();
        if (!newName.equalsIgnoreCase("") && !newName.equalsIgnoreCase(Screen.current.topName)) {
            Screen.current.topName = newName;
            Screen.current.topScore = Math.max(Screen.current.topScore, PlayerRunner.distance);


            Storage.put("topName", Screen.current.topName);
            Storage.put("topScore", "" + (int) Screen.current.topScore);
        }
    }

	
	/*
        func - initiate
         when a slide in track is required
    */

    final void turn(int turn, int distance, float position[], SceneNode owner) {

        // The slideSteps field takes the turn amount here, and update spends it over three frames.
        slideSteps = turn;
        slideFrames = 3;

        SceneNode obs = owner;
        float slideSteps;
        // A local float named slideSteps shadows the field from here on. slideSpeed comes from the
        // owner's forward offset when PlayerRunner.heading[2] is nonzero and from its side offset
        // otherwise.
        if (PlayerRunner.heading[2] != 0) {
            slideSteps = SceneModel.forwardOf(obs.transform);
        }

        else {
            slideSteps = SceneModel.sideOf(obs.transform);
        }
        slideSpeed = Math.abs(slideSteps);
        trackRadius = 6.25f;
    }

    final void moveCamera(float goal[], int frames) {

        // Only records the goal and the frame count; interpolateCamera moves the camera on each
        // running tick.
        cameraGoal = goal;
        cameraSteps = frames;
    }

	/*
        func -interpolate
            to change camera position smoothly
    */

    private void interpolateCamera() {

        // Linear easing of x and y only. From y 3 toward 1 over 4 steps, each step moves 0.5: 3 →
        // 2.5 → 2 → 1.5 → 1, which lands exactly on the goal at the last step.
        if (cameraSteps <= 0) {
            return;
        }


        float x = cameraPosition[0];
        float y = cameraPosition[1];
        float stepX = (x - cameraGoal[0]) / cameraSteps;
        float stepY = (y - cameraGoal[1]) / cameraSteps;
        cameraSteps--;


        x -= stepX;
        y -= stepY;
        cameraPosition[0] = x;
        cameraPosition[1] = y;
        SceneModel.lookAt(cameraTransform, cameraPosition, cameraTarget);
    }

	/*
        func - start
            duration of slide
    */

    public final void shake(int map, float playerStrafe) {


        // Restarting a shake first restores the saved transform. Without that, the transform saved
        // next would include an unfinished rotation.
        if (isSliding == true) {
            cameraTransform.set(savedTransform);
        }


        isSliding = true;
        // A new shake lasts 500 ms and starts at an amplitude of 2.0. Its first update applies the
        // forward rotation.
        slideDuration = 500;


        slideStartTime = System.currentTimeMillis();


        slideStartValue = 2.0f;


        savedTransform.set(cameraTransform);


        slideToggle = true;
    }


    private void restartGame() {

        // reset the loading bar
        loadingWidth = (0 * maxLoadingWidth) / 100.0f;

        colorTheme=AdResult.randomInt(4);

        // Overlay and background are rebuilt. The next update takes the reset branch because
        // initialized is set to true here.
        overlay = null;
        overlay = new Overlay();

        background = null;
        background = new WaterFogLayer();

        state = STATE_INITIALIZING;
        initialized = true;

        if (!GameMIDlet.instance.isTouchSupported()) {
            Screen.current.touchControls = false;
        }

        // The monster is hidden, the shield timer is cleared and every multiplier flag is reset
        // before the next run.
        spawner.hasJumped = false;
        player.shieldTimer = 0;
        player.x2Shown = player.x3Shown = player.x4Shown = player.x5Shown = false;

    }

	/*
        func - called when the run ends:
         banks the coins, then offers a revive or shows game over
    */

    public final void endGame() {
        // restart the game if requested
        if (GameManager.restartRequested) {
            // With GameManager.restartRequested set, the run ends straight into a reload, with no
            // coins banked.
            restartGame();
            return;
        }

        // This run's coins are banked and persisted, and coinCount is zeroed, so the addition in
        // showGameOver banks nothing more on this path.
        GameManager.coins += PlayerRunner.coinCount;
        Storage.put("totalCoins", "" + GameManager.coins);
        PlayerRunner.coinCount = 0;


        // Non-touch devices get touchControls with the cursor centered, so the revive panel and
        // menus can be tapped.
        if (!GameMIDlet.instance.isTouchSupported()) {
            Screen.current.touchControls = true;
            Screen.current.cursor.x = (Screen.width * 50) / 100;
            Screen.current.cursor.y = Screen.height / 2;
        }

        // A revive is offered only when the banked coins cover reviveCost; the panel's timer
        // starts from 0.
        if (GameManager.coins >= reviveCost) {
            state = STATE_QUESTION;



            pauseImage = null;
            reviveImage = new ImageSprite("/images/gameplay/saveme.png");
            SoundManager.playEventSound(ResponseCodes.REVIVE);

            reviveProgress = 0;
        }

        else {
            showGameOver();
        }
    }

    private void showGameOver() {

        // Game over drops the revive panel and banks any remaining coinCount.
        state = STATE_GAMEOVER;

        reviveImage = null;

        GameManager.coins += PlayerRunner.coinCount;
        Storage.put("totalCoins", "" + GameManager.coins);

        // Check for high scores
        if (PlayerRunner.distance > Screen.current.topScore) {
            Storage.put("topScore", "" + (int) PlayerRunner.distance);
            Screen.current.topScore = PlayerRunner.distance;
        }

        // While the top name is still the placeholder Player, the user is asked for a name, and
        // the answer arrives through onMessage.
        if (Screen.current.topName.equalsIgnoreCase("Player")) {
            GameMIDlet.instance.getUserInput();
        }

        pauseImage = null;
        gameOverImage = new ImageSprite("images/gameplay/game_over.png");
    }


	/*
        func - pause
         to pause the game
    */

    private static void pauseGame() {

        System.out.println(" pause");
        // Static, so it changes only the shared state. The coins sound is paused.
        state = STATE_PAUSED;

        SoundManager.pauseSound(ResponseCodes.COINS);

        // Non-touch devices get touchControls with the cursor centered so the pause menu can be
        // used.
        if (!GameMIDlet.instance.isTouchSupported()) {
            Screen.current.touchControls = true;
            Screen.current.cursor.x = (Screen.width * 50) / 100;
            Screen.current.cursor.y = Screen.height / 2;
        }
    }


	/*
        func - resume
         to resume the game
    */

    private void resumeGame() {

        // A resume goes through the same four-tick frozen countdown as a revive.
        respawnCountdown = 4;

        state = STATE_RUNNING;
        Screen.current.touchControls = false;
        pauseImage = null;

    }


	/*
        func - quit
         to exit the game
    */

    private static void quitGame() {

        System.out.println(" Quit");

        // Leaves the game through GameManager.setState(302); no resources are released here.
        GameManager.setState(302);

    }

}
