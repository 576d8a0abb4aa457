/*
 * Callback run when a full screen ad has been dismissed.
 */
package app.quiz.ui;

public interface AdClosedListener {
    void onAdClosed();
}
