/*
 * Tracks the state of real exams in ExamenesReales. updateEstado sets one exam's estado by its id
 * through ExamenRealStore, and resetEstados sets estado to 0 on every row.
 */
package app.data.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.model.Counter;

public class ExamenRealManager {
    private ExamenRealStore examenStore;

    public ExamenRealManager(Context context) {
        examenStore = new ExamenRealStore(context);
    }

    public void updateEstado(Counter exam, Integer nuevoEstado) {
        examenStore.updateEstado(exam.getId(), nuevoEstado);
    }

    public boolean hasTable() {
        return examenStore.checkTableExists();
    }

    public void resetEstados() {
        SQLiteDatabase db = examenStore.getDatabase();
        String sql = "UPDATE ExamenesReales set estado=0 ";
        db.execSQL(sql);
        db.close();
    }
}
