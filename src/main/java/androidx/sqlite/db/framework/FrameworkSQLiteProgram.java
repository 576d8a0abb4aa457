/*
 * Adapts a framework SQLiteProgram to the SupportSQLiteProgram interface. Each bind, clear and
 * close call goes straight to the wrapped program with the same arguments. The wrapper keeps no
 * state of its own, so index ranges, value checks and errors are whatever the framework program
 * does.
 */
package androidx.sqlite.db.framework;

import android.database.sqlite.SQLiteProgram;

import androidx.sqlite.db.SupportSQLiteProgram;

class FrameworkSQLiteProgram implements SupportSQLiteProgram
{
    private final SQLiteProgram delegate;

    /**
     * The program is stored as given, with no check; a null program fails only on the first
     * forwarded call, with a NullPointerException.
     */
    FrameworkSQLiteProgram(SQLiteProgram program)
    {
        this.delegate = program;
    }

    @Override
    public void bindString(int index, String value)
    {
        delegate.bindString(index, value);
    }

    @Override
    public void bindBlob(int index, byte[] value)
    {
        delegate.bindBlob(index, value);
    }

    @Override
    public void bindNull(int index)
    {
        delegate.bindNull(index);
    }

    @Override
    public void bindDouble(int index, double value)
    {
        delegate.bindDouble(index, value);
    }

    @Override
    public void clearBindings()
    {
        delegate.clearBindings();
    }

    @Override
    public void close()
    {
        delegate.close();
    }

    @Override
    public void bindLong(int index, long value)
    {
        delegate.bindLong(index, value);
    }
}
