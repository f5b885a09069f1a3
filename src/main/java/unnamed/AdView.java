/*
 * Shows a server-described ad or update notice as a full-screen menu screen and routes the
 * player's answer back to the game state machine. The static show prepares images on an AdResult
 * according to its type and subtype, loading, rotating and scaling them through fitImage. The
 * static dispatch decides what happens for each subtype, starting loader threads or showing a
 * native options dialog. A view instance keeps one AdResult as shared state. render paints it with
 * either the default yes/no buttons or the ad's own. Pointer, command and back input all end in
 * state 302, and skipAd reports the track URL first.
 */
package unnamed;

import com.renderedideas.platform.GameMIDlet;
import com.renderedideas.platform.ImageSprite;

import javax.microedition.lcdui.Graphics;

public final class AdView extends MenuScreen {
    /**
     * The ad being displayed; render, the input handlers, skipAd and releaseResources all read it,
     * so it must be non-null with type and subtype set.
     */
    private AdResult request;
    /**
     * Default button images, drawn bottom-right for yes and bottom-left for no whenever the ad
     * supplies none of its own.
     */
    private ImageSprite yesImage;
    private ImageSprite noImage;

    public AdView(AdResult result) {
        request = result;
        yesImage = new ImageSprite("/images/gui/yes.png");
        noImage = new ImageSprite("/images/gui/no.png");
        // Work for this ad starts on its own thread, so the constructor returns without waiting
        // for it.
        new Thread(new AdStartTask(this, result)).start();
    }

    public final void update() {
    }

    /**
     * Starts a BannerTask thread only when loadFlag is exactly "1"; any other value skips it.
     */
    private void preload(AdResult result) {
        if (result.loadFlag.equals("1")) {
            new Thread(new BannerTask(this, result)).start();
        }
    }

    /**
     * Prepares images only for type "ad"; any other type returns at once. Banner and call load the
     * main image, prompt loads it inline, custom also loads optional yes/no buttons, and text or
     * unknown subtypes get no image.
     */
    public static void show(AdResult result) {
        try {
            if (!result.type.equals("ad")) {
                return;
            }

            if (result.subtype.equals("banner")) {
                prepareBanner(result);
            } else {
                if (result.subtype.equals("text")) {
                    return;
                }

                if (result.subtype.equals("prompt")) {
                    // A failed prompt image load is swallowed, leaving result.image unset so the
                    // dialog and render go without it.
                    try {
                        result.image = ImageSprite.load(AdResult.resolvePath(result.imagePath));
                        fitImage(result);
                    } catch (Exception exception) {
                    }
                } else {
                    if (!result.subtype.equals("custom")) {
                        if (result.subtype.equals("call")) {
                            prepareBanner(result);
                        }

                        return;
                    }

                    try {
                        result.image = ImageSprite.load(AdResult.resolvePath(result.imagePath));
                        fitImage(result);
                        // The button paths are optional: the literal text "null" and the empty
                        // string both mean no custom button, and the defaults are drawn instead.
                        if (!result.yesPath.equals("null") && !result.yesPath.equals("")) {
                            result.yesImage = ImageSprite.load(AdResult.resolvePath(result.yesPath));
                        }

                        if (!result.noPath.equals("null") && !result.noPath.equals("")) {
                            result.noImage = ImageSprite.load(AdResult.resolvePath(result.noPath));
                        }
                    } catch (Exception exception) {
                        System.out.println("993ndk:" + exception);
                    }
                }
            }
        } catch (Exception exception) {
            // Any exception outside the inner handlers is reported as an analytics event tagged
            // with the ad id before the stack trace is printed.
            if (result != null) {
                GameMIDlet.tracker.trackEvent(new AnalyticsEvent("/Adview", "Exception", result.id, null));
            }

            exception.printStackTrace();
        }
    }

    /**
     * Shared by the banner and call subtypes; a load or scaling failure is logged and leaves the
     * image as it was.
     */
    private static void prepareBanner(AdResult result) {
        try {
            result.image = ImageSprite.load(AdResult.resolvePath(result.imagePath));
            fitImage(result);
        } catch (Exception exception) {
            System.out.println("993ndk:" + exception);
        }
    }

    /**
     * Only type "ad" is painted. Banner, text and call share the black paintPlain layout, custom
     * uses its own colours and optional button images, and any other subtype draws nothing.
     */
    public final void render(Graphics graphics) {
        if (request.type.equals("ad")) {
            if (request.subtype.equals("banner")) {
                paintPlain(graphics, request);
                return;
            }

            if (request.subtype.equals("text")) {
                paintPlain(graphics, request);
                return;
            }

            if (request.subtype.equals("custom")) {
                // Background and text colours are hex strings parsed in base 16, so "FF0000" gives
                // 0xFF0000.
                ImageSprite.fillRect(graphics, 0, 0, screenWidth(), screenHeight(), Integer.parseInt(request.background, 16));
                if (request.image != null) {
                    ImageSprite.draw(graphics, request.image,
                            screenWidth() / 2 - request.image.getWidth() / 2,
                            screenHeight() / 2 - request.image.getHeight() / 2);
                }

                // With an image, the message starts just below it; the text box spans the middle
                // 80% of the width, e.g. x 24 and width 192 on a 240-pixel screen.
                if (request.image != null) {
                    ImageSprite.drawText(graphics, request.message,
                            screenWidth() / 10, screenHeight() / 2 + request.image.getHeight() / 2,
                            screenWidth() * 8 / 10, Integer.parseInt(request.textColor, 16));
                } else {
                    // Without an image, the measured wrapped height is used to centre the text
                    // block vertically.
                    ImageSprite.drawText(graphics, request.message,
                            screenWidth() / 10,
                            screenHeight() / 2 - ImageSprite.measureTextHeight(request.message, screenWidth() * 8 / 10) / 2,
                            screenWidth() * 8 / 10, Integer.parseInt(request.textColor, 16));
                }

                // Ad-supplied buttons replace the defaults but keep the same corners: yes at
                // bottom-right, no at bottom-left.
                if (request.yesImage != null) {
                    ImageSprite.draw(graphics, request.yesImage,
                            screenWidth() - request.yesImage.getWidth(), screenHeight() - request.yesImage.getHeight());
                } else {
                    ImageSprite.draw(graphics, yesImage,
                            screenWidth() - yesImage.getWidth(), screenHeight() - yesImage.getHeight());
                }

                if (request.noImage == null) {
                    ImageSprite.draw(graphics, noImage, 0, screenHeight() - noImage.getHeight());
                } else {
                    ImageSprite.draw(graphics, request.noImage, 0, screenHeight() - request.noImage.getHeight());
                }
            } else if (request.subtype.equals("call")) {
                paintPlain(graphics, request);
            }
        }
    }

    /**
     * Black full-screen layout shared by banner, text and call; it always draws the default
     * buttons, never ones stored on the ad.
     */
    private void paintPlain(Graphics graphics, AdResult result) {
        ImageSprite.fillRect(graphics, 0, 0, screenWidth(), screenHeight(), 0, 0, 0);
        if (result.image != null) {
            ImageSprite.draw(graphics, result.image,
                    screenWidth() / 2 - result.image.getWidth() / 2,
                    screenHeight() / 2 - result.image.getHeight() / 2);
        }

        if (result.image != null) {
            ImageSprite.drawText(graphics, result.message,
                    screenWidth() / 10, screenHeight() / 2 + result.image.getHeight() / 2,
                    screenWidth() * 8 / 10);
        } else {
            ImageSprite.drawText(graphics, result.message,
                    screenWidth() / 10,
                    screenHeight() / 2 - ImageSprite.measureTextHeight(result.message, screenWidth() * 8 / 10) / 2,
                    screenWidth() * 8 / 10);
        }

        ImageSprite.draw(graphics, noImage, 0, screenHeight() - noImage.getHeight());
        ImageSprite.draw(graphics, yesImage, screenWidth() - yesImage.getWidth(), screenHeight() - yesImage.getHeight());
    }

    /**
     * Command 101 leaves without tracking; 102 goes through skipAd, which reports the track URL
     * before leaving.
     */
    public final void onCommand(int command) {
        if (command == 101) {
            GameManager.setState(302);
        } else if (command == 102) {
            skipAd();
        }
    }

    public final void onKeyReleased(int key) {
    }

    public final void onKeyPressed(int key) {
    }

    public final void onPointerDragged(int x, int y) {
    }

    public final void onPause() {
    }

    public final void onResume() {
    }

    /**
     * A tap inside the bottom-left no area goes straight to state 302, and a tap anywhere else
     * goes through skipAd. The hit box follows the ad's own no image when it has one, otherwise
     * the default.
     */
    public final void onPointerPressed(int x, int y) {
        if (request == null || request.subtype == null) {
            return;
        }

        if (request.noImage != null) {
            if (x <= request.noImage.getWidth() && y >= screenHeight() - request.noImage.getHeight()) {
                GameManager.setState(302);
            } else {
                skipAd();
            }

            return;
        }

        if (x <= noImage.getWidth() && y >= screenHeight() - noImage.getHeight()) {
            GameManager.setState(302);
        } else {
            skipAd();
        }
    }

    public final void onActivate() {
    }

    public final void onPointerReleased(int x, int y) {
    }

    public final void onBackPressed() {
        GameManager.setState(302);
    }

    public final void onKeyRepeated(int key) {
    }

    public final void onHideEnd() {
    }

    public final void onTimer() {
    }

    /**
     * Drops the ad images and the default buttons; render must not run afterwards, since
     * paintPlain and the default branches of render dereference both buttons.
     */
    public final void releaseResources() {
        request.image = null;
        GameManager.activeAd.image = null;
        noImage = null;
        yesImage = null;
    }

    public final void onAccelerometer(double x, double y) {
    }

    public final void onMessage(String message) {
    }

    /**
     * Reports the track URL and then moves to state 302, the same state every other exit path
     * uses.
     */
    final void skipAd() {
        AdResult.track(request.trackUrl);
        GameManager.setState(302);
    }

    // --- Screen / image utility helpers ---

    private static int screenWidth() {
        // Read from the canvas on each call, so layouts follow the current canvas size.
        return GameMIDlet.instance.gameCanvas.getWidth();
    }

    private static int screenHeight() {
        return GameMIDlet.instance.gameCanvas.getHeight();
    }

    /**
     * Applies rotation, then fit-to-screen, then an extra scale factor, each replacing
     * result.image; returns early when there is no image. Rotation values other than "0", "90",
     * "180" and "270" leave the image unrotated.
     */
    private static void fitImage(AdResult result) {
        if (result == null || result.image == null) {
            return;
        }

        if (!result.rotation.equals("0")) {
            if (result.rotation.equals("90")) {
                result.image = ImageSprite.rotate90(result.image);
            } else if (result.rotation.equals("180")) {
                result.image = ImageSprite.rotate180(result.image);
            } else if (result.rotation.equals("270")) {
                result.image = ImageSprite.rotate270(result.image);
            }
        }

        if (result.fitFlag.equals("true")) {
            if (result.keepAspect.equals("true")) {
                // With aspect kept, the ratio first follows the longer side and is then clamped so
                // neither side overflows. On a 240x320 screen, a 480x200 image gets 240/480 = 0.5
                // and becomes 240x100; a 300x600 image gets 320/600 and becomes 160x320.
                float ratio = result.image.getWidth() > result.image.getHeight()
                        ? (float) screenWidth() / result.image.getWidth()
                        : (float) screenHeight() / result.image.getHeight();

                if (result.image.getWidth() * ratio > screenWidth()) {
                    ratio = (float) screenWidth() / result.image.getWidth();
                }

                if (result.image.getHeight() * ratio > screenHeight()) {
                    ratio = (float) screenHeight() / result.image.getHeight();
                }

                result.image = ImageSprite.scale(result.image,
                        (int) (result.image.getWidth() * ratio),
                        (int) (result.image.getHeight() * ratio));
            } else {
                // Without aspect kept, the image is stretched to exactly the screen size.
                result.image = ImageSprite.scale(result.image, screenWidth(), screenHeight());
            }
        }

        // A scale other than "1" is parsed as a float and multiplies both sides, so "0.5" turns
        // 240x100 into 120x50.
        if (!result.scale.equals("1")) {
            float scale = Float.parseFloat(result.scale);
            result.image = ImageSprite.scale(result.image,
                    (int) (result.image.getWidth() * scale),
                    (int) (result.image.getHeight() * scale));
        }
    }

    /**
     * Type "update" asks for confirmation; if it is accepted, it tracks, pauses for 2000 and exits
     * the app, and if it is declined it goes to state 302. Type "ad" starts an AdLoadTask thread
     * and then branches on subtype.
     */
    static void dispatch(AdView view, AdResult result) {
        if (result.type.equals("update")) {
            if (!AdResult.confirm(result.title, result.message)) {
                GameManager.setState(302);
                return;
            }

            AdResult.track(result.trackUrl);
            AdResult.pause(2000);
            GameMIDlet.instance.exit();
        } else if (result.type.equals("ad")) {
            new Thread(new AdLoadTask(view, result)).start();
            if (result.subtype.equals("banner")) {
                view.preload(result);
                return;
            }

            // Text and custom inline the same loadFlag check that preload performs.
            if (result.subtype.equals("text")) {
                if (result.loadFlag.equals("1")) {
                    new Thread(new BannerTask(view, result)).start();
                }

                return;
            }

            if (result.subtype.equals("prompt")) {
                if (result.loadFlag.equals("1")) {
                    new Thread(new BannerTask(view, result)).start();
                }

                // promptFlag picks the label order. When it is "true", the yes label is passed
                // first, choice 2 calls skipAd and choice 1 goes to state 302; otherwise the
                // labels are swapped and so is the mapping. Any other returned value does nothing.
                if (result.promptFlag.equals("true")) {
                    int choice = GameMIDlet.instance.showOptionsDialog(
                            result.title, result.image, result.message, result.yesLabel, result.noLabel);
                    if (choice != 2) {
                        if (choice == 1) {
                            GameManager.setState(302);
                        }

                        return;
                    }

                    view.skipAd();
                } else {
                    int choice = GameMIDlet.instance.showOptionsDialog(
                            result.title, result.image, result.message, result.noLabel, result.yesLabel);
                    if (choice == 1) {
                        view.skipAd();
                        return;
                    }

                    if (choice == 2) {
                        GameManager.setState(302);
                    }
                }

                return;
            }

            if (result.subtype.equals("custom")) {
                if (result.loadFlag.equals("1")) {
                    new Thread(new BannerTask(view, result)).start();
                }

                return;
            }

            if (result.subtype.equals("call")) {
                view.preload(result);
            }
        }
    }

    /**
     * Ignores the view and returns to state 302.
     */
    static void onDismissed(AdView view) {
        GameManager.setState(302);
    }
}
