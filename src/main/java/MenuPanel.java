import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Holds the menus' images and fonts and draws their backgrounds, and runs play: nine zones of sky
 * laid out as the keypad, where the number key of a zone destroys the threat falling in it.
 */
public final class MenuPanel
{
    public Image levelSelectBackground, levelSelectFooter, levelSelectHeader, levelCursor, infoFooter;
    // Title strips for BitmapFont.drawText, mixed-case strips for BitmapFont.drawMixedText
    public Image titleFont, letterFont, textFont, highlightFont;
    public TextBox textBox;
    // Turns on and off every 4 paints of an info screen, so that titles blink
    public boolean blinkOn;
    /**
     * Counts paints of an info screen. It only ever grows and drives blinkOn.
     */
    private int blinkTicks;
    private Image[] digits;
    private static final int[] MENU_COLORS = { 0x102050, 0x000000 };
    private static final int[] INFO_COLORS = { 0x301020, 0x000000 };

    // One tick a paint, 80 ms: a level lasts 20 s
    static final int LEVEL_TICKS = 250;
    // Age of the threat in each zone in ticks, 0 where the zone is clear; zone i is key '1' + i
    int[] threats = new int[9];
    int level;
    int timeLeft;
    private Random random = new Random();

    public MenuPanel()
    {
        textBox = new TextBox();
        try
        {
            levelSelectBackground = Image.createImage("/graphics/levelselect_bg.png");
            levelSelectFooter = Image.createImage("/graphics/levelselect_footer.png");
            levelSelectHeader = Image.createImage("/graphics/levelselect_header.png");
            levelCursor = Image.createImage("/graphics/level_cursor.png");
            infoFooter = Image.createImage("/graphics/info_footer.png");
            titleFont = Image.createImage("/graphics/font_title.png");
            letterFont = Image.createImage("/graphics/font_letter.png");
            textFont = Image.createImage("/graphics/font_text.png");
            highlightFont = Image.createImage("/graphics/font_highlight.png");
            Image digitStrip = Image.createImage("/graphics/digits.png");
            digits = new Image[10];
            // Digit i is the 8x12 cell at x = i * 8 of the strip; for example, 3 is cut from x 24
            // to 31.
            for(int i = 0; i < 10; i++)
                digits[i] = Image.createImage(digitStrip, i * 8, 0, 8, 12, 0);
        }
        catch(IOException ioexception)
        {
            // A failed load stops the loads after it, so those fields stay null.
            ioexception.printStackTrace();
        }
    }

    public void drawMenuBackground(Graphics g)
    {
        GradientFill.fillGradient(g, 0, 0, 240, 320, MENU_COLORS, 0);
    }

    public void drawInfoBackground(Graphics g)
    {
        GradientFill.fillGradient(g, 0, 0, 240, 320, INFO_COLORS, 0);
        // The first paint makes blinkTicks 1, and 1 / 4 = 0, so it is on. Paints 1 to 3 are on, 4
        // to 7 off, and 8 to 11 on.
        blinkOn = ++blinkTicks / 4 % 2 == 0;
    }

    // One item a row, centred, the selected one in highlightFont
    public void drawMenu(Graphics g, String items[], int selection)
    {
        for(int i = 0; i < items.length; i++)
            TextRenderer.drawBodyText(g, items[i], 120, 130 + i * 20, i == selection ? highlightFont : textFont);
    }

    public void drawLockedLevel(Graphics g, int x, int y, int width, int height)
    {
        g.setColor(0x000000);
        g.fillRect(x, y, width, height);
    }

    // Starts panel level n, 0 to 15, with the city whole
    public void setLevel(int n)
    {
        // Every level, not only the first, refills lives to 3 and clears isGameOver; PlayTest
        // relies on both.
        level = n;
        for(int i = 0; i < 9; i++)
            threats[i] = 0;
        timeLeft = LEVEL_TICKS;
        DoomsDay_S3.lives = 3;
        DoomsDay_S3.isGameOver = false;
    }

    public void resumeGame()
    {
        DoomsDay_S3.isRunning = true;
        DoomsDay_S3.isPaused = false;
    }

    public void stopGame()
    {
        DoomsDay_S3.isRunning = false;
    }

    // The soft keys pause; a number key destroys the threat in its zone
    public void handleKey(int key)
    {
        if(key == -6 || key == -7)
        {
            // State 12 is where the pause menu is chosen from.
            DoomsDay_S3.isPaused = true;
            GameCanvas.state = 12;
        } else
        if(key >= '1' && key <= '9' && threats[key - '1'] > 0)
        {
            threats[key - '1'] = 0;
            // Level 0 scores 10 a threat and level 15 scores 160.
            DoomsDay_S3.score += 10 * (level + 1);
        }
    }

    // Later levels give a threat less time to fall and send them more often
    private int lifetime()
    {
        // Level 0 gives 40 ticks (3.2 s) and level 15 gives 10, so the result stays positive for
        // levels 0 to 15.
        return 40 - 2 * level;
    }

    private void tick()
    {
        for(int i = 0; i < 9; i++)
            if(threats[i] > 0 && ++threats[i] > lifetime())
            {
                threats[i] = 0;
                DoomsDay_S3.lives--;
            }
        // Level 0 has a 1 in 20 chance a tick and level 15 a 1 in 5 chance. The bound must stay
        // positive, so level must stay below 20.
        if(random.nextInt(20 - level) == 0)
        {
            int zone = random.nextInt(9);
            // A threat drawn for an occupied zone is dropped; it does not restart the one there.
            if(threats[zone] == 0)
                threats[zone] = 1;
        }
        // Lives are checked before the clock: clearLevel's setLevel would refill lives, so losing
        // the last life on the last tick still ends the game.
        if(DoomsDay_S3.lives <= 0)
            DoomsDay_S3.isGameOver = true;
        else
        if(--timeLeft == 0)
            clearLevel();
        // clearLevel at level 15 sets isGameOver too, so both endings reach state 9, the submit
        // prompt.
        if(DoomsDay_S3.isGameOver)
        {
            stopGame();
            GameCanvas.state = 9;
        }
    }

    // The last level of a grid cell unlocks the next cell; the last level of all ends the game
    private void clearLevel()
    {
        // Cell = level / 4. Clearing level 3 unlocks cell 1, and clearing level 11 unlocks cell 3.
        // The value only ever rises.
        if(level % 4 == 3 && level < 15 && level / 4 + 1 > GameCanvas.unlockedLevel)
        {
            GameCanvas.unlockedLevel = level / 4 + 1;
            try
            {
                // Record 2 holds the unlocked cell; record 1 holds the score table. A failed write
                // still leaves the raised value in memory.
                RecordStoreUtil.writeRecordInt("DoomsDay", 2, GameCanvas.unlockedLevel);
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
        }
        if(level == 15)
            DoomsDay_S3.isGameOver = true;
        else
            setLevel(level + 1);
    }

    public void drawGame(Graphics g)
    {
        // Painting is what advances play: one tick a paint, so the paint rate sets the game speed.
        if(DoomsDay_S3.isRunning && !DoomsDay_S3.isPaused)
            tick();
        g.setColor(0x000020);
        g.fillRect(0, 0, 240, 320);
        // The zones are 80x70 from y 20; a threat falls from the top of its zone to the bottom
        g.setColor(0xff6000);
        for(int i = 0; i < 9; i++)
            if(threats[i] > 0)
                g.fillArc(i % 3 * 80 + 30, 20 + i / 3 * 70 + threats[i] * 50 / lifetime(), 20, 20, 0, 360);
        // The city
        g.setColor(0x707070);
        g.fillRect(0, 230, 240, 70);
        GameCanvas.drawNumber(g, digits, 90, 304, 1, DoomsDay_S3.score);
        GameCanvas.drawNumber(g, digits, 150, 304, 1, DoomsDay_S3.lives);
        // This shows whole seconds: 250 ticks show 20, and 12 ticks show 0.
        GameCanvas.drawNumber(g, digits, 236, 304, 1, timeLeft * 80 / 1000);
    }
}
