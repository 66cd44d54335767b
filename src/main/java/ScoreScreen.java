/*
 * Shows the global score list in a form and carries out the HTTP exchange with the score server
 * that both this form and SettingsScreen use. refresh puts up a loading line and starts run on a
 * new thread. run fetches the list through exchange and replaces the form's items with one
 * numbered line per score, or with a single error line when the request fails. exchange opens the
 * URL from the MIDlet property, posts an entry when it is given one, and reads the whole answer as
 * UTF-8. The Back command returns to the main menu on the canvas.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * The Global Scorecard: lists the scores that the global score server holds, best first. The
 * server's URL is the MIDlet property ScoreServer-URL.
 */
public final class ScoreScreen extends Form implements CommandListener, Runnable
{
    Command backCommand;
    private DoomsDay_S3 midlet;

    public ScoreScreen(DoomsDay_S3 midlet)
    {
        super("Global Scorecard");
        this.midlet = midlet;
        backCommand = new Command("Back", Command.BACK, 1);
        addCommand(backCommand);
        setCommandListener(this);
    }

    // Fetches the list off the UI thread
    public void refresh()
    {
        // Clearing first keeps an earlier list or error from showing under the loading line; run
        // clears the form again once the answer arrives.
        deleteAll();
        append("Loading...");
        new Thread(this).start();
    }

    public void run()
    {
        try
        {
            // One "name TAB score TAB country" line a score, best first
            String scores = exchange(midlet, null);
            deleteAll();
            int start = 0;
            // rank starts at 1 and grows once per line, and an empty answer leaves the form empty.
            // Example: "Zed\t300\tChile\nAmy\t100\tPeru\n" gives "1. Zed 300 Chile" and then "2.
            // Amy 100 Peru"; the final newline sets start to the text's length, which ends the
            // loop.
            for(int rank = 1; start < scores.length(); rank++)
            {
                int end = scores.indexOf('\n', start);
                // The last line may have no newline, so it runs to the end of the text.
                if(end < 0)
                    end = scores.length();
                append(rank + ". " + scores.substring(start, end).replace('\t', ' ') + "\n");
                start = end + 1;
            }
        }
        catch(IOException ioexception)
        {
            // A non-200 answer also lands here, because exchange throws an IOException for it.
            deleteAll();
            append("The score server cannot be reached.");
        }
    }

    public void commandAction(Command command, Displayable displayable)
    {
        // Back is the only command this form adds, so any command goes back.
        midlet.showMainMenu();
        Display.getDisplay(midlet).setCurrent(midlet.canvas);
    }

    // Posts entry to the score server, or with no entry asks for its list; returns the answer
    static String exchange(DoomsDay_S3 midlet, String entry) throws IOException
    {
        HttpConnection connection = (HttpConnection)Connector.open(midlet.getAppProperty("ScoreServer-URL"));
        try
        {
            if(entry != null)
            {
                // The method has to be set before the output stream opens. With no entry the
                // request stays a GET.
                connection.setRequestMethod(HttpConnection.POST);
                OutputStream out = connection.openOutputStream();
                out.write(entry.getBytes("UTF-8"));
                out.close();
            }
            if(connection.getResponseCode() != HttpConnection.HTTP_OK)
                throw new IOException("score server answered " + connection.getResponseCode());
            InputStream in = connection.openInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            for(int b = in.read(); b != -1; b = in.read())
                answer.write(b);
            in.close();
            return new String(answer.toByteArray(), "UTF-8");
        }
        finally
        {
            // Closing in finally releases the connection whether the answer is read or an
            // exception is thrown.
            connection.close();
        }
    }
}
