import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A block of text wrapped at spaces into lines of a given length and drawn one line under
 * another, centred on the screen.
 */
public final class TextBox
{
    // Moves the text up by this many pixels; a negative value moves it down
    public int scrollPosition;
    private String title = "";
    private Vector lines = new Vector();

    public void setText(String title, String text, int lineLength)
    {
        this.title = title;
        // Each call replaces the lines from before.
        lines.removeAllElements();
        String line = "";
        int start = 0;
        while(start < text.length())
        {
            int end = text.indexOf(' ', start);
            if(end < 0)
                end = text.length();
            String word = text.substring(start, end);
            // A word longer than lineLength still gets a line of its own and is not cut. With 10,
            // "the quick brown" gives "the quick" (9) and "brown".
            if(line.length() > 0 && line.length() + 1 + word.length() > lineLength)
            {
                lines.addElement(line);
                line = word;
            } else
                line = line.length() > 0 ? line + " " + word : word;
            start = end + 1;
        }
        // Text with no words adds no line.
        if(line.length() > 0)
            lines.addElement(line);
    }

    // The title, if any, at y; the lines from gap pixels below it, lineHeight apart
    public void draw(Graphics g, int y, int gap, int lineHeight, Image titleFont, Image textFont)
    {
        // An empty title draws nothing, and the lines still start gap pixels below y.
        if(title.length() > 0)
            TextRenderer.drawTitleText(g, title, 120, y, titleFont);
        for(int i = 0; i < lines.size(); i++)
            TextRenderer.drawBodyText(g, (String)lines.elementAt(i), 120, y + gap - scrollPosition + i * lineHeight, textFont);
    }
}
