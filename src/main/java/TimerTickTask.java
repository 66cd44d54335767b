import java.util.TimerTask;

/**
 * Repaints the canvas on every tick; the screens advance in paint.
 */
public final class TimerTickTask extends TimerTask
{
    private GameCanvas canvas;

    public TimerTickTask(GameCanvas canvas)
    {
        this.canvas = canvas;
    }

    public final void run()
    {
        // repaint only asks for a paint; the game advances when the paint runs.
        canvas.repaint();
    }
}
