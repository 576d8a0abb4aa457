package app.menu;

import android.content.Context;

import app.model.Answer;
import app.model.Evaluation;
import app.model.Question;
import app.model.lesson.MapPackage;

/** Operaciones disponibles para los adaptadores de lista de la pantalla principal. */
public interface TopicListCallbacks {
    /**
     * Implemented by the activity hosting the topic list; adapters call back through these.
     */
    Context getContext();
    void highlightTopic(MapPackage theme);
    void openTheme(Question question);
    void openTest(Evaluation theme, Question test, Answer subTheme);
    void showInfo();
}
