package app.keyboard;

import android.widget.LinearLayout;

/**
 * Popup contract: shows text in a colour index and lays itself into a grid position.
 */
public interface PopupHost {

    public void showText(String text, int colorIndex);
    public void setMessage(String text);
    public boolean isVisible();
    public void layoutInto(LinearLayout parent, int vecindadRow, int vecindadCol, int newXBlock, int newYBlock);

	public app.keyboard.AnswerMap getPresenter();

}
