/*
 * Builds and animates the end-of-level result overlay inside pAnimationLayout. The layout is
 * emptied, then a one-pixel-high bar tinted for pass or fail is added, then a rotating square
 * image when the spinning flag is set or an empty timer view otherwise, then the result message
 * images with a shared scaling pulse, and finally every non-null level button is animated. Both
 * rotation branches attach the same listener, which calls pGameScreen.refreshLayout once the
 * rotation has repeated three times. getColumnCount and getRowCount are used directly as pixel
 * widths and heights for the views placed here.
 */
package app.quiz.ui;

import android.app.Activity;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.ColorIds;
import app.keyboard.Animations;
import app.keyboard.QuizConfig;
import app.keyboard.ViewUtils;
import app.model.LevelData;
import app.model.Scoreboard;

import java.util.List;

public class ResultAnimator {
    public static void showLevelResult(GameScreen pGameScreen, Activity pActivity, QuizConfig pConfig, RelativeLayout pAnimationLayout, boolean pGood, List<LevelData> buttons, Scoreboard pScoreboard) {
        // Emptying the layout first means a repeated call replaces the previous overlay instead of
        // stacking new views on top of it.
        pAnimationLayout.removeAllViews();
        LinearLayout bar = new LinearLayout(pActivity);
        // The tint is the default color of either the passed or the failed color state list,
        // chosen by pGood.
        bar.setBackgroundColor((pGood)?pActivity.getResources().getColorStateList(ColorIds.levelPassed).getDefaultColor():pActivity.getResources().getColorStateList(ColorIds.levelFailed).getDefaultColor());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE, which pins the view to the parent's top-left corner; the
        // later views are pinned the same way and use their margins as offsets.
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        params.leftMargin = 0;
        params.topMargin = 0;
        // The bar spans the full column count in width and is one pixel high.
        params.width = pGameScreen.getColumnCount();
        params.height = 1;
        bar.setLayoutParams(params);
        bar.requestLayout();
        pAnimationLayout.addView(bar);
        // Background animations run only for a passed level.
        if (pGood==true){
            Animations.startBackgroundAnimations(pActivity, pAnimationLayout, pGameScreen.getColumnCount(), pGameScreen.getRowCount());
        }
        Animation.AnimationListener listener;
        // The counter is reset on start and incremented on each repeat. Because the rotations
        // repeat forever, the equality test makes refreshLayout run once per start, after the
        // third cycle: after 3000 ms with 1000 ms cycles, or after 6000 ms with 2000 ms cycles.
        // onAnimationEnd does nothing.
        listener = new Animation.AnimationListener() {
            private int animationCount;
            public void onAnimationEnd(Animation animation) {
            }
            public void onAnimationRepeat(Animation animation) {
                animationCount++;
                if (animationCount==3)
                    pGameScreen.refreshLayout();
            }
            public void onAnimationStart(Animation animation) {
                animationCount=0;
            }
        };
        if (pConfig.getQuestionFlags().isSpinning()==true){
            LinearLayout drumstick;
            drumstick = new LinearLayout(pActivity);
            drumstick.setBackgroundResource(ViewUtils.getDrawableId(pActivity, (pGood==true)?"imagen_aspas_verde":"imagen_aspas_rojo"));
            // Half a turn about the view's own center, kept after each cycle and repeated without
            // end.
            RotateAnimation rotateAnim = new RotateAnimation(0,180, Animation.RELATIVE_TO_SELF,.5f,Animation.RELATIVE_TO_SELF,.5f);
            // Ratio mode slows each cycle to 2000 ms, which also delays the refresh to 6000 ms.
            if ((pScoreboard!=null)&&pScoreboard.isRatioMode()==true)
                rotateAnim.setDuration(2000);
            else rotateAnim.setDuration(1000);
            rotateAnim.setFillAfter(true);
            rotateAnim.setRepeatCount(-1);
            rotateAnim.setAnimationListener(listener);
            drumstick.setAnimation(rotateAnim);
            // The image is a square whose side is the row count, centered horizontally: with 800
            // columns and 480 rows the offset is (800 - 480) / 2 = 160.
            int size = pGameScreen.getRowCount();
            int horOffset = (pGameScreen.getColumnCount() - size)/2;
            RelativeLayout.LayoutParams rectImg = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rectImg.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
            rectImg.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
            rectImg.leftMargin = horOffset;
            rectImg.topMargin = 0;
            rectImg.width = size;
            rectImg.height = size;
            drumstick.setLayoutParams(rectImg);
            drumstick.requestLayout();
            pAnimationLayout.addView(drumstick);
        } else {
            LinearLayout drumstick;
            drumstick = new LinearLayout(pActivity);
            // Without the spinning flag, an empty view gets a zero-angle rotation with a 2000 ms
            // cycle. Nothing visibly turns, but the shared listener still counts the repeats and
            // refreshes the layout after the third.
            RotateAnimation rotateAnim = new RotateAnimation(0,0, Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0);
            rotateAnim.setDuration(2000);
            rotateAnim.setFillAfter(true);
            rotateAnim.setRepeatCount(-1);
            rotateAnim.setAnimationListener(listener);
            drumstick.setAnimation(rotateAnim);
            pAnimationLayout.addView(drumstick);
        }
        // rectTxt gets a background and layout parameters only in ratio mode; otherwise it is
        // added empty.
        LinearLayout rectTxt = new LinearLayout(pActivity);
        LinearLayout rectImg;
        if ((pScoreboard!=null)&&pScoreboard.isRatioMode()==true){
            // In ratio mode the score image sits one 2.5th of the width from the left, is sized
            // width/2.5 by height/2.5, and is 50 pixels from the top: 800 columns give a 320-pixel
            // offset and a 320-pixel width.
            double horOffset = pGameScreen.getColumnCount()/2.5;
            double width = pGameScreen.getColumnCount()/2.5;
            double height = pGameScreen.getRowCount()/2.5;
            rectImg = new LinearLayout(pActivity);
            rectImg.setBackgroundResource(ViewUtils.getDrawableId(pActivity, "imagen_nota_sobre_10"));
            RelativeLayout.LayoutParams rectLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rectLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
            rectLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
            rectLayout.leftMargin = (int)horOffset;
            rectLayout.topMargin = 50;
            rectLayout.width = (int)width;
            rectLayout.height = (int)height;
            rectImg.setLayoutParams(rectLayout);
            // The score drawable name embeds the ratio, so a ratio of 7 looks up imagen_nota_7_10.
            // It shares rectLayout with rectImg and therefore covers exactly the same rectangle.
            rectTxt.setBackgroundResource(ViewUtils.getDrawableId(pActivity, "imagen_nota_"+pScoreboard.getRatio()+"_10"));
            rectTxt.setLayoutParams(rectLayout);
        } else {
            rectImg = new LinearLayout(pActivity);
            rectImg.setBackgroundResource(ViewUtils.getDrawableId(pActivity, (pGood==true)?"imagen_texto_nivel_superado":"imagen_texto_nivel_no_superado"));
            // The message is two-thirds of the width and centered: 900 columns give a width of 600
            // and an offset of (900 - 600) / 2 = 150. Its height is a fifth of the rows, and it
            // sits 25 pixels from the top.
            int horOffset = pGameScreen.getColumnCount()*2/3;
            horOffset = (pGameScreen.getColumnCount()-horOffset)/2;
            RelativeLayout.LayoutParams rectLayout;
            rectLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rectLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
            rectLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
            rectLayout.leftMargin = horOffset;
            rectLayout.topMargin = 25;
            rectLayout.width = pGameScreen.getColumnCount()*2/3;
            rectLayout.height = pGameScreen.getRowCount()/5;
            rectImg.setLayoutParams(rectLayout);
        }
        final float timePulse = 4000;
        final float pivotY = 1.f;
        final float scaleDeltaY = 1.25f;
        final float pivotX = 1.f;
        final float fromX = 1.1f;
        final float fromY = 1;
        final float toX = 1;
        final int type = Animation.RELATIVE_TO_SELF;
        ScaleAnimation resultMessageAnim;
        // Over 4000 ms the X scale shrinks from 1.1 to 1 and the Y scale grows from 1 to 1.25,
        // pivoting on the view's bottom-right corner; the final scale is kept.
        resultMessageAnim=new ScaleAnimation(fromX, toX, fromY, scaleDeltaY,type, pivotX, type, pivotY);
        resultMessageAnim.setFillAfter(true);
        resultMessageAnim.setDuration((long)timePulse);
        // The same animation instance drives both views, so the message and score images pulse in
        // step.
        rectImg.setAnimation(resultMessageAnim);
        rectImg.requestLayout();
        pAnimationLayout.addView(rectImg);
        rectTxt.setAnimation(resultMessageAnim);
        rectTxt.requestLayout();
        pAnimationLayout.addView(rectTxt);
        // On a pass each button plays playDefault, and on a fail it plays playRevealFlip, both
        // with 10000 and with the highlighted flag as the rectangular choice; null entries are
        // skipped.
        for (int i = 0; i < buttons.size(); i++){
            if (buttons.get(i)!=null){
                LevelData button= buttons.get(i);
                boolean rectangular = pConfig.getQuestionFlags().isHighlighted();
                if (pGood==true) button.playDefault(10000, rectangular);
                else button.playRevealFlip(10000, rectangular);
            }
        }
        // The blink loop runs only after every button has been given its first animation.
        for (int i = 0; i < buttons.size(); i++){
            if (buttons.get(i)!=null)
                buttons.get(i).playBlink();
        }
    }
}
