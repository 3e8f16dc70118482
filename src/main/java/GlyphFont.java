/*
 * Draws characters from a one-bit-per-pixel bitmap font. loadData reads the stream to its end,
 * then parses glyphSize, a character table and one bit-packed row per glyph line, kept as shorts
 * for sizes up to 16 and as ints above. Drawing finds the character's table index, then either
 * fills runs of set bits with fillRect or, with useBuffer, expands the glyph to ARGB, applies glow
 * and outline, and draws it with drawRGB. pixelBuffer is allocated only at load time, and only if
 * useBuffer is true then.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

public final class GlyphFont
{
    public int glyphSize;
    public int rowBits;
    public char[] charMap;
    public int[] rows32;
    public short[] rows16;
    public boolean is16Bit;
    public boolean loaded;
    public int[] pixelBuffer;
    public boolean useBuffer = true;

    public final void loadData(InputStream is)
        throws IOException
    {
        // available() and read() may hand over only part of the stream, so it is read to its end.
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        for(int b; (b = is.read()) != -1;)
            data.write(b);
        parseData(data.toByteArray());
    }

    private void parseData(byte[] data)
    {
        ByteReader reader = new ByteReader(data);
        glyphSize = reader.readInt();
        int charCount = reader.readInt();
        charMap = new char[charCount];
        for(int i = 0; i < charCount; i++)
            charMap[i] = reader.readChar();
        is16Bit = glyphSize <= 16;
        rowBits = is16Bit ? 16 : 32;
        // Each glyph has glyphSize rows, so 10 characters of size 12 need 10*12*2 = 240 bytes,
        // which become 120 shorts.
        byte[] allData = new byte[charCount * glyphSize * (is16Bit ? 2 : 4)];
        int totalBytes = reader.read(allData);
        // Truncated data leaves loaded false, and drawCharWithEffects then draws nothing.
        loaded = totalBytes == allData.length;
        reader.close();
        if(is16Bit)
            rows16 = ByteConverter.toShortArray(allData);
        else
            rows32 = ByteConverter.toIntArray(allData);
        if(useBuffer)
            pixelBuffer = new int[glyphSize * glyphSize];
    }

    // Returns the offset of the glyph's first row, or -1 if the character is not mapped.
    private int glyphOffset(char c)
    {
        int idx = -1;
        for(int i = 0; i < charMap.length; i++)
            if(charMap[i] == c)
            {
                idx = i;
                break;
            }

        // Glyph i starts at row i*glyphSize; index 0 already gives offset 0, and -1 passes through
        // as the not-found result.
        if(idx > 0)
            idx *= glyphSize;
        return idx;
    }

    /**
     * Bit 0 is the leftmost pixel, and adjacent set bits merge into one fillRect one pixel high:
     * for scanline 0b0110 a run starts at bit 1, grows to length 2 and is filled at (x+1, y, 2, 1)
     * when bit 3 is clear. A run that reaches the last bit is flushed inside the loop.
     */
    private void drawRow(Graphics g, int scanline, int x, int y)
    {
        int startBit = 0;
        int length = 0;
        for(int i = 0; i < rowBits; i++)
        {
            if((scanline & 1 << i) == 0)
            {
                if(length > 0)
                    g.fillRect(x + startBit, y, length, 1);
                length = 0;
                continue;
            }
            if(length++ == 0)
                startBit = i;
            if(i >= rowBits - 1)
                g.fillRect(x + startBit, y, length, 1);
        }

    }

    private void drawGlyphRows(Graphics g, int offset, int x, int y)
    {
        for(int i = offset; i < offset + glyphSize; i++)
            drawRow(g, is16Bit ? rows16[i] : rows32[i], x, y++);

    }

    private void drawGlyphBuffered(Graphics g, int offset, int x, int y, int glowReach, int outlineMode)
    {
        // Alpha is forced to opaque so that set pixels show under drawRGB's alpha processing,
        // while clear pixels stay 0, which is fully transparent.
        int color = g.getColor() | 0xff000000;
        int bufferOffset = 0;
        for(int i = offset; i < offset + glyphSize; i++)
        {
            int scanline = is16Bit ? rows16[i] : rows32[i];
            for(int j = 0; j < glyphSize; j++)
                pixelBuffer[bufferOffset + j] = (scanline & 1 << j) == 0 ? 0 : color;

            bufferOffset += glyphSize;
        }

        int outputBuffer[] = pixelBuffer;
        int outputSize = glyphSize;
        if(glowReach > 0)
            GlowEffect.apply(pixelBuffer, glyphSize, glyphSize, color, glowReach);
        // The outline output is glyphSize+2 pixels square with the glyph placed one pixel in, so
        // drawing it at (x, y) puts the glyph one pixel right and one pixel down.
        if(outlineMode > -1)
        {
            OutlineEffect.applyOutline(pixelBuffer, glyphSize, outlineMode);
            outputSize = OutlineEffect.bufferSize;
            outputBuffer = OutlineEffect.pixels;
        }
        g.drawRGB(outputBuffer, 0, outputSize, x, y, outputSize, outputSize, true);
    }

    private void drawCharWithEffects(Graphics g, char c, int x, int y, int glowReach, int outlineMode)
    {
        if(!loaded)
            return;
        int offset;
        if((offset = glyphOffset(c)) < 0)
            return;
        try
        {
            if(useBuffer)
                drawGlyphBuffered(g, offset, x, y, glowReach, outlineMode);
            else
                drawGlyphRows(g, offset, x, y);
        }
        catch(Exception exception) { }
    }

    public final void drawChar(Graphics g, char c, int x, int y)
    {
        // Always asks for a glow reach of 2 and outline mode 4, meaning all four neighbours; both
        // take effect only on the buffered path.
        drawCharWithEffects(g, c, x, y, 2, 4);
    }
}
