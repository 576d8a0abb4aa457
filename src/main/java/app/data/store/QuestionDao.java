/*
 * Reads quiz rows from one table held by a TableStore, turns them into Card objects, and writes
 * back each question's answered flag. Every query method follows the same pattern: get the
 * SQLiteDatabase from the store, run SQL built by string concatenation, copy each cursor row out,
 * then close the cursor and the database before returning. Row mapping happens in
 * readQuestionWithMode, which passes most text columns through the PackageNameCodec and takes its
 * shuffle choice from the shared QuizConfig. The config also decides, in getIdsByTests, which
 * column the selected ids are matched against.
 */
package app.data.store;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.keyboard.PackageNameCodec;
import app.keyboard.QuizConfig;
import app.model.CaptionedRegion;
import app.model.Card;
import app.model.Question;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("DefaultLocale")
public class QuestionDao {
	
	/**
	 * Holds the database name and table name given to the constructor; its getTableName supplies
	 * the FROM target for every query here.
	 */
	private TableStore database;
	
	/**
	 * Applied to the question text, options, audio, images and explanation as they are read; the
	 * numeric columns, the hint column imagen2 and a letter answer are not passed through it.
	 */
	private PackageNameCodec textProcessor;

    /**
     * Read only here: supplies isRandomized for shuffling and getContentMode for choosing the
     * filter column in getIdsByTests.
     */
    private QuizConfig settings;

	
	public QuestionDao(Context context, QuizConfig config) {
		// Uses a fixed database file name and the table Preguntas.
		this(context, "temp_kakjdfiu_2lkjsdaf.mp3", "Preguntas", config);
	}

	public QuestionDao(Context context, String databaseName, String tableName, QuizConfig config) {
		this.database = new TableStore(context, databaseName, tableName);
		this.textProcessor = new PackageNameCodec(context);
		this.settings = config;
	}
	
	private Card readQuestion(Cursor cursor) {
		// Mode 11 is one of the modes that follow the config's randomize setting, so questions
		// loaded through here are shuffled exactly when settings.isRandomized() is true.
		return readQuestionWithMode(cursor, 11);
	}

	/**
	 * The cursor must already be on a row. Required columns (idPregunta, pregunta, respuestaA to
	 * respuestaD, respuesta) are read with getColumnIndexOrThrow, so a table lacking any of them
	 * throws IllegalArgumentException; every other column is read only when getColumnIndex finds
	 * it, leaving the Card's default otherwise.
	 */
	private Card readQuestionWithMode(Cursor cursor, int mode) {
		Card questionVo = new Card();
		questionVo.setId(cursor.getInt(cursor.getColumnIndexOrThrow("idPregunta")));
		questionVo.setTitle(textProcessor.transformWithPackageKey(cursor.getString(cursor.getColumnIndexOrThrow("pregunta"))));
		if (cursor.getColumnIndex("pregunta2")!=-1){
			questionVo.setDescription(textProcessor.transformWithPackageKey(cursor.getString(cursor.getColumnIndexOrThrow("pregunta2"))));
		}
		if (cursor.getColumnIndex("audio")!=-1) {
			questionVo.setAudio(textProcessor.transformWithPackageKey(cursor.getString(cursor.getColumnIndexOrThrow("audio"))));
		}
		String answerA = textProcessor.transformWithPackageKey(cursor.getString(cursor.getColumnIndexOrThrow("respuestaA")));
		String answerB = textProcessor.transformWithPackageKey(cursor.getString(cursor.getColumnIndexOrThrow("respuestaB")));
		String answerC = textProcessor.transformWithPackageKey(cursor.getString(cursor.getColumnIndexOrThrow("respuestaC")));
		String answerD = textProcessor.transformWithPackageKey(cursor.getString(cursor.getColumnIndexOrThrow("respuestaD")));
		questionVo.setAnswerA(answerA);
		questionVo.setAnswerB(answerB);
		questionVo.setAnswerC(answerC);
		questionVo.setAnswerD(answerD);
		// The stored answer is either an option letter or a literal answer. The letter is matched
		// case-insensitively: respuesta "C" lowercases to "c" and the answer becomes the already
		// transformed answerC. Any other value is transformed on its own and used as the answer. A
		// null respuesta throws at toLowerCase.
		String correct = cursor.getString(cursor.getColumnIndexOrThrow("respuesta"));
        if (correct.toLowerCase().equals("a")) {
            questionVo.setAnswer(answerA);
        } else if (correct.toLowerCase().equals("b")) {
            questionVo.setAnswer(answerB);
        } else if (correct.toLowerCase().equals("c")) {
            questionVo.setAnswer(answerC);
        } else if (correct.toLowerCase().equals("d")) {
            questionVo.setAnswer(answerD);
        } else {
			questionVo.setAnswer(textProcessor.transformWithPackageKey(correct));
        }

		// Only modes 9, 10, 11, 21 and -1 take the shuffle choice from the config; every other
		// mode keeps the options in stored order. prepareAnswers below reads this flag.
		if (mode == 9 || mode == 10 || mode == 11 || mode==21 || mode==-1) {
			questionVo.setShuffled(this.settings.isRandomized());
		} else {
			questionVo.setShuffled(false);
		}

		if (cursor.getColumnIndex("imagen")!=-1) {
			questionVo.setImage(textProcessor.transformWithPackageKey(cursor.getString(cursor
					.getColumnIndexOrThrow("imagen"))));
		}
		if (cursor.getColumnIndex("numFichero")!=-1) {
			questionVo.setFileNumber(cursor.getInt(cursor.getColumnIndexOrThrow("numFichero")));
		}
		if (cursor.getColumnIndex("explicacion")!=-1) {
			questionVo.setSummary(textProcessor.transformWithPackageKey(cursor.getString(cursor
					.getColumnIndexOrThrow("explicacion"))));
		}
		if (cursor.getColumnIndex("pregunta2")!=-1) {
			questionVo.setDescription(textProcessor.transformWithPackageKey(cursor.getString(cursor
					.getColumnIndexOrThrow("pregunta2"))));
		}
		// Unlike the other text columns, imagen2 goes into the hint without passing through
		// textProcessor.
		if (cursor.getColumnIndex("imagen2")!=-1) {
			questionVo.setHint(cursor.getString(cursor
					.getColumnIndexOrThrow("imagen2")));
		}
		if (cursor.getColumnIndex("imagenA")!=-1) {
			questionVo.setOptionA(textProcessor.transformWithPackageKey(cursor.getString(cursor
					.getColumnIndexOrThrow("imagenA"))));
		}
		if (cursor.getColumnIndex("imagenB")!=-1) {
			questionVo.setOptionB(textProcessor.transformWithPackageKey(cursor.getString(cursor
					.getColumnIndexOrThrow("imagenB"))));
		}
		if (cursor.getColumnIndex("imagenC")!=-1) {
			questionVo.setOptionC(textProcessor.transformWithPackageKey(cursor.getString(cursor
					.getColumnIndexOrThrow("imagenC"))));
		}
		if (cursor.getColumnIndex("imagenD")!=-1) {
			questionVo.setOptionD(textProcessor.transformWithPackageKey(cursor.getString(cursor
					.getColumnIndexOrThrow("imagenD"))));
        }
		if(cursor.getColumnIndex("idTipoTest")!=-1) {
			questionVo.setTestTypeId(cursor.getInt(cursor.getColumnIndexOrThrow("idTipoTest")));
		}
		// When both idTest and test exist, idTest wins and test is only a fallback. The topic id
		// below follows the same rule, with idTema over tema.
		if (cursor.getColumnIndex("idTest")==-1){
			if (cursor.getColumnIndex("test")!=-1){
				questionVo.setTestId(cursor.getInt(cursor.getColumnIndexOrThrow("test")));
			}
		} else {
			questionVo.setTestId(cursor.getInt(cursor.getColumnIndexOrThrow("idTest")));
		}
		if (cursor.getColumnIndex("idTema")==-1){
			if (cursor.getColumnIndex("tema")!=-1){
				questionVo.setTopicId(cursor.getInt(cursor.getColumnIndexOrThrow("tema")));
			}
		} else {
			questionVo.setTopicId(cursor.getInt(cursor.getColumnIndexOrThrow("idTema")));
		}
		if(cursor.getColumnIndex("temaTest")!=-1){
			questionVo.setTopicTestId(cursor.getInt(cursor.getColumnIndexOrThrow("temaTest")));
		}
		if(cursor.getColumnIndex("examenReal")!=-1) {
			questionVo.setRealExam(cursor.getInt(cursor.getColumnIndexOrThrow("examenReal")));
		}
		if(cursor.getColumnIndex("idBloque")!=-1) {
			questionVo.setBlockId(cursor.getInt(cursor.getColumnIndexOrThrow("idBloque")));
		}
		if(cursor.getColumnIndex("idSupuestoMemoria")!=-1) {
			questionVo.setMemoryCaseId(cursor.getInt(cursor.getColumnIndexOrThrow("idSupuestoMemoria")));
		}
		if(cursor.getColumnIndex("punto")!=-1) {
			questionVo.setPoint(cursor.getInt(cursor.getColumnIndexOrThrow("punto")));
		}
		// Any nonzero value counts as answered correctly, so 2 gives true; only 0 gives false.
		// setAnsweredFlag writes this column.
		if (cursor.getColumnIndex("pregunta_acertada")!=-1) {
			int correctAnswer = cursor.getInt(cursor.getColumnIndexOrThrow("pregunta_acertada"));
			if (correctAnswer == 0) {
				questionVo.setAnsweredCorrectly(false);
			} else {
				questionVo.setAnsweredCorrectly(true);
			}
		}
		// The four options are laid out last, since the image options fill in for empty answers.
		questionVo.prepareAnswers(questionVo.isShuffled());
		return questionVo;
	}

	/**
	 * Lets callers check the schema before using getRandomUnanswered or setAnsweredFlag, which
	 * both need pregunta_acertada.
	 */
	public boolean hasCorrectColumn() {
		return this.database.hasColumn("pregunta_acertada");
	}

	/**
	 * Returns question ids, highest first, for the regions' game ids; the content mode picks the
	 * column they are matched against: test for modes 1 and 8, tema for 2 and 5, temaTest for 3
	 * and 7.
	 */
	public List<Integer> getIdsByTests(List<CaptionedRegion> selectedTests) {
		List<Integer> questionIds = new ArrayList<Integer>();
		String testIds = "";
		// For game ids 4 and 7 the loop yields "4, 7, " and the substring strips the trailing
		// comma and space to give "4, 7". An empty list leaves "" and substring(0, -2) throws
		// StringIndexOutOfBoundsException, so at least one region is required.
		for (CaptionedRegion testId : selectedTests) {
			testIds += testId.getGameId() + ", ";
		}
		testIds = testIds.substring(0, testIds.length() - 2);
        String querySql="";
        // This local shadows the field: from here on this.database is the TableStore and database
        // is the connection.
        SQLiteDatabase database = this.database.getDatabase();
        if (settings.getContentMode() == 1 || settings.getContentMode() == 8) {
			querySql = "SELECT idPregunta" + 
			" FROM " + this.database.getTableName() +
			" WHERE test in (" + testIds + ") ORDER BY "
					+ "idPregunta" + " DESC";
        } else if(settings.getContentMode() == 2 ||settings.getContentMode()==5) {
			querySql = "SELECT idPregunta" +
					" FROM " + this.database.getTableName() +
					" WHERE "+ "tema"+" in (" + testIds + ") ORDER BY "
					+ "idPregunta" + " DESC";
        }
        else if(settings.getContentMode() == 3 ||settings.getContentMode()==7) {
			querySql = "SELECT idPregunta" +
					" FROM " + this.database.getTableName() +
					" WHERE "+ "temaTest"+" in (" + testIds + ") ORDER BY "
					+ "idPregunta" + " DESC";
        }else {
			System.out.println("¿Que hacemos" );
		}
		Cursor cursor = database.rawQuery(querySql, null);
		if (cursor.moveToFirst()) {
			do {
                questionIds.add(new Integer(cursor.getInt(cursor
						.getColumnIndexOrThrow("idPregunta"))));
			} while (cursor.moveToNext());
		}
		cursor.close();
		database.close();
		return questionIds;
	}
	
    /**
     * Same as the tema branch of getIdsByTests but keyed on each topic's identifier and
     * independent of content mode; an empty list throws for the same reason.
     */
    public List<Integer> getIdsByTopics(List<Question> selectedTopics) {
		List<Integer> questionIds = new ArrayList<Integer>();
		String topicIds = "";
		for (Question topicId : selectedTopics) {
			topicIds += topicId.getIdentifier() + ", ";
		}
		topicIds = topicIds.substring(0, topicIds.length() - 2);
		SQLiteDatabase database = this.database.getDatabase();
		String querySql = "SELECT idPregunta" + 
				" FROM " + this.database.getTableName() +
				" WHERE tema in (" + topicIds + ") ORDER BY "
				+ "idPregunta" + " DESC";
		Cursor cursor = database.rawQuery(querySql, null);
		if (cursor.moveToFirst()) {
			do {
                questionIds.add(new Integer(cursor.getInt(cursor
						.getColumnIndexOrThrow("idPregunta"))));
			} while (cursor.moveToNext());
		}
		cursor.close();
		database.close();
		return questionIds;
	}
	
	/**
	 * Picks up to 10 random rows whose pregunta_acertada is 0, so fewer come back when fewer
	 * remain and an empty list when none do. Each row is read with the default mode.
	 */
	public List<Card> getRandomUnanswered() {
		List<Card> questions = new ArrayList<Card>();
		SQLiteDatabase database = this.database.getDatabase();
		StringBuffer querySql = new StringBuffer("SELECT * FROM "
				+ this.database.getTableName());
		querySql.append(" WHERE pregunta_acertada=0 ");
		querySql.append(" ORDER BY RANDOM() LIMIT 10 ");
		Cursor cursor = database.rawQuery(querySql.toString(), null);
		if (cursor.moveToFirst()) {
			do {
                questions.add(readQuestion(cursor));
			} while (cursor.moveToNext());
		}
		cursor.close();
		database.close();
		return questions;
	}

	/**
	 * ids is a ready-made comma-separated list such as "3,8,12" placed straight into the IN
	 * clause. No ORDER BY is given, so the order is whatever SQLite returns, and ids without a row
	 * are simply absent.
	 */
	public List<Card> getByIds(String ids) {
		List<Card> questions = new ArrayList<Card>();
		SQLiteDatabase database = this.database.getDatabase();
		Cursor cursor = database.rawQuery("SELECT * FROM "
				+ this.database.getTableName()
				+ " WHERE idPregunta in ("+ids+")", null);
		if (cursor.moveToFirst()) {
			do {
                questions.add(readQuestion(cursor));
			} while (cursor.moveToNext());
		}
		cursor.close();
		database.close();
		return questions;
	}

	/**
	 * Same query as getByTestWithMode, but each row is read with the default mode, so shuffling
	 * follows the config.
	 */
	public List<Card> getByTest(int testId) {
		List<Card> selectedQuestions = new ArrayList<Card>();
		SQLiteDatabase database = this.database.getDatabase();
		StringBuffer querySql = new StringBuffer("SELECT * FROM "
				+ this.database.getTableName() + " WHERE test=" + testId
				+ " ORDER BY idPregunta DESC");
		Cursor cursor = database.rawQuery(querySql.toString(), null);
		if (cursor.moveToFirst()) {
			do {
                selectedQuestions.add(readQuestion(cursor));
			} while (cursor.moveToNext());
		}
		cursor.close();
		database.close();
		return selectedQuestions;
	}

	/**
	 * The mode is passed to readQuestionWithMode for every row and only decides whether the
	 * options are shuffled.
	 */
	public List<Card> getByTestWithMode(int testId, int mode) {
		List<Card> selectedQuestions = new ArrayList<Card>();
		SQLiteDatabase database = this.database.getDatabase();
		StringBuffer querySql = new StringBuffer("SELECT * FROM "
				+ this.database.getTableName() + " WHERE test=" + testId
				+ " ORDER BY idPregunta DESC");
		Cursor cursor = database.rawQuery(querySql.toString(), null);
		if (cursor.moveToFirst()) {
			do {
				selectedQuestions.add(readQuestionWithMode(cursor, mode));
			} while (cursor.moveToNext());
		}
		cursor.close();
		database.close();
		return selectedQuestions;
	}

	public List<Card> getByTopic(int topicId, int mode) {
		List<Card> selectedQuestions = new ArrayList<Card>();
		SQLiteDatabase database = this.database.getDatabase();
		StringBuffer querySql = new StringBuffer("SELECT * FROM "
				+ this.database.getTableName() + " WHERE tema=" + topicId
				+ " ORDER BY idPregunta DESC");
		Cursor cursor = database.rawQuery(querySql.toString(), null);
		if (cursor.moveToFirst()) {
			do {
				selectedQuestions.add(readQuestionWithMode(cursor, mode));
			} while (cursor.moveToNext());
		}
		cursor.close();
		database.close();
		return selectedQuestions;
	}
	
	/**
	 * Rows must match both tema and temaTest; a row matching only one is left out.
	 */
	public List<Card> getByTopicAndTopicTest(int topicId, int topicTestId, int mode) {
		List<Card> selectedQuestions = new ArrayList<Card>();
		SQLiteDatabase database = this.database.getDatabase();
		StringBuffer querySql = new StringBuffer("SELECT * FROM "
				+ this.database.getTableName() + " WHERE tema=" + topicId
				+" AND temaTest=" + topicTestId
				+ " ORDER BY idPregunta DESC");
		Cursor cursor = database.rawQuery(querySql.toString(), null);
		if (cursor.moveToFirst()) {
			do {
				selectedQuestions.add(readQuestionWithMode(cursor, mode));
			} while (cursor.moveToNext());
		}
		cursor.close();
		database.close();
		return selectedQuestions;
	}
	
	/**
	 * Counts every row in the table; 0 is returned if the query yields no row.
	 */
	public int countQuestions() {
		SQLiteDatabase database = this.database.getDatabase();
		StringBuffer querySql = new StringBuffer(" SELECT count(1) as numero FROM "
				+ this.database.getTableName());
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
	 * Returns a new empty Card, not null, when no row has this id; if several rows matched, the
	 * loop keeps the last one.
	 */
	public Card getById(int questionId) {
        Card selectedQuestion = new Card();
		SQLiteDatabase database = this.database.getDatabase();
		Cursor cursor = database.rawQuery("SELECT * FROM "
				+ this.database.getTableName() + " WHERE idPregunta="+questionId, null);
		if (cursor.moveToFirst()) {
			do {
                selectedQuestion=readQuestion(cursor);
			} while (cursor.moveToNext());
		}
		cursor.close();
		database.close();
		return selectedQuestion;
	}
	
	/**
	 * Reads treat 0 as not answered correctly and any other flag as correct, and
	 * getRandomUnanswered draws only from rows where the flag is 0.
	 */
	public void setAnsweredFlag(int questionId, int flag) {
		SQLiteDatabase database = this.database.getDatabase();
		database.execSQL("UPDATE " + this.database.getTableName() + " set pregunta_acertada=" + flag + " WHERE idPregunta="
				+ questionId);
		database.close();
	}
}
