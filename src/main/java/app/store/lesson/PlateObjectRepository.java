/*
 * Reads the objects placed on one plate from the ObjetosLaminas table and maps each row to a
 * PlateObject with its id, plate id, image name, position and size. getPlateObjects opens the
 * database on each call and closes it when done. hasPlateObjects lets a caller skip the query when
 * the table is absent, as PlateRepository does.
 */
package app.store.lesson;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.model.lesson.PlateObject;

import java.util.ArrayList;
import java.util.List;

/*
 * Repository to read plate objects
 */
public class PlateObjectRepository {

    private PlateObjectDb plateObjectDb;

    public PlateObjectRepository(Context context){
        plateObjectDb = new PlateObjectDb(context);
    }

    /**
     * Every column is required: getColumnIndexOrThrow throws IllegalArgumentException if one is
     * missing from the result.
     */
    private PlateObject readPlateObject(Cursor cursor) {
        PlateObject plateObject = new PlateObject();
        plateObject.setId( cursor.getInt( cursor.getColumnIndexOrThrow("idObjetoLamina") ) );
        plateObject.setPlateId( cursor.getInt( cursor.getColumnIndexOrThrow("idLamina") ) );
        plateObject.setName( cursor.getString( cursor.getColumnIndexOrThrow("nombre_imagen") ) );
        plateObject.setX( cursor.getInt( cursor.getColumnIndexOrThrow("posicionX") ) );
        plateObject.setY( cursor.getInt( cursor.getColumnIndexOrThrow("posicionY") ) );
        plateObject.setWidth( cursor.getInt( cursor.getColumnIndexOrThrow("anchoImagen") ) );
        plateObject.setHeight( cursor.getInt( cursor.getColumnIndexOrThrow("altoImagen") ) );

        return plateObject;
    }

    public boolean hasPlateObjects() {
        return plateObjectDb.checkTableExists();
    }

    public List<PlateObject> getPlateObjects(int idPlate) {
        List<PlateObject> plateObjects = new ArrayList<>();

        SQLiteDatabase db = plateObjectDb.getDatabase();

        // The plate id is joined into the SQL text. A plate with no objects yields an empty list,
        // not null.
        Cursor cursor = db.rawQuery("SELECT * FROM ObjetosLaminas WHERE idLamina=" + idPlate, null);

        if (cursor.moveToFirst()) {
            do {
                PlateObject plateObject = this.readPlateObject(cursor);
                plateObjects.add(plateObject);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return plateObjects;
    }

}
