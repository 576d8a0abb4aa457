/*
 * Reads and updates the map regions stored in FichasMapa, turning rows into CaptionedRegion
 * objects through readFicha. The query methods open the database from FichaMapaStore, walk a
 * cursor, and close both before returning. The estado column drives progress: resetEstado writes
 * 0, setCompleted writes 2, findFirstActive looks for 1, and the isAllFinished checks count rows
 * still at 0 or 1. getTipoJuego, findByTipoJuego and countNoEspeciales pick rows from QuizConfig's
 * content mode and level.
 */
package app.data.store;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.keyboard.QuizConfig;
import app.model.Card;
import app.model.CaptionedRegion;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FichaMapaManager {
    private FichaMapaStore store;
    /**
     * True only when the table existed at construction and has a fichasAdyacentes column.
     * readFicha reads adjacency text only then, so getColumnIndexOrThrow never meets an absent
     * column.
     */
    private boolean fichasAdyacentes;


    public FichaMapaManager(Context context) {
        store = new FichaMapaStore(context);
        // Without the table, the column check is skipped and fichasAdyacentes stays false.
        if (hasTable()) {
            fichasAdyacentes = store.hasColumn("fichasAdyacentes");
        }
    }

    /**
     * Maps the cursor's current row to a region. The cursor must already be on a row, and each
     * required column lookup throws if that column is missing.
     */
    private CaptionedRegion readFicha(Cursor cr) {
        CaptionedRegion ficha = new CaptionedRegion();
        ficha.setId(cr.getInt(cr.getColumnIndexOrThrow("idFichaMapa")));
        ficha.setCaption(cr.getString(cr.getColumnIndexOrThrow("texto")));
        ficha.setGameType(cr.getInt(cr.getColumnIndexOrThrow("idTipoJuego")));
        ficha.setGameId(cr.getInt(cr.getColumnIndexOrThrow("idJuego")));
        ficha.setX(cr.getInt(cr.getColumnIndexOrThrow("posicionX")));
        ficha.setY(cr.getInt(cr.getColumnIndexOrThrow("posicionY")));
        ficha.setState(cr.getInt(cr.getColumnIndexOrThrow("estado")));
        // Older tables may lack fichaEspecial; without it the region keeps the default special
        // flag.
        if (cr.getColumnIndex("fichaEspecial") != -1) {
            ficha.setSpecial(cr.getInt(cr.getColumnIndexOrThrow("fichaEspecial")) != 0);
        }
        if (fichasAdyacentes) {
            ficha.setAdjacentTiles(cr.getString(cr.getColumnIndexOrThrow("fichasAdyacentes")));
        }
        return ficha;
    }

    /**
     * Both ints are concatenated into the UPDATE. The handle is opened and closed on each call, so
     * a loop of setEstado calls reopens the database every time.
     */
    private void setEstado(int index, int nuevoEstado) {
        SQLiteDatabase db = store.getDatabase();
        String sql = "UPDATE FichasMapa set estado=" + nuevoEstado + " WHERE idFichaMapa=" + index;
        db.execSQL(sql);
        db.close();
    }

    public void updateEstados(List<CaptionedRegion> fichasActualizar) {
        store.updateEstados(fichasActualizar);
    }

    /**
     * Returns true when no row has estado 0 or 1. For example, rows in states 2, 2 and 0 give a
     * count of 1 and so false, while an empty table counts 0 and gives true.
     */
    public boolean isAllFinished() {
        boolean result = true;
        SQLiteDatabase db = store.getDatabase();
        String sql = "select count(1) as numero from FichasMapa WHERE estado=0 or estado=1";
        Cursor cr = db.rawQuery(sql, null);
        if (cr.moveToFirst()) {
            int resultado = cr.getInt(cr.getColumnIndexOrThrow("numero"));
            result = resultado <= 0;
        }
        cr.close();
        db.close();

        return result;
    }

    public boolean hasFichaEspecialColumn() {
        return store.hasColumn("fichaEspecial");
    }

    public boolean hasTable() {
        return store.checkTableExists();
    }

    /**
     * Returns a fresh empty region when no row matches. The loop keeps the last row read, so with
     * a single matching row it returns that row.
     */
    public CaptionedRegion findById(int idFichaMapa) {
        CaptionedRegion ficha = new CaptionedRegion();
        SQLiteDatabase db = store.getDatabase();
        String guery = "select * from FichasMapa WHERE idFichaMapa=" + idFichaMapa;
        Cursor cr = db.rawQuery(guery, null);
        if (cr.moveToFirst()) {
            do {
                ficha = readFicha(cr);
            } while (cr.moveToNext());
        }
        cr.close();
        db.close();
        return ficha;
    }

    /**
     * Content modes 1 and 6 look up the game type by the question's test id, and modes 2 and 5 by
     * its topic id. Any other mode takes the region's own game type without a query.
     */
    public int getTipoJuego(Card pregunta, QuizConfig settings, CaptionedRegion ficha) {
        int tipoJuego = -1;
        SQLiteDatabase db = store.getDatabase();
        String sql = "";
        if (settings.getContentMode() == 1
                || settings.getContentMode() == 6) {
            sql = "SELECT idTipoJuego FROM FichasMapa WHERE idJuego=" + pregunta.getTestId();
        } else if (settings.getContentMode() == 2
                || settings.getContentMode() == 5) {
            sql = "SELECT idTipoJuego FROM FichasMapa WHERE idJuego=" + pregunta.getTopicId();
        } else {
            tipoJuego = ficha.getGameType();
        }
        // Returns -1 when the lookup finds no row.
        if (tipoJuego == -1) {
            Cursor cr = db.rawQuery(sql, null);
            if (cr.moveToFirst()) {
                // If several rows share the idJuego, the last row the cursor returns sets the
                // result.
                do {
                    tipoJuego = cr.getInt(cr.getColumnIndexOrThrow("idTipoJuego"));
                } while (cr.moveToNext());
            }
            cr.close();
        }
        db.close();
        return tipoJuego;
    }

    /**
     * Collects the ids of regions in estado 2, the value setCompleted writes. An empty set means
     * none are completed.
     */
    public Set<Integer> getCompletedIds() {
        Set<Integer> result = new HashSet<Integer>();
        SQLiteDatabase db = store.getDatabase();
        String guery = "select * from FichasMapa where estado=2";
        Cursor cr = db.rawQuery(guery, null);
        if (cr.moveToFirst()) {
            do {
                result.add(cr.getInt(cr.getColumnIndexOrThrow("idFichaMapa")));
            } while (cr.moveToNext());
        }
        cr.close();
        db.close();
        return result;
    }

    public List<CaptionedRegion> getAll() {
        List<CaptionedRegion> result = new ArrayList<CaptionedRegion>();
        SQLiteDatabase db = store.getDatabase();
        String guery = "select * from FichasMapa";
        Cursor cr = db.rawQuery(guery, null);
        if (cr.moveToFirst()) {
            do {
                result.add(readFicha(cr));
            } while (cr.moveToNext());
        }
        cr.close();
        db.close();

        return result;
    }

    public List<CaptionedRegion> findByIds(Set<Integer> ids) {
        List<CaptionedRegion> result = new ArrayList<CaptionedRegion>();
        SQLiteDatabase db = store.getDatabase();
        String idFichas = "";
        // Builds a comma list with a trailing separator, e.g. ids 3 and 7 give "3, 7, ", and the
        // substring then drops the last two characters to leave "3, 7".
        for (Integer id : ids) {
            idFichas = idFichas + id + ", ";
        }
        // An empty set skips the query and returns an empty list, so no empty IN clause is ever
        // run.
        if (!idFichas.equals("")) {
            String guery = "select * from FichasMapa where idFichaMapa in (" + idFichas.substring(0, idFichas.length() - 2) + ") ";
            Cursor cr = db.rawQuery(guery, null);
            if (cr.moveToFirst()) {
                do {
                    result.add(readFicha(cr));
                } while (cr.moveToNext());
            }
            cr.close();
        }
        db.close();
        return result;
    }

    public List<CaptionedRegion> findByTipoJuego(QuizConfig settings) {
        List<CaptionedRegion> result = new ArrayList<CaptionedRegion>();
        SQLiteDatabase db = store.getDatabase();
        String guery;
        // Level 13 selects only game type 26, and every other level selects the fixed list in the
        // else branch. countNoEspeciales applies the same split.
        if (settings.getLevel() == 13) {
            guery = "select * from FichasMapa where " + "idTipoJuego" + " in (" + 26;
        } else {
            guery = "select * from FichasMapa where " + "idTipoJuego" + " in (" + "-1,9,10,11,14,41,42";
        }
        guery = guery + ") ";
        Cursor cr = db.rawQuery(guery, null);
        if (cr.moveToFirst()) {
            do {
                result.add(readFicha(cr));
            } while (cr.moveToNext());
        }
        cr.close();
        db.close();

        return result;
    }

    public List<CaptionedRegion> findEspeciales() {
        List<CaptionedRegion> result = new ArrayList<CaptionedRegion>();
        SQLiteDatabase db = store.getDatabase();
        // The query names the fichaEspecial column, which hasFichaEspecialColumn can check for
        // beforehand.
        String guery = "select * from FichasMapa where fichaEspecial=1 ";
        Cursor cr = db.rawQuery(guery, null);
        if (cr.moveToFirst()) {
            do {
                result.add(readFicha(cr));
            } while (cr.moveToNext());
        }
        cr.close();
        db.close();
        return result;
    }


    /**
     * Counts regions in the same type set as findByTipoJuego for the level, leaving out rows whose
     * fichaEspecial is 1.
     */
    public int countNoEspeciales(QuizConfig settings) {
        int result = 0;
        SQLiteDatabase db = store.getDatabase();
        StringBuffer sql = new StringBuffer();
        sql.append(" SELECT count(1) as numero FROM FichasMapa WHERE fichaEspecial!=1");
        if (settings.getLevel() == 13) {
            sql.append(" AND idTipoJuego in (26) ");
        } else {
            sql.append(" AND idTipoJuego in (-1,9,10,11,14,41,42) ");
        }
        Cursor cr = db.rawQuery(sql.toString(), null);
        if (cr.moveToFirst()) {
            result = cr.getInt(cr.getColumnIndexOrThrow("numero"));
        }
        cr.close();
        db.close();
        return result;
    }


    /**
     * Returns the estado 1 region with the lowest id, or a fresh empty region when no row is in
     * that state.
     */
    public CaptionedRegion findFirstActive() {
        CaptionedRegion ficha = new CaptionedRegion();
        SQLiteDatabase db = store.getDatabase();

        String guery = "select * from FichasMapa WHERE estado=1 ORDER BY idFichaMapa ASC";
        Cursor cr;
        cr = db.rawQuery(guery, null);
        if (cr.moveToFirst()) {
            ficha = readFicha(cr);
        }
        cr.close();
        db.close();
        return ficha;
    }


    /**
     * Sets estado 0 on each special region one at a time, each through its own database open and
     * close.
     */
    public void resetEspeciales() {
        List<CaptionedRegion> fichasEspeciales = findEspeciales();
        for (int i = 0; i < fichasEspeciales.size(); i++) {
            resetEstado(fichasEspeciales.get(i).getId());
        }
    }

    public void resetEstado(int index) {
        setEstado(index, 0);
    }

    public void setCompleted(int index) {
        setEstado(index, 2);
    }

    /**
     * Same test as isAllFinished but only over rows with fichaEspecial 0, so unfinished special
     * regions do not affect the result.
     */
    public boolean isAllFinishedNormal() {
        boolean result = true;
        SQLiteDatabase db = store.getDatabase();
        String sql = "select count(1) as numero from FichasMapa WHERE (estado=0 or estado=1) and fichaEspecial=0 ";
        Cursor cr = db.rawQuery(sql, null);
        if (cr.moveToFirst()) {
            int resultado = cr.getInt(cr.getColumnIndexOrThrow("numero"));
            result = resultado <= 0;
        }
        cr.close();
        db.close();
        return result;
    }
}
