/*
 * Stores key/value settings in the Configuracion table, reading each row as a TextHint. getConfig
 * checks that the table exists before querying, and saveConfig calls getConfig first to choose
 * between an insert and an update. saveAll and getAllConfig loop these single-key calls over a map
 * or over a fixed key set. Every call opens and closes its own database handle, and write errors
 * are printed rather than passed to the caller.
 */
package app.data.store;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.model.TextHint;

import java.util.HashMap;
import java.util.Map;

public class ConfigDao {
	private ConfigDbHelper configDbHelper;

    public ConfigDao(Context context) {
        this.configDbHelper = new ConfigDbHelper(context);
    }

    private TextHint readConfig(Cursor cursor) {
        TextHint config = new TextHint();
        config.setKey(cursor.getString(cursor
                .getColumnIndexOrThrow("clave")));
        config.setValue(cursor.getString(cursor
                .getColumnIndexOrThrow("valor")));
        return config;
    }

    /**
     * Each entry costs one read and one write, each with its own open and close of the database.
     */
    public void saveAll(Map<String, String> map) {
        for (Map.Entry<String, String> entry : map.entrySet()) {
            saveConfig(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Any failure, such as a missing table, is caught and printed, so the caller never learns
     * whether the row was written.
     */
    public void insertConfig(String clave, String valor) {
        try {
            SQLiteDatabase db = this.configDbHelper.getReadableDatabase();
            db.execSQL("INSERT INTO Configuracion (clave,valor) values (?,?) ",
                    new Object[]{String.valueOf(clave), valor});
            db.close();
        } catch (Exception e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Returns a fresh TextHint when the table is missing, the key has no row, or the query throws.
     * If several rows share a key, the last one read wins.
     */
    public TextHint getConfig(String key) {
        TextHint config = new TextHint();
        if (hasTable()) {
            SQLiteDatabase db = this.configDbHelper.getReadableDatabase();
            StringBuffer sb = new StringBuffer();
            sb.append("SELECT * FROM " + "Configuracion");
            sb.append(" WHERE ");
            sb.append("clave=?");
            try {
                Cursor cursor = db.rawQuery(sb.toString(), new String[]{String.valueOf(key)});
                if (cursor.moveToFirst()) {
                    do {
                        config = readConfig(cursor);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            } catch (Exception e) {
                // no existe la tabla
            }
            db.close();
        }
        return config;
    }

    @SuppressLint("UseSparseArrays")
    public Map<String, String> getAllConfig() {
		Map<String, String> map = new HashMap<String, String>();

        map.put("ordenarPreguntas",
                getConfig("ordenarPreguntas").getValue());
        map.put("numeroPreguntas",
                getConfig("numeroPreguntas").getValue());
        map.put("Configuracion_tiempo",
                getConfig("Configuracion_tiempo").getValue());
        map.put("version_completa",
                getConfig("version_completa").getValue());
        map.put("modoContestarSimularExamen",
                getConfig("modoContestarSimularExamen").getValue());
        map.put("tamano_textos",
                getConfig("tamano_textos").getValue());
        map.put("Configuracion_reproducirSonido",
                getConfig("Configuracion_reproducirSonido").getValue());
        map.put("idioma",
                getConfig("idioma").getValue());
        map.put("mayusculasMinusculas",
                getConfig("mayusculasMinusculas").getValue());
        map.put("visualizacionesInstrucciones",
                getConfig("visualizacionesInstrucciones").getValue());
        map.put("miPuntuacionEnLeaderBoard",
                getConfig("miPuntuacionEnLeaderBoard").getValue());
        map.put("visualizacionesMensajePuntuaciones",
                getConfig("visualizacionesMensajePuntuaciones").getValue());
        return map;
    }

    /**
     * Comprueba si la tabla existe
     *
     * @return true si la tabla existe
     */
    public boolean hasTable() {
        // checkTableExists reports true when SQLite raises an error, so this can return true for a
        // table that is missing.
        return this.configDbHelper.checkTableExists();
    }

    /**
     * A stored null value counts the same as a missing key, so such a key takes the insert path.
     */
    public void saveConfig(String clave, String valor) {
        if (getConfig(clave).getValue() == null) {
            this.insertConfig(clave, valor);
        } else {
            updateConfig(clave, valor);
        }
    }

    /**
     * Both values are bound as parameters. A key with no row matches nothing, and the update then
     * changes nothing without raising an error.
     */
    public void updateConfig(String clave, String valor) {
        try {
            SQLiteDatabase db = this.configDbHelper.getReadableDatabase();
            db.execSQL("UPDATE Configuracion SET valor=? WHERE clave=?",
                    new Object[]{valor, String.valueOf(clave)});
            db.close();
        } catch (Exception e) {
            System.out.println(e.toString());
        }
    }
}
