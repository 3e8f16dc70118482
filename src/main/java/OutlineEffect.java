/**
 * Copies a square ARGB glyph into a shared buffer that is one pixel larger on each side, and
 * colours transparent pixels next to set pixels with shadowColor, either all four neighbours or
 * one diagonal. The result stays in the static pixels and bufferSize, which the caller reads after
 * applyOutline returns. The buffer is allocated on the first call only, from that call's size.
 */
public final class OutlineEffect
{
    public static int pixels[];
    public static int bufferSize;
    public static int shadowColor = 0xffdf2db6;

    private static void allocate(int size)
    {
        // The one-pixel border keeps the neighbour indexes of edge pixels inside the array: size
        // 16 gives an 18x18 buffer of 324 ints.
        bufferSize = size + 2;
        pixels = new int[bufferSize * bufferSize];
    }

    public static void applyOutline(int inputPixels[], int size, int mode)
    {
        if(pixels == null)
            allocate(size);
        // The buffer is reused across calls, so the previous glyph and its marks are cleared
        // first.
        for(int p = 0; p < pixels.length; p++)
            pixels[p] = 0;

        int sourceOffset = 0;
        // Starts at row 1, column 1, just inside the border.
        int outputOffset = bufferSize + 1;
        for(int y = 0; y < size; y++)
        {
            for(int x = 0; x < size; x++)
            {
                if(inputPixels[sourceOffset + x] == 0)
                    continue;
                int output = outputOffset + x;
                // The copy is unconditional, so a glyph pixel overwrites any mark that an earlier
                // pixel left at this spot.
                pixels[output] = inputPixels[sourceOffset + x];
                // Mode 4 marks all four neighbours. Modes 0 to 3 each mark one diagonal; 0 is
                // down-right. Other values only copy the pixel.
                if(mode == 4)
                {
                    markEdge(output - 1);
                    markEdge(output + 1);
                    markEdge(output - bufferSize);
                    markEdge(output + bufferSize);
                    continue;
                }
                if(mode == 0)
                {
                    markEdge(output + bufferSize + 1);
                    continue;
                }
                if(mode == 1)
                {
                    markEdge(output + bufferSize - 1);
                    continue;
                }
                if(mode == 2)
                {
                    markEdge(output - bufferSize - 1);
                    continue;
                }
                if(mode == 3)
                    markEdge(output - bufferSize + 1);
            }

            sourceOffset += size;
            outputOffset += bufferSize;
        }

    }

    // Colours the pixel only if it is still fully transparent.
    private static void markEdge(int index)
    {
        if((pixels[index] & 0xff000000) == 0)
            pixels[index] = shadowColor;
    }
}
