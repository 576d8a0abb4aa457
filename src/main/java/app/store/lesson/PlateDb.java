package app.store.lesson;

import android.content.Context;

import app.data.store.BaseDbHelper;

/*
 * Data store to retrieve plates
 */
public class PlateDb extends BaseDbHelper {

    public PlateDb(Context context) {
        // The string names the table this helper reads; queries use the same name.
        super(context, "Laminas");
    }

}
