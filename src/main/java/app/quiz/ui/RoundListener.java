/*
 * Callback run when a round of play ends.
 */
package app.quiz.ui;

public interface RoundListener {
    void onRoundEnd();
}
