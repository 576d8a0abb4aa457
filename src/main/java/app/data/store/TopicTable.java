/*
 * Hands BaseDbHelper a topic table name, Temas by default, and keeps that name for the SQL built
 * by callers and by resetStates.
 */
package app.data.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.keyboard.QuizConfig;

public class TopicTable extends BaseDbHelper {

	private String tableName;
	private QuizConfig settings;

	public TopicTable(Context context, QuizConfig config) {
		this(context, "Temas", config);
	}

	public TopicTable(Context context, String tableName, QuizConfig config) {
		super(context, tableName);
		this.tableName = tableName;
		this.settings = config;
	}
	
	public String getTableName() {
		return this.tableName;
	}
	
	/**
	 * No WHERE clause: every row's estado becomes 0, the same update TopicDao.resetStates runs.
	 */
	public void resetStates() {
		SQLiteDatabase database = this.getDatabase();
		String querySql = "UPDATE " + this.tableName
			+ " set estado=0 ";
		database.execSQL(querySql);
		database.close();
	}
}
