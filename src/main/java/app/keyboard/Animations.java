/*
 * Static helpers that build and start view animations: horizontal slides in and out, a vertical
 * drop into place, scale pulses and a bounce, a rotating wobble, a button blink, and a grid of
 * spinning, growing background dots. Most helpers create a fresh Animation and start it on the
 * given view. createSlideIn and blinkBackground instead return the animation for the caller to
 * start. Slides use fillAfter, so the view stays drawn at its end point while its layout position
 * is unchanged.
 */
package app.keyboard;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import app.DrawableIds;

public class Animations {

	
	/**
	 * Shared slide duration in milliseconds. Because it is a mutable static, changing it affects
	 * every later slide, including those from createSlideIn.
	 */
	public static int defaultDuration = 400;
	
	public static void slideIn(View v, int inMargin) {
		
        // Moves from inMargin pixels on x back to the view's own place. A positive value enters
        // from the right, a negative one from the left.
        TranslateAnimation anim = new TranslateAnimation(inMargin,0,0,0);
        anim.setDuration(defaultDuration);
        anim.setFillAfter(true);
        v.startAnimation(anim);
		
	}
	
	public static void slideInWithOffset(View v, int offset) {
		
        // createSlideIn negates the offset, so a positive offset enters from the left, the mirror
        // of slideIn.
        TranslateAnimation anim = createSlideIn(offset);
        v.startAnimation(anim);
        
	}
	
	public static void slideDownToMargin(View v, int upMargin) {

		if ( v == null ) return;
		
        // Both stay -1 when the view has no margin params. The drop then starts upMargin + 1 px
        // away and lasts 400 ms, since -1/5 is 0 in integer division.
        int currentTopMargin = -1;
        int currentLeftMargin = -1;
        if ( v.getLayoutParams() instanceof RelativeLayout.LayoutParams ) {
        	RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)v.getLayoutParams();
        	currentLeftMargin = params.leftMargin;
        	currentTopMargin = params.topMargin;
        } else if ( v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams ) {
        	ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)v.getLayoutParams();
        	currentLeftMargin = params.leftMargin;
        	currentTopMargin = params.topMargin;
        }
        // Starts upMargin - topMargin px from the laid-out spot and ends there. For example,
        // upMargin 0 with a 300 px top margin starts 300 px higher and drops down.
        TranslateAnimation anim = new TranslateAnimation(0,0,upMargin-currentTopMargin,0);
        // Views further to the right take longer to arrive
        int duration = 400 + currentLeftMargin/5;
        // A left margin of 500 gives 400 + 100 = 500 ms. Only a left margin below -2000 makes the
        // sum negative, which is clamped to 0.
        if ( duration < 0 ) {
        	duration = 0;
        }
        anim.setDuration(duration);
        anim.setFillAfter(true);
        
        v.startAnimation(anim);
		
	}
	
	public static void startBackgroundAnimations(Activity activity, final RelativeLayout parent, int screenWidth, int screenHeight) {
		
		// Splits the screen into a 5x5 grid of cells, each a fifth of the width and height, with
		// one dot per cell (25 in all). Each dot is a square one twenty-fifth of the screen width.
		int blockSize = screenWidth/25;
		
		int av_horizontal = screenWidth/5;
		int av_vertical = screenHeight/5;
		
		for ( int i = 0; i <= 4; i++ ) {
			for ( int j = 0; j <= 4; j++ ) {
				
				// Each dot gets its own ViewUtils.randomInt duration, so the dots spin out of
				// step.
				int duration = ViewUtils.randomInt(1500,500);
				
				int rand_left = ViewUtils.randomInt(av_horizontal,0);
				int rand_top = ViewUtils.randomInt(av_vertical,0);
				
				final RelativeLayout dot = new RelativeLayout(activity);
				dot.setBackgroundResource(DrawableIds.animatedDot);
				parent.addView(dot);
				
			    // The cast works because addView gave the dot default params of its RelativeLayout
			    // parent.
			    RelativeLayout.LayoutParams params_prompt = (RelativeLayout.LayoutParams) dot.getLayoutParams();
			    
			    // Each dot's position is its cell origin plus a random offset. For example, with a
			    // 1080 px width, column i=2 starts at 216*2 = 432 px.
			    int paramLeftMargin = av_horizontal*i+rand_left;
			    if ( paramLeftMargin == 0 ) {
			    	paramLeftMargin = 0;
			    }
			    int paramTopMargin = av_vertical*j+rand_top;
			    if ( paramTopMargin == 0 ) {
			    	paramTopMargin = 0;
			    }
			    params_prompt.leftMargin = paramLeftMargin;
			    params_prompt.topMargin = paramTopMargin;
			    
			    params_prompt.width = blockSize;
			    params_prompt.height = blockSize;
			    
			    // -1 is RelativeLayout.TRUE, so the margins count from the parent's top-left
			    // corner.
			    params_prompt.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
				params_prompt.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
			    
			    dot.setLayoutParams(params_prompt);
			    dot.requestLayout();
			    
			    
			    
			    RotateAnimation rotate = new RotateAnimation(0, 360,
			            Animation.RELATIVE_TO_SELF, 0.5f, 
			            Animation.RELATIVE_TO_SELF, 0.5f);
			    
			    rotate.setDuration(duration);
			    rotate.setRepeatMode(Animation.RESTART);
			    // -1 is Animation.INFINITE: rotation and scale repeat until the view's animation
			    // is cleared.
			    rotate.setRepeatCount(-1);

			    // Scales from 0.4 to 2.8 times the block size about the dot's centre while it
			    // turns.
			    ScaleAnimation anim = new ScaleAnimation(
			            0.4f, 2.8f, 0.4f, 2.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f); 
			    
			    anim.setDuration(duration);
			    anim.setRepeatMode(Animation.RESTART);
			    anim.setRepeatCount(-1);
			    
			    AnimationSet s = new AnimationSet(false);//false means don't share interpolators
			    s.addAnimation(rotate);
			    s.addAnimation(anim);
			    
			    dot.startAnimation(s);
				
			}
		}

	    
		
	}
	
	public static TranslateAnimation createSlideIn(int inMargin) {
		
        TranslateAnimation anim = new TranslateAnimation(-inMargin,0,0,0);
        anim.setDuration(defaultDuration);
        anim.setFillAfter(true);
        return anim;
		
	}
	
	/**
	 * Returned unstarted. It plays 4 passes of 200 ms (the first plus repeatCount 3). After
	 * repeats 1 and 3 the background is normal and after repeat 2 it is highlighted, so only the
	 * third pass shows the highlight; the end resets it to normal.
	 */
	public static Animation blinkBackground(final View lastButton) {
    	
		ScaleAnimation anim = new ScaleAnimation(0.9f,1f,0.9f,1f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
		anim.setDuration(200);
		anim.setRepeatCount(3);
		anim.setRepeatMode(Animation.RESTART);
		anim.setAnimationListener(new Animation.AnimationListener() {

			// Counter kept per listener, so each returned animation counts its repeats from zero.
			int n_iteration = 0;
			
			public void onAnimationStart(Animation arg0) {
				lastButton.setBackgroundResource(DrawableIds.buttonNormal);
			}
				
			public void onAnimationRepeat(Animation arg0) {
				n_iteration++;
				if ( n_iteration % 2 == 0 ) {
					lastButton.setBackgroundResource(DrawableIds.buttonHighlighted);
				} else {
					lastButton.setBackgroundResource(DrawableIds.buttonNormal);
				}
			}
			
			public void onAnimationEnd(Animation arg0) {
				lastButton.setBackgroundResource(DrawableIds.buttonNormal);
			}
		});
		return anim;
	}
	
	public static void slideOut(View v, final int outMargin) {

    	// Moves outMargin px on x and, with fillAfter, stays drawn there.
    	TranslateAnimation anim = new TranslateAnimation(0,outMargin,0,0);
        anim.setDuration(defaultDuration);
        anim.setFillAfter(true);
        v.startAnimation(anim);
        
	}
	
	public static void slideOutAndRemove(final View v, final RelativeLayout parent, int outMargin, int animationCount) {
		
        if ( v != null ) {
        	int margin = outMargin;
        	// An odd animationCount reverses the direction. With outMargin 500, count 3 slides to
        	// -500 and count 4 to +500, so successive calls alternate sides.
        	if ( animationCount % 2 != 0 ) {
        		margin = - margin;
        	}
        	TranslateAnimation anim = new TranslateAnimation(0,margin,0,0);
            anim.setDuration(defaultDuration);
            anim.setFillAfter(true);
            v.startAnimation(anim);
            anim.setAnimationListener(new Animation.AnimationListener(){
    			// The view is removed only when the slide finishes; with a null parent it stays,
    			// drawn at the end offset.
    			public void onAnimationEnd(Animation animation) {
					if ( parent != null ) {
						parent.removeView(v);
					}
				}
    			public void onAnimationRepeat(Animation animation) {
				}
    			public void onAnimationStart(Animation animation) {
				}
            });
        }
	}
	
	public static void pulse(View v, int duration, float scale, boolean infinite, boolean onClick) {
		
	    // With onClick the view grows from nothing (0) to scale; otherwise it grows from normal
	    // size (1). Without fillAfter it returns to normal size when done.
	    ScaleAnimation anim = new ScaleAnimation(
	    		onClick?0.0f:1.0f,
	    		scale,
	    		onClick?0.0f:1.0f,
	    		scale, 
	    		Animation.RELATIVE_TO_SELF, 0.5f, 
	    		Animation.RELATIVE_TO_SELF, 0.5f);
	    
	    anim.setDuration(duration);
	    anim.setRepeatMode(Animation.RESTART);
	    // Infinite pulses use RESTART, so each cycle jumps back to the start size.
	    if ( infinite ) {
	    	anim.setRepeatCount(-1);
	    }

	    v.startAnimation(anim);
	}
	
	public static void wobble(View v, int n_grad) {
		
	    // Swings between -n_grad and +n_grad degrees around the centre every 50 ms, reversing each
	    // time, and never stops on its own.
	    RotateAnimation rotate = new RotateAnimation(-n_grad, n_grad,
	    		Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
	            0.5f);
	    rotate.setDuration(50);
	    rotate.setFillAfter(true);
	    rotate.setRepeatCount(-1);
	    rotate.setRepeatMode(Animation.REVERSE);
	    v.startAnimation(rotate);
		
	}
	
	/**
	 * One 200 ms pass growing from zero to 1.5x; pulseSoft does the same to 1.1x.
	 */
	public static void pulseStrong(View v) {
		pulse(v, 200, 1.5f, false, true);
	}
	
	public static void pulseSoft(View v) {
		pulse(v, 200, 1.1f, false, true);
	}
	
	public static void bounce(View v) {
	    // A single 175 ms pop from 70% to full size. No repeat count is set, so it plays once.
	    ScaleAnimation anim = new ScaleAnimation(0.7f,1f,0.7f,1f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
	    anim.setDuration(175);
	    anim.setRepeatMode(Animation.RESTART);
	    v.startAnimation(anim);
	}
	
	
	
}
