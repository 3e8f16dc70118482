import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.SequenceInputStream;
import java.util.Arrays;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class GlyphFontTest
{
    private static final int COLOR = 0x112233;

    @BeforeEach
    void startHost()
    {
        Emulator.game();
        // OutlineEffect keeps the buffer sized by its first call, and these tests use several sizes.
        OutlineEffect.pixels = null;
    }

    // A font whose one glyph, 'I', is a bar two pixels wide at columns 3 and 4, rows 2 to 5.
    private static byte[] font(int size) throws Exception
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(size);
        out.writeInt(1);
        out.writeChar('I');
        for(int row = 0; row < size; row++)
        {
            int bits = row >= 2 && row <= 5 ? 0x18 : 0;
            if(size <= 16)
                out.writeShort(bits);
            else
                out.writeInt(bits);
        }

        return bytes.toByteArray();
    }

    // Draws c at (10, 10) on a white 40x40 image and returns its pixels.
    private static int[] draw(byte data[], char c) throws Exception
    {
        GlyphFont font = new GlyphFont();
        font.loadData(new ByteArrayInputStream(data));
        Image screen = Image.createImage(40, 40);
        Graphics g = screen.getGraphics();
        g.setColor(COLOR);
        font.drawChar(g, c, 10, 10);
        int rgb[] = new int[40 * 40];
        screen.getRGB(rgb, 0, 40, 0, 0, 40, 40);
        return rgb;
    }

    @Test
    void drawCharDrawsTheGlyphWithAGlowAndAnOutline() throws Exception
    {
        int rgb[] = draw(font(8), 'I');
        // The outline moves the glyph one pixel right and down: column 3, row 2 lands on (14, 13),
        // with the glow at (13, 13) and (12, 13) and the outline at (11, 13).
        assertEquals(0xff000000 | COLOR, rgb[13 * 40 + 14]);
        assertEquals(0xff000000 | COLOR, rgb[13 * 40 + 12]);
        assertEquals(OutlineEffect.shadowColor, rgb[13 * 40 + 11]);
        // MicroEmulator's screen images drop alpha, so the glow's alpha is read from the buffer
        // that drawChar hands to drawRGB.
        int near = OutlineEffect.pixels[3 * 10 + 3];
        int far = OutlineEffect.pixels[3 * 10 + 2];
        assertEquals(COLOR, near & 0xffffff);
        assertTrue(0 < far >>> 24 && far >>> 24 < near >>> 24 && near >>> 24 < 0xff);
    }

    @Test
    void drawCharDrawsNothingForAnUnmappedCharOrTruncatedData() throws Exception
    {
        int white[] = new int[40 * 40];
        Arrays.fill(white, 0xffffffff);
        assertArrayEquals(white, draw(font(8), 'X'));
        byte data[] = font(8);
        assertArrayEquals(white, draw(Arrays.copyOf(data, data.length - 1), 'I'));
    }

    @Test
    void loadDataReadsAStreamThatHandsOverItsBytesInParts() throws Exception
    {
        // A SequenceInputStream's available() and read() reach only into its first stream.
        byte data[] = font(8);
        GlyphFont font = new GlyphFont();
        font.loadData(new SequenceInputStream(new ByteArrayInputStream(data, 0, 8), new ByteArrayInputStream(data, 8, data.length - 8)));
        assertTrue(font.loaded);
    }

    @Test
    void drawCharDrawsGlyphsAbove16PixelsFromIntRows() throws Exception
    {
        assertEquals(0xff000000 | COLOR, draw(font(20), 'I')[13 * 40 + 14]);
    }

    @Test
    void outlineModesMarkOneDiagonalEachOrTheFourNeighbours()
    {
        // One set pixel in a 3x3 glyph lands on (2, 2) of the 5x5 buffer, index 12.
        String expected[] = {"18", "16", "6", "8", "7 11 13 17", ""};
        for(int mode = 0; mode < expected.length; mode++)
        {
            OutlineEffect.pixels = null;
            OutlineEffect.applyOutline(new int[] {0, 0, 0, 0, 0xff000000, 0, 0, 0, 0}, 3, mode);
            StringBuffer marked = new StringBuffer();
            for(int i = 0; i < OutlineEffect.pixels.length; i++)
                if(OutlineEffect.pixels[i] == OutlineEffect.shadowColor)
                    marked.append(marked.length() == 0 ? "" : " ").append(i);

            assertEquals(expected[mode], marked.toString(), "mode " + mode);
        }

    }

    @Test
    void byteConverterIgnoresTrailingBytes()
    {
        assertArrayEquals(new short[] {0x0102}, ByteConverter.toShortArray(new byte[] {1, 2, 3}));
        assertArrayEquals(new int[] {0x01020304}, ByteConverter.toIntArray(new byte[] {1, 2, 3, 4, 5, 6}));
    }
}
