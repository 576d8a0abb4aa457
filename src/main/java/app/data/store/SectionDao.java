/*
 * Loads single sections from the secciones table through a SectionTable helper and maps each row
 * to an Evaluation.
 */
package app.data.store;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.model.Evaluation;

public class SectionDao {
	
	
	private SectionTable sectionTable;
	
	public SectionDao(Context context) {
		this.sectionTable = new SectionTable(context);
	}
	
	/**
	 * idSeccion and seccion are required columns; idBloque is copied only when the table has it.
	 */
	private Evaluation readSection(Cursor cursor) {
		Evaluation section = new Evaluation();
		section.setId(cursor.getInt(cursor
				.getColumnIndexOrThrow("idSeccion")));
		section.setTitle(cursor.getString(cursor
				.getColumnIndexOrThrow("seccion")));
		if(cursor.getColumnIndex("idBloque")!=-1) {
			section.setBlockId(cursor.getInt(cursor
				.getColumnIndexOrThrow("idBloque")));
		}
		return section;
	}
	
	/**
	 * Returns a new empty Evaluation, not null, when no section has this id; with several matches
	 * the last row is kept.
	 */
	public Evaluation getById(int sectionId) {
		Evaluation selectedRange = new Evaluation();
		SQLiteDatabase database = sectionTable.getDatabase();
		Cursor cursor = database.rawQuery(
				"select * from secciones WHERE idSeccion=" + sectionId, null);
		if (cursor.moveToFirst()) {
			do {
				selectedRange = this.readSection(cursor);
			} while (cursor.moveToNext());
		}
		cursor.close();
		database.close();
		return selectedRange;
	}
	
}
