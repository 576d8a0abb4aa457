/*
 * Records test results in Test_Estadisticas. saveStatistics turns an answer key and a scoreboard
 * into a dated Cell and passes it to EstadisticaStore for insertion, and clear deletes every row
 * of that table.
 */
package app.data.store;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.model.Answer;
import app.model.Cell;
import app.model.Scoreboard;

import java.text.SimpleDateFormat;
import java.util.Date;

public class EstadisticaManager {
    private EstadisticaStore store;

    public EstadisticaManager(Context context) {
        store = new EstadisticaStore(context);
    }

    public void clear() {
        SQLiteDatabase db = store.getReadableDatabase();
        String sql = "DELETE FROM Test_Estadisticas";
        db.execSQL(sql);
        db.close();
    }

    public boolean hasTable() {
        return store.checkTableExists();
    }

    @SuppressLint("SimpleDateFormat")
    public void saveStatistics(Answer answer, Scoreboard scoreboard) {
        // Nothing is saved for a null scoreboard, or for one with zero right and zero wrong
        // answers. A result of 0 right and 1 wrong is still stored.
        if (scoreboard != null) {
            Cell estadistica = new Cell();
            estadistica.setTestId(answer.getKey());
            estadistica.setRightCount(scoreboard.countRight());
            estadistica.setWrongCount(scoreboard.countWrong());
            estadistica.setFailedQuestions(scoreboard.getUsedSlotsText());
            Date today = new Date();
            // SimpleDateFormat built without a locale formats with the device's default locale and
            // time zone.
            estadistica.setDate(new SimpleDateFormat("dd/MM/yyyy").format(today).toString());
            if (!(estadistica.getRightCount() == 0 && estadistica.getWrongCount() == 0)) {
                store.insert(estadistica);
            }
        }
    }


}
