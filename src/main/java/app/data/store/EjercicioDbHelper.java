/*
 * Binds BaseDbHelper to the Ejercicios table; resetEstados sets estado to 0 on every row in one
 * update.
 */
package app.data.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class EjercicioDbHelper extends BaseDbHelper {

	public EjercicioDbHelper(Context context) {
        super(context, "Ejercicios");
	}

    public void resetEstados() {
        SQLiteDatabase db = this.getDatabase();
        db.execSQL("UPDATE Ejercicios set estado=0 ");
        db.close();
    }
}
