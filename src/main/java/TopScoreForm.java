/*
 * Takes a name for a new top score. OK with a non-empty name writes the race's totalScore and the
 * name into slot 5 of ScoreStore's arrays, sets scoreSaved, saves both arrays and shows the menu
 * canvas in its "topscore" state. An empty name shows an alert for 1000 ms and then returns here.
 * Cancel goes to the "wannacompete" state instead.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

final class TopScoreForm extends Form implements CommandListener {
    RetroRacer_N240_320 game;
    TextField nameField;
    Command okCommand;
    Command cancelCommand;
    Alert alert;
    static boolean scoreSaved;

    TopScoreForm(RetroRacer_N240_320 game) {
        super("Top Score");
        this.game = game;
        alert = new Alert("Top Score");
        alert.setString("Please enter your name.");
        alert.setType(AlertType.ERROR);
        alert.setTimeout(1000);
        // Names are capped at 8 characters.
        nameField = new TextField("Enter your name", "", 8, TextField.ANY);
        okCommand = new Command("OK", Command.OK, 1);
        cancelCommand = new Command("Cancel", Command.CANCEL, 1);
        append(nameField);
        addCommand(okCommand);
        addCommand(cancelCommand);
        setCommandListener(this);
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == okCommand) {
            if (nameField.getString().equals("")) {
                game.display.setCurrent(alert, this);
            } else {
                // The entry is written at index 5, so the ScoreStore arrays need at least six
                // elements.
                ScoreStore.playerScores[5] = game.raceScreen.totalScore;
                ScoreStore.playerNames[5] = nameField.getString();
                // Static, so it is shared by every instance and stays true once set here.
                scoreSaved = true;
                ScoreStore.saveScores(ScoreStore.playerNames, ScoreStore.playerScores);
                nameField = null;
                okCommand = null;
                game.display.setCurrent(game.menuScreen);
                game.menuScreen.screenState = "topscore";
                game.menuScreen.selection = 0;
            }
        } else if (command == cancelCommand) {
            okCommand = null;
            cancelCommand = null;
            nameField = null;
            game.menuScreen.screenState = "wannacompete";
            game.menuScreen.selection = 0;
            game.display.setCurrent(game.menuScreen);
        }
    }
}
