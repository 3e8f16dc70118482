/**
 * Adds a glow around a glyph, in place: each fully transparent pixel within reach of an opaque
 * pixel takes color at an alpha that falls with the distance.
 */
public final class GlowEffect
{
    public static void apply(int pixels[], int width, int height, int color, int reach)
    {
        for(int y = 0; y < height; y++)
        {
            for(int x = 0; x < width; x++)
            {
                if((pixels[y * width + x] & 0xff000000) != 0)
                    continue;
                int distance = distanceToOpaque(pixels, width, height, x, y, reach);
                if(distance > 0)
                    pixels[y * width + x] = (255 * (reach + 1 - distance) / (reach + 1)) << 24 | color & 0xffffff;
            }

        }

    }

    // Only fully opaque pixels count, so glow written earlier does not spread. Returns 0 when no
    // opaque pixel is within reach.
    private static int distanceToOpaque(int pixels[], int width, int height, int x, int y, int reach)
    {
        for(int d = 1; d <= reach; d++)
            for(int j = Math.max(0, y - d); j <= Math.min(height - 1, y + d); j++)
                for(int i = Math.max(0, x - d); i <= Math.min(width - 1, x + d); i++)
                    if(pixels[j * width + i] >>> 24 == 0xff)
                        return d;

        return 0;
    }
}
