/*
 * Acts as the MIDlet: the constructor stores itself in instance, the first startApp shows a new
 * GameCanvas and runs it on its own thread, and destroyApp clears the display and drops the
 * canvas.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GloftSCDA extends MIDlet
{
    public static GloftSCDA instance;
    public static GameCanvas canvas;
    public static long tickCounter = 1161981756646125696L;

    public GloftSCDA()
    {
        instance = this;
        tickCounter += 1L;
    }

    public final void startApp()
    {
        // startApp is called again after a pause, and this check keeps it to one canvas and one
        // thread.
        if(canvas == null)
        {
            canvas = new GameCanvas();
            Display.getDisplay(this).setCurrent(canvas);
            (new Thread(canvas)).start();
        }
    }

    public final void pauseApp()
    {
        notifyPaused();
    }

    public final void destroyApp(boolean unconditional)
    {
        Display.getDisplay(this).setCurrent(null);
        notifyDestroyed();
        canvas = null;
    }
}
