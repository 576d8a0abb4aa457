/*
 * Records exam results in ExamenesReales_Estadisticas through ExamStatsDbHelper, and can clear
 * that table or test that it exists. recordResult turns a Scoreboard into a Cell stamped with
 * today's date before saving.
 */
package app.data.store;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.model.Counter;
import app.model.Cell;
import app.model.Scoreboard;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ExamStatsDao {
	private ExamStatsDbHelper statsDbHelper;
	
	public ExamStatsDao(Context context) {
        this.statsDbHelper = new ExamStatsDbHelper(context);
	}
	
	/**
	 * Removes every stored exam result, not just those of one exam.
	 */
	public void clearStats() {
		SQLiteDatabase database = this.statsDbHelper.getReadableDatabase();
        database.execSQL("DELETE FROM ExamenesReales_Estadisticas");
		database.close();
	}

    public boolean tableExists() {
        return this.statsDbHelper.checkTableExists();
    }

    @SuppressLint("SimpleDateFormat")
    public void recordResult(Counter exam, Scoreboard results) {
        if (results != null) {
            Cell result = new Cell();
            result.setTestId(exam.getId());
            result.setRightCount(results.countRight());
            result.setWrongCount(results.countWrong());
            result.setFailedQuestions(results.getUsedSlotsText());
            DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
            Date date = new Date();
            result.setDate(dateFormat.format(date).toString());
            if (result.getRightCount() != 0 || result.getWrongCount() != 0) {
                this.statsDbHelper.saveStat(result);
            }
        }
    }

}
