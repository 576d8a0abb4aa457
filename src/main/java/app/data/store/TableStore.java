package app.data.store;

import android.content.Context;

public class TableStore extends BaseDbHelper {

    /**
     * Keeps the table name given here so getTableName returns it unchanged.
     */
    private String tableName4;

    public TableStore(Context appContext, String dbPath, String tableName) {
        super(appContext, tableName, dbPath);
        this.tableName4 = tableName;
    }

    public String getTableName() {
        return this.tableName4;
    }

}
