package app.data.store;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("DefaultLocale")
public class BaseDbHelper extends SQLiteOpenHelper {
    public List<String> items = new ArrayList<String>();
    private String tableName;

    public BaseDbHelper(Context context, String tableName) {
        // This constructor always opens a single shared database file; the table name only picks
        // the table used by the helper methods.
        super(context, "temp_kakjdfiu_1lkjsdaf.mp3", null, 1);
        this.tableName = tableName;
    }

    public BaseDbHelper(Context context, String tableName, String databaseName) {
        super(context, databaseName, null, 1);
        this.tableName = tableName;
    }

    /**
     * Returns true when the query runs, so a column on an empty table reads as present.
     */
    public boolean columnExists(SQLiteDatabase db, String tableName, String columnName) {
        String query = " SELECT " + columnName + " FROM " + tableName;
        boolean existeColumna = false;
        try {
            Cursor cursor = db.rawQuery(query, null);
            existeColumna = true;
            cursor.close();
        } catch (Exception e) {
            // no existe la tabla
        }
        return existeColumna;
    }

    /**
     * Opens a writable database on each call and closes it before returning.
     */
    public boolean hasColumn(String columnName) {
        SQLiteDatabase db = null;
        boolean existeTabla = false;
        db = this.getWritableDatabase();
        existeTabla = columnExists(db, this.tableName, columnName);
        db.close();
        return existeTabla;
    }


    /**
     * An SQLiteException is reported as the table existing, so callers go on as if it were there.
     */
    public boolean checkTableExists() {
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            return tableExists(db, this.tableName);
        } catch (SQLiteException e) {
            System.out.println("Excepcion en existeTabla(): " + e);
            // ante un error de SQLite se da la tabla por existente
            return true;
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Comprueba si la tabla existe en la base de datos indicada.
     * @return true si la tabla existe, falso en otro caso
     */
    public boolean tableExists(SQLiteDatabase database, String tableName) {
        // Names are compared in lower case, so "TemaTest" and "tematest" both match.
        String sql = " SELECT name FROM sqlite_master WHERE type='table' AND LOWER(name)='"
                + tableName.toLowerCase() + "';";

        Cursor cursor = database.rawQuery(sql, null);
        boolean tableExists = false;
        try {
            tableExists = (cursor.getCount() != 0) ? true : false;
        } catch (Exception e) {
            // no existe la tabla
        } finally {
            cursor.close();
        }
        return tableExists;
    }

    public SQLiteDatabase getDatabase() {
        return this.getWritableDatabase();
    }

    /**
     * Empty: the schema is never created or migrated here and must already be in the database
     * file.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {

    }
}
