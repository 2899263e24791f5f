/*
 * Application entry point that creates the canvas, repaint thread, world state and two Car
 * instances once at construction. startApp starts the repaint thread, shows the canvas and loads
 * saved settings, only on its first call.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class RetroRacer_N40_128_160 extends MIDlet
{
  Display display = Display.getDisplay(this);
  RacerCanvas gameCanvas = new RacerCanvas(this);
  RepaintThread renderThread = new RepaintThread(this);
  RaceCanvas world = new RaceCanvas(this);

  GlobalScorecardForm scorecardForm;
  SubmitScoreForm submitForm;
  HallOfFameScreen optionsScreen;
  CountrySelectScreen countryScreen;

  Car playerCar = new Car(this, 1, -20, 2);
  Car opponentCar = new Car(this, 2, 20, 4);

  String playerName;
  String playerEmail;
  String playerCountry;

  boolean started = false;
  Image logoImage;

  public void startApp()
  {
    // startApp can be called again after a pause; this guard keeps the thread from being started
    // twice.
    if (!started)
    {
      try
      {
        logoImage = Image.createImage("/fugulogo.png");
      }
      catch (Exception e)
      {
      }

      renderThread.start();
      display.setCurrent(gameCanvas);

      ScoreStore.loadSettings();

      started = true;
    }
  }

  public void pauseApp()
  {
  }

  public void destroyApp(boolean unconditional)
  {
  }
}
