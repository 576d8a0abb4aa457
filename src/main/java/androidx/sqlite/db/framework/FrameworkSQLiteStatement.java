/*
 * Lets a framework SQLiteStatement be bound and run through the support interfaces. Binds,
 * clearing and closing go through the parent wrapper, and each execute or simple-query call is
 * forwarded unchanged to the same statement, returning its result as is.
 */
package androidx.sqlite.db.framework;

import android.database.sqlite.SQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

class FrameworkSQLiteStatement extends FrameworkSQLiteProgram implements SupportSQLiteStatement
{
    /**
     * The parent's field is private and typed SQLiteProgram, so the same statement is kept again
     * here with its own type for the execute and query calls.
     */
    private final SQLiteStatement delegate;

    FrameworkSQLiteStatement(SQLiteStatement statement)
    {
        // Both wrappers hold one object, so values bound through the parent methods are the ones
        // the execute calls below use.
        super(statement);
        this.delegate = statement;
    }

    @Override
    public void execute()
    {
        delegate.execute();
    }

    @Override
    public int executeUpdateDelete()
    {
        return delegate.executeUpdateDelete();
    }

    @Override
    public long executeInsert()
    {
        return delegate.executeInsert();
    }

    @Override
    public long simpleQueryForLong()
    {
        return delegate.simpleQueryForLong();
    }

    @Override
    public String simpleQueryForString()
    {
        return delegate.simpleQueryForString();
    }
}
