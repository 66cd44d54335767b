/*
 * Tests score submission and the Global Scorecard against a score server run as a separate Java
 * process on port 8765, started before each test and stopped after it. Local submission goes
 * through the submit prompt's '#' key, and global submission through '*' and the country screen.
 * The tests call commandAction on the SettingsScreen and ScoreScreen forms directly. They then
 * read the server's list over plain HTTP, polling because screen switches and network calls run on
 * other threads.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.StringItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ScoreTest extends GameTestSupport
{
    private static final String SERVER = "http://localhost:8765/scores";
    private Process server;

    // The stand-in score server, on the port that the JAD names
    @Before
    public void startServer() throws Exception
    {
        // The java launcher runs a single source file without a separate compile step. Error
        // output is merged into standard output so that one reader sees both.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/ScoreServer.java", "8765").redirectErrorStream(true).start();
        // Blocking on the server's first line of output keeps the test from making a request
        // before the server has printed it.
        new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
    }

    @After
    public void stopServer() throws Exception
    {
        server.destroy();
        // Waiting for the process to end frees the port before the next test starts a new server.
        server.waitFor();
    }

    private static String serverCall(String entry) throws Exception
    {
        HttpURLConnection connection = (HttpURLConnection)new URL(SERVER).openConnection();
        if(entry != null)
        {
            // setDoOutput makes HttpURLConnection send a POST with the entry as its body; without
            // an entry the call is a GET for the list.
            connection.setDoOutput(true);
            connection.getOutputStream().write(entry.getBytes("UTF-8"));
        }
        try(InputStream in = connection.getInputStream())
        {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    // The display switches screens on its own thread
    private static boolean showing(Displayable screen) throws Exception
    {
        // Polls for up to 50 * 100 ms = 5 s.
        for(int i = 0; i < 50 && Display.getDisplay(midlet).getCurrent() != screen; i++)
            Thread.sleep(100);
        return Display.getDisplay(midlet).getCurrent() == screen;
    }

    // Plays until something is scored, then Save Game And Exit from the pause menu
    private static void toSubmitPromptWithScore() throws Exception
    {
        startPlay();
        // One destroyed threat is enough, and defending every tick reaches it without losing the
        // game.
        while(DoomsDay_S3.score == 0)
            play(1, true);
        key(-6);
        choose("pauseMenuSelection", 0);
        assertEquals(9, GameCanvas.state);
    }

    @Test
    public void localScoreTakesItsPlaceInTheTopFiveAndAnEmptyNameIsRefused() throws Exception
    {
        toSubmitPromptWithScore();
        int score = DoomsDay_S3.score;
        // '#' on the submit prompt opens the local submission form.
        key('#');
        SettingsScreen form = (SettingsScreen)field("settingsScreen");
        assertTrue(showing(form));
        // With the name field still empty, OK is refused and the form stays up.
        form.commandAction(form.okCommand, form);
        assertTrue(showing(form));
        form.nameField.setString("Ann");
        form.commandAction(form.okCommand, form);
        assertTrue(showing(canvas));
        assertEquals(0, GameCanvas.state);
        // Kept in record 1, read again as at the next start
        Arrays.fill(DoomsDay_S3.topScoreNames, "");
        SettingsScreen.init();
        DoomsDay_S3.parseTopScores(SettingsScreen.topScoreText);
        int place = Arrays.asList(DoomsDay_S3.topScoreNames).indexOf("Ann");
        assertEquals(score, DoomsDay_S3.topScores[place]);
        for(int i = 1; i < 5; i++)
            assertTrue(DoomsDay_S3.topScores[i - 1] >= DoomsDay_S3.topScores[i]);
        // A score below all five changes nothing
        String table = SettingsScreen.topScoreText;
        // A score of -1 is meant to beat none of the five, so the table text must stay the same.
        form.prepareSubmission(false, -1);
        form.nameField.setString("Low");
        form.commandAction(form.okCommand, form);
        assertEquals(table, SettingsScreen.topScoreText);
    }

    @Test
    public void globalScoreGoesToTheServerWithTheChosenCountry() throws Exception
    {
        toSubmitPromptWithScore();
        int score = DoomsDay_S3.score;
        // '*' opens the country screen, state 10, before the form.
        key('*');
        assertEquals(10, GameCanvas.state);
        // RIGHT then DOWN picks the country that the expected entry below names.
        press(Canvas.RIGHT);
        press(Canvas.DOWN);
        press(Canvas.FIRE);
        SettingsScreen form = (SettingsScreen)field("settingsScreen");
        assertTrue(showing(form));
        form.nameField.setString("Bob");
        form.commandAction(form.okCommand, form);
        // The server lists each entry on its own line ending in a newline, in the tab format that
        // SettingsScreen posts.
        String entry = "Bob\t" + score + "\tBangladesh\n";
        // The post runs on its own thread, so the list is polled until it shows the entry.
        for(int i = 0; i < 50 && !serverCall(null).equals(entry); i++)
            Thread.sleep(100);
        assertEquals(entry, serverCall(null));
        // A global submission also goes through the local table.
        assertTrue(Arrays.asList(DoomsDay_S3.topScoreNames).contains("Bob"));
    }

    private static List<String> listed(ScoreScreen screen) throws Exception
    {
        // run replaces the loading line only after the answer or the failure arrives.
        for(int i = 0; i < 50 && ((StringItem)screen.get(0)).getText().equals("Loading..."); i++)
            Thread.sleep(100);
        String[] items = new String[screen.size()];
        for(int i = 0; i < items.length; i++)
            items[i] = ((StringItem)screen.get(i)).getText();
        return Arrays.asList(items);
    }

    @Test
    public void globalScorecardListsTheServersScoresBestFirstOrSaysItIsUnreachable() throws Exception
    {
        // Posting 100 before 300 checks that the list comes back best first.
        serverCall("Amy\t100\tPeru");
        serverCall("Zed\t300\tChile");
        toMainMenu();
        choose("mainMenuSelection", 4);
        key('*');
        ScoreScreen screen = (ScoreScreen)field("scoreScreen");
        assertTrue(showing(screen));
        assertEquals(Arrays.asList("1. Zed 300 Chile\n", "2. Amy 100 Peru\n"), listed(screen));
        screen.commandAction(screen.backCommand, screen);
        assertTrue(showing(canvas));
        assertEquals(0, GameCanvas.state);
        // With the server gone the next fetch fails with an IOException, which run turns into the
        // single error line.
        stopServer();
        // FIRE on the still-selected item 4 reopens the score menu, and '*' starts a new fetch.
        press(Canvas.FIRE);
        key('*');
        assertEquals(Arrays.asList("The score server cannot be reached."), listed(screen));
        // '#' leaves the score menu for the main menu, state 0.
        key('#');
        assertEquals(0, GameCanvas.state);
    }
}
