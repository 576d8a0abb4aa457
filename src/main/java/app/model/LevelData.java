/*
 * Controls one coloured LinearLayout panel: it computes the panel's margins and size, writes them
 * into its RelativeLayout parameters, and runs background-colour sequences. The sequences use
 * zero-degree rotations purely as timers. setup must run first, because it creates the layout, and
 * every other method does nothing while the layout is null. The flip, flip-in and reveal sequences
 * each lead into playBlink, which alternates the highlight and blink colours with no end of its
 * own. The colour setters take resource ids, which are passed to setBackgroundResource.
 */
package app.model;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class LevelData {
	private LinearLayout layout;
	/**
	 * True after setup and false after placeOnView; a true value cancels the vertical move in
	 * playFlip.
	 */
	private boolean flipped;
	/**
	 * Counts the repeats of the current playFlip run; reset to 0 on each call.
	 */
	private int counter = 0;
	private int left;
	private int top;
	private int cellWidth;
	private int cellHeight;
	private int viewWidth;
	private int viewHeight;
	private int highlightColor;
	private int blinkColor;
	private int revealColor;
	private int primaryColor;
	private int secondaryColor;
	/**
	 * Value 1 anchors the panel to the left edge; any other value anchors it to the right.
	 */
	private int side;

	/**
	 * Sizes the panel from the whole view. Example: width 1000 and height 900 give cellWidth 200,
	 * cellHeight 600 and top 300, with left 0 on side 1 or 800 otherwise. It creates a new layout
	 * but does not apply this geometry; show or applyLayoutParams does that.
	 */
	public void setup(Context context, int width, int height) {
		viewWidth = width;
		viewHeight = height;
		cellWidth = viewWidth / 5;
		cellHeight = 2 * (viewHeight / 3);
		left = 1 == side ? 0 : viewWidth - cellWidth;
		top = viewHeight - cellHeight;
		flipped = true;
		layout = new LinearLayout(context);
	}

	/**
	 * Shrinks the panel to sit just below the given view, size pixels high and half as wide, lined
	 * up with that view's left or right edge according to side.
	 */
	public void placeOnView(View view, int size) {
		cellHeight = size;
		cellWidth = cellHeight / 2;
		left = 1 == side ? view.getLeft() : view.getRight() - cellWidth;
		top = view.getBottom();
		flipped = false;
		applyLayoutParams();
	}

	public LinearLayout getLayout() {
		return layout;
	}

	/**
	 * Casts to RelativeLayout.LayoutParams, so the layout must already have parameters of that
	 * type; with none, the field writes throw NullPointerException.
	 */
	public void applyLayoutParams() {
		if (null != layout) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
			params.leftMargin = left;
			params.topMargin = top;
			params.width = cellWidth;
			params.height = cellHeight;
			layout.setLayoutParams(params);
			layout.requestLayout();
		}
	}

	/**
	 * Shows primaryColor for one second, then hands over to playBlink.
	 */
	public void playFlipIn() {
		if (null != layout) {
			layout.setVisibility(View.VISIBLE);
			RotateAnimation rotate = new RotateAnimation(0, 0, Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f);
			rotate.setDuration(1000);
			rotate.setFillAfter(true);
			rotate.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation a) {
					layout.setBackgroundResource(primaryColor);
				}

				@Override
				public void onAnimationRepeat(Animation a) {
				}

				@Override
				public void onAnimationEnd(Animation a) {
					playBlink();
				}
			});
			layout.setAnimation(rotate);
		}
	}

	/**
	 * Alternates the background between colorA and colorB every 200 ms and calls playBlink once
	 * times repeats have passed. With times 3, that is about 600 ms after the start.
	 */
	public void playFlip(final int times, boolean fullAnim, final int colorA, final int colorB) {
		if (null != layout) {
			layout.setVisibility(View.VISIBLE);
			int height = (viewHeight * 3) / 4;
			// Scales about the bottom-right corner toward a height of three quarters of the view
			// and a width of two thirds of that. Example: viewHeight 900, cellWidth 200 and
			// cellHeight 600 give a target height of 675, an x scale of 450/200 = 2.25 and a y
			// scale of 675/600 = 1.125.
			ScaleAnimation anim1 = new ScaleAnimation(1.0f, (float) (int) (height / 1.5f) / cellWidth,
					1.0f, (float) height / cellHeight, Animation.RELATIVE_TO_SELF, 1.0f,
					Animation.RELATIVE_TO_SELF, 1.0f);
			anim1.setDuration(1000);
			TranslateAnimation anim2 = null;
			if (fullAnim) {
				// Moves toward the horizontal centre. With viewWidth 1000 and cellWidth 200,
				// deltaX is 300, applied to the right on side 1 and to the left otherwise.
				int deltaX = (viewWidth / 2) - cellWidth;
				int deltaY = viewHeight - top - (height / 2);
				deltaY = flipped ? 0 : deltaY;
				anim2 = 1 == side ? new TranslateAnimation(0, deltaX, 0, deltaY) :
						new TranslateAnimation(0, -deltaX, 0, deltaY);
				anim2.setFillAfter(true);
				anim2.setDuration(1000);
			}

			counter = 0;
			// zero-degree rotation, used only as a repeating timer for the background swaps
			final RotateAnimation rotate = new RotateAnimation(0, 0, Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f);
			rotate.setDuration(200);
			rotate.setFillAfter(true);
			rotate.setRepeatCount(RotateAnimation.INFINITE);
			rotate.setAnimationListener(new Animation.AnimationListener() {
				// Starts true, so the first repeat shows colorB, giving the order A, B, A, B.
				boolean toogle = true;

				@Override
				public void onAnimationStart(Animation a) {
					layout.setBackgroundResource(colorA);
				}

				@Override
				public void onAnimationRepeat(Animation a) {
					counter++;
					toogle = !toogle;
					layout.setBackgroundResource(toogle ? colorA : colorB);
					if (counter == times) {
						playBlink();
					}
				}

				@Override
				public void onAnimationEnd(Animation a) {
					playBlink();
				}
			});
			AnimationSet set = new AnimationSet(false);
			// Only a times value of exactly 10000 adds the grow and move animations; any other
			// value runs the colour timer alone, leaving size and position unchanged.
			if (times == 10000) {
				set.addAnimation(anim1);
				if (null != anim2) {
					set.addAnimation(anim2);
				}
			}
			set.addAnimation(rotate);
			layout.startAnimation(set);
			layout.bringToFront();
		}
	}

	public void playDefault(final int times, boolean fullAnim) {
		if (null != layout) {
			playFlip(times, fullAnim, primaryColor, secondaryColor);
		}
	}

	public void playRevealFlip(final int times, boolean extra) {
		if (null != layout) {
			// Both colours are revealColor, so the background stays one colour through the timed
			// repeats.
			playFlip(times, extra, revealColor, revealColor);
		}
	}

	/**
	 * Loops without end: highlightColor for 5 s, then blinkColor for 1 s. It changes the timer's
	 * duration on each repeat to get this uneven rhythm.
	 */
	public void playBlink() {
		if (null != layout) {
			layout.setVisibility(View.VISIBLE);
			final RotateAnimation rotate = new RotateAnimation(0, 0, Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f);
			rotate.setDuration(5000);
			rotate.setFillAfter(true);
			rotate.setRepeatCount(RotateAnimation.INFINITE);
			rotate.setAnimationListener(new Animation.AnimationListener() {
				boolean toogle = true;

				@Override
				public void onAnimationStart(Animation a) {
					layout.setBackgroundResource(highlightColor);
				}

				@Override
				public void onAnimationRepeat(Animation a) {
					toogle = !toogle;
					if (toogle) {
						layout.setBackgroundResource(highlightColor);
						rotate.setDuration(5000);
					} else {
						layout.setBackgroundResource(blinkColor);
						rotate.setDuration(1000);
					}
				}

				@Override
				public void onAnimationEnd(Animation a) {
				}
			});
			layout.setAnimation(rotate);
		}
	}

	public void playReveal() {
		if (null != layout) {
			layout.setVisibility(View.VISIBLE);
			RotateAnimation rotate = new RotateAnimation(0, 0, Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f);
			rotate.setDuration(1000);
			rotate.setFillAfter(true);
			rotate.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation a) {
					layout.setBackgroundResource(revealColor);
				}

				@Override
				public void onAnimationRepeat(Animation a) {
				}

				@Override
				public void onAnimationEnd(Animation a) {
					playBlink();
				}
			});
			layout.setAnimation(rotate);
		}
	}

	public void setPrimaryColor(int color) {
		primaryColor = color;
	}

	public void setSecondaryColor(int color) {
		secondaryColor = color;
	}

	public void setHighlightColor(int color) {
		highlightColor = color;
	}

	public void setBlinkColor(int color) {
		blinkColor = color;
	}

	public void setRevealColor(int color) {
		revealColor = color;
	}

	public void setSide(int value) {
		side = value;
	}

	/**
	 * Re-applies the stored geometry, so the panel reflects the latest setup or placeOnView call.
	 */
	public void show() {
		if (null != layout) {
			layout.setVisibility(View.VISIBLE);
			layout.bringToFront();
			applyLayoutParams();
		}
	}
}
