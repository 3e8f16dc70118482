import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The game's screen: plays the intro one step a frame, then shows a line in the bitmap font. FIRE
 * on that line opens the game's website.
 */
public final class GameCanvas extends Canvas implements Runnable
{
    public IntroAnimation intro;
    public GlyphFont font;
    public String text = "MORE GAMES";

    public GameCanvas()
    {
        setFullScreenMode(true);
        intro = new IntroAnimation();
        // Nothing else sets playing, and without it drawFrame never starts the music.
        intro.playing = true;
        font = new GlyphFont();
        try
        {
            font.loadData(getClass().getResourceAsStream("/font.bin"));
        }
        catch(IOException ioexception)
        {
            ioexception.printStackTrace();
        }
    }

    // The intro has played out once it has drawn a frame past 35, where it closes the music.
    private boolean introDone()
    {
        return intro.frame > 36;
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
        if(!introDone())
            return;
        // With the outline, each char is glyphSize + 2 pixels wide.
        int advance = font.glyphSize + 2;
        int x = (getWidth() - text.length() * advance) / 2;
        g.setColor(0x2020a0);
        for(int i = 0; i < text.length(); i++)
            font.drawChar(g, text.charAt(i), x + i * advance, 220);

    }

    public final void keyPressed(int keyCode)
    {
        if(introDone() && getGameAction(keyCode) == FIRE)
            new WebsiteLauncher();
    }
}
