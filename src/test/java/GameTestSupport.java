import java.lang.reflect.Field;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet in MicroEmulator's headless host, once for each test class (surefire gives
 * each its own JVM), and drives its canvas with paints and key presses.
 */
public abstract class GameTestSupport
{
    static DoomsDay_S3 midlet;
    static GameCanvas canvas;
    static Image screen;

    @BeforeClass
    public static void startMidlet() throws Exception
    {
        // The JAD supplies the MIDlet properties, ScoreServer-URL among them.
        Headless.main(new String[] {"--usesystemclassloader", "--propertiesjad", "DoomsDay_S3.jad", "DoomsDay_S3"});
        midlet = (DoomsDay_S3)MIDletBridge.getCurrentMIDlet();
        canvas = midlet.canvas;
        // The tests paint into this offscreen 240x320 image and read its pixels.
        screen = Image.createImage(240, 320);
        // The timer is stopped before waiting, so no timer paint ticks play between test steps.
        stopTimer();
        // The host paints the canvas once it is shown: the tests start after that paint
        for(int i = 0; i < 50 && !canvas.isShown(); i++)
            Thread.sleep(100);
        // This runs the paint that showing the canvas queued.
        canvas.serviceRepaints();
    }

    // The host paints on every timer tick: the tests paint by themselves, one paint at a time
    static void stopTimer() throws Exception
    {
        ((Timer)field("timer")).cancel();
    }

    static void paint(int times)
    {
        for(int i = 0; i < times; i++)
            canvas.paint(screen.getGraphics());
    }

    // A navigation key, by its game action, then a paint
    static void press(int gameAction)
    {
        key(canvas.getKeyCode(gameAction));
    }

    static void key(int keyCode)
    {
        canvas.keyPressed(keyCode);
        paint(1);
    }

    static Object field(String name) throws Exception
    {
        Field field = GameCanvas.class.getDeclaredField(name);
        field.setAccessible(true);
        // This reads a private field of the current canvas, so names must match GameCanvas.
        return field.get(canvas);
    }

    static MenuPanel panel() throws Exception
    {
        return (MenuPanel)field("menuPanel");
    }

    static int pixel(int x, int y)
    {
        int[] rgb = new int[1];
        screen.getRGB(rgb, 0, 1, x, y, 1, 1);
        // Alpha is dropped, so colours compare as 0xRRGGBB.
        return rgb[0] & 0xffffff;
    }

    // Past the loading screen, then back to the main menu the way the forms go back
    static void toMainMenu()
    {
        // State 8 is the loading screen.
        while(GameCanvas.state == 8)
            paint(1);
        midlet.showMainMenu();
    }

    // Moves down the open menu until item is selected, then fires
    static void choose(String selectionField, int item) throws Exception
    {
        select(selectionField, item);
        press(Canvas.FIRE);
    }

    static void select(String selectionField, int item) throws Exception
    {
        // item must be a valid index of the menu, or this never ends.
        while(((Integer)field(selectionField)).intValue() != item)
            press(Canvas.DOWN);
    }

    // Main menu, Start Game, the story, then the grid's first cell: play at panel level 0
    static void startPlay() throws Exception
    {
        toMainMenu();
        choose("mainMenuSelection", 0);
        // The first Fire leaves the story, and the second picks cell 0 of the grid.
        press(Canvas.FIRE);
        press(Canvas.FIRE);
    }

    // Paints ticks times; when defend is set, presses the number key of every threat in sight
    static void play(int ticks, boolean defend) throws Exception
    {
        // This stops early once play (state 11) ends.
        for(int i = 0; i < ticks && GameCanvas.state == 11; i++)
        {
            for(int zone = 0; defend && zone < 9; zone++)
                if(panel().threats[zone] > 0)
                    canvas.keyPressed('1' + zone);
            paint(1);
        }
    }
}
