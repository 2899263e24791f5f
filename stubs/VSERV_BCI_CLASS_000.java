/**
 * Stand-in for the ad SDK that wraps the MIDlet's start and exit. It shows no ads: at the start it
 * runs the MIDlet's own two start steps, at the end it ends the MIDlet.
 */
public class VSERV_BCI_CLASS_000 {
    RetroRacer_N240_320 midlet;

    public VSERV_BCI_CLASS_000(RetroRacer_N240_320 midlet) {
        this.midlet = midlet;
    }

    public void showAtStart() {
        midlet.VSERV_BCI_orgApp_Start_000();
        midlet.VSERV_BCI_orgApp_Start_001();
    }

    public void showAtEnd() {
        midlet.destroyApp(true);
        midlet.notifyDestroyed();
    }
}
