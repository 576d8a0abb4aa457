/*
 * Writes one statistics Cell into Test_Estadisticas. insert obtains the database from the base
 * helper, and insertRow binds the test id, counts, date and failed-question text as parameters.
 */
package app.data.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.model.Cell;

public class EstadisticaStore extends BaseDbHelper {
    public EstadisticaStore(Context context) {
        super(context, "Test_Estadisticas");
    }

    public void insertRow(SQLiteDatabase db, Cell stats) {
        db.execSQL("INSERT INTO Test_Estadisticas(idRelacion, aciertos, fallos, fecha, preguntasFalladas) " +
                "VALUES(?,?,?,?,?)",
                new Object[]{stats.getTestId(), stats.getRightCount(), stats.getWrongCount(), stats.getDate(),
                        stats.getFailedQuestions()});
        // insertRow closes the database it was given, so the caller must not use db after this
        // call.
        db.close();
    }

    public void insert(Cell stats) {
        SQLiteDatabase db = getDatabase();
        insertRow(db, stats);
    }
}
