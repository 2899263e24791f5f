/*
 * Collects a nick and an optional e-mail address for the Global Scorecard flow. OK with a
 * non-empty nick stores both on the MIDlet and shows the menu canvas in its "setcountry" state; an
 * empty nick shows an error alert for 1000 ms and then this form again. Cancel returns the menu
 * canvas to "menu".
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

final class GlobalScorecardForm extends Form implements CommandListener {
    RetroRacer_N240_320 midlet;
    TextField nickField;
    TextField emailField;
    Command okCommand;
    Command cancelCommand;
    Alert alert;

    GlobalScorecardForm(RetroRacer_N240_320 midlet) {

        super("Global Scorecard");
        this.midlet = midlet;
        alert = new Alert("Global Scorecard");
        alert.setString("Please enter mandatory fields marked with '*'.");
        alert.setType(AlertType.ERROR);
        alert.setTimeout(1000);
        // The nick is capped at 10 characters and the e-mail at 50.
        nickField = new TextField("* Enter your nick:", "", 10, TextField.ANY);
        emailField = new TextField("Enter your e-mail address:", "", 50, TextField.EMAILADDR);
        okCommand = new Command("OK", Command.OK, 1);
        cancelCommand = new Command("Cancel", Command.CANCEL, 2);
        append(nickField);
        append(emailField);
        addCommand(okCommand);
        addCommand(cancelCommand);
        setCommandListener(this);
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == okCommand) {
            // Only the nick is checked, so an empty e-mail is stored as an empty string.
            if (nickField.getString().equals("")) {
                midlet.display.setCurrent(alert, this);
            } else {
                midlet.nick = nickField.getString();
                midlet.email = emailField.getString();
                midlet.menuScreen.screenState = "setcountry";
                midlet.menuScreen.selection = 0;
                midlet.display.setCurrent(midlet.menuScreen);
            }
        } else if (command == cancelCommand) {
            // Cancel drops the commands and fields; nick and email on the MIDlet keep whatever
            // they already held.
            okCommand = null;
            cancelCommand = null;
            nickField = null;
            emailField = null;
            midlet.menuScreen.screenState = "menu";
            midlet.menuScreen.selection = 0;
            midlet.display.setCurrent(midlet.menuScreen);
        }
    }
}
