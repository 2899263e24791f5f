/*
 * Shows the list of global scores for this game and series, fetched over HTTP on a thread of its
 * own. The constructor puts a placeholder line on the form, adds Back and starts that thread, and
 * run then replaces the form's contents with the reply text or with "Connection Failed". The
 * connection and stream are kept in fields so the finally block can close whichever of them got
 * opened. Back only hands the display back to the menu canvas in its menu state.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * Fetches the global scorecard as an HTTP GET on its own thread and shows the text that comes
 * back, one score per line.
 */
final class HallOfFameScreen extends Form implements CommandListener, Runnable {
    RetroRacer_N240_320 game;
    Command backCommand;
    Thread retrieveThread;
    HttpConnection connection;
    InputStream input;

    HallOfFameScreen(RetroRacer_N240_320 game) {
        super("Global Scorecard");
        this.game = game;
        append("retrieving...\n");
        backCommand = new Command("Back", Command.BACK, 1);
        addCommand(backCommand);
        setCommandListener(this);
        retrieveThread = new Thread(this);
        // run starts at once, so its thread can rewrite this form while it is shown or after Back
        // has left it.
        retrieveThread.start();
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == backCommand) {
            // Back does not stop a retrieval already running.
            game.menuScreen.screenState = "menu";
            // Selection 0 puts the menu's cursor back on its first entry.
            game.menuScreen.selection = 0;
            game.display.setCurrent(game.menuScreen);
        }
    }

    public final void run() {
        String url = "http://www.scores.example/backend/scoreretrieval.asp?game=" + "RetroRacer" + "&" + "series=" + "N240_320";
        try {
            connection = (HttpConnection) Connector.open(url);
            // A status other than 200 is thrown so that it takes the same path as a network error
            // and ends in "Connection Failed".
            if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            input = connection.openInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            int ch;
            // The body is read to its end and decoded once, so a multi-byte UTF-8 character is
            // never split between reads.
            while ((ch = input.read()) != -1) {
                body.write(ch);
            }
            String text = new String(body.toByteArray(), "UTF-8");
            // Items are deleted from the last until none remain, which also removes the
            // "retrieving..." line.
            while (size() > 0) {
                delete(size() - 1);
            }
            // The body is plain text with one score per line, so it is shown as it came.
            append(text);
        } catch (Exception exception) {
            exception.printStackTrace();
            while (size() > 0) {
                delete(size() - 1);
            }
            append("Connection Failed\n");
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (Exception exception2) {
                }
            }
            if (connection != null) {
                try {
                    connection.close();
                } catch (Exception exception2) {
                }
            }
        }
    }
}
