package app.data.store;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.keyboard.QuizConfig;
import app.model.Answer;
import app.model.Question;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class TemaDao {
	private TopicTable temaHelper;
	private QuizConfig preferences;
	private TestTable temaTestHelper;
	private Context context;

    /**
     * Constructor TemaDao
     * <p></p>
     * Utiliza el constructor de TemaDao con argumentos parametrizados en String instanciando los objetos correspondientes.
     * Se le pasa el argumento contexto de tipo Context al TemaDao y un preferences de tipo QuizConfig
     * Asigna a temaHelper el argumento contexto y para temaTestHelper el argumento contexto, y para preferences
     * asigna el valor de preferences del constructor.
     * @param context de tipo Context
     * @param preferences de tipo QuizConfig
     */
    public TemaDao(Context context, QuizConfig preferences) {
        this(context, "Temas", "TemaTest", preferences);
    }

    /**
     * Constructor TemaDao
     * <p></p>
     * Se le pasa el argumento contexto de tipo Context al topicTable, un topicTableName de tipo String y el preferences.
     * Se le pasa el argumento contexto de tipo Context al testTable y un testTableName de tipo String.
     * @param context de tipo Context
     * @param topicTableName de tipo String
     * @param testTableName de tipo String
     * @param preferences de tipo QuizConfig
     */
    public TemaDao(Context context, String topicTableName, String testTableName, QuizConfig preferences) {
        temaHelper = new TopicTable(context, topicTableName, preferences);
        temaTestHelper = new TestTable(context, testTableName);
        this.context = context;
        this.preferences = preferences;
    }

    /**
     * Lee la fila actual del cursor y asigna el valor de cada columna de la tabla.
     * Tambien verifica si esta activo y asigna el valor correspondiente
     * @param cursor de tipo Cursor
     * @return answer de tipo Answer
     */
    private Answer readTemaTest(Cursor cursor) {
        Answer answer = new Answer();
        answer.setKey(cursor.getInt(cursor.getColumnIndexOrThrow("idTemaTest")));
        answer.setTopicId(cursor.getInt(cursor.getColumnIndexOrThrow("idTema")));
        answer.setTestId(cursor.getInt(cursor.getColumnIndexOrThrow("idTest")));
        answer.setState(cursor.getInt(cursor.getColumnIndexOrThrow("estado")));
        answer.setQuestionCount(cursor.getInt(cursor.getColumnIndexOrThrow("numeroPreguntas")));
        // idsPregunta is read only when the result set has that column; otherwise the question ids
        // stay unset.
        if (cursor.getColumnIndex("idsPregunta") != -1) {
            answer.setQuestionIds(cursor.getString(cursor
                    .getColumnIndexOrThrow("idsPregunta")));
        }

        // A missing activo column counts as visible; when present, only the value 1 makes the row
        // visible.
        if (cursor.getColumnIndex("activo") != -1) {
            if (cursor.getInt(cursor
                    .getColumnIndexOrThrow("activo")) != 1) {
                answer.setVisible(false);
            } else {
                answer.setVisible(true);
            }
        } else {
            answer.setVisible(true);
        }
        return answer;
    }

    /**
     * Actualiza el nuevo estado de un test en la tabla correspondiente.
     * Basandose en el id y el Estado de tipo Integer.
     * @param idTest de tipo int
     * @param nuevoEstado de tipo Integer
     */
    public void updateEstadoByTest(int idTest, Integer nuevoEstado) {
        this.temaTestHelper.setState(idTest, nuevoEstado);
    }

    /**
     * Obtiene el numero de cada uno de los iDTemaTest, los separa con una (,) y les asigna el estado indicado
     * @param iDTemaTests de tipo Set<Integer>
     * @param estado de tipo int
     */
    public void updateEstadoByIds(Set<Integer> iDTemaTests, int estado) {
        // An empty set leaves idsTemaTest as an empty string, and the substring call below then
        // throws StringIndexOutOfBoundsException, so callers must pass at least one id.
        Iterator<Integer> it = iDTemaTests.iterator();
        String idsTemaTest = "";
        while (it.hasNext()) {
            idsTemaTest += it.next() + ", ";
        }
        // elimino los dos ultimos caracteres (", ")
        idsTemaTest = idsTemaTest.substring(0, idsTemaTest.length() - 2);

        // The update runs on the database of temaTestHelper, which is closed right after.
        SQLiteDatabase db = this.temaTestHelper.getDatabase();
        db.execSQL("UPDATE " + temaTestHelper.getTableName() + " set estado="
                + estado + " WHERE idTemaTest IN (" + idsTemaTest + ")");
        db.close();
    }

    /**
     * Este metodo verifica la variable temaTestHelper por medio de checkTableExists para verificar que la tabla exista.
     * @return el valor de verificacion de tipo boolean
     */
    public boolean tableExists() {
        return this.temaTestHelper.checkTableExists();
    }

    /**
     * Obtiene los id de temaTest con estado=2.
     * @return ids de tipo Set<Integer>
     */
    public Set<Integer> getCompletedIds() {
        Set<Integer> ids = new HashSet<Integer>();
        SQLiteDatabase db = this.temaTestHelper.getDatabase();
        // Only estado 2 is treated as completed here, while isTemaCompleted also accepts 21.
        String query = "select * from " + this.temaTestHelper.getTableName() + " where estado=2";
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                if (cursor.getColumnIndex("idTemaTest") != -1) {
                    ids.add(cursor.getInt(cursor
                            .getColumnIndexOrThrow("idTemaTest")));
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return ids;
    }

    /**
     * Obtiene el numero de filas con el estado indicado
     * @param estado de tipo int
     * @return el valor del contador de tipo int
     */
    public int countByEstado(int estado) {
        SQLiteDatabase db = this.temaTestHelper.getDatabase();
        String query = "SELECT * FROM " + this.temaTestHelper.getTableName() + " WHERE estado=" + estado;
        Cursor cursor = db.rawQuery(query, null);
        // The count comes from the cursor row count, so every matching row is loaded to be
        // counted.
        int count = cursor.getCount();
        cursor.close();
        db.close();
        return count;
    }


    /**
     * Obtiene el temaTest con el idTemaTest indicado.
     * @param IdTest de tipo int
     * @return el objeto answer de tipo Answer
     */
    public Answer findByTestId(int IdTest) {
        Answer answer = new Answer();
        // The query targets the TemaTest table but opens the database through temaHelper.
        SQLiteDatabase db = this.temaHelper.getDatabase();
        StringBuffer sb = new StringBuffer();
        sb.append("select * from " + this.temaTestHelper.getTableName());
        sb.append(" where ");
        sb.append(" " + this.temaTestHelper.getTableName() + ".idTemaTest = "
                + IdTest);
        sb.append(" order by " + this.temaTestHelper.getTableName() + ".idTema");
        Cursor cursor = db.rawQuery(sb.toString(), null);
        // If several rows match, the last one read wins; with no match an empty Answer is
        // returned, never null.
        if (cursor.moveToFirst()) {
            do {
                answer = readTemaTest(cursor);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return answer;
    }

    /**
     * Returns every TemaTest row whose idTema equals the question identifier, or an empty list
     * when none match.
     */
    public List<Answer> getTemaTestsByTema(Question question) {
        List<Answer> temaTests = new ArrayList<Answer>();
        SQLiteDatabase db = this.temaHelper.getDatabase();
        StringBuffer sb = new StringBuffer();
        sb.append("select * from " + this.temaTestHelper.getTableName());
        sb.append(" where ");
        sb.append(" " + this.temaTestHelper.getTableName() + ".idTema = "
                + question.getIdentifier());
        sb.append(" order by " + this.temaTestHelper.getTableName() + ".idTema");
        Cursor cursor = db.rawQuery(sb.toString(), null);
        if (cursor.moveToFirst()) {
            do {
                temaTests.add(readTemaTest(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return temaTests;
    }

    /**
     * Same query as getTemaTestsByTema, but it takes the topic id directly.
     */
    public List<Answer> getTemaTestsByTemaId(int idTema) {
        List<Answer> temaTests = new ArrayList<Answer>();
        SQLiteDatabase db = this.temaHelper.getDatabase();
        StringBuffer sb = new StringBuffer();
        sb.append("select * from " + this.temaTestHelper.getTableName());
        sb.append(" where ");
        sb.append(" " + this.temaTestHelper.getTableName() + ".idTema = "
                + idTema);
        sb.append(" order by " + this.temaTestHelper.getTableName() + ".idTema");
        Cursor cursor = db.rawQuery(sb.toString(), null);
        if (cursor.moveToFirst()) {
            do {
                temaTests.add(readTemaTest(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return temaTests;
    }

    /**
     * A topic is completed when each of its tests has estado 2 or 21; a topic with no tests counts
     * as completed.
     */
    public boolean isTemaCompleted(Question topic) {
        boolean isTemaCompleted = true;
        List<Answer> temaTests = getTemaTestsByTema(topic);
        // The loop stops at the first test that is not completed.
        for (int i = 0; i < temaTests.size() && isTemaCompleted; i++) {
            if (!(temaTests.get(i).getState() == 2 || temaTests.get(i).getState() == 21)) {
                isTemaCompleted = false;
            }
        }
        return isTemaCompleted;
    }

    /**
     * Sets estado to 0 on every row of the TemaTest table.
     */
    public void resetEstados() {
        SQLiteDatabase db = this.temaTestHelper.getDatabase();
        db.execSQL("UPDATE " + temaTestHelper.getTableName() + " set estado=0");
        db.close();
    }
}
