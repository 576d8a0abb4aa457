/*
 * Shows a one-time hint on a RelativeLayout: a yellow button carrying HTML instruction text and a
 * directional icon, with a small X button placed right of it. A click on either button, or a
 * 10-second background timer, hides both. A per-instance flag allows one attempt per overlay. A
 * count persisted through AppSettings stops hints after 20 displays.
 */
package app.keyboard;

import android.app.Activity;
import android.graphics.Color;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.ui.AppSettings;
import app.quiz.ui.GameScreen;

public class InstructionsOverlay {
	
	public QuizConfig host;
    private Activity activity;
    private GameScreen screenMetrics;
    private Button closeButton;
    private Button dismissButton;
	/**
	 * Set on the first showInstructions call, even when that call then stops at the view limit, so
	 * every later call on this instance returns at once.
	 */
	private boolean shown;
    
	public InstructionsOverlay(Activity activity, QuizConfig host, GameScreen screenMetrics) {
		this.activity = activity;
		this.host = host;
		this.screenMetrics = screenMetrics;
		shown = false;
	}
	
	/**
	 * Needs the buttons created by showInstructions; the click listeners and the timer call it
	 * only after that.
	 */
	private void hideButtons() {
		closeButton.setVisibility(View.GONE);
		dismissButton.setVisibility(View.GONE);
	}
    
	public void showInstructions(int newXBlock, int newYBlock, RelativeLayout parent, String instructions, int direction) {
		
		if ( shown ) {
			return;
		}
		shown = true;
		// The count is read here and written back plus one at the end. Values 0 to 19 allow a
		// hint, so the 20th display is the last.
		AppSettings settings = new AppSettings(activity, host);
		int instructionsViews = settings.getInstructionViews();
		if ( instructionsViews >= 20 ) {
			return;
		}

		closeButton = new Button(activity);
		dismissButton = new Button(activity);
		closeButton.setText(Html.fromHtml(instructions));
		closeButton.setPadding(5, 5, 5, 5);
		closeButton.setBackgroundColor(Color.YELLOW);
		closeButton.setCompoundDrawablePadding(0);
		closeButton.setGravity(Gravity.CENTER);
		closeButton.setTextColor(Color.BLACK);
		closeButton.setTextSize(20);

		// Sizes come from screenMetrics. For example, 30 rows and 1200 columns give an icon
		// padding of 3, an X width of 30 and a text width of 800 - 30 - 3 = 767.
		int arrowWidth = screenMetrics.getRowCount() / 10;
    	int closeBlockWidth = screenMetrics.getColumnCount() / 40;
		final int blockWidth = screenMetrics.getColumnCount() * 2/3 - closeBlockWidth - arrowWidth;
		
		// Anchored to the parent's top-left at (newXBlock, newYBlock) with a fixed width and
		// wrap-content height.
		RelativeLayout.LayoutParams paramsButton_correct = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		paramsButton_correct.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
	    paramsButton_correct.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
		paramsButton_correct.leftMargin = newXBlock;
	    paramsButton_correct.topMargin = newYBlock;
	    paramsButton_correct.width = blockWidth;
		closeButton.setLayoutParams(paramsButton_correct);

		final int paddingIcon = arrowWidth;
		// direction: 1 right, 2 left, 3 up, 4 down
		if ( direction == 2 ) {
   			// Each direction loads a drawable by name and puts it on the matching side, padded by
   			// arrowWidth. Direction 2 uses the warn variant, and any other value leaves the button
   			// without an icon.
   			ViewUtils.setLeftIconWarn(closeButton, ViewUtils.loadDrawable(activity, "flecha_instrucciones_izquierda"), paddingIcon);
		} else if ( direction == 1 ) {
   			ViewUtils.setLeftIcon(closeButton, ViewUtils.loadDrawable(activity, "flecha_instrucciones_derecha"), paddingIcon);
		} else if ( direction == 4 ) {
   			ViewUtils.setBottomIcon(closeButton, ViewUtils.loadDrawable(activity, "flecha_instrucciones_abajo"), paddingIcon);
		} else if ( direction == 3 ) {
   			ViewUtils.setTopIcon(closeButton, ViewUtils.loadDrawable(activity, "flecha_instrucciones_arriba"), paddingIcon);
		}

		closeButton.requestLayout();
		closeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				hideButtons();
			}
		});
		
		
		// The background thread waits 10 seconds on its own monitor, then hides both buttons on
		// the UI thread. If the user already closed them, this only sets GONE again.
		Thread t = new Thread() {
    	    
    	    public void run() {
                  try {
                     synchronized(this) {
                          wait(10000);
                          activity.runOnUiThread(new Runnable() {
        					public void run() {
                              hideButtons();
        					} 
                          });
                     }
                  } catch(InterruptedException ex) {
                	  ex.printStackTrace();
                  }
    	    }
    	 };
    	 t.start();
		

		parent.addView(closeButton);
		dismissButton.setText("X");
		dismissButton.setPadding(5, 5, 5, 5);
		dismissButton.setBackgroundColor(Color.YELLOW);
		dismissButton.setCompoundDrawablePadding(0);
		dismissButton.setGravity(Gravity.LEFT);
		dismissButton.setTextColor(Color.BLACK);
		dismissButton.setTextSize(20);

		RelativeLayout.LayoutParams paramsButton_correct2 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		paramsButton_correct2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
	    paramsButton_correct2.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
		// Starts where the text button's width ends, so the X sits directly to its right on the
		// same row.
		paramsButton_correct2.leftMargin = newXBlock + blockWidth;
	    paramsButton_correct2.topMargin = newYBlock;
	    paramsButton_correct2.width = closeBlockWidth;
		dismissButton.setLayoutParams(paramsButton_correct2);

		dismissButton.requestLayout();
		dismissButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				hideButtons();
			}
		});
		
		

		parent.addView(dismissButton);
		
		// Counted only when a hint was actually shown.
		settings.setInstructionViews(instructionsViews + 1);
		
	}
	
}
