/*
 * Calls the given HighScoreMenu's fetchScores once, on its own thread.
 */
package unnamed;

final class GameUpdateThread extends Thread {

    private final HighScoreMenu game;

    GameUpdateThread(HighScoreMenu game) {
        this.game = game;
    }

    @Override
    public final void run() {
        game.fetchScores();
    }
}
