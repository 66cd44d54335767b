/*
 * Runs every screen of the game from the static state code: keyPressed turns keys into a new state
 * or a new selection on the current screen, and paint draws whatever the state names, passing play
 * itself (state 11) to menuPanel. Start-up goes from loading (8) to intro (7) to the main menu
 * (0); Start Game leads through the story (3) and level select (5) into play. The pause menu (12)
 * leads to the score prompt (9), then country choice (10), then settingsScreen. paint counts
 * loadCounter down while loading, and most menu actions wait until it is 0. Static helpers build
 * sound players and draw numbers from digit images.
 */
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class GameCanvas extends Canvas
{
    // Selected first letter and selected country on the country screen
    private int letterIndex, countryIndex;
    /**
     * Made current through Display when a country is picked, or when the score prompt is declined;
     * it is handed the score by prepareSubmission first.
     */
    private SettingsScreen settingsScreen;
    /**
     * Made current from the global scorecard screen on * or key -6, and refreshed right after.
     */
    private ScoreScreen scoreScreen;
    /**
     * Supplies the running game together with the backgrounds, fonts, images, blink flag and
     * shared text box that the screens here draw with.
     */
    private MenuPanel menuPanel;
    /**
     * Realized and prefetched by loadPlayer; closed and set to null when the intro is left, and
     * null if loading failed.
     */
    private Player introPlayer;
    private DoomsDay_S3 midlet;

    // Counts down while the loading screen is shown; menus react only once it reaches 0
    static int loadCounter;
    /**
     * Highest level cell (0 to 3) that FIRE on level select will start; read from the record store
     * each time the story is confirmed.
     */
    public static int unlockedLevel;
    // Current screen
    public static int state;
    /**
     * Slot 2 of this array and of mainMenuItems is rewritten by toggleSound, so each array holds
     * its own label text rather than a shared constant.
     */
    private String[] pauseMenuItems;
    private String[] mainMenuItems;
    private Image loadingImage;
    private Image introImage;
    /**
     * Index into mainMenuItems, wrapped at both ends by UP and DOWN.
     */
    private int mainMenuSelection;
    private int pauseMenuSelection;
    /**
     * Cell 0 to 3 on a 2x2 grid: bit 0 is the column and bit 1 the row, so 0 and 1 are the top row
     * and 2 and 3 the bottom.
     */
    private int levelSelection;
    private String[] letters =
    {
        "a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s",
        "t", "u", "v", "w", "x", "y", "z"
    };
    // Countries grouped by first letter, a to z
    private String[][] countries =
    {
        {"Algeria", "Argentina", "Armenia", "Australia", "Austria", "Azerbaijan", "other"},
        {"Bahrain", "Bangladesh", "Belgium", "Bolivia", "Bosnia", "Botswana", "Brazil", "Brunei", "Bulgaria",
        "other"},
        {"Cambodia", "Canada", "Chile", "China", "Colombia", "Croatia", "Cuba", "Cyprus", "Czech Republic", "other"},
        {"Denmark", "other"}, {"Ecuador", "Egypt", "Estonia", "Ethiopia", "other"}, {"Finland", "France", "other"},
        {"Germany", "Ghana", "Greece", "other"}, {"Hong Kong", "Hungary", "other"},
        {"India", "Indonesia", "Iran", "Ireland", "Israel", "Italy", "other"},
        {"Jamaica", "Japan", "Jordan", "other"}, {"Kazakhstan", "Kenya", "Kuwait", "other"},
        {"Latvia", "Lebanon", "Libya", "Lithuania", "other"},
        {"Macao", "Macedonia", "Malaysia", "Mauritius", "Mexico", "Morocco", "other"},
        {"Namibia", "Nepal", "Netherlands", "New Zealand", "Nigeria", "Norway", "other"}, {"Oman", "other"},
        {"Pakistan", "Paraguay", "Peru", "Philippines", "Poland", "Portugal", "other"}, {"Qatar", "other"},
        {"Romania", "Russia", "other"},
        {"Saudi Arabia", "Serbia", "Singapore", "Slovakia", "Slovenia", "South Africa", "Spain", "Sri Lanka",
        "Sweden", "Switzerland", "Syria", "other"}, {"Taiwan", "Tanzania", "Thailand", "Turkey", "other"},
        {"Uganda", "Ukraine", "United Arab Emirates", "United Kingdom", "United States", "Uruguay", "other"},
        {"Venezuela", "Vietnam", "other"}, {"other"}, {"other"}, {"Yemen", "other"},
        {"Zambia", "Zimbabwe", "other"}
    };
    /**
     * Story page shown, 0 or 1; reset to 0 when the story is confirmed so the next visit starts at
     * the first page.
     */
    private int storyPage;
    private Timer timer;


    public GameCanvas(DoomsDay_S3 doomsday_midlet)
    {
        pauseMenuItems = new String[]
        {
            "Save Game And Exit", "Continue", "Sound OFF", "New Game", "Exit Game"
        };
        mainMenuItems = new String[]
        {
            "Start Game", "Instructions", "Sound OFF", "Top Score", "Global Scorecard", "About Blowfin Games", "Exit"
        };
        letterIndex = 0;
        countryIndex = 0;
        
        setFullScreenMode(true);
        midlet = doomsday_midlet;
        timer = new Timer();
        // First run after 80 ms, then every 80 ms; the task is given this canvas.
        timer.schedule(new TimerTickTask(this), 80L, 80L);
        // Twenty loading frames: paint takes one off per call in state 8, and the progress bar
        // grows 5 px for each.
        loadCounter = 20;
        introPlayer = loadPlayer("/sound/intro.mid");
        settingsScreen = new SettingsScreen(midlet);
        scoreScreen = new ScoreScreen(midlet);
        menuPanel = new MenuPanel();
        BitmapFont.initDefaults();
        // Sound starts on, which matches the initial "Sound OFF" label offering to turn it off.
        DoomsDay_S3.soundEnabled = true;
        // If either image fails to load its field stays null; drawLoading and drawIntro check for
        // null before drawing.
        try
        {
            loadingImage = Image.createImage("/graphics/loading.png");
            introImage = Image.createImage("/graphics/intro.png");
        }
        catch(IOException ioexception)
        {
            ioexception.printStackTrace();
        }
        // Set last, so the first paint shows the loading screen and starts the countdown.
        state = 8;
    }
    public final void keyReleased(int keyCode)
    {
    }

    /**
     * Routes a key to the current screen: during play it goes to menuPanel; the five directional
     * and fire game actions go to the first switch; every other key goes to the second switch,
     * which only the score prompt and the global scorecard use.
     */
    public final void keyPressed(int keyCode)
    {
        int gameAction = getGameAction(keyCode);
        if(state == 11)
        {
            // Key 5 is passed as KEY_NUM5 even when getGameAction maps it to FIRE, while any other
            // key that maps to FIRE is passed as FIRE.
            if(keyCode != KEY_NUM5 && gameAction == FIRE)
                menuPanel.handleKey(gameAction);
            else
                menuPanel.handleKey(keyCode);
            return;
        }
        if(gameAction == DOWN || gameAction == UP || gameAction == LEFT || gameAction == RIGHT || gameAction == FIRE)
        {
            switch(state)
            {
            case 0:
                if(gameAction == DOWN)
                {
                    // Pre-increment, then wrap: from the last entry (6) DOWN gives 7 % 7 = 0, the
                    // first entry.
                    mainMenuSelection = ++mainMenuSelection % mainMenuItems.length;
                } else
                if(gameAction == UP)
                {
                    if(mainMenuSelection > 0)
                        mainMenuSelection--;
                    else
                        mainMenuSelection = mainMenuItems.length - 1;
                } else
                if(gameAction == FIRE)
                    handleMainMenu();
                break;

            case 12:
                if(gameAction == DOWN)
                {
                    pauseMenuSelection = ++pauseMenuSelection % pauseMenuItems.length;
                } else
                if(gameAction == UP)
                {
                    if(pauseMenuSelection > 0)
                        pauseMenuSelection--;
                    else
                        pauseMenuSelection = pauseMenuItems.length - 1;
                } else
                if(gameAction == FIRE)
                    handlePauseMenu();
                break;

            // Instructions, top scores and about all return to the main menu on FIRE, but only
            // once loading has finished.
            case 101:
                if(loadCounter == 0 && gameAction == FIRE)
                    state = 0;
                break;

            case 103:
                if(loadCounter == 0 && gameAction == FIRE)
                    state = 0;
                break;

            case 105:
                if(loadCounter == 0 && gameAction == FIRE)
                    state = 0;
                break;

            // Story screen: UP and DOWN page between 0 and 1, FIRE starts a new run at level
            // select.
            case 3:
                if(loadCounter == 0)
                    if(gameAction == FIRE)
                    {
                        state = 5;
                        DoomsDay_S3.score = 0;
                        try
                        {
                            // The unlocked level is kept in record 2 of the "DoomsDay" store; if
                            // reading fails, the stack trace is printed and unlockedLevel keeps
                            // its previous value.
                            unlockedLevel = RecordStoreUtil.readRecordInt("DoomsDay", 2);
                        }
                        catch(RecordStoreNotOpenException recordstorenotopenexception)
                        {
                            recordstorenotopenexception.printStackTrace();
                        }
                        catch(InvalidRecordIDException invalidrecordidexception)
                        {
                            invalidrecordidexception.printStackTrace();
                        }
                        catch(RecordStoreException recordstoreexception)
                        {
                            recordstoreexception.printStackTrace();
                        }
                        storyPage = 0;
                    } else
                    if(gameAction == UP)
                    {
                        if(storyPage > 0)
                            storyPage--;
                    } else
                    if(gameAction == DOWN && storyPage < 1)
                        storyPage++;
                break;

            // Each arrow moves only if the move stays on the 2x2 grid, e.g. LEFT from 1 gives 0
            // but LEFT from 0 does nothing; each branch breaks out of the switch at once.
            case 5:
                if(gameAction == LEFT)
                {
                    if(levelSelection == 1 || levelSelection == 3)
                        levelSelection--;
                    break;
                }
                if(gameAction == RIGHT)
                {
                    if(levelSelection == 0 || levelSelection == 2)
                        levelSelection++;
                    break;
                }
                if(gameAction == DOWN)
                {
                    if(levelSelection == 0 || levelSelection == 1)
                        levelSelection += 2;
                    break;
                }
                if(gameAction == UP)
                {
                    if(levelSelection == 2 || levelSelection == 3)
                        levelSelection -= 2;
                    break;
                }
                // Locked cells ignore FIRE; an open cell is passed on as levelSelection * 4, so
                // cell 2 calls setLevel(8), before play resumes.
                if(gameAction == FIRE && levelSelection <= unlockedLevel)
                {
                    menuPanel.setLevel(levelSelection * 4);
                    menuPanel.resumeGame();
                    state = 11;
                }
                break;

            case 10:
                switch(gameAction)
                {
                case UP:
                    // UP from the first country wraps to the last: at index 0 adding length - 1
                    // gives, for 'd' with two entries, index 1.
                    if(countryIndex > 0)
                        countryIndex--;
                    else
                        countryIndex += countries[letterIndex].length - 1;
                    break;

                // LEFT from 'a' wraps to 'z' (0 + 25).
                case LEFT:
                    if(letterIndex > 0)
                        letterIndex--;
                    else
                        letterIndex += 25;
                    // The letters' lists differ in length, so the country index goes back to 0 to
                    // stay inside the new list; 's' has 12 entries but 'd' only 2.
                    countryIndex = 0;
                    break;

                case RIGHT:
                    if(letterIndex < 25)
                        letterIndex++;
                    else
                        letterIndex = 0;
                    countryIndex = 0;
                    break;

                case DOWN:
                    if(countryIndex < countries[letterIndex].length - 1)
                        countryIndex++;
                    else
                        countryIndex = 0;
                    break;

                case FIRE:
                    // Stores the chosen name, which may be "other", and hands the display to
                    // settingsScreen without changing state.
                    DoomsDay_S3.country = countries[letterIndex][countryIndex];
                    Display.getDisplay(midlet).setCurrent(settingsScreen);
                    break;
                }
                break;

            case 7:
                if(gameAction == FIRE)
                {
                    // Closing releases the player's media resources; clearing both references
                    // means nothing here uses the intro again.
                    if(introPlayer != null)
                    {
                        introPlayer.close();
                        introPlayer = null;
                    }
                    state = 0;
                    introImage = null;
                }
                break;

            default:
                break;
            }
        } else
        {
            // Keys with no game action among the five above, such as * and #.
            switch(state)
            {
            default:
                break;

            case 9:
                // # and key -7 decline: the score is passed with false and settingsScreen is
                // shown, while state stays 9.
                if(keyCode == KEY_POUND || keyCode == -7)
                {
                    settingsScreen.prepareSubmission(false, DoomsDay_S3.score);
                    Display.getDisplay(midlet).setCurrent(settingsScreen);
                }
                if(keyCode == KEY_STAR || keyCode == -6)
                {
                    settingsScreen.prepareSubmission(true, DoomsDay_S3.score);
                    state = 10;
                }
                break;

            case 104:
                // Going back needs loading to be finished, but * and -6 open scoreScreen at any
                // time.
                if(loadCounter == 0 && (keyCode == KEY_POUND || keyCode == -7))
                    state = 0;
                if(keyCode == KEY_STAR || keyCode == -6)
                {
                    Display.getDisplay(midlet).setCurrent(scoreScreen);
                    scoreScreen.refresh();
                }
                break;
            }
        }
    }

    /**
     * Draws the screen for the current state; the loading case also advances the countdown, so
     * each paint there is one loading step.
     */
    public final void paint(Graphics g)
    {
        // All layout below assumes a fixed 240 x 320 screen, and the clip, for both Graphics and
        // the bitmap font, is set to match on every paint.
        g.setClip(0, 0, 240, 320);
        BitmapFont.setClipBounds(0, 0, 240, 320);
        switch(state)
        {
        case 0:
        case 12:
            // Main and pause menus share one layout; drawMenu picks the item list by state.
            menuPanel.drawMenuBackground(g);
            drawMenu(g, state);
            break;

        case 7:
            // start() is called only while the player is prefetched and not already running, even
            // though paint runs many times.
            if(DoomsDay_S3.soundEnabled && introPlayer != null && introPlayer.getState() == Player.PREFETCHED)
                try
                {
                    introPlayer.start();
                }
                catch(MediaException mediaexception)
                {
                    mediaexception.printStackTrace();
                }
            drawIntro(g);
            break;

        case 3:
            drawStory(g);
            break;

        case 8:
            // The only place loadCounter decreases; drawLoading switches to the intro when it
            // reaches 0.
            loadCounter--;
            drawLoading(g);
            break;

        case 9:
            drawSubmitPrompt(g);
            break;

        case 5:
            drawLevelSelect(g);
            break;

        case 10:
            drawCountrySelect(g);
            break;

        case 101:
            drawInstructions(g);
            break;

        case 103:
            drawTopScores(g);
            break;

        case 104:
            drawGlobalScorecard(g);
            break;

        case 105:
            drawAbout(g);
            break;

        case 11:
            menuPanel.drawGame(g);
            break;

        default:
            break;
        }
    }

    /**
     * Draws the 2x2 level grid, greys out locked cells and puts the cursor on levelSelection.
     */
    private void drawLevelSelect(Graphics g)
    {
        g.drawImage(menuPanel.levelSelectBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
        g.drawImage(menuPanel.levelSelectFooter, 120, 320, Graphics.BOTTOM | Graphics.HCENTER);
        g.drawImage(menuPanel.levelSelectHeader, 120, 2, Graphics.TOP | Graphics.HCENTER);
        // Cover the levels that are still locked
        for(int i = 3; i > unlockedLevel; i--)
            menuPanel.drawLockedLevel(g, 8 + (i & 1) * 119, 222 + (((i >> 1) & 1) - 1) * 103, 107, 90);

        // Uses the same grid math as the locked covers: the column adds 119 px to x and the row
        // adds 103 px to y. For cell 3 the cursor lands at (121, 214) and its cover at (127, 222);
        // for cell 0 they are at (2, 111) and (8, 119).
        g.drawImage(menuPanel.levelCursor, 2 + (levelSelection & 1) * 119, 317 + (((levelSelection >> 1) & 1) - 2) * 103, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * The title is drawn only while menuPanel.blinkOn is set, so it blinks; the shared text box is
     * given its text again on each paint.
     */
    private void drawGlobalScorecard(Graphics g)
    {
        menuPanel.drawInfoBackground(g);
        if(menuPanel.blinkOn)
            TextRenderer.drawTitleText(g, "Global Scorecard", 120, 108, menuPanel.titleFont);
        menuPanel.textBox.setText("", "Retrieval of Global Scorecard will depend on carrier networks and handset compatibility", 25);
        menuPanel.textBox.draw(g, 128, 10, 15, menuPanel.titleFont, menuPanel.textFont);
        TextRenderer.drawBodyText(g, "Continue(*)", 50, 300, menuPanel.textFont);
        TextRenderer.drawBodyText(g, "Back(#)", 205, 300, menuPanel.textFont);
    }

    /**
     * Same layout as the global scorecard, with Yes(*) and No(#) matching the keys handled for
     * state 9.
     */
    private void drawSubmitPrompt(Graphics g)
    {
        menuPanel.drawInfoBackground(g);
        if(menuPanel.blinkOn)
            TextRenderer.drawTitleText(g, "submit score", 120, 108, menuPanel.titleFont);
        menuPanel.textBox.setText("", "Submit your score to compete with gamers all round the globe. (This feature will depend on carrier networks and handset compatibility.)", 25);
        menuPanel.textBox.draw(g, 108, 10, 15, menuPanel.titleFont, menuPanel.textFont);
        TextRenderer.drawBodyText(g, "Yes(*)", 35, 295, menuPanel.textFont);
        TextRenderer.drawBodyText(g, "No(#)", 210, 300, menuPanel.textFont);
    }

    /**
     * The story text runs across two pages, the first ending mid-sentence; the marker glyph drawn
     * above the text changes with the page.
     */
    private void drawStory(Graphics g)
    {
        menuPanel.drawInfoBackground(g);
        g.drawImage(menuPanel.infoFooter, 120, 310, Graphics.BOTTOM | Graphics.HCENTER);
        if(storyPage == 0)
        {
            TextRenderer.drawBodyText(g, "}", 120, 290, menuPanel.textFont);
            menuPanel.textBox.setText("", "The year is 2020. Dramatic changes in climatic conditions around the world caused by relentless destruction of the environment have reopened the hole in the ozone layer. Unprotected from above, all the major cities ", 25);
        } else
        if(storyPage == 1)
        {
            TextRenderer.drawBodyText(g, "{", 120, 284, menuPanel.textFont);
            menuPanel.textBox.setText("", "are being bombarded by gamma rays, radiation and fireballs, threatening to envelope us in darkness. A Doomsday Darkness.", 25);
        }
        menuPanel.textBox.draw(g, 108, 15, 15, menuPanel.highlightFont, menuPanel.textFont);
    }

    /**
     * Acts on the highlighted pause entry; sound and exit leave the state unchanged, while the
     * other entries change screens.
     */
    private void handlePauseMenu()
    {
        switch(pauseMenuSelection)
        {
        case 0:
            // The game is stopped and play moves to the score prompt rather than the main menu.
            menuPanel.stopGame();
            state = 9;
            break;

        case 2:
            toggleSound();
            break;

        case 1:
            menuPanel.resumeGame();
            // Play goes on where it stopped, so the game is not over.
            DoomsDay_S3.isGameOver = false;
            state = 11;
            break;

        case 3:
            // Stops the current game and restarts through the story, which resets the score and
            // reloads the unlocked level.
            menuPanel.stopGame();
            state = 3;
            break;

        case 4:
            try
            {
                // Exits the midlet; a refusal is only printed.
                midlet.destroyApp(true);
            }
            catch(MIDletStateChangeException midletstatechangeexception)
            {
                midletstatechangeexception.printStackTrace();
            }
            break;
        }
    }

    /**
     * Acts on the highlighted main entry; sound and exit respond at once, while the other entries
     * wait for loadCounter to reach 0.
     */
    private void handleMainMenu()
    {
        switch(mainMenuSelection)
        {
        case 0:
            if(loadCounter == 0)
            {
                state = 3;
                // Resets the shared text box scroll before the story first draws with it.
                menuPanel.textBox.scrollPosition = -7;
            }
            break;

        case 4:
            if(loadCounter == 0)
                state = 104;
            break;

        case 2:
            toggleSound();
            break;

        case 1:
            if(loadCounter == 0)
                state = 101;
            break;

        case 5:
            if(loadCounter == 0)
                state = 105;
            break;

        case 3:
            if(loadCounter == 0)
                state = 103;
            break;

        case 6:
            try
            {
                midlet.destroyApp(true);
            }
            catch(MIDletStateChangeException midletstatechangeexception)
            {
                midletstatechangeexception.printStackTrace();
            }
            break;
        }
    }

    /**
     * Flips the sound flag and rewrites slot 2 in both menus to offer the opposite action, so with
     * sound on the label reads "sound OFF".
     */
    private void toggleSound()
    {
        DoomsDay_S3.soundEnabled = !DoomsDay_S3.soundEnabled;
        if(DoomsDay_S3.soundEnabled)
        {
            mainMenuItems[2] = "sound OFF";
            pauseMenuItems[2] = "sound OFF";
        } else
        {
            mainMenuItems[2] = "sound ON";
            pauseMenuItems[2] = "sound ON";
        }
    }

    /**
     * Info screen with a blinking title and scrolling body text in the shared text box.
     */
    private void drawAbout(Graphics g)
    {
        menuPanel.drawInfoBackground(g);
        g.drawImage(menuPanel.infoFooter, 120, 310, Graphics.BOTTOM | Graphics.HCENTER);
        if(menuPanel.blinkOn)
            TextRenderer.drawTitleText(g, "about blowfin", 120, 108, menuPanel.titleFont);
        menuPanel.textBox.setText("", "Did you know that Blowfin is a fatal delicacy? Now experience the same heart pounding but yet deliciously prepared menu of games @ www.blowfingames.example. What r u waiting for? Get Hooked!", 25);
        menuPanel.textBox.draw(g, 108, 10, 15, menuPanel.titleFont, menuPanel.textFont);
    }

    /**
     * Info screen laid out like drawAbout, with the play instructions as body text.
     */
    private void drawInstructions(Graphics g)
    {
        menuPanel.drawInfoBackground(g);
        g.drawImage(menuPanel.infoFooter, 120, 310, Graphics.BOTTOM | Graphics.HCENTER);
        if(menuPanel.blinkOn)
            TextRenderer.drawTitleText(g, "instructions", 120, 108, menuPanel.titleFont);
        menuPanel.textBox.setText("", "Protect the city by destroying the harmful radiation and gamma rays. Press the corresponding number on the keypad. Save the city from damage within the time limit to move on to the next level.", 25);
        menuPanel.textBox.draw(g, 108, 10, 15, menuPanel.titleFont, menuPanel.textFont);
    }

    /**
     * Builds a ready-to-start player for a resource path; the content type is chosen from the last
     * four characters, ".mid" or ".wav". Errors are printed and whatever player exists is
     * returned, which is null if creation failed.
     */
    public static Player loadPlayer(String path)
    {
        InputStream inputstream = Object.class.getResourceAsStream(path);
        Player player = null;
        try
        {
            if(path.substring(path.length() - 4, path.length()).equals(".mid"))
                player = Manager.createPlayer(inputstream, "audio/midi");
            else
            if(path.substring(path.length() - 4, path.length()).equals(".wav"))
                player = Manager.createPlayer(inputstream, "audio/x-wav");
            // realize and then prefetch, so the returned player is in the PREFETCHED state that
            // paint checks before calling start.
            player.realize();
            player.prefetch();
        }
        catch(IOException ioexception)
        {
            ioexception.printStackTrace();
        }
        catch(MediaException mediaexception)
        {
            mediaexception.printStackTrace();
        }
        return player;
    }

    /**
     * Draws a two-column table: a 120 x 109 box at (60, 131), a header rule at y 141 and a divider
     * at x 120, with names and scores in rows 18 px apart.
     */
    private void drawTopScores(Graphics g)
    {
        menuPanel.drawInfoBackground(g);
        g.drawImage(menuPanel.infoFooter, 120, 310, Graphics.BOTTOM | Graphics.HCENTER);
        g.setColor(0xffffff);
        g.drawRect(60, 131, 120, 109);
        g.fillRect(60, 141, 120, 1);
        g.fillRect(120, 131, 1, 109);
        for(int i = 0; i < 5; i++)
            TextRenderer.drawBodyText(g, DoomsDay_S3.topScores[i] + "", 150, 145 + 18 * i, menuPanel.textFont);

        for(int j = 0; j < 5; j++)
            TextRenderer.drawBodyText(g, DoomsDay_S3.topScoreNames[j] + "", 90, 145 + 18 * j, menuPanel.textFont);

        TextRenderer.drawBodyText(g, "Name", 90, 132, menuPanel.textFont);
        TextRenderer.drawBodyText(g, "Score", 150, 132, menuPanel.textFont);
        TextRenderer.drawTitleText(g, "TOP 5", 120, 108, menuPanel.titleFont);
    }

    /**
     * Draws the letter row with the selected letter in titleFont, then the selected letter's
     * countries one per 10 px row, the chosen one in highlightFont.
     */
    private void drawCountrySelect(Graphics g)
    {
        menuPanel.drawMenuBackground(g);
        TextRenderer.drawTitleText(g, "select your country", 120, 108, menuPanel.titleFont);
        // Only 21 letters fit; scroll the row once the selection passes the 21st
        for(int i = 0; i < 21; i++)
            if(letterIndex < 21)
            {
                // While letterIndex is below 21 the row shows a to u unshifted. Otherwise the else
                // branch shifts the row by letterIndex - 20, so slot 20 holds the selection: 'z'
                // (25) shows letters 5 to 25 with 'z' at x = 18 + 200 = 218.
                if(i == letterIndex)
                    TextRenderer.drawTitleText(g, letters[i], 18 + i * 10, 128, menuPanel.titleFont);
                else
                    TextRenderer.drawTitleText(g, letters[i], 18 + i * 10, 128, menuPanel.letterFont);
            } else
            if(i == 20)
                TextRenderer.drawTitleText(g, letters[i + (letterIndex - 20)], 18 + i * 10, 128, menuPanel.titleFont);
            else
                TextRenderer.drawTitleText(g, letters[i + (letterIndex - 20)], 18 + i * 10, 128, menuPanel.letterFont);

        // The longest list, 's', has 12 entries, so the last row sits at y = 148 + 11 * 10 = 258.
        for(int j = 0; j < countries[letterIndex].length; j++)
            if(j == countryIndex)
                TextRenderer.drawBodyText(g, countries[letterIndex][j], 120, 148 + j * 10, menuPanel.highlightFont);
            else
                TextRenderer.drawBodyText(g, countries[letterIndex][j], 120, 148 + j * 10, menuPanel.textFont);

    }

    /**
     * Chooses the main or pause item list and its selection by menuState; any state other than 0
     * is drawn as the pause menu.
     */
    private void drawMenu(Graphics g, int menuState)
    {
        menuPanel.drawMenuBackground(g);
        String items[];
        int selection;
        if(menuState == 0)
        {
            items = mainMenuItems;
            selection = mainMenuSelection;
        } else
        {
            items = pauseMenuItems;
            selection = pauseMenuSelection;
        }
        menuPanel.drawMenu(g, items, selection);
    }

    /**
     * Draws the loading image over white, with a red bar inside a 101-wide outline; with
     * loadCounter at 12 the bar is 5 * 8 = 40 px, and at 0 it is 100 px.
     */
    private void drawLoading(Graphics g)
    {
        g.setColor(0xffffff);
        g.fillRect(0, 0, 240, 320);
        if(loadingImage != null)
            g.drawImage(loadingImage, 120, 160, Graphics.HCENTER | Graphics.VCENTER);
        g.setColor(0, 0, 0);
        g.drawRect(69, 309, 101, 9);
        g.setColor(255, 0, 0);
        g.fillRect(70, 310, 5 * (20 - loadCounter), 8);
        // At the end of loading the intro comes next, and the loading image is dropped because it
        // is not drawn again.
        if(loadCounter == 0)
        {
            state = 7;
            loadingImage = null;
        }
    }

    /**
     * Draws the intro image full screen; nothing is drawn if it failed to load or has already been
     * released.
     */
    private void drawIntro(Graphics g)
    {
        if(introImage != null)
            g.drawImage(introImage, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    // Draws value right-aligned at x, one digit image per decimal digit
    public static void drawNumber(Graphics g, Image digits[], int x, int y, int spacing, int value)
    {
        // Zero is drawn here because the loop below stops at once when value < 1; a negative value
        // draws nothing.
        if(value == 0)
            g.drawImage(digits[0], x, y, Graphics.TOP | Graphics.RIGHT);
        // Digit d uses divisor 10^d and is drawn d * (width + spacing) left of x. For 407: 7 at x,
        // then (407 % 100) / 10 = 0, then 4, and the loop stops at 1000 > 407. Ten passes cover
        // every positive int.
        for(int digit = 0; digit < 10; digit++)
        {
            long divisor = power(10, digit);
            if(value < divisor)
                return;
            if(digit != 0)
                g.drawImage(digits[(int)((value % (10L * divisor)) / divisor)], x - digit * (digits[(int)((value % (10L * divisor)) / divisor)].getWidth() + spacing), y, Graphics.TOP | Graphics.RIGHT);
            else
                g.drawImage(digits[(int)(value % (10L * divisor))], x - digit * (digits[(int)((value % (10L * divisor)) / divisor)].getWidth() + spacing), y, Graphics.TOP | Graphics.RIGHT);
        }

    }

    /**
     * Multiplies base into result exponent times in int arithmetic, so exponent 0 gives 1 and
     * power(10, 3) gives 1000, widened to long on return.
     */
    private static long power(int base, int exponent)
    {
        int result = 1;
        for(int step = 0; step < exponent; step++)
            result *= base;

        return result;
    }

}
