/*
 * Checks the score jobs on one shared game, with a local score server started on a free port and
 * the JVM's HTTP proxy pointed at it before the game starts. JUnit runs the methods in name order,
 * so job1 to job3 come first: job1 stores a named top score, job2 submits it globally with a
 * country, and job3 reads it back from the server. The rules tests come after them and rely on the
 * table job1 filled. @After points the proxy back at the server after a test that aimed it at a
 * dead port.
 */
import java.net.ServerSocket;

import javax.microedition.lcdui.Alert;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The score jobs from the end of a race: top score table, global submission, global scorecard. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ScoreTest {
    static Phone phone;
    static RetroRacer_N240_320 game;
    static MenuCanvas menu;
    static ScoreServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = ScoreServer.start(0);
        Phone.useProxyPort(server.port());
        phone = Phone.atMenu();
        game = phone.game;
        menu = game.menuScreen;
    }

    @After
    public void proxyBackOnServer() {
        Phone.useProxyPort(server.port());
    }

    @Test
    public void job1ATopScoreIsNamedStoredAndListedBlinking() {
        RaceCanvas race = phone.startRace(1);
        // 1234 is set high enough to enter the table, and one second left ends the race on time
        // up.
        race.totalScore = 1234;
        race.timeLeft = 1;
        phone.waitFor("gameover");
        phone.waitUntil("the wait", () -> race.endTimer > 60);
        phone.press(Phone.SELECT);
        phone.waitUntil("the name form", () -> game.display.getCurrent() instanceof TopScoreForm);
        TopScoreForm form = (TopScoreForm) game.display.getCurrent();

        // With the name field empty, OK shows an Alert and then comes back to the same form,
        // storing nothing.
        phone.command("OK");
        assertTrue("an empty name is refused", game.display.getCurrent() instanceof Alert);
        phone.waitUntil("the form again", () -> game.display.getCurrent() == form);
        assertFalse(TopScoreForm.scoreSaved);

        form.nameField.setString("Ace");
        phone.command("OK");
        phone.waitFor("topscore");
        // newEntryIndex is the row the sorted save placed the new entry in.
        int row = ScoreStore.newEntryIndex;
        assertEquals("Ace", ScoreStore.playerNames[row]);
        assertEquals(race.totalScore, ScoreStore.playerScores[row]);
        phone.snapshot();
        // Two painted frames leave newEntryIndex in place while its row blinks.
        phone.snapshot();
        assertEquals("the new row keeps blinking", row, ScoreStore.newEntryIndex);

        String[] names = {"", "", "", "", "", ""};
        int[] scores = new int[6];
        // The table is read back from storage into six fresh slots.
        ScoreStore.loadScores(names, scores);
        assertEquals("the table is saved", "Ace", names[row]);

        phone.press(Phone.SELECT);
        phone.waitFor("wannacompete");
    }

    @Test
    public void job2GlobalSubmissionSendsTheScoreWithTheChosenCountry() {
        // SOFT_LEFT on the compete question opens the global submission form.
        phone.press(Phone.SOFT_LEFT);
        GlobalScorecardForm form = (GlobalScorecardForm) game.display.getCurrent();
        phone.command("OK");
        assertTrue("the nick is mandatory", game.display.getCurrent() instanceof Alert);
        phone.waitUntil("the form again", () -> game.display.getCurrent() == form);

        // The space in the nick arrives as an underscore, and the email's accented letter and plus
        // sign arrive unchanged, as the expected entry below shows.
        form.nickField.setString("Ace Racer");
        form.emailField.setString("zo\u00eb+1@example.org");
        phone.command("OK");
        phone.waitFor("setcountry");
        // Moving left from the first letter group wraps to "z", and right wraps back to "a".
        phone.press(Phone.LEFT);
        assertEquals("z", menu.alphabet[menu.countryGroup]);
        phone.press(Phone.RIGHT);
        assertEquals("a", menu.alphabet[menu.countryGroup]);
        phone.press(Phone.UP);
        assertEquals("other", menu.countryNames[0][menu.countryIndex]);
        // Twenty moves right and three down land on the country that the summary then shows.
        for (int i = 0; i < 20; i++) {
            phone.press(Phone.RIGHT);
        }
        phone.press(Phone.DOWN);
        phone.press(Phone.DOWN);
        phone.press(Phone.DOWN);
        phone.press(Phone.SELECT);
        SubmitScoreForm submit = (SubmitScoreForm) game.display.getCurrent();
        assertTrue(Phone.text(submit), Phone.text(submit).indexOf("Country: United Kingdom") >= 0);

        phone.command("OK");
        phone.waitFor("menu");
        // The server was new for this class, so entry 0 is this submission.
        String[] sent = server.entries().get(0);
        assertArrayEquals(new String[] {"RetroRacer", "Ace_Racer", "1234", "N240_320", "zo\u00eb+1@example.org", "United Kingdom"}, sent);
    }

    @Test
    public void job3GlobalScorecardListsTheSubmittedScore() {
        String shown = phone.openScorecard("Ace_Racer");
        // The server lists each score as name, score and country separated by spaces.
        assertTrue(shown, shown.indexOf("Ace_Racer 1234 United Kingdom") >= 0);
    }

    @Test
    public void rulesScoreCheckNeedsMoreThanTheLowestListedScore() {
        // Slot 4 is taken as the lowest score listed in the table.
        int lowest = ScoreStore.playerScores[4];
        game.raceScreen.totalScore = lowest;
        // checkScore runs on the event thread; a tie leaves the game on the compete question, not
        // the name form.
        phone.onEventThread(() -> game.raceScreen.checkScore());
        assertEquals("a tie does not qualify", "wannacompete", menu.screenState);
        // The second frame comes after any show and hide events that the check queued.
        phone.snapshot();
        phone.snapshot();
        phone.press(Phone.SOFT_RIGHT);
        phone.waitFor("menu");

        // One point more than that score opens the name form.
        game.raceScreen.totalScore = lowest + 1;
        phone.onEventThread(() -> game.raceScreen.checkScore());
        assertTrue(game.display.getCurrent() instanceof TopScoreForm);
        phone.command("Cancel");
        phone.waitFor("wannacompete");
        assertEquals("Cancel stores nothing", lowest, ScoreStore.playerScores[4]);
        phone.press(Phone.SOFT_RIGHT);
    }

    @Test
    public void rulesSortingKeepsNamesWithTheirScores() {
        String[] names = {"A", "B", "C", "D", "E", "F"};
        int[] scores = {5, 60, 7, 80, 9, 70};
        // saveScores sorts the scores high to low and moves each name with its score; F's 70, from
        // slot 5, ends at index 1.
        ScoreStore.saveScores(names, scores);
        assertArrayEquals(new String[] {"D", "F", "B", "E", "C", "A"}, names);
        assertArrayEquals(new int[] {80, 70, 60, 9, 7, 5}, scores);
        assertEquals("the slot-5 entry's new place", 1, ScoreStore.newEntryIndex);
    }

    @Test
    public void rulesSubmissionWithNoServerFailsAndCancelReturnsToTheMenu() throws Exception {
        ServerSocket closed = new ServerSocket(0);
        // The port is closed once its number is known, so nothing listens there and the submission
        // fails.
        Phone.useProxyPort(closed.getLocalPort());
        closed.close();
        // The compete question is reached by setting the state directly, without a race.
        menu.screenState = "wannacompete";
        phone.press(Phone.SOFT_LEFT);
        GlobalScorecardForm form = (GlobalScorecardForm) game.display.getCurrent();
        form.nickField.setString("Bo");
        phone.command("OK");
        phone.waitFor("setcountry");
        // SELECT on the country screen accepts the country under the cursor.
        phone.press(Phone.SELECT);
        SubmitScoreForm submit = (SubmitScoreForm) game.display.getCurrent();
        phone.command("OK");
        // The failure shows in the submit form's own text; its Cancel then returns to the menu.
        phone.waitUntil("the failure", () -> Phone.text(submit).indexOf("Connection Failed") >= 0);
        phone.command("Cancel");
        phone.waitFor("menu");

        menu.screenState = "wannacompete";
        phone.press(Phone.SOFT_LEFT);
        // Cancel on the global form goes back to the menu as well.
        phone.command("Cancel");
        phone.waitFor("menu");
    }
}
