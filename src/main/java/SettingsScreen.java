/*
 * Collects a name for a finished game's score and slots the score into the five-entry local table
 * held in DoomsDay_S3's arrays. The table is saved as text in record 1 of the "DoomsDay" store.
 * topScoreText stays null until init or saveTable runs, and init seeds record 1 from the arrays
 * when the store is first used. prepareSubmission resets the form for one score and says whether
 * it also goes global. commandAction checks the name, updates the table through saveTable, posts
 * any global entry on its own thread through ScoreScreen.exchange, and returns to the main menu.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Asks the player's name for a finished game's score and puts the score in the local top five,
 * kept in record 1 of the "DoomsDay" store; a global submission also goes to the score server.
 */
public final class SettingsScreen extends Form implements CommandListener
{
    // The top five in the format that DoomsDay_S3.parseTopScores reads
    static String topScoreText;
    Command okCommand;
    TextField nameField;
    private StringItem message;
    private DoomsDay_S3 midlet;
    private boolean global;
    private int score;

    public SettingsScreen(DoomsDay_S3 midlet)
    {
        super("Submit Score");
        this.midlet = midlet;
        // Names are capped at 12 characters of any kind.
        nameField = new TextField("Name", "", 12, TextField.ANY);
        message = new StringItem(null, "");
        append(nameField);
        append(message);
        okCommand = new Command("OK", Command.OK, 1);
        addCommand(okCommand);
        setCommandListener(this);
    }

    // Reads the table from record 1; the first run stores DoomsDay_S3's first table there
    static void init()
    {
        try
        {
            RecordStore rs = RecordStore.openRecordStore("DoomsDay", true);
            // An empty store gets the current table as its first record, which RMS numbers 1, so
            // getRecord(1) below finds it.
            if(rs.getNumRecords() == 0)
            {
                byte[] rec = tableText().getBytes();
                rs.addRecord(rec, 0, rec.length);
            }
            // The bytes are turned back into text with the platform default encoding, the same
            // encoding getBytes used when writing them.
            topScoreText = new String(rs.getRecord(1));
            rs.closeRecordStore();
        }
        catch(RecordStoreException recordstoreexception)
        {
            recordstoreexception.printStackTrace();
        }
    }

    private static String tableText()
    {
        String[] names = DoomsDay_S3.topScoreNames;
        int[] values = DoomsDay_S3.topScores;
        // Names and scores alternate, and each pair is split and ended by its own separator
        // character.
        return names[0] + "@" + values[0] + "/" + names[1] + "*" + values[1] + "~" + names[2] + "^" + values[2] + "(" + names[3] + ")" + values[3] + "!" + names[4] + "#" + values[4] + "%";
    }

    public void prepareSubmission(boolean global, int score)
    {
        this.global = global;
        this.score = score;
        // Clearing the field and the message keeps an earlier player's name or warning from
        // carrying over.
        nameField.setString("");
        message.setText("");
    }

    public void commandAction(Command command, Displayable displayable)
    {
        String name = nameField.getString().trim();
        // A blank or all-space name leaves the form showing with a prompt, and nothing is saved or
        // sent.
        if(name.length() == 0)
        {
            message.setText("Please enter your name");
            return;
        }
        // The score takes its place among the five, best first; one below all five changes nothing
        for(int i = 0; i < 5; i++)
            if(score > DoomsDay_S3.topScores[i])
            {
                // Shifting from the bottom up copies each entry before it is overwritten; the old
                // fifth entry is dropped.
                for(int j = 4; j > i; j--)
                {
                    DoomsDay_S3.topScoreNames[j] = DoomsDay_S3.topScoreNames[j - 1];
                    DoomsDay_S3.topScores[j] = DoomsDay_S3.topScores[j - 1];
                }
                DoomsDay_S3.topScoreNames[i] = name;
                DoomsDay_S3.topScores[i] = score;
                saveTable();
                break;
            }
        if(global)
        {
            // The entry is name, score and country separated by tabs, the line format that
            // ScoreScreen lists. final lets the thread read it.
            final String entry = name + "\t" + score + "\t" + DoomsDay_S3.country;
            // The post runs on its own thread, so the screen moves on without waiting. A failure
            // is only printed.
            new Thread()
            {
                public void run()
                {
                    try
                    {
                        ScoreScreen.exchange(midlet, entry);
                    }
                    catch(Exception exception)
                    {
                        exception.printStackTrace();
                    }
                }
            }.start();
        }
        midlet.showMainMenu();
        Display.getDisplay(midlet).setCurrent(midlet.canvas);
    }

    private static void saveTable()
    {
        topScoreText = tableText();
        try
        {
            RecordStore rs = RecordStore.openRecordStore("DoomsDay", true);
            byte[] rec = topScoreText.getBytes();
            rs.setRecord(1, rec, 0, rec.length);
            rs.closeRecordStore();
        }
        catch(RecordStoreException recordstoreexception)
        {
            recordstoreexception.printStackTrace();
        }
        // Parsing the text just written gives the arrays the same values that parseTopScores will
        // read from the record at the next start.
        DoomsDay_S3.parseTopScores(topScoreText);
    }
}
