/*
 * Builds a centred popup inside an anchor RelativeLayout: a vertical stack of a
 * CharacterKeyboard-rendered text area, a small close area and an icon, on a popup background.
 * Tapping the anchor or any part of the popup dismisses it, which hides the root and notifies the
 * RoundListener. Text containing a parenthesised http address becomes a link: tapping the text
 * opens the address, then dismisses. All sizes come from the anchor's current width and height, so
 * show needs a laid-out anchor.
 */
package app.keyboard;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.DrawableIds;
import app.quiz.ui.RoundListener;

import java.util.Arrays;

public class TooltipPopup {

    public QuizConfig host;
    private Activity activity;
    private RoundListener dismissListener;
    private LinearLayout rootLayout;
	private LinearLayout textLayout;
	private LinearLayout closeButtonLayout;
	private LinearLayout iconLayout;
	private int colorIndex;
	private RelativeLayout anchor;
	/**
	 * True between show and the next dismiss; it makes dismiss act, and call onRoundEnd, only once
	 * per shown popup.
	 */
	private boolean showing;
	/**
	 * Read once at construction; a later rotation does not change it.
	 */
	private boolean portrait;
	
	public TooltipPopup(Activity activity, QuizConfig host, RelativeLayout anchor, int colorIndex, RoundListener dismissListener) {
		this.activity = activity;
		this.dismissListener = dismissListener;
		this.host = host;
		this.anchor = anchor;
		this.colorIndex = colorIndex;
		portrait = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}
	
    public void dismiss() {
    	if ( showing ) {
    		rootLayout.setVisibility(View.GONE);
    		if ( dismissListener != null ) {
    			dismissListener.onRoundEnd();
    		}
    		showing = false;
    	}
    }
    
    public void show(String text) {

    	int width; 
    	// Portrait leaves 100 px of margin, while landscape takes three quarters; for example, a
    	// 1600 px anchor gives 1200.
    	if ( portrait ) {
    		width = anchor.getWidth() - 100;
    	} else {
    		width = anchor.getWidth() * 3/4;
    	}
	
		int backgroundIndex = DrawableIds.popupBackground;
		rootLayout = new LinearLayout(activity);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		textLayout = new LinearLayout(activity);
		closeButtonLayout = new LinearLayout(activity);
		iconLayout = new LinearLayout(activity);
		rootLayout.setBackgroundResource(backgroundIndex);
		int squareBlockSize = width/10;
		View.OnClickListener exitClick = new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		};
		View.OnClickListener textClick = exitClick;
		// A link needs "(http" and a later ")"; the address is the text between the opening
		// parenthesis and that closing one.
		if ( text.contains("(http") && text.indexOf(")", text.indexOf("(http")) != -1 ) {
			String link = text.substring(text.indexOf("(http")+1,text.indexOf(")", text.indexOf("(http")));
			textClick = new View.OnClickListener() {
				public void onClick(View v) {
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(link));
					try {
						// A missing handler for the address is ignored, and the popup still
						// closes.
						activity.startActivity(i);
			        } catch (ActivityNotFoundException e) {

					}
					dismiss();
				}
			};
			// Only the address is replaced, so the parentheses around it stay in the shown text.
			text = text.replace(link, "Pulsa aquí");
		}
		// Shorter texts get a narrower text area; the popup itself keeps the full width
		int textWidth;
		// With width 800: fewer than 4 characters give 200, fewer than 8 give 266, fewer than 12
		// give 400, and anything longer gives 800.
		if ( text.length() < 4 ) {
			textWidth = width / 4;
		} else if ( text.length() < 8 ) {
			textWidth = width / 3;
		} else if ( text.length() < 12 ) {
			textWidth = width / 2;
		} else {
			textWidth = width;
		}
		
		// The keyboard lays out the text into textLayout at 90% of the text width.
		// measureTextHeight gives the height used below for the popup.
		int predictionWidth = textWidth - textWidth/10;
		CharacterKeyboard keyboard = new CharacterKeyboard(activity, colorIndex, 
				Arrays.asList(text), 
				predictionWidth, 
				false);
		keyboard.buildLayout(textLayout, text, textClick);
		int predictionHeight = keyboard.measureTextHeight(text);
		textLayout.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
		params.width = width;
		params.bottomMargin = squareBlockSize/3;
		textLayout.setLayoutParams(params);
		textLayout.requestLayout();
		RelativeLayout.LayoutParams paramsCloseButton = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		paramsCloseButton.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
		// The close area is half a block and the icon a full block, where a block is a tenth of
		// the popup width.
		final int squareBlockSizeCloseButton = squareBlockSize/2;
		paramsCloseButton.width = squareBlockSizeCloseButton;
		paramsCloseButton.height = squareBlockSizeCloseButton;
		closeButtonLayout.setVerticalGravity(Gravity.TOP);
		closeButtonLayout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
		closeButtonLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		closeButtonLayout.setLayoutParams(paramsCloseButton);
		closeButtonLayout.requestLayout();
		RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		iconParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
		iconParams.width = squareBlockSize;
		iconParams.height = squareBlockSize;
		iconLayout.setBackgroundResource(DrawableIds.popupIcon);
		iconLayout.setVerticalGravity(Gravity.TOP);
		iconLayout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
		iconLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		iconLayout.setLayoutParams(iconParams);
		iconLayout.requestLayout();
		final int cellHeight = squareBlockSize;
		// Popup height is the text height plus 2.5 blocks for the close area and icon, capped at
		// the anchor height. For example, text 300 px with block 80 gives 300 + 200 = 500.
		int newPredictionHeigth = predictionHeight + (int)(cellHeight*2.5f);
		if ( newPredictionHeigth > anchor.getHeight() ) {
			newPredictionHeigth = anchor.getHeight();
		}
		// Centred vertically and floored at 0, then centred horizontally in the anchor.
		int newYBlockPrediction = (anchor.getHeight()-newPredictionHeigth)/2;
		if ( newYBlockPrediction < 0 ) {
			newYBlockPrediction = 0;
		}
		int newXBlockPrediction = (anchor.getWidth()-width)/2;
		RelativeLayout.LayoutParams params_prediction = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params_prediction.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
		params_prediction.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
		params_prediction.leftMargin = newXBlockPrediction;
		params_prediction.topMargin = newYBlockPrediction;
		params_prediction.width = width;
		params_prediction.height = newPredictionHeigth;
		rootLayout.setGravity(Gravity.CENTER);
		rootLayout.setLayoutParams(params_prediction);
		rootLayout.requestLayout();
		rootLayout.addView(textLayout);
		rootLayout.addView(closeButtonLayout);
		rootLayout.addView(iconLayout);
		// Each show adds a fresh root to the anchor; dismiss hides it with GONE rather than
		// removing it.
		anchor.addView(rootLayout);
		// Replaces any earlier click listener on the anchor, so a tap outside the popup also
		// dismisses it.
		anchor.setOnClickListener(exitClick);
		textLayout.setOnClickListener(exitClick);
		rootLayout.setOnClickListener(exitClick);
		closeButtonLayout.setOnClickListener(exitClick);
		iconLayout.setOnClickListener(exitClick);
		showing = true;
	
    }
    
}
