/**
 * Packs bytes big-endian into shorts or ints, two or four bytes per element; leftover bytes are
 * dropped, so {0x12, 0x34, 0x56} yields one short, 0x1234.
 */
public final class ByteConverter
{
    public static short[] toShortArray(byte data[])
    {
        short result[] = new short[data.length >> 1];
        for(int i = 0; i < data.length - 1; i += 2)
            result[i >> 1] = (short)((data[i] & 0xff) << 8 | data[i + 1] & 0xff);

        return result;
    }

    public static int[] toIntArray(byte data[])
    {
        int result[] = new int[data.length >> 2];
        for(int i = 0; i < data.length - 3; i += 4)
            result[i >> 2] = (data[i] & 0xff) << 24 | (data[i + 1] & 0xff) << 16 | (data[i + 2] & 0xff) << 8 | data[i + 3] & 0xff;

        return result;
    }
}
