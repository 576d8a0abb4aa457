/*
 * Reads and updates rows of CapitulosBiblia as Dimensions objects through BibleChapterDbHelper,
 * closing the database after each call. allChaptersDone builds on getChaptersByTema to decide
 * whether a topic's chapters are all finished.
 */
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
        Dimensions chapter = new Dimensions();
        chapter.setId(cursor.getInt(cursor.getColumnIndexOrThrow("idCapituloBiblia")));
        chapter.setTopicId(cursor.getInt(cursor.getColumnIndexOrThrow("idTema")));
        chapter.setChapter(cursor.getInt(cursor.getColumnIndexOrThrow("capitulo")));
        chapter.setQuestionCount(cursor.getInt(cursor.getColumnIndexOrThrow("numeroPreguntas")));
        chapter.setState(cursor.getInt(cursor.getColumnIndexOrThrow("estado")));
        return chapter;
    }

    /**
     * Only the chapter's id is used from the object. The new state is written as a number, and a
     * null Integer is written as SQL NULL.
     */
    public void updateEstado(Dimensions chapter, Integer nuevoEstado) {
        SQLiteDatabase db = this.chapterDbHelper.getDatabase();
        db.execSQL("UPDATE CapitulosBiblia set estado=" + nuevoEstado + " WHERE idCapituloBiblia=" + chapter.getId());
        db.close();
    }

    public List<Dimensions> getChaptersByTema(int idTema) {
        List<Dimensions> chapters = new ArrayList<Dimensions>(0);
        SQLiteDatabase db = this.chapterDbHelper.getDatabase();
        // Chapters with no questions are left out, so they never count against completion in
        // allChaptersDone.
        String query = "select * from CapitulosBiblia"
                + " where idTema=" + idTema + " and numeroPreguntas>0";
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                chapters.add(readChapter(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return chapters;
    }

    /**
     * States 0, 1 and 22 count as unfinished, and any other value counts as done. An empty chapter
     * list returns true. The loop stops at the first unfinished chapter; for example, states [2,
     * 21, 1] give false at the third entry.
     */
    public boolean allChaptersDone(Question topic) {
        boolean isBibleCompleted = true;
        List<Dimensions> chapters = getChaptersByTema(topic.getIdentifier());
        for (int i = 0; i < chapters.size() && isBibleCompleted; i++) {
            if ((chapters.get(i).getState() == 0) || (chapters.get(i).getState() == 1)
                    || (chapters.get(i).getState() == 22)) {
                isBibleCompleted = false;
            }
        }
        return isBibleCompleted;
    }
}
