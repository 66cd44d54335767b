import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws text centred on x with BitmapFont: titles from a title strip, body text from a
 * mixed-case strip.
 */
public final class TextRenderer
{
    /**
     * This class has static helpers only and no instances.
     */
    private TextRenderer()
    {
    }

    public static void drawTitleText(Graphics g, String text, int x, int y, Image font)
    {
        BitmapFont.drawText(g, text, x, y, Graphics.TOP | Graphics.LEFT, 0, font);
    }

    public static void drawBodyText(Graphics g, String text, int x, int y, Image font)
    {
        BitmapFont.drawMixedText(g, text, x, y, Graphics.TOP | Graphics.LEFT, font);
    }
}
