import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Method;
import java.util.Arrays;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.jupiter.api.Test;

class IntroAnimationTest
{
    private Object intro;
    private Image screen;
    private Method drawFrame;

    private void start() throws Exception
    {
        intro = Emulator.create("IntroAnimation");
        intro.getClass().getField("playing").setBoolean(intro, true);
        screen = Image.createImage(240, 320);
        drawFrame = intro.getClass().getMethod("drawFrame", Graphics.class);
    }

    // Draws frames until frame is the next one to draw.
    private void drawUntil(int frame) throws Exception
    {
        while(((Integer)Emulator.get(intro, "frame")).intValue() < frame)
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
    void musicStartsOnFrameZeroAndClosesPastFrame35AndThePiecesSettle() throws Exception
    {
        start();
        Player player = (Player)Emulator.get(intro, "midiPlayer");
        drawUntil(1);
        assertEquals(Player.STARTED, player.getState());
        drawUntil(16);
        int settled[] = {field("logoX"), field("logoY"), field("secondX"), field("secondY"), field("thirdX"), field("thirdY")};
        assertEquals("[12, 128, 98, 110, 166, 123]", Arrays.toString(settled));
        drawUntil(36);
        assertEquals(Player.STARTED, player.getState());
        drawUntil(37);
        assertEquals(Player.CLOSED, player.getState());
    }

    @Test
    void piecesMoveFromWhereEarlierFramesLeftThemAndShowOnlyInTheirClips() throws Exception
    {
        start();
        drawUntil(7);
        assertEquals(155, field("logoY"));
        drawUntil(8);
        assertEquals(205, field("logoY"));
        drawUntil(16);
        // Inside the second piece's clip the logo shows; between the pieces the screen stays white,
        // and the transparent back.png drawn over them hides neither.
        assertEquals(0xe07020, pixel(120, 130));
        assertEquals(0xffffff, pixel(90, 130));
    }
}
