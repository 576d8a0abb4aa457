package app.data.store;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.model.Dimensions;
import app.model.Question;

import java.util.ArrayList;
import java.util.List;

public class BibleChapterDao {
	private BibleChapterDbHelper chapterDbHelper;

    public BibleChapterDao(Context context) {
        this.chapterDbHelper = new BibleChapterDbHelper(context);
    }

    private Dimensions readChapter(Cursor cursor) {
        Dimensions dimensions = new Dimensions();
        // Columns map onto Dimensions fields: id to width, idTema to height, capitulo to offsetX,
        // numeroPreguntas to offsetY, estado to spacing.
        dimensions.setWidth(cursor.getInt(cursor.getColumnIndexOrThrow("idCapituloBiblia")));
        dimensions.setHeight(cursor.getInt(cursor.getColumnIndexOrThrow("idTema")));
        dimensions.setOffsetX(cursor.getInt(cursor.getColumnIndexOrThrow("capitulo")));
        dimensions.setOffsetY(cursor.getInt(cursor.getColumnIndexOrThrow("numeroPreguntas")));
        dimensions.setSpacing(cursor.getInt(cursor.getColumnIndexOrThrow("estado")));
        return dimensions;
    }

    public void updateEstado(Dimensions dimensions, Integer nuevoEstado) {
        SQLiteDatabase db = this.chapterDbHelper.getDatabase();
        // The chapter id is taken from width.
        db.execSQL("UPDATE CapitulosBiblia set estado=" + nuevoEstado + " WHERE idCapituloBiblia=" + dimensions.getWidth());
        db.close();
    }

    public List<Dimensions> getChaptersByTema(int idTema) {
        List<Dimensions> dimensions = new ArrayList<Dimensions>(0);
        SQLiteDatabase db = this.chapterDbHelper.getDatabase();
        String query = "select * from CapitulosBiblia"
                + " where idTema=" + idTema + " and numeroPreguntas>0";
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                dimensions.add(readChapter(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return dimensions;
    }

    /**
     * Chapters with estado 0, 1 or 22 count as not done; every other value counts as done, and no
     * chapters means done.
     */
    public boolean allChaptersDone(Question topic) {
        boolean isBibleCompleted = true;
        List<Dimensions> chapters = getChaptersByTema(topic.getIdentifier());
        for (int i = 0; i < chapters.size() && isBibleCompleted; i++) {
            if ((chapters.get(i).getSpacing() == 0) || (chapters.get(i).getSpacing() == 1)
                    || (chapters.get(i).getSpacing() == 22)) {
                isBibleCompleted = false;
            }
        }
        return isBibleCompleted;
    }
}
