/*
 * Updates the estado column of one ExamenesReales row, matched by idExamen, with both integers
 * concatenated into the SQL text.
 */
package app.data.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class ExamenRealStore extends BaseDbHelper {
    public ExamenRealStore(Context context) {
        super(context, "ExamenesReales");
    }

    public void updateEstado(Integer idExamen, Integer nuevoEstado) {
        SQLiteDatabase db = getDatabase();
        String sql = "UPDATE ExamenesReales set estado=" + nuevoEstado + " WHERE idExamen=" + idExamen;
        db.execSQL(sql);
        db.close();
    }

}
