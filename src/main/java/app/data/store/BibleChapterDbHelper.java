/*
 * Binds BaseDbHelper to CapitulosBiblia; resetEstados sets estado to 0 on every chapter row at
 * once.
 */
package app.data.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class BibleChapterDbHelper extends BaseDbHelper {

	public BibleChapterDbHelper(Context context) {
        super(context, "CapitulosBiblia");
	}

    public void resetEstados() {
        SQLiteDatabase db = this.getDatabase();
        db.execSQL("UPDATE CapitulosBiblia set estado=0 ");
        db.close();
    }
}
