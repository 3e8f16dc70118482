/*
 * Each construction starts a thread that hands url to platformRequest on the stored MIDlet
 * instance, ignoring any exception.
 */
import javax.microedition.midlet.MIDlet;

public final class WebsiteLauncher implements Runnable
{
    public String url = "http://www.gamesite.example";

    public WebsiteLauncher()
    {
        new Thread(this).start();
    }

    public final void run()
    {
        try
        {
            GloftSCDA.instance.platformRequest(url);
        }
        catch(Exception exception) { }
    }
}
