/*
 * Loads every map package from the PaqueteMapa table in ascending orden and builds a MapPackage
 * from each row. Each call opens the database and closes it before returning. The packages come
 * back with no groups; SectionSheetRepository.fillPackages takes such a list and attaches the
 * groups.
 */
package app.store.lesson;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.model.lesson.MapPackage;

import java.util.ArrayList;
import java.util.List;

/*
 * repository to retrieve map package
 */
public class MapPackageRepository {

    private MapPackageDb mapPackageDb;

    public MapPackageRepository(Context context) {
        mapPackageDb = new MapPackageDb(context);
    }

    private MapPackage readMapPackage(Cursor cursor) {
        MapPackage mapPackage = new MapPackage();

        // Each column is read only if the result contains it. A missing column leaves that field
        // at its default, so a package without idSecciones keeps a null section list.
        if ( cursor.getColumnIndex("idPaqueteMapa") != -1 ) {
            mapPackage.setId( cursor.getInt( cursor.getColumnIndexOrThrow("idPaqueteMapa") ) );
        }

        if ( cursor.getColumnIndex("nombrePaquete") != -1 ) {
            mapPackage.setName( cursor.getString( cursor.getColumnIndexOrThrow("nombrePaquete") ) );
        }

        if ( cursor.getColumnIndex("idSecciones") != -1 ) {
            mapPackage.setSectionIds( cursor.getString( cursor.getColumnIndexOrThrow("idSecciones") ) );
        }

        return mapPackage;
    }

    public List<MapPackage> getMapPackages() {
        List<MapPackage> mapPackages = new ArrayList<>();

        SQLiteDatabase db = mapPackageDb.getDatabase();

        Cursor cursor = db.rawQuery("SELECT * FROM PaqueteMapa  ORDER BY PaqueteMapa.orden ASC", null);

        // An empty table gives an empty list, not null.
        if (cursor.moveToFirst()) {
            do {
                MapPackage mapPackage = this.readMapPackage(cursor);
                mapPackages.add(mapPackage);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return mapPackages;
    }

}
