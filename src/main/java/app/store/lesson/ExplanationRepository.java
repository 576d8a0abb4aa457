/*
 * Reads section explanations from the Explicaciones table and turns each row into an Explanation.
 * The stored text goes through textFormatter.transformWithPackageKey before it is kept.
 * getExplanation queries the table directly, and hasExplanations can check that the table exists
 * first. Each getExplanation call opens the database and closes it before returning.
 */
package app.store.lesson;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.keyboard.PackageNameCodec;
import app.model.lesson.Explanation;

/*
 * Repository to retrieve section explanations
 */
public class ExplanationRepository {

    private ExplanationDb explanationDb;

    private PackageNameCodec textFormatter;

    public ExplanationRepository(Context context) {
        this.textFormatter = new PackageNameCodec(context);
        this.explanationDb = new ExplanationDb(context);
    }

    private Explanation readExplanation(Cursor cursor) {
        Explanation explanation = new Explanation();
        explanation.setSectionId( cursor.getInt(cursor.getColumnIndexOrThrow("idSeccion")) );
        // Only the text column is transformed; the image and video links are kept as read.
        explanation.setText( this.textFormatter.transformWithPackageKey( cursor.getString(cursor.getColumnIndexOrThrow("texto")) ) );
        explanation.setImageLink( cursor.getString(cursor.getColumnIndexOrThrow("enlaceImagen")) );
        explanation.setVideoLink( cursor.getString(cursor.getColumnIndexOrThrow("enlaceVideo")) );

        return explanation;
    }

    public boolean hasExplanations() {
        return explanationDb.checkTableExists();
    }

    public Explanation getExplanation(int idSection) {
        Explanation explanation = new Explanation();
        SQLiteDatabase db = explanationDb.getDatabase();

        Cursor cursor = db.rawQuery("SELECT * FROM Explicaciones WHERE idSeccion=" + idSection, null);

        // If several rows share the section id, the loop keeps the last one. If there is no row,
        // the empty Explanation built above is returned.
        if (cursor.moveToFirst()) {
            do {
                explanation = this.readExplanation(cursor);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return explanation;
    }

}
