package app.keyboard;

import android.widget.LinearLayout;

/**
 * Game services as the game screens use them: scores, achievements, sign-in and the score box.
 */
public interface PopupHost {

    public void submitScore(String leaderboardId, int score);
    public void unlockAchievement(String achievementId);
    public boolean isSignedIn();
    public void showScore(LinearLayout parent, int screenWidth, int width, int score, int background);

	public app.keyboard.AnswerMap getAnswerMap();

}
