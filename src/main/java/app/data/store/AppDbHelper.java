/*
 * Binds BaseDbHelper to the app catalogue table used by AppDao.
 */
package app.data.store;

import android.content.Context;

public class AppDbHelper extends BaseDbHelper {

    public AppDbHelper(Context context) {
        super(context, "App_eluniversodeandroid");
    }
}
