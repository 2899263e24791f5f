/*
 * Walks one race job through seven steps that JUnit runs in name order on a single shared game,
 * each step starting on the screen the previous one left. Setup turns the sound on. Steps jump
 * ahead by writing the race's fields directly, such as segmentIndex, timeLeft, hasNitro and the
 * rivals' distanceAhead, then wait for the game's own loop to react. The saved level in ScoreStore
 * is read back with loadSettings to check that unlocks persist.
 */
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The race job, step by step as a player drives it, from level choice to the summaries. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RaceTest {
    /**
     * Static because JUnit builds a new instance for each test while the game has to live on
     * across steps.
     */
    static Phone phone;
    static RetroRacer_N240_320 game;
    static MenuCanvas menu;
    static RaceCanvas race;

    @BeforeClass
    public static void start() {
        phone = Phone.atMenu();
        game = phone.game;
        menu = game.menuScreen;
        race = game.raceScreen;
        // The label flips to "Sound On", so the race runs with sound, which the speedometer wait
        // in step 3 relies on.
        phone.choose("Sound Off");
        assertEquals("Sound On", menu.mainMenuItems[2]);
    }

    @Test
    public void step1LevelChoiceScrollsWhileLoadingAndLocksTracksAboveTheSavedLevel() {
        phone.choose("Start Race");
        phone.waitFor("levelselection");
        // DOWN is held while the tracks are still loading, so the level text scrolls before any
        // track can be picked.
        phone.hold(Phone.DOWN);
        phone.waitUntil("the level text scrolls", () -> menu.scrollOffset <= -20);
        phone.release(Phone.DOWN);
        phone.waitUntil("the tracks", () -> menu.assetsReady);
        // The first SELECT opens the detail view; only the next SELECT picks a track.
        phone.press(Phone.SELECT);
        assertTrue(menu.detailView);

        phone.press(Phone.DOWN);
        // Only level 1 is unlocked yet, so selecting level 2 stays on the level choice.
        phone.press(Phone.SELECT);
        assertEquals("level 2 is locked", "levelselection", menu.screenState);
        phone.press(Phone.UP);
        phone.press(Phone.SELECT);
        assertEquals("levelload", menu.screenState);
        assertEquals(1, race.level);
    }

    @Test
    public void step2LevelLoadResetsTheCarsAndShowsTheRace() {
        phone.waitUntil("the race", () -> game.display.getCurrent() == race);
        assertTrue(race.loaded);
        assertNotNull(race.levelBackground);
        assertFalse("the start countdown runs", race.raceStarted);
        assertEquals(30, race.timeLeft);
        // The rivals start at fixed distances, one behind the player and two ahead.
        assertEquals(-2, game.blueCar.distanceAhead);
        assertEquals(2, game.greenCar.distanceAhead);
        assertEquals(4, game.yellowCar.distanceAhead);
    }

    @Test
    public void step3TheRaceStartsSteersBoostsAndMovesTheRivals() {
        phone.waitUntil("go", () -> race.raceStarted && race.canSteer);
        phone.waitUntil("the speedometer rises with the sound on", () -> race.speedReadout > 0);
        int blue = game.blueCar.distanceAhead;
        int road = race.cameraOffsetX;
        phone.hold(Phone.LEFT);
        phone.waitUntil("the car leans", () -> race.userCarSprite == race.carLeft3);
        phone.release(Phone.LEFT);
        assertTrue("steering moves the road", race.cameraOffsetX != road);
        phone.waitUntil("the car straightens", () -> race.userCarSprite == race.userCarImage);

        // A plain press does nothing while no nitro is held.
        phone.press(Phone.SELECT);
        assertFalse("no boost without a nitro", race.usingNitro);
        // A nitro is given by setting the flag, not by driving over one.
        race.hasNitro = true;
        // The boost lasts only while SELECT is held and ends on release.
        phone.hold(Phone.SELECT);
        assertTrue(race.usingNitro);
        phone.release(Phone.SELECT);
        assertFalse(race.usingNitro);

        phone.waitUntil("the rivals move", () -> game.blueCar.distanceAhead != blue);
        phone.waitUntil("the cacti come", () -> race.cactusVisible[0] || race.cactusVisible[1] || race.cactusVisible[2]);
        // The clock began at 30, so a value above 30 means a checkpoint added time.
        phone.waitUntil("a checkpoint adds time", () -> race.timeLeft > 30);
        // A frameIndex from 1 to 23 means the turn arrow's animation is running.
        phone.waitUntil("a turn arrow runs", () -> game.turnArrow1.frameIndex > 0 && game.turnArrow1.frameIndex < 24);
        assertTrue(race.racePosition >= 1 && race.racePosition <= 4);
        // snapshot paints one frame; an exception in that paint fails the step.
        phone.snapshot();
    }

    @Test
    public void step4PauseAndTheSubmenuReturnToTheRace() {
        phone.press(Phone.SOFT_RIGHT);
        assertTrue(race.paused);
        int frame = race.frameCounter;
        // Painting while paused must not advance frameCounter.
        phone.snapshot();
        assertEquals("paused frames stand still", frame, race.frameCounter);
        phone.press(Phone.SOFT_RIGHT);
        phone.waitUntil("the race runs", () -> race.frameCounter > frame);

        phone.press(Phone.SOFT_LEFT);
        phone.waitFor("submenu");
        // The submenu's first entry returns to the race.
        phone.press(Phone.SELECT);
        assertSame("Continue Racing", race, game.display.getCurrent());

        phone.press(Phone.SOFT_LEFT);
        // The third submenu entry leaves for the main menu, whose first entry then reads "Continue
        // Racing".
        phone.press(Phone.DOWN);
        phone.press(Phone.DOWN);
        phone.press(Phone.SELECT);
        phone.waitFor("menu");
        assertEquals("Continue Racing", menu.mainMenuItems[0]);
        phone.choose("Continue Racing");
        assertSame(race, game.display.getCurrent());
    }

    @Test
    public void step5FinishingFirstUnlocksTheNextLevelWithItsBonusesThenTimeUpEndsTheGame() {
        // Segment 29 puts the player at the end of the track; each poll of the wait pushes every
        // rival to -100, so the player finishes first.
        race.segmentIndex = 29;
        phone.waitUntil("the finish", () -> {
            game.blueCar.distanceAhead = game.greenCar.distanceAhead = game.yellowCar.distanceAhead = -100;
            return race.finishedFirst;
        });
        int before = race.totalScore;
        phone.waitFor("levelchange");
        assertEquals(2, race.level);
        // For example, with 15 seconds left and no nitro or checkpoint bonus the level score is 15
        // * 100 + 600 = 2100.
        assertEquals(race.nitroBonus + race.checkpointBonus + race.timeLeft * 100 + 600, race.levelScore);
        assertEquals(before + race.levelScore, race.totalScore);

        assertEquals(2, ScoreStore.savedLevel);
        // The field is reset in memory first, so only a reload from storage can bring back 2.
        ScoreStore.savedLevel = 1;
        ScoreStore.loadSettings();
        assertEquals("the unlock is saved", 2, ScoreStore.savedLevel);

        phone.press(Phone.SELECT);
        // Until endTimer passes 60 the summary ignores SELECT.
        assertEquals("the summary waits 60 frames", "levelchange", menu.screenState);
        phone.waitUntil("the wait", () -> race.endTimer > 60);
        phone.press(Phone.SELECT);
        phone.waitUntil("level 2", () -> game.display.getCurrent() == race && race.raceStarted);
        phone.waitUntil("the music swells again after the finished race", () -> race.musicVolume > 10);
        phone.waitUntil("the buildings and motels", () -> race.rockOrBuildingVisible && race.motelVisible);

        int score = race.totalScore;
        // One second left makes the clock run out soon, ending the game without a finish.
        race.timeLeft = 1;
        phone.waitFor("gameover");
        // Game over adds only the nitro and checkpoint bonuses, with no time bonus.
        assertEquals("time up adds no time bonus", score + race.nitroBonus + race.checkpointBonus, race.totalScore);
    }

    @Test
    public void step6FinishingAnEarlierLevelKeepsTheHigherUnlock() {
        phone.waitUntil("the wait", () -> race.endTimer > 60);
        phone.press(Phone.SELECT);
        phone.waitUntil("the name form", () -> game.display.getCurrent() instanceof TopScoreForm);
        // Cancel on the name form leads to the compete question, and SOFT_RIGHT declines it back
        // to the menu.
        phone.command("Cancel");
        phone.waitFor("wannacompete");
        phone.press(Phone.SOFT_RIGHT);
        assertEquals("Race Again", menu.mainMenuItems[0]);

        // Level 3 is marked as unlocked before level 1 is finished, and the reload after the
        // finish shows that 3 is kept rather than lowered to 2.
        ScoreStore.savedLevel = 3;
        phone.startRace(1);
        assertEquals(1, race.level);
        race.segmentIndex = 29;
        phone.waitUntil("the finish", () -> {
            game.blueCar.distanceAhead = game.greenCar.distanceAhead = game.yellowCar.distanceAhead = -100;
            return race.finishedFirst;
        });
        phone.waitFor("levelchange");
        ScoreStore.loadSettings();
        assertEquals(3, ScoreStore.savedLevel);
    }

    @Test
    public void step7AfterLevel3TheGameOverSummaryFollows() {
        phone.waitUntil("the wait", () -> race.endTimer > 60);
        phone.press(Phone.SELECT);
        phone.waitUntil("level 2", () -> game.display.getCurrent() == race && race.raceStarted);
        // The second entry of the race's submenu leads to the level choice.
        phone.press(Phone.SOFT_LEFT);
        phone.press(Phone.DOWN);
        phone.press(Phone.SELECT);
        phone.waitFor("levelselection");
        assertEquals("Race Again", menu.mainMenuItems[0]);
        phone.press(Phone.SOFT_RIGHT);

        // Track 3 can be chosen because step 6 left the saved level at 3.
        phone.startRace(3);
        assertEquals(3, race.level);
        phone.waitUntil("the road signs", () -> race.signVisible);
        race.segmentIndex = 29;
        phone.waitUntil("the finish", () -> {
            game.blueCar.distanceAhead = game.greenCar.distanceAhead = game.yellowCar.distanceAhead = -100;
            return race.finishedFirst;
        });
        // After level 3 a win leads to the game over summary, not to a level change.
        phone.waitFor("gameover");
        assertEquals(3, race.level);
    }
}
