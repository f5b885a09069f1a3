/*
 * Positions a monster figure: the constructor loads run and jump frames into a Banner and places
 * it with reset. onAction and onJump move it vertically and replay animation 0, and onJump also
 * plays a sound and arms a timer. If frame loading runs out of memory, animations are skipped.
 */
package unnamed;

public final class MonsterEntity extends MenuItem {
    boolean hasJumped;
    int timer;
    Vector2 position;
    Vector2 velocity;
    boolean noAnimations = false;

    public MonsterEntity() {
        owner = new Banner(this);
        try {
            owner.addFrame(com.renderedideas.platform.ImageLoader.load("/monster/run"), 325);
            owner.addFrame(com.renderedideas.platform.ImageLoader.load("/monster/jump"), 600);
        } catch (OutOfMemoryError exception) {
            noAnimations = true;
        }

        position = new Vector2(0.0F, 0.0F);
        velocity = new Vector2(0.0F, 0.0F);
        reset();
    }

    final void reset() {
        owner.state = 0;
        owner.frame = 0;
        // On a 320-high screen this puts the monster at y 272 with vertical velocity 0.8.
        position.x = Screen.width / 2;
        position.y = Screen.height * 85 / 100;
        velocity.y = Screen.height / 400.0F;
        timer = 0;
    }

    public final void onAction(int action) {
        if (noAnimations) {
            return;
        }

        if (action == 1) {
            owner.play(0, false, -1);
            // Shifts down by 15% of the screen height, e.g. 48 pixels on a 320-high screen, from
            // 272 to 320.
            position.y += Screen.height * 15 / 100;
        }
    }

    final void onJump() {
        if (!GameScreen.instance.wasPausedBeforeResume) {
            SoundManager.playEventSound(ResponseCodes.MONSTER);
        }

        position.y = Screen.height * 85 / 100;
        hasJumped = true;
        timer = 200;
        if (noAnimations) {
            return;
        }

        owner.play(0, false, -1);
    }
}
