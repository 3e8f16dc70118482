/*
 * Runs the game in MicroEmulator's headless host as four ordered steps that share the started
 * MIDlet and the host's messages: start, FIRE before and after the intro, the drawn line, then
 * destroyApp. The game's fields are read by reflection through Emulator, because its classes come
 * from the MIDlet class loader. Each later step needs the state the earlier ones left, and run
 * alone it fails on a null midlet.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

/**
 * The game as MicroEmulator runs it, from its start to destroyApp, in that order.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class GameCanvasTest
{
    /**
     * Set by the first step and read by every later one.
     */
    private static MIDlet midlet;
    // What MicroEmulator reports to its user, platformRequest among it.
    private static List<String> messages = new Vector<String>();

    /**
     * Message's listener list is static, so every message the host shows after this class loads
     * lands in messages.
     */
    static
    {
        Message.addListener(new MessageListener()
        {
            public void showMessage(int level, String title, String text, Throwable throwable)
            {
                messages.add(text);
            }
        });
    }

    private static Object canvas() throws Exception
    {
        // canvas is a static field of the game's MIDlet class, so it is read from the class the
        // MIDlet loader loaded.
        return Emulator.get(midlet.getClass(), "canvas");
    }

    private static int frame(Object canvas) throws Exception
    {
        return ((Integer)Emulator.get(Emulator.get(canvas, "intro"), "frame")).intValue();
    }

    private static List<Thread> renderThreads()
    {
        List<Thread> threads = new Vector<Thread>();
        // A render thread is any thread with GameCanvas.run on its stack, so a second loop started
        // by startApp would show as a second entry.
        for(Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet())
            for(StackTraceElement element : entry.getValue())
                if(element.getClassName().equals("GameCanvas") && element.getMethodName().equals("run"))
                    threads.add(entry.getKey());

        return threads;
    }

    @Test
    @Order(1)
    void startShowsOneFullScreenCanvasThatPlaysTheIntroOnItsOwnThread() throws Exception
    {
        midlet = (MIDlet)Emulator.game();
        final Canvas canvas = (Canvas)canvas();
        // The display switches to the canvas asynchronously, hence the wait.
        assertTrue(Emulator.await(() -> Display.getDisplay(midlet).getCurrent() == canvas));
        // The full 320-pixel device height shows setFullScreenMode took effect.
        assertEquals(320, canvas.getHeight());
        final int frame = frame(canvas);
        // More than two frames past the first reading shows the run loop keeps repainting.
        assertTrue(Emulator.await(() -> frame(canvas) > frame + 2));
        // Only the constructor sets intro.playing, and drawFrame starts the music because of it.
        assertEquals(Player.STARTED, ((Player)Emulator.get(Emulator.get(canvas, "intro"), "midiPlayer")).getState());
        // startApp runs again on resume.
        MIDletBridge.getMIDletAccess(midlet).startApp();
        assertSame(canvas, canvas());
        assertEquals(1, renderThreads().size());
    }

    // Presses the key for a game action and gives MicroEmulator time to report what it opens.
    private static void press(Canvas canvas, int gameAction) throws Exception
    {
        // The key code comes from the canvas's own mapping of the game action, so keyPressed sees
        // the action it expects.
        MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyPressed(canvas.getKeyCode(gameAction));
        Thread.sleep(500L);
    }

    @Test
    @Order(2)
    void fireOpensTheWebsiteOnceTheIntroHasPlayedOut() throws Exception
    {
        final Canvas canvas = (Canvas)canvas();
        String request = "MIDlet requests that the device handle the following URL: http://www.gamesite.example";
        // The first FIRE must come while introDone is still false.
        assertTrue(frame(canvas) < 30);
        press(canvas, Canvas.FIRE);
        assertFalse(messages.contains(request));
        assertTrue(Emulator.await(() -> frame(canvas) > 36));
        // After the intro, a key other than FIRE must still open nothing.
        press(canvas, Canvas.UP);
        assertFalse(messages.contains(request));
        press(canvas, Canvas.FIRE);
        assertTrue(Emulator.await(() -> messages.contains(request)));
    }

    @Test
    @Order(3)
    void afterTheIntroTheCanvasDrawsItsLineInTheBitmapFont() throws Exception
    {
        Object canvas = canvas();
        assertTrue(Emulator.await(() -> frame(canvas) > 36));
        Image screen = Image.createImage(240, 320);
        // Painting through the display draws the current canvas as the host would.
        MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().paint(screen.getGraphics());
        // The line's band, from y 220: the glyphs in the text colour and OutlineEffect's pink.
        int band[] = new int[240 * 24];
        screen.getRGB(band, 0, 240, 0, 220, 240, 24);
        boolean glyph = false;
        boolean outline = false;
        for(int pixel : band)
        {
            // getRGB reports opaque pixels with alpha 0xff, so the colours are compared with it.
            glyph |= pixel == 0xff2020a0;
            outline |= pixel == 0xffdf2db6;
        }

        assertTrue(glyph);
        assertTrue(outline);
    }

    @Test
    @Order(4)
    void destroyAppClearsTheCanvasAndEndsItsThread() throws Exception
    {
        // The first step showed exactly one render thread, so this is it.
        Thread thread = renderThreads().get(0);
        MIDletBridge.getMIDletAccess(midlet).destroyApp(true);
        assertNull(canvas());
        // A serviceRepaints that destroyApp cuts short waits until MicroEmulator interrupts the
        // MIDlet's threads, 5 seconds on; the loop then sees canvas cleared.
        thread.join(7000L);
        assertFalse(thread.isAlive());
    }
}
