package unnamed;

import com.renderedideas.platform.GameMIDlet;
import com.renderedideas.platform.ImageSprite;

import javax.microedition.lcdui.Graphics;

public final class AdView extends MenuScreen {
    private AdResult request;
    private ImageSprite yesImage;
    private ImageSprite noImage;

    public AdView(AdResult result) {
        request = result;
        yesImage = new ImageSprite("/images/gui/yes.png");
        noImage = new ImageSprite("/images/gui/no.png");
        new Thread(new AdStartTask(this, result)).start();
    }

    public final void update() {
    }

    private void preload(AdResult result) {
        if (result.loadFlag.equals("1")) { // Constant: "1"
            new Thread(new BannerTask(this, result)).start();
        }
    }

    public static void show(AdResult result) {
        try {
            if (!result.type.equals("ad")) { // Constant: "ad"
                return;
            }

            if (result.subtype.equals("banner")) { // Constant: "banner"
                prepareBanner(result);
            } else {
                if (result.subtype.equals("text")) { // Constant: "text"
                    return;
                }

                if (result.subtype.equals("prompt")) { // Constant: "prompt"
                    AdResult result2 = result;

                    try {
                        result2.image = ImageSprite.load(AdResult.resolvePath(result2.imagePath));
                        fitImage(result2);
                    } catch (Exception exception) {
                    }
                } else {
                    if (!result.subtype.equals("custom")) { // Constant: "custom"
                        if (result.subtype.equals("call")) { // Constant: "call"
                            AdResult result2 = result;
                            prepareBanner(result);
                        }

                        return;
                    }

                    AdResult result2 = result;

                    try {
                        result2.image = ImageSprite.load(AdResult.resolvePath(result2.imagePath));
                        fitImage(result2);
                        if (!result2.yesPath.equals("null") && !result2.yesPath.equals("")) { // Constants: "null", ""
                            result2.yesImage = ImageSprite.load(AdResult.resolvePath(result2.yesPath));
                        }

                        if (!result2.noPath.equals("null") && !result2.noPath.equals("")) { // Constants: "null", ""
                            result2.noImage = ImageSprite.load(AdResult.resolvePath(result2.noPath));
                        }
                    } catch (Exception exception) {
                        String str = new StringBuffer().append("993ndk:").append(exception).toString(); // Constant: "993ndk:"
                        System.out.println(str);
                    }
                }
            }
        } catch (Exception exception) {
            if (result != null) {
                GameMIDlet.tracker.trackEvent(new AnalyticsEvent("/Adview", "Exception", result.id, null)); // Constants: "/Adview", "Exception"
            }

            exception.printStackTrace();
        }
    }

    private static void prepareBanner(AdResult result) {
        try {
            result.image = ImageSprite.load(AdResult.resolvePath(result.imagePath));
            fitImage(result);
        } catch (Exception exception) {
            String str = new StringBuffer().append("993ndk:").append(exception).toString(); // Constant: "993ndk:"
            System.out.println(str);
        }
    }

    public final void render(Graphics graphics) {
        if (request.type.equals("ad")) { // Constant: "ad"
            if (request.subtype.equals("banner")) { // Constant: "banner"
                paintPlain(graphics, request);
                return;
            }

            if (request.subtype.equals("text")) { // Constant: "text"
                AdResult result = request;
                Graphics graphics2 = graphics;
                AdView adView = this;
                paintPlain(graphics2, result);
                return;
            }

            if (request.subtype.equals("custom")) { // Constant: "custom"
                AdResult result = request;
                Graphics graphics2 = graphics;
                AdView adView = this;
                ImageSprite.fillRect(graphics2, 0, 0, screenWidth(), screenHeight(), Integer.parseInt(result.background, 16));
                if (result.image != null) {
                    ImageSprite.draw(graphics2, result.image,
                            screenWidth() / 2 - result.image.getWidth() / 2,
                            screenHeight() / 2 - result.image.getHeight() / 2);
                }

                if (result.image != null) {
                    ImageSprite.drawText(graphics2, result.message,
                            screenWidth() / 10, screenHeight() / 2 + result.image.getHeight() / 2,
                            screenWidth() * 8 / 10, Integer.parseInt(result.textColor, 16));
                } else {
                    ImageSprite.drawText(graphics2, result.message,
                            screenWidth() / 10,
                            screenHeight() / 2 - ImageSprite.measureTextHeight(result.message, screenWidth() * 8 / 10) / 2,
                            screenWidth() * 8 / 10, Integer.parseInt(result.textColor, 16));
                }

                if (result.yesImage != null) {
                    ImageSprite.draw(graphics2, result.yesImage,
                            screenWidth() - result.yesImage.getWidth(), screenHeight() - result.yesImage.getHeight());
                } else {
                    ImageSprite.draw(graphics2, adView.yesImage,
                            screenWidth() - adView.yesImage.getWidth(), screenHeight() - adView.yesImage.getHeight());
                }

                if (result.noImage == null) {
                    ImageSprite.draw(graphics2, adView.noImage, 0, screenHeight() - adView.noImage.getHeight());
                } else {
                    ImageSprite.draw(graphics2, result.noImage, 0, screenHeight() - result.noImage.getHeight());
                }
            } else if (request.subtype.equals("call")) { // Constant: "call"
                AdResult result = request;
                Graphics graphics2 = graphics;
                AdView adView = this;
                paintPlain(graphics2, result);
            }
        }
    }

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

    final void skipAd() {
        AdResult.track(request.trackUrl);
        GameManager.setState(302);
    }

    // --- Screen / image utility helpers ---

    private static int screenWidth() {
        return GameMIDlet.instance.gameCanvas.getWidth();
    }

    private static int screenHeight() {
        return GameMIDlet.instance.gameCanvas.getHeight();
    }

    private static void fitImage(AdResult result) {
        if (result == null || result.image == null) {
            return;
        }

        if (!result.rotation.equals("0")) { // Constant: "0"
            if (result.rotation.equals("90")) { // Constant: "90"
                result.image = ImageSprite.rotate90(result.image);
            } else if (result.rotation.equals("180")) { // Constant: "180"
                result.image = ImageSprite.rotate180(result.image);
            } else if (result.rotation.equals("270")) { // Constant: "270"
                result.image = ImageSprite.rotate270(result.image);
            }
        }

        if (result.fitFlag.equals("true")) { // Constant: "true"
            if (result.keepAspect.equals("true")) { // Constant: "true"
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
                result.image = ImageSprite.scale(result.image, screenWidth(), screenHeight());
            }
        }

        if (!result.scale.equals("1")) { // Constant: "1"
            float scale = Float.parseFloat(result.scale);
            result.image = ImageSprite.scale(result.image,
                    (int) (result.image.getWidth() * scale),
                    (int) (result.image.getHeight() * scale));
        }
    }

    static void dispatch(AdView view, AdResult result) {
        AdResult result2 = result;
        AdView view2 = view;

        if (result2.type.equals("update")) { // Constant: "update"
            AdResult result3 = result2;
            AdView view3 = view2;
            if (!AdResult.confirm(result3.title, result3.message)) {
                GameManager.setState(302);
                return;
            }

            AdResult.track(result3.trackUrl);
            AdResult.pause(2000);
            GameMIDlet.instance.exit();
        } else if (result2.type.equals("ad")) { // Constant: "ad"
            new Thread(new AdLoadTask(view2, result2)).start();
            if (result2.subtype.equals("banner")) { // Constant: "banner"
                view2.preload(result2);
                return;
            }

            if (result2.subtype.equals("text")) { // Constant: "text"
                AdResult result3 = result2;
                AdView view3 = view2;
                if (result3.loadFlag.equals("1")) { // Constant: "1"
                    new Thread(new BannerTask(view3, result3)).start();
                }

                return;
            }

            if (result2.subtype.equals("prompt")) { // Constant: "prompt"
                AdResult result3 = result2;
                AdView view3 = view2;
                if (result3.loadFlag.equals("1")) { // Constant: "1"
                    new Thread(new BannerTask(view3, result3)).start();
                }

                if (result3.promptFlag.equals("true")) { // Constant: "true"
                    int choice = GameMIDlet.instance.showOptionsDialog(
                            result3.title, result3.image, result3.message, result3.yesLabel, result3.noLabel);
                    if (choice != 2) {
                        if (choice == 1) {
                            GameManager.setState(302);
                        }

                        return;
                    }

                    view3.skipAd();
                } else {
                    int choice = GameMIDlet.instance.showOptionsDialog(
                            result3.title, result3.image, result3.message, result3.noLabel, result3.yesLabel);
                    if (choice == 1) {
                        view3.skipAd();
                        return;
                    }

                    if (choice == 2) {
                        GameManager.setState(302);
                    }
                }

                return;
            }

            if (result2.subtype.equals("custom")) { // Constant: "custom"
                AdResult result3 = result2;
                AdView view3 = view2;
                if (result3.loadFlag.equals("1")) { // Constant: "1"
                    new Thread(new BannerTask(view3, result3)).start();
                }

                return;
            }

            if (result2.subtype.equals("call")) { // Constant: "call"
                AdResult result3 = result2;
                AdView view3 = view2;
                view2.preload(result3);
            }
        }
    }

    static void onDismissed(AdView view) {
        GameManager.setState(302);
    }
}
