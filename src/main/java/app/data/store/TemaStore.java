/*
 * Groups three helpers for topic data: the topic table, the topic-test table and a statistics
 * table, by default Temas, TemaTest and TemaTest_Estadisticas. saveStatistics builds a dated Cell
 * from an answer key and a scoreboard and hands it to the statistics helper. clear and hasTable
 * act on that same statistics table.
 */
package app.data.store;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.keyboard.QuizConfig;
import app.model.Answer;
import app.model.Cell;
import app.model.Scoreboard;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TemaStore {
    private TopicTable temas;
    private TestTable temaTest;
    private TestStatsDbHelper estadisticas;

    public TemaStore(Context context, QuizConfig settings) {
        this(context, "Temas", "TemaTest", "TemaTest_Estadisticas", settings);
    }

    /**
     * Each table name goes to its own helper, and the settings reach only TopicTable.
     */
    public TemaStore(Context context, String tablaTema, String tablaTest, String tablaEstadisticas,
                     QuizConfig settings) {
        temas = new TopicTable(context, tablaTema, settings);
        temaTest = new TestTable(context, tablaTest);
        estadisticas = new TestStatsDbHelper(context, tablaEstadisticas);
    }

    public void clear() {
        SQLiteDatabase db = estadisticas.getReadableDatabase();
        // The DELETE targets whatever table name the statistics helper reports, removing all of
        // its rows.
        String sql = "DELETE FROM " + estadisticas.getTableName();
        db.execSQL(sql);
        db.close();
    }

    public boolean hasTable() {
        return estadisticas.checkTableExists();
    }

    @SuppressLint("SimpleDateFormat")
    public void saveStatistics(Answer answer, Scoreboard scoreboard) {
        if (scoreboard != null) {
            Cell estadistica = new Cell();
            estadistica.setTestId(answer.getKey());
            estadistica.setRightCount(scoreboard.countRight());
            estadistica.setWrongCount(scoreboard.countWrong());
            estadistica.setFailedQuestions(scoreboard.getUsedSlotsText());
            Date today = new Date();
            estadistica.setDate(new SimpleDateFormat("dd/MM/yyyy").format(today).toString());
            // Nothing is saved for a null scoreboard or for zero right and zero wrong answers. A
            // result such as 0 right and 2 wrong is still written.
            if (!(estadistica.getRightCount() == 0 && estadistica.getWrongCount() == 0)) {
                estadisticas.saveStat(estadistica);
            }
        }
    }


}
