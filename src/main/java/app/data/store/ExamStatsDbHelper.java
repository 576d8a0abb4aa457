/*
 * Inserts exam result rows into ExamenesReales_Estadisticas. saveStat opens the database and hands
 * it to insertStat, which closes it once the insert is done.
 */
package app.data.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.model.Cell;

public class ExamStatsDbHelper extends BaseDbHelper {

	public ExamStatsDbHelper(Context context) {
        super(context, "ExamenesReales_Estadisticas");
	}
	
    public void insertStat(SQLiteDatabase db, Cell result) {
        // Values are spliced straight into the SQL; date and failed questions are wrapped in single
        // quotes.
        db.execSQL("INSERT INTO ExamenesReales_Estadisticas"
                + "(idExamen, aciertos, fallos, fecha, preguntasFalladas)"
                + " VALUES(" + result.getTestId() + ","
                + result.getRightCount() + "," + result.getWrongCount()
                + ",'" + result.getDate() + "','"
                + result.getFailedQuestions() + "')");
        // The handle passed in is closed here, so callers cannot run further statements on it.
        db.close();
    }
	
	public void saveStat(Cell result) {
        insertStat(this.getDatabase(), result);
	}	
}
