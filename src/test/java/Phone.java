import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.fail;

/**
 * Runs the real MIDlet in MicroEmulator headless, the way the tests drive it: keys go to the
 * current canvas on the emulator's event thread, between two of the repaint loop's frames.
 */
final class Phone {
    static final int SELECT = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;

    final RetroRacer_N240_320 game;

    Phone() {
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "RetroRacer_N240_320"});
        game = (RetroRacer_N240_320) MIDletBridge.getCurrentMIDlet();
    }

    /** Starts the game and answers the sound prompt with No, which leaves it on the menu. */
    static Phone atMenu() {
        Phone phone = new Phone();
        phone.waitFor("intro");
        phone.press(SOFT_RIGHT);
        phone.waitUntil("the curtain opens", () -> phone.game.menuScreen.frameCount >= 160);
        phone.press(SELECT);
        phone.waitFor("menu");
        return phone;
    }

    /** The menu's first entry, then the track (1 to 3) once the tracks show, up to the race's start. */
    RaceCanvas startRace(int track) {
        waitFor("menu");
        choose(game.menuScreen.mainMenuItems[0]);
        waitFor("levelselection");
        waitUntil("the tracks", () -> game.menuScreen.assetsReady);
        press(SELECT);
        for (int i = 1; i < track; i++) {
            press(DOWN);
        }
        press(SELECT);
        waitUntil("the race", () -> game.display.getCurrent() == game.raceScreen && game.raceScreen.raceStarted);
        return game.raceScreen;
    }

    interface Check {
        boolean holds();
    }

    void press(int key) {
        hold(key);
        release(key);
    }

    void hold(int key) {
        onEventThread(() -> MIDletBridge.getMIDletAccess(game).getDisplayAccess().keyPressed(key));
    }

    void release(int key) {
        onEventThread(() -> MIDletBridge.getMIDletAccess(game).getDisplayAccess().keyReleased(key));
    }

    /** Moves the menu's cursor to the entry and selects it. */
    void choose(String entry) {
        waitFor("menu");
        for (int i = 0; !game.menuScreen.mainMenuItems[game.menuScreen.selection].equals(entry); i++) {
            if (i == game.menuScreen.mainMenuItems.length) {
                fail("no menu entry " + entry);
            }
            press(DOWN);
        }
        press(SELECT);
    }

    /** Presses the form command with this label, as the phone's soft key would. */
    void command(final String label) {
        final Displayable form = game.display.getCurrent();
        final Command[] found = new Command[1];
        try {
            java.lang.reflect.Field[] fields = form.getClass().getDeclaredFields();
            for (int i = 0; i < fields.length; i++) {
                fields[i].setAccessible(true);
                Object value = fields[i].get(form);
                if (value instanceof Command && ((Command) value).getLabel().equals(label)) {
                    found[0] = (Command) value;
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        if (found[0] == null) {
            fail("no command " + label + " on " + form);
        }
        onEventThread(() -> MIDletBridge.getMIDletAccess(game).getDisplayAccess().commandAction(found[0], form));
    }

    void onEventThread(Runnable action) {
        final boolean[] done = new boolean[1];
        game.display.callSerially(action);
        game.display.callSerially(() -> done[0] = true);
        // An action that ends the MIDlet also ends its event queue.
        waitUntil("the event thread", () -> done[0] || MIDletBridge.getMIDletContext(game) == null);
    }

    void waitFor(String screenState) {
        waitUntil("screen " + screenState, () -> game.display.getCurrent() == game.menuScreen && screenState.equals(game.menuScreen.screenState));
    }

    void waitUntil(String what, Check check) {
        long end = System.currentTimeMillis() + 20000;
        while (!check.holds()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what + "; menu state " + game.menuScreen.screenState + ", current " + game.display.getCurrent());
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Paints the current canvas onto an offscreen image, one frame of the game; what the paint throws is thrown here. */
    Image snapshot() {
        final Image image = Image.createImage(240, 320);
        final RuntimeException[] thrown = new RuntimeException[1];
        onEventThread(() -> {
            try {
                if (game.display.getCurrent() == game.raceScreen) {
                    game.raceScreen.paint(image.getGraphics());
                } else {
                    game.menuScreen.paint(image.getGraphics());
                }
            } catch (RuntimeException e) {
                thrown[0] = e;
            }
        });
        if (thrown[0] != null) {
            throw thrown[0];
        }
        return image;
    }

    static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    static boolean whiteInRow(Image image, int y) {
        for (int x = 0; x < 240; x++) {
            if (pixel(image, x, y) == 0xFFFFFF) {
                return true;
            }
        }
        return false;
    }

    /** Points the JVM's HTTP proxy, which the game's connections go through, at this machine's port. */
    static void useProxyPort(int port) {
        System.setProperty("http.proxyHost", java.net.InetAddress.getLoopbackAddress().getHostAddress());
        System.setProperty("http.proxyPort", "" + port);
    }

    /** Global Scorecard, then Continue; waits for the text, then goes Back. */
    String openScorecard(String awaited) {
        choose("Global Scorecard");
        waitFor("HOF");
        press(SOFT_LEFT);
        waitUntil("the scorecard", () -> game.display.getCurrent() instanceof HallOfFameScreen
                && text((HallOfFameScreen) game.display.getCurrent()).indexOf(awaited) >= 0);
        String shown = text((HallOfFameScreen) game.display.getCurrent());
        command("Back");
        return shown;
    }

    /** The text of a form's items, one after another. */
    static String text(Form form) {
        StringBuffer all = new StringBuffer();
        for (int i = 0; i < form.size(); i++) {
            if (form.get(i) instanceof StringItem) {
                all.append(((StringItem) form.get(i)).getText());
            }
        }
        return all.toString();
    }
}
