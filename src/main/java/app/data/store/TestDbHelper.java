/*
 * Updates the estado column of a test table whose name is fixed at construction, "Test" by
 * default. The name is kept in a field here because the SQL is built from it, and each update
 * opens and closes the database.
 */
package app.data.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.keyboard.QuizConfig;

public class TestDbHelper extends BaseDbHelper {

	private String tableName;
	private QuizConfig preferences;
	
	public TestDbHelper(Context context, QuizConfig preferences) {
        this(context, "Test", preferences);
	}
	
	public TestDbHelper(Context context, String tableName, QuizConfig preferences) {
        super(context, tableName);
		this.tableName = tableName;
		this.preferences = preferences;
	}

    /**
     * Updates every row with this idTest. A null idTest becomes "idTest=null", which SQL never
     * treats as true, so no row changes.
     */
    public void updateEstadoByTestId(Integer idTest, Integer estado) {
        SQLiteDatabase db = this.getDatabase();
        db.execSQL("UPDATE " + tableName + " set estado=" + estado + " WHERE idTest=" + idTest);
        db.close();
    }

    /**
     * Sets estado to 0 on every row of the table in one statement.
     */
    public void resetEstados() {
        SQLiteDatabase db = this.getDatabase();
        db.execSQL("UPDATE " + tableName + " set estado=0 ");
        db.close();
    }
}
