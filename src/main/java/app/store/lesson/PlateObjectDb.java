package app.store.lesson;

import android.content.Context;

import app.data.store.BaseDbHelper;

/*
 * Data store to read plate objects
 */
public class PlateObjectDb extends BaseDbHelper {

    public PlateObjectDb(Context context){
		// The string names the table this helper reads; queries use the same name.
		super(context, "ObjetosLaminas");
	}
    
}
