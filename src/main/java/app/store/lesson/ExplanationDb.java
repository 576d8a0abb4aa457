/*
 * Binds the shared database helper to the Explicaciones table, which ExplanationRepository reads.
 */
package app.store.lesson;

import android.content.Context;

import app.data.store.BaseDbHelper;

/*
 * Datastore to retrieve section explanations
 */
public class ExplanationDb extends BaseDbHelper {

    public ExplanationDb(Context context) {
        super(context, "Explicaciones");
    }

}
