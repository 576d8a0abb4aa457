/*
 * Binds BaseDbHelper to the Configuracion table used by ConfigDao.
 */
package app.data.store;

import android.content.Context;

public class ConfigDbHelper extends BaseDbHelper {

	public ConfigDbHelper(Context context) {
        super(context, "Configuracion");
	}
}
