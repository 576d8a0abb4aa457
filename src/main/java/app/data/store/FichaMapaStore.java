/*
 * Writes map-region states to FichasMapa. updateEstados runs one UPDATE per non-special region on
 * a single database handle and closes it after the loop.
 */
package app.data.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.model.CaptionedRegion;

import java.util.List;

public class FichaMapaStore extends BaseDbHelper {
    public FichaMapaStore(Context context) {
        super(context, "FichasMapa");
    }


    /**
     * Only regions whose isSpecial() is false are written, with their state by their game id.
     */
    public void updateEstados(List<CaptionedRegion> fichasActualizar) {
        SQLiteDatabase db = getDatabase();
        for (CaptionedRegion ficha : fichasActualizar) {
            if (!ficha.isSpecial()) {
                // The match is on idJuego rather than idFichaMapa, so every row sharing that game
                // id takes this region's state.
                String sql = "UPDATE FichasMapa set estado=" + ficha.getState() + " WHERE idJuego=" +
                        ficha.getGameId();
                db.execSQL(sql);
            }
        }
        db.close();
    }
}
