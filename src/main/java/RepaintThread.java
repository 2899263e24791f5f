/**
 * Repaints whichever of menuScreen or raceScreen is current about every 50 ms, forever; any other
 * displayable gets no repaint, and an exception only restarts the inner loop.
 */
final class RepaintThread extends Thread {
    RetroRacer_N240_320 game;

    RepaintThread(RetroRacer_N240_320 game) {
        this.game = game;
    }

    public final void run() {
        do {
            try {
                do {
                    if (game.display.getCurrent() == game.menuScreen) {
                        game.menuScreen.repaint();
                    } else if (game.display.getCurrent() == game.raceScreen) {
                        game.raceScreen.repaint();
                    }
                    Thread.sleep(50L);
                } while (true);
            } catch (Exception exception) {
            }
        } while (true);
    }
}
