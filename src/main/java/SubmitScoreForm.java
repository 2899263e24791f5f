/*
 * Sends the player's nick, e-mail, country and total score to a score server as an HTTP GET. OK
 * starts a background thread running run, which replaces the form text with a progress message,
 * builds the query string with encodeParam, and returns to the menu once the server answers. On
 * any exception the form shows "Connection Failed" instead. Cancel returns to the menu at
 * selection 0.
 */
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

final class SubmitScoreForm extends Form implements CommandListener, Runnable {
    RetroRacer_N240_320 game;
    Command okCommand;
    Command cancelCommand;
    Thread submitThread;
    HttpConnection connection;
    Alert alert;

    SubmitScoreForm(RetroRacer_N240_320 game) {
        super("Submit Points");
        this.game = game;
        alert = new Alert("Submit Points");
        alert.setString("Please enter mandatory fields marked with '*'.");
        alert.setType(AlertType.ERROR);
        alert.setTimeout(1000);
        okCommand = new Command("OK", Command.OK, 1);
        cancelCommand = new Command("Cancel", Command.CANCEL, 2);
        addCommand(okCommand);
        addCommand(cancelCommand);
        setCommandListener(this);
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == okCommand) {
            submitThread = new Thread(this);
            submitThread.start();
            // Removing OK stops further presses from starting another submit thread; after a
            // failure only Cancel remains.
            removeCommand(okCommand);
        } else if (command == cancelCommand) {
            okCommand = null;
            cancelCommand = null;
            game.menuScreen.screenState = "menu";
            game.menuScreen.selection = 0;
            game.display.setCurrent(game.menuScreen);
        }
    }

    /**
     * Appends a new item on each call, so calling it twice shows the summary twice.
     */
    public final void showScoreSummary() {
        append("Name: " + game.nick + "\nEmail: " + game.email + "\nCountry: " + game.country + "\n" + "Score : " + game.raceScreen.totalScore);
    }

    // Percent-encodes a value for use as a URL query parameter
    private static String encodeParam(String value) {
        // A null value is sent as the four letters null rather than failing.
        if (value == null) {
            return "null";
        }
        byte[] bytes;
        try {
            bytes = value.getBytes("UTF-8");
        } catch (Exception ex) {
            // Falls back to the platform's default encoding if UTF-8 is unsupported.
            bytes = value.getBytes();
        }
        StringBuffer out = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // Masks to 0..255 because Java bytes are signed; letters, digits and - _ . ~ pass
            // through, so a space becomes "%20" and é's UTF-8 bytes C3 A9 become "%C3%A9".
            int ch = bytes[i] & 0xFF;
            if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z') || (ch >= '0' && ch <= '9')
                    || ch == '-' || ch == '_' || ch == '.' || ch == '~') {
                out.append((char) ch);
            } else {
                out.append('%');
                out.append("0123456789ABCDEF".charAt(ch >> 4));
                out.append("0123456789ABCDEF".charAt(ch & 0xF));
            }
        }
        return out.toString();
    }

    /**
     * Runs on submitThread, so the blocking connection does not hold up the command callback.
     */
    public final void run() {
        int j1 = 0;
        String url = "";
        try {
            // j1 stays 0, so this deletes from the end until the form is empty.
            for (j1 = 0; size() > j1;) {
                delete(size() - 1);
            }
            append("\nsubmitting your score...");
            append("\nNick " + game.nick + "\nScore " + game.raceScreen.totalScore + "\ne-mail Address " + game.email + "\nCountry " + game.country + "\n");

            // Spaces in the nick become underscores before encoding; the score is a number and is
            // appended as is.
            url += "http://www.scores.example/backend/scoresubmission.asp?game=" + "RetroRacer" + "&name=" + encodeParam(game.nick.replace(' ', '_')) + "&score=" + game.raceScreen.totalScore + "&" + "series=" + "N240_320" + "&" + "email=" + encodeParam(game.email) + "&" + "country=" + encodeParam(game.country);
            connection = (HttpConnection) Connector.open(url);
            // getResponseCode moves the connection to the connected state, which sends the request,
            // and throws when no server answers (getLength cannot report that). The response body
            // is never read.
            connection.getResponseCode();
            for (j1 = 0; size() > j1;) {
                delete(size() - 1);
            }
            removeCommand(okCommand);
            okCommand = null;
            cancelCommand = null;
            game.menuScreen.screenState = "menu";
            // On success selection is left as it was, unlike Cancel.
            game.display.setCurrent(game.menuScreen);
            return;
        } catch (Exception exception) {
            // The form is left holding only the failure message and the Cancel command.
            exception.printStackTrace();
            for (j1 = 0; j1 < size();) {
                delete(size() - 1);
            }
            append("Connection Failed\n");
        } finally {
            // Closes the connection on both paths; a failing close is ignored.
            if (connection != null) {
                try {
                    connection.close();
                } catch (Exception exception2) {
                }
            }
        }
    }
}
