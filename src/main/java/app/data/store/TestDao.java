/*
 * Sets the state of rows in a test table, "Test" by default, by handing the Answer's test id to
 * TestDbHelper.
 */
package app.data.store;

import android.content.Context;

import app.keyboard.QuizConfig;
import app.model.Answer;

public class TestDao {
    private TestDbHelper testDbHelper;

    public TestDao(Context context, QuizConfig preferences) {
        this(context, preferences, "Test");
    }

    /**
     * tableName chooses which table the helper updates; preferences is passed on to the helper
     * unchanged.
     */
    public TestDao(Context context, QuizConfig preferences, String tableName) {
        testDbHelper = new TestDbHelper(context, tableName, preferences);
    }

    /**
     * The test id used is the one readTemaTest fills from idTest.
     */
    public void updateEstado(Answer answer, Integer nuevoEstado) {
        this.testDbHelper.updateEstadoByTestId(answer.getTestId(), nuevoEstado);
    }
}
