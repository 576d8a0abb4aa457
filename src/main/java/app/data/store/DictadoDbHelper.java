/*
 * Binds BaseDbHelper to the Dictados table; resetEstados sets estado to 0 on every row.
 */
package app.data.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DictadoDbHelper  extends BaseDbHelper {

	public DictadoDbHelper(Context context) {
        super(context, "Dictados");
	}
	
    public void resetEstados() {
        SQLiteDatabase db = this.getDatabase();
        db.execSQL("UPDATE Dictados set estado=0 ");
        db.close();
    }
}
