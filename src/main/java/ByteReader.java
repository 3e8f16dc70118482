/**
 * Reads big-endian values from a byte array, one after another.
 */
public final class ByteReader
{
    private byte data[];
    private int position;

    public ByteReader(byte data[])
    {
        this.data = data;
    }

    public final int readInt()
    {
        return readChar() << 16 | readChar();
    }

    public final char readChar()
    {
        return (char)((data[position++] & 0xff) << 8 | data[position++] & 0xff);
    }

    // Copies what remains, at most b.length bytes, and returns how many were copied.
    public final int read(byte b[])
    {
        int count = Math.min(b.length, data.length - position);
        System.arraycopy(data, position, b, 0, count);
        position += count;
        return count;
    }

    public final void close()
    {
        data = null;
    }
}
