package b.h.a.g;

import android.database.sqlite.SQLiteStatement;

import b.h.a.f;

/**
 * Keeps the same SQLiteStatement twice, once as the program for binding and once typed for
 * execution.
 */
class e extends d implements f
{
    private final SQLiteStatement l;

    e(SQLiteStatement statement)
    {
        super(statement);
        this.l = statement;
    }

    @Override
    public int K()
    {
        // Returns the number of rows changed by an UPDATE or DELETE.
        return l.executeUpdateDelete();
    }

    @Override
    public long P0()
    {
        // Returns the new row id of an INSERT, or -1 when the insert fails.
        return l.executeInsert();
    }
}
