/*
 * Reads and updates topic rows held by a TopicTable, mapping each row to a Question, and answers
 * progress checks from the estado column. getGameTopics and countGameTopics pick the allowed
 * tipoJuego values from the QuizConfig level, and getGameTopics also drops topics without tests
 * when the numeroTest column exists. In the estado checks, 0 and 1 count as pending, while
 * getCompletedTopicIds returns rows with 2. Every query method gets the database from the table
 * helper and closes it before returning.
 */
package app.data.store;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.keyboard.QuizConfig;
import app.model.Card;
import app.model.Question;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TopicDao {
	
	
	private TopicTable topicTable;
	
	private QuizConfig settings;
	
	/**
	 * Cached once by the constructor, so getGameTopics does not see a numeroTest column added
	 * later.
	 */
	private boolean hasTestNumberColumn;
	
	public TopicDao(Context context, QuizConfig config) {
		this(context, "Temas", config);
	}
	
	public TopicDao(Context context, String tableName, QuizConfig config) {
		this.topicTable = new TopicTable(context, tableName, config);
		this.settings = config;
		// topicTable has to be assigned first, since hasTestNumberColumn asks the table helper
		// about the column.
		this.hasTestNumberColumn = this.hasTestNumberColumn();
	}
	
	/**
	 * Only idTema and tema are required; each optional column is copied when present and otherwise
	 * left at the Question's default.
	 */
	private Question readTopic(Cursor cursor) {
		Question topic = new Question();
		topic.setIdentifier(cursor.getInt(cursor
				.getColumnIndexOrThrow("idTema")));
		topic.setText(cursor.getString(cursor
				.getColumnIndexOrThrow("tema")));
		if (cursor.getColumnIndex("numeroTest")!=-1) {
			topic.setTestCount(cursor.getInt(cursor
					.getColumnIndexOrThrow("numeroTest")));
		}
		if (cursor.getColumnIndex("estado")!=-1) {
			topic.setState(cursor.getInt(cursor
					.getColumnIndexOrThrow("estado")));
		}
		if (cursor.getColumnIndex("carpeta")!=-1) {
			topic.setFolder(cursor.getString(cursor
					.getColumnIndexOrThrow("carpeta")));
		}
		if(cursor.getColumnIndex("idBloque")!=-1) {
			topic.setBlockId(cursor.getInt(cursor.getColumnIndexOrThrow("idBloque")));
		}
		if(cursor.getColumnIndex("iconoTema")!=-1) {
			topic.setIcon(cursor.getString(cursor.getColumnIndexOrThrow("iconoTema") ));
		}
		if(cursor.getColumnIndex("tipoJuego")!=-1) {
			topic.setGameType(cursor.getInt(cursor.getColumnIndexOrThrow("tipoJuego")));
		}
        if(cursor.getColumnIndex("idSeccion")!=-1) {
            topic.setSectionId(cursor.getInt(cursor.getColumnIndexOrThrow("idSeccion")));
        }
		return topic;
	}
	
	public void setState(Question topic, Integer state) {
		SQLiteDatabase database = this.topicTable.getDatabase();
		String querySql = "UPDATE " + this.topicTable.getTableName()
			+ " set estado=" + state + " WHERE idTema="
			+ topic.getIdentifier();
		database.execSQL(querySql);
		database.close();
	}

	/**
	 * {3, 5} becomes "3, 5" once the trailing comma and space are cut. An empty set makes
	 * substring(0, -2) throw StringIndexOutOfBoundsException, so at least one id is needed. Set
	 * iteration order does not matter to the IN clause.
	 */
	public void setStateForIds(Set<Integer> topicIds, int state) {
		String ids = "";
		for (Integer i : topicIds){
			ids += i + ", ";
		}
		ids = ids.substring(0, ids.length() - 2);
		SQLiteDatabase database = this.topicTable.getDatabase();
		String querySql = "UPDATE " + this.topicTable.getTableName()
				+ " set estado=" + state + " WHERE idTema IN ("
				+ ids+")";
		database.execSQL(querySql);
		database.close();
	}

	
	/**
	 * Counts rows in Temas with estado 0 or 1 and returns true only when there are none, so an
	 * empty table also gives true and any other estado value counts as finished.
	 */
	public boolean isAllCompleted() {
		SQLiteDatabase database = this.topicTable.getDatabase();
		String querySql = "select count(1) as numero from Temas WHERE (estado=0 or estado=1) ";
		Cursor cursor = database.rawQuery(querySql, null);
		boolean hasPending = false;
		if (cursor.moveToFirst()) {
			int count = cursor.getInt(cursor
					.getColumnIndexOrThrow("numero"));
			if (count > 0) {
				hasPending = true;
			}
		}
		cursor.close();
		database.close();
		return !hasPending;
	}
	
	public boolean hasTestNumberColumn() {
		return this.topicTable.hasColumn("numeroTest");
	}

	public boolean hasGameTypeColumn() {
		return this.topicTable.hasColumn("tipoJuego");
	}
	
	public boolean hasTable () {
		return this.topicTable.checkTableExists();
	}
	
	/**
	 * Returns -1 when no topic has the card's topic id; with several matches the last row's value
	 * is kept.
	 */
	public int getGameType(Card card) {
		int gameType = -1;
		SQLiteDatabase database = this.topicTable.getDatabase();
		String querySql = "SELECT tipoJuego FROM " + this.topicTable.getTableName() + " WHERE idTema="
			+ card.getTopicId();
		Cursor cursor = database.rawQuery(querySql, null);
		if (cursor.moveToFirst()) {
			do {
				if( cursor.getColumnIndex("tipoJuego")!=-1) {
					gameType = cursor.getInt(cursor.getColumnIndexOrThrow("tipoJuego"));
				}
			} while (cursor.moveToNext());
		}
		cursor.close();
		database.close();
		return gameType;
	}
	
	
	/**
	 * Collects idTema of every row with estado 2; repeated ids collapse into one set entry.
	 */
	public Set<Integer> getCompletedTopicIds() {
		Set<Integer> topicIds = new HashSet<Integer>();
		SQLiteDatabase database = this.topicTable.getDatabase();
		String querySql = "select * from " + this.topicTable.getTableName() + " where estado=2";
		Cursor cursor = database.rawQuery(querySql, null);
		if (cursor.moveToFirst()) {
			do {
				if(cursor.getColumnIndex("idTema") != -1){
					topicIds.add(cursor.getInt(cursor
							.getColumnIndexOrThrow("idTema")));
				}
			} while (cursor.moveToNext());
		}
		cursor.close();
		database.close();
		return topicIds;
	}
	
	public List<Question> getGameTopics() {
		List<Question> selectedTopics = new ArrayList<Question>();
		SQLiteDatabase database = this.topicTable.getDatabase();
		StringBuilder sb = new StringBuilder();
		sb.append("select * from " + this.topicTable.getTableName());
		// Level 13 allows only tipoJuego 26, any other level the fixed list. For level 13 the
		// query reads WHERE tipoJuego in (26), and the numeroTest condition, when used, is
		// appended after the closing parenthesis.
		if (this.settings.getLevel()==13) {
			sb.append(" WHERE tipoJuego in (");
			sb.append(26);
		}else{
			sb.append(" WHERE tipoJuego in (");
			sb.append("-1,9,10,11,14,41,42");
		}
		sb.append(") ");
		String querySql = sb.toString();
		// Topics with numeroTest of 0 or less are dropped only when the column existed at
		// construction.
		if (this.hasTestNumberColumn) {
			querySql += " AND numeroTest>0 ";
		}
		Cursor cursor = database.rawQuery(querySql, null);
		if (cursor.moveToFirst()) {
			do {
				selectedTopics.add(this.readTopic(cursor));
			} while (cursor.moveToNext());
		}
		cursor.close();
		database.close();
		return selectedTopics;
	}
	
	/**
	 * Uses the same table and tipoJuego filter as getGameTopics but not the numeroTest condition,
	 * so the two counts can differ.
	 */
	public int countGameTopics() {
		SQLiteDatabase database = this.topicTable.getDatabase();
		StringBuffer querySql = new StringBuffer(
		" SELECT count(1) as numero FROM " + this.topicTable.getTableName() + "  ");
		if (this.settings.getLevel()==13) {
			querySql.append(" WHERE tipoJuego in (26) ");
		}else{
			querySql.append(" WHERE tipoJuego in (-1,9,10,11,14,41,42) ");
		}
		Cursor cursor = database.rawQuery(querySql.toString(), null);
		int count = 0;
		if (cursor.moveToFirst()) {
			count = cursor.getInt(cursor
					.getColumnIndexOrThrow("numero"));
		}
		cursor.close();
		database.close();
		return count;
	}
	
	/**
	 * Returns a new empty Question, not null, when no topic matches.
	 */
	public Question getById(int levelId) {
		Question selectedTopic = new Question();
		SQLiteDatabase database = this.topicTable.getDatabase();
		Cursor cursor = database.rawQuery("SELECT * FROM "
				+ this.topicTable.getTableName()
				+ " WHERE idTema=" + levelId, null);
		if (cursor.moveToFirst()) {
			do {
				selectedTopic = this.readTopic(cursor);
			} while (cursor.moveToNext());
		}
		cursor.close();
		database.close();
		return selectedTopic;
	}
	
	/**
	 * Takes the topic with the lowest idTema among those with tipoJuego 100; with none, get(0)
	 * throws IndexOutOfBoundsException.
	 */
	public Question getSpecialTopic() {
		return this.getTopicsByGameType("100").get(0);
	}
	
	public List<Question> getAllTopics() {
		List<Question> selectedTopics = new ArrayList<Question>();
		SQLiteDatabase database = this.topicTable.getDatabase();
		String querySql = "SELECT * FROM "
				+ this.topicTable.getTableName();
		// Rows are ordered by idTema only when the config is enabled; otherwise no ORDER BY is
		// given and the order is left to SQLite.
		if (this.settings.isEnabled()) {
			querySql += "  ORDER BY " + this.topicTable.getTableName() + ".idTema ASC";
		}
		Cursor cursor = database.rawQuery(querySql, null);
		if (cursor.moveToFirst()) {
			do {
				selectedTopics.add(this.readTopic(cursor));
			} while (cursor.moveToNext());
		}
		cursor.close();
		database.close();
		return selectedTopics;
	}
	
	/**
	 * gameTypes is a comma-separated list inserted as is, e.g. "9,10" gives WHERE tipoJuego in
	 * (9,10).
	 */
	public List<Question> getTopicsByGameType(String gameTypes) {
		List<Question> selectedTopics = new ArrayList<Question>();
		SQLiteDatabase database = this.topicTable.getDatabase();
		String querySql = "SELECT * FROM "
				+ this.topicTable.getTableName()
				+ " WHERE tipoJuego in ("+gameTypes+") ORDER BY "
				+ this.topicTable.getTableName() + ".idTema ASC";
		Cursor cursor = database.rawQuery(querySql, null);
		if (cursor.moveToFirst()) {
			do {
				selectedTopics.add(this.readTopic(cursor));
			} while (cursor.moveToNext());
		}
		cursor.close();
		database.close();
		return selectedTopics;
	}
	
	/**
	 * Like isAllCompleted but ignores topics of type 100. Under SQL comparison rules a row whose
	 * tipoJuego is NULL fails tipoJuego<>100, so it is not counted as pending either.
	 */
	public boolean isAllCompletedExcludingSpecial() {
		SQLiteDatabase database = this.topicTable.getDatabase();
		String querySql = "select count(1) as numero from Temas WHERE (estado=0 or estado=1) " +
		" and (tipoJuego<>100)";
		Cursor cursor = database.rawQuery(querySql, null);
		boolean hasPending = false;
		if (cursor.moveToFirst()) {
			int count = cursor.getInt(cursor
					.getColumnIndexOrThrow("numero"));
			if (count > 0) {
				hasPending = true;
			}
		}
		cursor.close();
		database.close();
		return !hasPending;
	}
	
	/**
	 * Every row goes back to estado 0; with the default table Temas, isAllCompleted then returns
	 * false unless the table is empty.
	 */
	public void resetStates() {
		SQLiteDatabase database = this.topicTable.getDatabase();
		String querySql = "UPDATE " + this.topicTable.getTableName()
			+ " set estado=0 ";
		database.execSQL(querySql);
		database.close();
    }
}
