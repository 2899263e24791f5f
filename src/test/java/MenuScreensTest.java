/*
 * Drives the menu's entries on a single running game that all tests share, started once and left
 * at the menu. Each test must end on the menu or a screen that returns there, because the @After
 * waits for the menu state and fails after 20 seconds otherwise. The scorecard tests point the
 * JVM's HTTP proxy at a local score server or at a port with no listener, and @After clears it
 * again.
 */
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MenuScreensTest {
    static Phone phone;
    static MenuCanvas menu;

    @BeforeClass
    public static void start() {
        phone = Phone.atMenu();
        menu = phone.game.menuScreen;
    }

    @After
    public void backAtMenu() {
        phone.waitFor("menu");
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Test
    public void instructionsAndAboutScrollAndBackReturns() {
        phone.choose("Instructions");
        phone.waitFor("instruction");
        // A scrollOffset below -5 shows that the text has moved on its own.
        phone.waitUntil("the text scrolls", () -> menu.scrollOffset < -5);
        phone.press(Phone.SOFT_RIGHT);
        phone.waitFor("menu");

        phone.choose("About NovaPlay");
        phone.waitFor("about");
        phone.waitUntil("the text scrolls", () -> menu.scrollOffset < -5);
        // SELECT leaves this screen as SOFT_RIGHT did above; the @After waits for the menu.
        phone.press(Phone.SELECT);
    }

    @Test
    public void soundEntryTogglesTheSound() {
        phone.choose("Sound Off");
        // Index 2 is the sound entry; it started as "Sound Off" because the sound prompt was
        // answered No, and two selections put it back.
        assertEquals("Sound On", menu.mainMenuItems[2]);
        assertTrue(menu.soundOn);
        phone.press(Phone.SELECT);
        assertEquals("Sound Off", menu.mainMenuItems[2]);
        assertFalse(menu.soundOn);
    }

    @Test
    public void topScoreShowsTheTable() {
        phone.choose("Top Score");
        phone.waitFor("topscore");
        // Row 122 is 56 + 63 + 3; any white pixel there counts as the first row drawn.
        assertTrue("the first row is drawn", Phone.whiteInRow(phone.snapshot(), 56 + 63 + 3));
        phone.press(Phone.SOFT_RIGHT);
    }

    @Test
    public void globalScorecardShowsTheScoresTheServerHolds() throws Exception {
        // Port 0 lets the system pick a free port, which port() then reports.
        ScoreServer server = ScoreServer.start(0);
        try {
            // The score is sent to the server directly, not through the game, so the server
            // already holds a 900 entry when the game asks.
            InputStream in = new URL("http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.port()
                    + "/backend/scoresubmission.asp?game=RetroRacer&name=Ace&score=900&series=N240_320&email=&country=India").openStream();
            in.close();
            Phone.useProxyPort(server.port());
            String shown = phone.openScorecard("Ace");
            // The server's line is "Ace 900 India", so the score comes after the name and its
            // index is above 0.
            assertTrue(shown, shown.indexOf("900") > 0);
        } finally {
            server.stop();
        }
    }

    @Test
    public void globalScorecardWithNoServerSaysConnectionFailed() throws Exception {
        // Binding and then closing a socket yields a port with no listener, so the game's
        // connection is refused.
        ServerSocket closed = new ServerSocket(0);
        int port = closed.getLocalPort();
        closed.close();
        Phone.useProxyPort(port);
        phone.openScorecard("Connection Failed");
    }


}
