/*
 * Loads one plate from the Laminas table and fills in its objects through PlateObjectRepository.
 * getPlate opens the plate database. While the plate cursor is still open, readPlate calls the
 * object repository, which opens and closes its own database.
 */
package app.store.lesson;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.model.lesson.Plate;

/*
 * Repository to retrieve plates
 */
public class PlateRepository {

    private PlateDb plateDb;
    private PlateObjectRepository plateObjectRepo;

    public PlateRepository(Context context){
        plateDb = new PlateDb(context);
        plateObjectRepo = new PlateObjectRepository(context);
    }

    private Plate readPlate(Cursor cursor) {
        Plate plate = new Plate();
        plate.setId( cursor.getInt( cursor.getColumnIndexOrThrow("idLamina") ) );
        plate.setPlateName( cursor.getString( cursor.getColumnIndexOrThrow("nombre_lamina") ) );
        plate.setName( cursor.getString( cursor.getColumnIndexOrThrow("nombre_imagen") ) );
        plate.setImageWidth( cursor.getInt( cursor.getColumnIndexOrThrow("anchoImagen") ) );
        plate.setImageHeight( cursor.getInt( cursor.getColumnIndexOrThrow("altoImagen") ) );

        // When the object table does not exist, the plate keeps the empty list from its
        // constructor and no query runs.
        if ( plateObjectRepo.hasPlateObjects() ) {
            plate.setPlateObjects( plateObjectRepo.getPlateObjects( plate.getId() ) );
        }

        return plate;
    }

    public Plate getPlate(int id){
        Plate plate = new Plate();

        SQLiteDatabase db = this.plateDb.getDatabase();

        Cursor cursor = db.rawQuery("SELECT * FROM Laminas WHERE idLamina=" + id, null);

        // If several rows match, the last one wins. If none match, the blank Plate built above is
        // returned.
        if (cursor.moveToFirst()) {
            do {
                plate = this.readPlate(cursor);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return plate;
    }


}
