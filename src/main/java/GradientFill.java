/*
 * Fills a rectangle with a colour blend from a start colour to an end colour, one line at a time,
 * top to bottom or left to right. The public overload takes the two colours from an array and
 * forwards them to the private method that does the drawing.
 */
import javax.microedition.lcdui.Graphics;

public final class GradientFill
{

    /**
     * Private so no instances are made; only the static methods are used.
     */
    private GradientFill()
    {
    }

    // direction 0 fades top to bottom, 1 fades left to right
    private static void fillGradient(Graphics graphics, int x, int y, int width, int height, int startColor, int endColor, int direction)
    {
        int blue = endColor & 0xff;
        int green = endColor >> 8 & 0xff;
        int red = endColor >> 16 & 0xff;
        // The running colour lives in the Graphics object itself: each step reads it back with the
        // get...Component calls.
        graphics.setColor(startColor);
        if(direction == 0)
        {
            int end = height + y;
            for(int pos = y; pos < end; pos += 1)
            {
                // Each line moves every channel 1/(lines left) of the way to the end colour, so
                // the last line reaches it exactly. Red from 0 to 100 over 4 lines gives 25, 50,
                // 75, 100.
                graphics.setColor(graphics.getRedComponent() - (graphics.getRedComponent() - red) / (end - pos), graphics.getGreenComponent() - (graphics.getGreenComponent() - green) / (end - pos), graphics.getBlueComponent() - (graphics.getBlueComponent() - blue) / (end - pos));
                graphics.drawLine(x, pos, width + x, pos);
            }

        }
        // Any direction other than 0 or 1 draws nothing.
        if(direction == 1)
        {
            int end = width + x;
            for(int pos = x; pos < end; pos += 1)
            {
                graphics.setColor(graphics.getRedComponent() - (graphics.getRedComponent() - red) / (end - pos), graphics.getGreenComponent() - (graphics.getGreenComponent() - green) / (end - pos), graphics.getBlueComponent() - (graphics.getBlueComponent() - blue) / (end - pos));
                graphics.drawLine(pos, y, pos, height + y);
            }

        }
    }

    public static void fillGradient(Graphics graphics, int x, int y, int width, int height, int colors[], int direction)
    {
        // Only colors[0] and colors[1] are read, so the array needs at least two entries.
        fillGradient(graphics, x, y, width, height, colors[0], colors[1], direction);
    }
}
