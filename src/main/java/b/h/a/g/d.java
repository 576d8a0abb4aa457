package b.h.a.g;

import android.database.sqlite.SQLiteProgram;

/**
 * Forwards each bind and close call unchanged to the wrapped SQLiteProgram; parameter indexes are
 * 1-based as SQLiteProgram requires, and values stay bound until replaced or cleared.
 */
class d implements b.h.a.d
{
    private final SQLiteProgram k;

    d(SQLiteProgram program)
    {
        this.k = program;
    }

    @Override
    public void F(int index, String value)
    {
        k.bindString(index, value);
    }

    @Override
    public void G0(int index, byte[] value)
    {
        k.bindBlob(index, value);
    }

    @Override
    public void S(int index)
    {
        k.bindNull(index);
    }

    @Override
    public void Z(int index, double value)
    {
        k.bindDouble(index, value);
    }

    @Override
    public void close()
    {
        k.close();
    }

    @Override
    public void z0(int index, long value)
    {
        k.bindLong(index, value);
    }
}
