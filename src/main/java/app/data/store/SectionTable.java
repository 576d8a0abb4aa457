/*
 * Passes the fixed table name secciones to the BaseDbHelper constructor.
 */
package app.data.store;

import android.content.Context;

public class SectionTable extends BaseDbHelper{

    public SectionTable(Context context) {
        super(context, "secciones");
    }

}
