/*
 * Drives real play on the canvas, finding threats by painting until one appears and then
 * destroying them with number keys or letting them fall. Because the timer is stopped, each paint
 * is one tick. The tests cover scoring and the loss of a life, level advance and the unlock kept
 * in record 2, the end of play on the last level or with no lives left, and each pause menu item.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class PlayTest extends GameTestSupport
{
    // Plays until a threat is falling and returns its zone
    private static int nextThreat(MenuPanel panel)
    {
        // The search gives up after a thousand paints and returns -1; at level 0 a threat appears
        // with a chance of 1 in 20 each tick.
        for(int i = 0; i < 1000; i++)
        {
            paint(1);
            for(int zone = 0; zone < 9; zone++)
                if(panel.threats[zone] > 0)
                    return zone;
        }
        return -1;
    }

    @Test
    public void numberKeysDestroyThreatsAndAMissedThreatCostsALife() throws Exception
    {
        startPlay();
        MenuPanel panel = panel();
        // Time enough that the level does not end, and the city is not mended, during the test
        panel.timeLeft = 10 * MenuPanel.LEVEL_TICKS;
        int zone = nextThreat(panel);
        int score = DoomsDay_S3.score;
        canvas.keyPressed('1' + zone);
        assertEquals(0, panel.threats[zone]);
        // Level 0 gives 10 * (0 + 1) = 10 points for each threat destroyed.
        assertEquals(score + 10, DoomsDay_S3.score);
        int lives = DoomsDay_S3.lives;
        // Play goes on until the next threat appears, and that threat is then left alone.
        nextThreat(panel);
        // A threat lives 40 ticks at level 0
        play(40, false);
        // The check is for fewer lives rather than exactly one fewer, because other threats may
        // land in the same ticks.
        assertTrue(DoomsDay_S3.lives < lives);
    }

    @Test
    public void clearingACellsLastLevelUnlocksTheNextCellForTheNextStart() throws Exception
    {
        startPlay();
        assertEquals(0, panel().level);
        // Defending every threat means the level ends only by its timer. Lives are back at 3
        // because setLevel refills them at each level.
        play(MenuPanel.LEVEL_TICKS, true);
        assertEquals(1, panel().level);
        assertEquals(3, DoomsDay_S3.lives);
        // Three more levels clear level 3, the last of cell 0, which raises unlockedLevel to 1 and
        // writes it to record 2.
        play(3 * MenuPanel.LEVEL_TICKS, true);
        assertEquals(4, panel().level);
        assertEquals(1, GameCanvas.unlockedLevel);
        // A restart reads the unlocked cell from record 2 again before the grid shows
        GameCanvas.unlockedLevel = 0;
        toMainMenu();
        choose("mainMenuSelection", 0);
        press(Canvas.FIRE);
        assertEquals(1, GameCanvas.unlockedLevel);
    }

    @Test
    public void clearingTheLastLevelOrLosingEveryLifeLeadsToTheSubmitPrompt() throws Exception
    {
        startPlay();
        // With no defence, threats take all three lives well within 1000 ticks, and play stops at
        // the submit prompt, state 9.
        play(1000, false);
        assertEquals(9, GameCanvas.state);
        assertEquals(0, DoomsDay_S3.lives);
        // Setting level 15 and state 11 directly restarts play at the last level without going
        // through the menus.
        panel().setLevel(15);
        panel().resumeGame();
        GameCanvas.state = 11;
        // Clearing level 15 ends play instead of starting another level, so the prompt comes with
        // lives left.
        play(MenuPanel.LEVEL_TICKS, true);
        assertEquals(9, GameCanvas.state);
        assertTrue(DoomsDay_S3.lives > 0);
    }

    @Test
    public void softKeyPausesAndThePauseMenuResumesRestartsSubmitsAndExits() throws Exception
    {
        startPlay();
        key(-6);
        assertEquals(12, GameCanvas.state);
        int timeLeft = panel().timeLeft;
        choose("pauseMenuSelection", 1);
        assertEquals(11, GameCanvas.state);
        // Resume paints once with play running, so exactly one tick passes.
        assertEquals(timeLeft - 1, panel().timeLeft);
        play(5, true);
        assertEquals(11, GameCanvas.state);
        assertFalse(DoomsDay_S3.isGameOver);
        key(-7);
        choose("pauseMenuSelection", 2);
        assertEquals(DoomsDay_S3.soundEnabled ? "sound OFF" : "sound ON", ((String[])field("pauseMenuItems"))[2]);
        choose("pauseMenuSelection", 3);
        // Restart, item 3, goes back to the story, and two FIREs then reach play in the first
        // cell.
        assertEquals(3, GameCanvas.state);
        press(Canvas.FIRE);
        press(Canvas.FIRE);
        key(-6);
        choose("pauseMenuSelection", 0);
        // Item 0 ends play at the submit prompt.
        assertEquals(9, GameCanvas.state);
        startPlay();
        key(-6);
        choose("pauseMenuSelection", 4);
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }
}
