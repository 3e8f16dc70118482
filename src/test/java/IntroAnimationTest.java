import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Method;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.jupiter.api.Test;

class IntroAnimationTest
{
    private Object intro;
    private Image screen;

    // Draws frames until frame is the next one to draw.
    private void drawUntil(int frame) throws Exception
    {
        Method drawFrame = intro.getClass().getMethod("drawFrame", Graphics.class);
        while(field("frame") < frame)
            drawFrame.invoke(intro, screen.getGraphics());

    }

    private int field(String name) throws Exception
    {
        return ((Integer)Emulator.get(intro, name)).intValue();
    }

    private int pixel(int x, int y)
    {
        int rgb[] = new int[1];
        screen.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }

    @Test
    void piecesMoveFrameByFrameAndSettleWhileTheMusicPlaysFromFrameZeroToFrame35() throws Exception
    {
        intro = Emulator.create("IntroAnimation");
        intro.getClass().getField("playing").setBoolean(intro, true);
        screen = Image.createImage(240, 320);
        Player player = (Player)Emulator.get(intro, "midiPlayer");
        drawUntil(1);
        assertEquals(Player.STARTED, player.getState());
        // Frames 6 and 7 add to where the earlier frames left the first piece.
        drawUntil(7);
        assertEquals(155, field("logoY"));
        drawUntil(8);
        assertEquals(205, field("logoY"));
        drawUntil(16);
        assertEquals("12 128 98 110 166 123", field("logoX") + " " + field("logoY") + " " + field("secondX") + " "
            + field("secondY") + " " + field("thirdX") + " " + field("thirdY"));
        // Inside the second piece's clip the logo shows; between the pieces the screen stays white,
        // and the transparent back.png drawn over them hides neither.
        assertEquals(0xe07020, pixel(120, 130));
        assertEquals(0xffffff, pixel(90, 130));
        drawUntil(36);
        assertEquals(Player.STARTED, player.getState());
        drawUntil(37);
        assertEquals(Player.CLOSED, player.getState());
    }

    @Test
    void introPlaysOutWhenTheMusicPlayerCouldNotBeCreated() throws Exception
    {
        intro = Emulator.create("IntroAnimation");
        intro.getClass().getField("playing").setBoolean(intro, true);
        // A failed createPlayer in the constructor leaves midiPlayer null.
        intro.getClass().getField("midiPlayer").set(intro, null);
        screen = Image.createImage(240, 320);
        drawUntil(37);
        assertEquals(98, field("secondX"));
    }
}
