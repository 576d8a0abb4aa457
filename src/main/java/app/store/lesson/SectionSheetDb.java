/*
 * Binds the shared database helper to the DatosFichaSeccion table, which SectionSheetRepository
 * reads.
 */
package app.store.lesson;

import android.content.Context;

import app.data.store.BaseDbHelper;

/*
 * Datastore to retrieve sections
 */
public class SectionSheetDb extends BaseDbHelper {

    public SectionSheetDb(Context context) {
        super(context, "DatosFichaSeccion");
    }

}
