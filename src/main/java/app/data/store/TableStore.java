/*
 * Binds the base helper to a caller-chosen table and database path, keeping the table name for
 * getTableName.
 */
package app.data.store;

import android.content.Context;

public class TableStore extends BaseDbHelper {

    private String tableName;

    public TableStore(Context appContext, String dbPath, String tableName) {
        super(appContext, tableName, dbPath);
        this.tableName = tableName;
    }

    public String getTableName() {
        return this.tableName;
    }

}
