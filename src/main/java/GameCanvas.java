import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The game's screen: plays the intro one step a frame.
 */
public final class GameCanvas extends Canvas implements Runnable
{
    public IntroAnimation intro;

    public GameCanvas()
    {
        setFullScreenMode(true);
        intro = new IntroAnimation();
        // Nothing else sets playing, and without it drawFrame never starts the music.
        intro.playing = true;
    }

    public final void run()
    {
        // destroyApp sets GloftSCDA.canvas to null, which ends this loop and the thread.
        while(GloftSCDA.canvas == this)
        {
            repaint();
            serviceRepaints();
            try
            {
                Thread.sleep(100L);
            }
            catch(InterruptedException interruptedexception) { }
        }

    }

    public final void paint(Graphics g)
    {
        intro.drawFrame(g);
    }
}
