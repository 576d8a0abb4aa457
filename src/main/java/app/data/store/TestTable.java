/*
 * Wraps a test table, TemaTest by default, and updates its estado column, either for one row
 * matched by idTemaTest or for all rows at once.
 */
package app.data.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class TestTable extends BaseDbHelper {
	
	private String tableName;
	
	public TestTable(Context context) {
		this(context, "TemaTest");
	}
	
	
	public TestTable(Context context, String tableName) {
		super(context, tableName);
		this.tableName=tableName;
	}
	
	/**
	 * A null state is concatenated as the text null, so the statement writes SQL NULL into estado.
	 */
	public void setState(int testId, Integer state) {
		SQLiteDatabase database = this.getDatabase();
		String querySql = "UPDATE " + this.tableName
			+ " set estado=" + state + " WHERE idTemaTest="
			+ testId;
		database.execSQL(querySql);
		database.close();
	}
	public String getTableName() {
		return this.tableName;
	}
    /**
     * There is no WHERE clause, so every row's estado becomes 0.
     */
    public void resetStates() {
        SQLiteDatabase database = this.getDatabase();
        String querySql = "UPDATE " + this.tableName + " set estado=0 ";
        database.execSQL(querySql);
        database.close();
    }
}
