package app.keyboard;

import android.content.Context;

import app.data.store.FichaMapaManager;
import app.model.CaptionedRegion;

import java.util.List;

/**
 * Keeps the local map records in step with what the player has done.
 */
public class DataSync {

	/**
	 * Marks each map item as done (estado 2) in FichasMapa.
	 */
	public static void updateItemRecords(Context context, List<CaptionedRegion> items) {
		// One manager serves every item. An empty list writes nothing.
		FichaMapaManager fichas = new FichaMapaManager(context);
		for (CaptionedRegion item : items) {
			fichas.setCompleted(item.getId());
		}
	}
}
