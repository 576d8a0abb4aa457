package b.h.a;

import java.io.Closeable;

/**
 * A compiled SQL program whose parameters, counted from 1, are bound before it runs.
 */
public interface d extends Closeable
{
    void F(int index, String value);

    void G0(int index, byte[] value);

    void S(int index);

    void Z(int index, double value);

    void z0(int index, long value);
}
