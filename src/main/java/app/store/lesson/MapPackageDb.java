package app.store.lesson;

import android.content.Context;

import app.data.store.BaseDbHelper;

/*
 * data store to read map packages
 */
public class MapPackageDb extends BaseDbHelper {

    public MapPackageDb(Context context) {
        // The string names the table this helper reads; queries use the same name.
        super(context, "PaqueteMapa");
    }

}
