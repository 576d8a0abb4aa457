/*
 * Screen metrics plus grid counts, a layout refresh and a click handler.
 */
package app.quiz.ui;

import android.view.View;

import app.ui.ScreenMetrics;

public interface GameScreen extends ScreenMetrics {
    int getColumnCount();
    int getRowCount();
    void refreshLayout();
    void onClickVolverAhacer(View view);
}
