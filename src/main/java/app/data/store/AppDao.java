/*
 * Reads rows of the app catalogue table into AppIcon objects and answers lookups by store link,
 * name, group or exclusion. Each public query gets the database from AppDbHelper, builds its SQL
 * in a StringBuffer, and maps every row through readApp. It then closes both the cursor and the
 * database before returning, so no call leaves the connection open for the next. The Context is
 * kept only so getOwnApp can build this package's own store link.
 */
package app.data.store;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.model.AppIcon;

import java.util.ArrayList;
import java.util.List;

public class AppDao {
	/**
	 * Opened fresh by getDatabase in every query and closed again at the end of that query.
	 */
	private AppDbHelper appDbHelper;
	private Context context;

    public AppDao(Context context) {
        this.appDbHelper = new AppDbHelper(context);
        this.context = context;
    }

    /**
     * Maps one cursor row onto an AppIcon: nombre goes to name, app to title, rutaVersionPago to
     * storeLink, bottonColor to buttonColor and nombreIcono to fileName. Each column is fetched
     * with getColumnIndexOrThrow, so a result set that lacks any of these columns throws
     * IllegalArgumentException.
     */
    private AppIcon readApp(Cursor cursor) {
        AppIcon appIcon = new AppIcon();
        appIcon.setId(cursor.getInt(cursor.getColumnIndexOrThrow("idApp")));
        appIcon.setName(cursor.getString(cursor
                .getColumnIndexOrThrow("nombre")));
        appIcon.setTitle(cursor.getString(cursor
                .getColumnIndexOrThrow("app")));
        appIcon.setStoreLink(cursor.getString(cursor
                .getColumnIndexOrThrow("rutaVersionPago")));
        appIcon.setButtonColor(cursor.getString(cursor
                .getColumnIndexOrThrow("bottonColor")));
        appIcon.setOrder(cursor.getInt(cursor
                .getColumnIndexOrThrow("orden")));
        appIcon.setFileName(cursor.getString(cursor
                .getColumnIndexOrThrow("nombreIcono")));
        appIcon.setGroup(cursor.getInt(cursor
                .getColumnIndexOrThrow("numGrupo")));
        return appIcon;
    }

    /**
     * With no matching row this returns the empty AppIcon created up front, not null. The loop
     * overwrites the result on every row, so when several rows share the link, the last one read
     * is returned.
     */
    public AppIcon getAppByRuta(String ruta) {
        AppIcon appIcon = new AppIcon();
        SQLiteDatabase db = this.appDbHelper.getDatabase();
        StringBuffer sb = new StringBuffer();
        sb.append("SELECT * FROM " + "App_eluniversodeandroid");
        sb.append(" WHERE ");
        sb.append("rutaVersionPago=? ");
        Cursor cursor = db.rawQuery(sb.toString(), new String[]{String.valueOf(ruta)});
        if (cursor.moveToFirst()) {
            do {
                appIcon = readApp(cursor);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return appIcon;
    }

    /**
     * Unlike getAppByRuta, this returns null when no row matches. Rows are sorted by orden
     * ascending and each one overwrites the last, so the match with the highest orden wins.
     */
    public AppIcon getAppByName(String app) {
        AppIcon appIcon = null;
        SQLiteDatabase db = this.appDbHelper.getDatabase();
        StringBuffer sb = new StringBuffer();
        sb.append("SELECT * FROM " + "App_eluniversodeandroid");
        sb.append(" WHERE ");
        sb.append("app=? ");
        sb.append(" ORDER BY ");
        sb.append("App_eluniversodeandroid.orden ASC");
        Cursor cursor = db.rawQuery(sb.toString(), new String[]{String.valueOf(app)});
        if (cursor.moveToFirst()) {
            do {
                appIcon = readApp(cursor);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return appIcon;
    }

    /**
     * The name filter is applied only when exactly five names are given. Any other size, including
     * an empty list, falls back to the first five rows of the table with no filter. In that case
     * args stays null because the SQL has no placeholders. A name repeated in the list still
     * matches its row only once.
     */
    public List<AppIcon> getAppsByNames(List<String> apps) {
        List<AppIcon> appIcons = new ArrayList<AppIcon>(0);
        SQLiteDatabase db = this.appDbHelper.getDatabase();
        StringBuffer sb = new StringBuffer();
        sb.append("SELECT * FROM " + "App_eluniversodeandroid");
        String[] args = null;
        // hay 5 orden
        if (apps.size() == 5) {
            sb.append(" WHERE ");
            sb.append("app=? or ");
            sb.append(" app=? or ");
            sb.append(" app=? or ");
            sb.append(" app=? or ");
            sb.append(" app=? ");
            args = new String[]{String.valueOf(apps.get(0)), String.valueOf(apps.get(1)),
                    String.valueOf(apps.get(2)), String.valueOf(apps.get(3)), String.valueOf(apps.get(4))};
        } else {
            // LIMIT without ORDER BY leaves the choice of the five rows to SQLite.
            sb.append(" LIMIT 5 ");
        }
        Cursor cursor = db.rawQuery(sb.toString(), args);
        if (cursor.moveToFirst()) {
            do {
                appIcons.add(readApp(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return appIcons;
    }

    /**
     * Returns every row whose app column differs from the given one. The rows are sorted by group,
     * then by order within the group, then by name, so the entries of each group come out
     * together.
     */
    public List<AppIcon> getOtherApps(String app) {
        List<AppIcon> appIcons = new ArrayList<AppIcon>(0);
        SQLiteDatabase db = this.appDbHelper.getDatabase();
        StringBuffer sb = new StringBuffer();
        sb.append("SELECT * FROM " + "App_eluniversodeandroid");
        sb.append(" WHERE ");
        sb.append("app!=? ");
        sb.append(" ORDER BY ");
        sb.append("App_eluniversodeandroid.numGrupo ASC, App_eluniversodeandroid.orden, App_eluniversodeandroid.nombre");
        Cursor cursor = db.rawQuery(sb.toString(), new String[]{String.valueOf(app)});
        if (cursor.moveToFirst()) {
            do {
                appIcons.add(readApp(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return appIcons;
    }

    public List<AppIcon> getAppsByGrupo(int numGrupo) {
        List<AppIcon> appIcons = new ArrayList<AppIcon>(0);
        SQLiteDatabase db = this.appDbHelper.getDatabase();
        StringBuffer sb = new StringBuffer();
        sb.append("SELECT * FROM " + "App_eluniversodeandroid");
        sb.append(" WHERE ");
        // The int group number is written straight into the SQL; for example, 3 gives
        // "numGrupo==3". In SQLite "==" means the same as "=".
        sb.append("numGrupo==" + numGrupo + " ");
        sb.append(" ORDER BY ");
        sb.append("App_eluniversodeandroid.numGrupo ASC, App_eluniversodeandroid.orden, App_eluniversodeandroid.nombre");
        // At most five apps are returned, taken from the start of the sorted order.
        sb.append(" LIMIT 5");
        Cursor cursor = db.rawQuery(sb.toString(), null);
        if (cursor.moveToFirst()) {
            do {
                appIcons.add(readApp(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return appIcons;
    }

    /**
     * As in getAppByRuta, this returns an empty AppIcon when nothing matches. When several rows
     * match, the last one by orden wins.
     */
    public AppIcon getOwnApp() {
        AppIcon appIcon = new AppIcon();
        String rutaApp = "market://details?id=" + this.context.getPackageName();
        SQLiteDatabase db = this.appDbHelper.getDatabase();
        StringBuffer sb = new StringBuffer();
        sb.append("SELECT * FROM " + "App_eluniversodeandroid");
        sb.append(" WHERE ");
        sb.append("rutaVersionPago='" + rutaApp + "' ");
        sb.append(" ORDER BY ");
        sb.append("App_eluniversodeandroid.orden ASC");
        Cursor cursor = db.rawQuery(sb.toString(), null);
        if (cursor.moveToFirst()) {
            do {
                appIcon = readApp(cursor);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return appIcon;
    }
}
