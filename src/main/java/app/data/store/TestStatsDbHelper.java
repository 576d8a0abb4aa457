/*
 * Inserts per-test result rows into a stats table named at construction. It uses the same column
 * layout as the exam stats, except that idTemaTest takes the place of idExamen.
 */
package app.data.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.model.Cell;

public class TestStatsDbHelper extends BaseDbHelper {

	private String tableName;
	
	public TestStatsDbHelper(Context context, String tableName) {
		super(context, tableName);
		this.tableName = tableName;
	}
	
    /**
     * Text values are wrapped in single quotes and numbers are written bare. The handle is closed
     * after the insert, so it cannot be reused.
     */
    public void insertStat(SQLiteDatabase db, Cell result) {
        db.execSQL("INSERT INTO "+tableName+ "(idTemaTest, aciertos, fallos, fecha, preguntasFalladas)" + " VALUES(" + result.getTestId() + "," + result.getRightCount() + "," + result.getWrongCount() + ",'" + result.getDate() + "','" + result.getFailedQuestions() + "')");
        db.close();
    }
	
	public void saveStat(Cell result) {
        insertStat(this.getDatabase(), result);
	}
	
	/**
	 * Gives callers the table name that the inserts are built against.
	 */
	public String getTableName(){
		return tableName;
	}
	
}
