/*
 * Animates a countdown bar from Chronometer ticks: each tick counts a second, shrinks the bar,
 * recolours it as time runs low and, once no time remains, shows a time-up toast, hides the bar
 * and calls the listener. The constructor only stores state and sets the normal background; it
 * does not register itself on the chronometer it receives.
 */
package app.keyboard;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.DrawableIds;
import app.StringIds;
import app.quiz.ui.BoardChangeListener;

public class CountdownTicker implements Chronometer.OnChronometerTickListener {

  private Context context;
  private BoardChangeListener timeoutListener;

  private int fullWidth;
  private int totalSeconds;
  private int elapsed;

  private Button progressBar;


  public CountdownTicker(Context context, BoardChangeListener timeoutListener, Button countdownBar, Chronometer chronometer, int maxWidth, int totalSeconds) {
    this.context = context;
    this.timeoutListener = timeoutListener;
    this.progressBar = countdownBar;
    this.fullWidth = maxWidth;
    this.totalSeconds = totalSeconds;
    this.elapsed = 0;
    this.progressBar.setBackgroundResource(DrawableIds.timerBarNormal);

    System.out.println("NO FUNCIONA");
  }

  public void updateBar() {
    int remaining = this.totalSeconds - this.elapsed;
    LinearLayout.LayoutParams params   = (LinearLayout.LayoutParams) progressBar.getLayoutParams();
    // The bar loses one equal step per second and a fixed 20: fullWidth 600 over 30 seconds gives
    // 600 - 20×5 - 20 = 480 after 5 ticks. totalSeconds must not be 0 because it divides here.
    params.width                       = fullWidth - (fullWidth / totalSeconds) * elapsed - 20;
    params.height                      = 35;
    progressBar.setLayoutParams(params);
    progressBar.requestLayout();

    // Under 3 seconds left is critical, 3 or 4 is warning, anything more is normal.
    if (remaining < 3)
      progressBar.setBackgroundResource(DrawableIds.timerBarCritical);
    else if (remaining < 5)
      progressBar.setBackgroundResource(DrawableIds.timerBarWarning);
    else
      progressBar.setBackgroundResource(DrawableIds.timerBarNormal);

    // Every later tick also reaches this branch, so the toast and the callback repeat for as long
    // as ticks keep coming.
    if (remaining <= 0) {
      Toast.makeText(context, context.getString(StringIds.timeUpMessage) + ".", Toast.LENGTH_SHORT).show();
      this.progressBar.setVisibility(View.INVISIBLE);
      timeoutListener.onBoardChanged( );
    }
  }

  @Override
  public void onChronometerTick(Chronometer chronometer) {
    progressBar.setVisibility(View.VISIBLE);
    this.elapsed ++;
    updateBar();
  }
}
