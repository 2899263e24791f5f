/*
 * Two tests that JUnit runs in name order on one game: the first starts it, checks that the intro
 * shows with assets loaded and the sound prompt drawn, answers Yes and opens the menu; the second
 * reuses that game to choose Exit and waits for the MIDlet to end.
 */
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import org.microemu.MIDletBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {
    static Phone phone;

    @Test
    public void startLoadsThenAsksForSoundThenOpensTheMenu() {
        phone = new Phone();
        MenuCanvas menu = phone.game.menuScreen;
        phone.waitFor("intro");
        assertTrue(menu.assetsReady);
        assertTrue(menu.soundPrompt);
        // Any white pixel in row 162 counts as the prompt being drawn.
        assertTrue("the prompt is drawn", Phone.whiteInRow(phone.snapshot(), 162));

        // SOFT_LEFT answers Yes, so the sound entry reads "Sound On".
        phone.press(Phone.SOFT_LEFT);
        assertEquals("Sound On", menu.mainMenuItems[2]);
        assertTrue(menu.soundOn);
        phone.waitUntil("the curtain opens", () -> menu.frameCount >= 160);
        phone.press(Phone.SELECT);
        phone.waitFor("menu");
    }

    @Test
    public void thenExitEndsTheMidlet() {
        phone.choose("Exit");
        phone.waitUntil("the MIDlet ends", () -> MIDletBridge.getMIDletContext(phone.game) == null);
        assertNull(MIDletBridge.getMIDletContext(phone.game));
    }
}
