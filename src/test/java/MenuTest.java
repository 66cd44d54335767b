/*
 * Checks the menu flow of the running MIDlet: the loading screen and intro, wrapping in the main
 * menu, the info screens, the sound toggle, the story and level grid, title glyphs, record reads,
 * and exit. Each test moves the canvas with simulated key presses and explicit paints. It then
 * inspects GameCanvas state numbers, private fields read by reflection, and pixels of the painted
 * screen. The tests share one MIDlet and its static state, so most of them begin by returning to
 * the main menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MenuTest extends GameTestSupport
{
    @Test
    public void startFillsTheLoadingBarThenShowsTheIntroAndFireOpensTheMenu() throws Exception
    {
        // A new canvas starts from its first state, so the loading bar runs again. Its own timer
        // is stopped next so that only the test's paints move it.
        canvas = new GameCanvas(midlet);
        stopTimer();
        press(Canvas.FIRE);
        // press has already painted once, so nine more make ten paints in all.
        paint(9);
        // Ten steps of 5 px: the bar from x 70 is red up to x 119 and not beyond
        assertEquals(0xff0000, pixel(119, 312));
        assertTrue(pixel(121, 312) != 0xff0000);
        assertEquals(8, GameCanvas.state);
        // Ten more paints finish loading and move from state 8 to the intro, state 7.
        paint(10);
        assertEquals(7, GameCanvas.state);
        press(Canvas.FIRE);
        assertEquals(0, GameCanvas.state);
    }

    @Test
    public void mainMenuWrapsAroundItsSevenItems() throws Exception
    {
        toMainMenu();
        select("mainMenuSelection", 0);
        // From item 0, UP wraps to the last item, 6, and DOWN from 6 wraps back to 0.
        press(Canvas.UP);
        assertEquals(6, field("mainMenuSelection"));
        press(Canvas.DOWN);
        assertEquals(0, field("mainMenuSelection"));
    }

    @Test
    public void instructionsAboutAndTopScoreOpenAndFireGoesBack() throws Exception
    {
        toMainMenu();
        // Items 1, 5 and 3 open states 101, 105 and 103: each state is the item number plus 100.
        int[] items = {1, 5, 3};
        int[] states = {101, 105, 103};
        for(int i = 0; i < 3; i++)
        {
            choose("mainMenuSelection", items[i]);
            assertEquals(states[i], GameCanvas.state);
            paint(1);
            // The loop leaves Top Score, the last screen, open so that its rows can be checked
            // below.
            if(i < 2)
                press(Canvas.FIRE);
        }
        // Top Score draws each of the five rows' name at x 90 and score at x 150
        for(int row = 0; row < 5; row++)
        {
            assertEquals(0xffffff, pixel(89, 147 + 18 * row));
            assertEquals(0xffffff, pixel(149, 147 + 18 * row));
        }
        press(Canvas.FIRE);
        assertEquals(0, GameCanvas.state);
    }

    @Test
    public void soundItemFlipsItsLabelInBothMenus() throws Exception
    {
        toMainMenu();
        boolean before = DoomsDay_S3.soundEnabled;
        choose("mainMenuSelection", 2);
        String[] main = (String[])field("mainMenuItems");
        String[] pause = (String[])field("pauseMenuItems");
        assertEquals(!before, DoomsDay_S3.soundEnabled);
        // The label names the action the item now offers, so when sound has just been turned on it
        // reads "sound OFF".
        assertEquals(before ? "sound ON" : "sound OFF", main[2]);
        assertEquals(main[2], pause[2]);
        // FIRE on the item that is still selected turns sound back, and the pause menu label
        // follows.
        press(Canvas.FIRE);
        assertEquals(before, DoomsDay_S3.soundEnabled);
        assertEquals(before ? "sound OFF" : "sound ON", pause[2]);
    }

    @Test
    public void startGameShowsTheStoryThenTheGridUnlockedFromRecordTwo() throws Exception
    {
        // Reading first makes sure record 2 exists, so the write after it lands.
        RecordStoreUtil.readRecordInt("DoomsDay", 2);
        // Unlocked cell 1 leaves cells 2 and 3 locked, which the pixel checks below see as black.
        RecordStoreUtil.writeRecordInt("DoomsDay", 2, 1);
        toMainMenu();
        choose("mainMenuSelection", 0);
        assertEquals(3, GameCanvas.state);
        // DOWN and UP turn the story pages while the state stays 3.
        press(Canvas.DOWN);
        assertEquals(1, field("storyPage"));
        press(Canvas.UP);
        assertEquals(0, field("storyPage"));
        press(Canvas.FIRE);
        assertEquals(5, GameCanvas.state);
        assertEquals(1, GameCanvas.unlockedLevel);
        // Cells 2 and 3 are covered black; cell 0 shows the background
        assertEquals(0x000000, pixel(20, 300));
        assertEquals(0x000000, pixel(200, 300));
        assertTrue(pixel(200, 200) != 0x000000);
        press(Canvas.DOWN);
        press(Canvas.RIGHT);
        assertEquals(3, field("levelSelection"));
        // Selection 3 is in a locked cell, so FIRE leaves the grid showing.
        press(Canvas.FIRE);
        assertEquals(5, GameCanvas.state);
        // UP selects an unlocked cell, the one whose play starts at level 4, with four levels to a
        // cell.
        press(Canvas.UP);
        press(Canvas.FIRE);
        assertEquals(11, GameCanvas.state);
        assertEquals(4, panel().level);
    }

    // '?' and '!' are the strip's last two title glyphs, each 5 px wide
    @Test
    public void titleTextDrawsQuestionAndExclamationMarks() throws Exception
    {
        Graphics g = screen.getGraphics();
        g.setColor(0x000000);
        g.fillRect(0, 0, 240, 320);
        TextRenderer.drawTitleText(g, "?!", 120, 10, panel().titleFont);
        assertTrue(pixel(116, 12) != 0x000000);
        assertTrue(pixel(122, 12) != 0x000000);
    }

    // A store without the record gets that very id, so that the write after the read lands
    @Test
    public void readingAMissingRecordCreatesItsId() throws Exception
    {
        assertEquals(0, RecordStoreUtil.readRecordInt("Fresh", 2));
        RecordStoreUtil.writeRecordInt("Fresh", 2, 3);
        assertEquals(3, RecordStoreUtil.readRecordInt("Fresh", 2));
    }

    @Test
    public void exitDestroysTheMidlet() throws Exception
    {
        toMainMenu();
        choose("mainMenuSelection", 6);
        // Exit ends the MIDlet, so the bridge no longer reports it as current.
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }
}
