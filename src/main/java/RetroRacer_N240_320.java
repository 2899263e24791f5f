/*
 * Holds the display, screens, opponent cars, turn arrows and player details that the other classes
 * reach through their game or midlet field. startApp passes itself to VSERV_BCI_CLASS_000.
 * VSERV_BCI_orgApp_Start_000 must run before VSERV_BCI_orgApp_Start_001, which uses the menu
 * canvas and repaint thread it builds.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class RetroRacer_N240_320 extends MIDlet {
    Display display;
    MenuCanvas menuScreen;
    RepaintThread repaintThread;
    RaceCanvas raceScreen;
    GlobalScorecardForm scorecardForm;
    SubmitScoreForm submitForm;
    HallOfFameScreen hallOfFameScreen;
    TopScoreForm topScoreForm;
    TurnArrow turnArrow1;
    TurnArrow turnArrow2;
    TurnArrow turnArrow3;
    TurnArrow turnArrow4;
    CarSprite blueCar;
    CarSprite greenCar;
    CarSprite yellowCar;
    String nick;
    String email;
    String country;
    boolean started;
    Image splashLogo;

    public final void VSERV_BCI_orgApp_Start_001() {
        // started keeps this body to a single run, which matters because a Thread may be started
        // only once.
        if (!started) {
            try {
                splashLogo = Image.createImage("/fugulogo.png");
            } catch (Exception ex) {
            }
            repaintThread.start();
            display.setCurrent(menuScreen);
            // Scores load into ScoreStore's shared arrays, the same ones TopScoreForm writes slot
            // 5 of.
            ScoreStore.loadSettings();
            ScoreStore.loadScores(ScoreStore.playerNames, ScoreStore.playerScores);
            started = true;
        }
    }

    public final void pauseApp() {
    }

    public final void destroyApp(boolean unconditional) {
    }

    public void VSERV_BCI_orgApp_Start_000() {
        display = Display.getDisplay(this);
        menuScreen = new MenuCanvas(this);
        repaintThread = new RepaintThread(this);
        raceScreen = new RaceCanvas(this);
        // Start distances -2, 2 and 4 fall in the windows of placeOnRow's bands 0, 2 and 3, and
        // lane shifts 10, -20 and 30 spread the cars sideways.
        blueCar = new CarSprite(this, 1, 10, -2);
        greenCar = new CarSprite(this, 2, -20, 2);
        yellowCar = new CarSprite(this, 3, 30, 4);
        turnArrow1 = new TurnArrow(this);
        turnArrow2 = new TurnArrow(this);
        turnArrow3 = new TurnArrow(this);
        turnArrow4 = new TurnArrow(this);
    }

    protected void startApp() {
        new VSERV_BCI_CLASS_000(this).showAtStart();
    }
}
