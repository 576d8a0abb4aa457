/*
 * Runs a word-to-slot drag round for each level. Shuffled word tiles sit in one column and drop
 * slots on a grid, while panels with buttons whose backgrounds are named after labels, plus an
 * optional sound item, fill the rest of the screen. startRound advances the exam and builds the
 * renderer, tiles, slots, buttons and sound item, then scrolls the ScrollView to its bottom after
 * a three-second delay. Drops arrive through DropListener at handleDrop, which compares names
 * ignoring case; a match fills the slot via placeTile and counts it, while a miss records a
 * mistake. When every slot is matched, the level is scored, a bonus is granted and the next round
 * starts after one second.
 */
package app.quiz.ui;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;

import app.keyboard.Animations;
import app.keyboard.CharacterKeyboard;
import app.keyboard.FeedbackDialog;
import app.keyboard.PopupHost;
import app.keyboard.QuizConfig;
import app.keyboard.ViewUtils;
import app.model.LevelData;
import app.model.LevelLayoutHelper;
import app.model.Region;
import app.model.SelectableView;
import app.DrawableIds;
import app.LayoutIds;
import app.ViewIds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressLint("DefaultLocale")
public class WordMatchActivity extends QuizActivity {

    // === Slots / tiles ===
    private List<SelectableView> slots;            // destination slots
    /**
     * A tile's index here is its tag, which DragStartListener and handleDrop use to find it.
     */
    private List<SelectableView> tiles;            // draggable tiles
    private Map<String, View> viewsByKey;        // key -> tile view
    /**
     * Per-round geometry source created in startRound; every tile, slot, button and sound-item
     * position and size in this class comes from it.
     */
    private LevelLayoutHelper layoutHelper;
    /**
     * Holds an "x-y" key for every card position, blank-named cards included, and is rebuilt by
     * createSlots; x 40 and y 300 give "40-300".
     */
    private Set<String> positionKeys;

    // === Progress ===
    private int matchedCount;

    // === KeyboardHelper ===
    private CharacterKeyboard textRenderer;

    /**
     * Start the next quiz round
     */
    private void startRound() {

        // A round is built only while the exam is unfinished and getTotal() exceeds getPending();
        // otherwise finishTurn runs unless the exam is already finished.
        if (!this.exam.isFinished() && (exam.getTotal() - exam.getPending()) > 0) {

            // Remove any previously rendered views
            removeOldViews();

            exam.advance();

            // Current level data
            sectionItem = questionList.get(exam.getPending() - 1);

            // Initialize containers
            slots = new ArrayList<>();
            tiles = new ArrayList<>();

            // Initialize screen bounds
            initScreenRect();
            updateTitle();

            // No slot starts counted, because blank names never get a slot in this game.
            matchedCount = 0;

            // === Grid layout setup ===
            layoutHelper = new LevelLayoutHelper(sectionItem, screenWidth, screenHeight);
            layoutHelper.populateCards();

            // === Helpers ===
            textRenderer = new CharacterKeyboard(this, screenWidth, layoutHelper.getReversedTexts(), layoutHelper.getInnerSize());

            // === Build tiles and slots ===
            createTiles();
            createSlots();

            // Panels with their buttons
            createButtons();

            // Optional sound item on top
            addImageSlot();

            // scrollView is looked up every round. The three-second zero-distance animation on the
            // overlay only delays the scroll, which is then posted to the ScrollView's message
            // queue rather than run inside the callback.
            scrollView = (ScrollView) findViewById(ViewIds.scroll_view);
            final TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, 0);
            translateAnimation.setDuration(3000);
            translateAnimation.setAnimationListener(new TranslateAnimation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            // Guards against the layout having no view with that id, in which case
                            // findViewById returned null.
                            if (scrollView != null) {
                                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                            }
                        }
                    });
                }
            });
            overlayLayout.startAnimation(translateAnimation);


        } else {
            if (!this.exam.isFinished()) {
                this.finishTurn();
            }
        }
    }

    /**
     * tileIndex indexes tiles and slotIndex indexes slots; marking the slot selected first makes
     * later drops on it return early.
     */
    private void placeTile(View view, View target, int tileIndex, int slotIndex) {
        slots.get(slotIndex).select();
        overlayLayout.removeView(view);

        // The slot shows the tile's description, which is the raw region name, not the formatLabel
        // text the tile displayed.
        String word = tiles.get(tileIndex).getDescription();
        this.textRenderer.buildLayout((LinearLayout) target, word, null);

        LayoutParams params = (LayoutParams) target.getLayoutParams();

        int h = this.textRenderer.measureTextHeight(word);
        // The filled slot is at least one cell tall and grows to fit taller text: with cell height
        // 80, text measuring 120 gives 120 and text measuring 50 gives 80.
        params.height = h <= this.layoutHelper.getCellHeight() ? this.layoutHelper.getCellHeight() : h;
        target.setLayoutParams(params);
        target.requestLayout();
        target.setBackgroundResource(DrawableIds.slot_matched);
        target.bringToFront();
        target.startAnimation(Animations.blinkBackground(target));

        matchedCount++;
    }



    /**
     * Resolves the tile from its tag in tiles and the slot from its tag in slots, then compares
     * the upper-cased names; a drop on an already selected slot is ignored with no sound or
     * penalty.
     */
    private void handleDrop(View view, View target) {
        if (view == null || target == null) {
            return;
        }

        int tileIndex = Integer.parseInt((String) view.getTag());
        String word = tiles.get(tileIndex).getDescription();
        int slotIndex = Integer.parseInt((String) target.getTag());
        boolean alreadyMatched = slots.get(slotIndex).isSelected();
        String desc = slots.get(slotIndex).getDescription();
        if (alreadyMatched) {
            return;
        }
        // Example: "Sun" on a slot named "SUN" matches. A mismatch plays the incorrect sound,
        // records a mistake and returns before the completion check, so onAnswerSelected is
        // skipped.
        if (word.toUpperCase().equals(desc.toUpperCase())) {
            placeTile(view, target, tileIndex, slotIndex);
            soundPlayer.playCorrect();
        } else {
            soundPlayer.playIncorrect();
            registerWrongAnswer();
            notifyComponentsFinished();
            return;
        }

        // totalSlots counts only non-blank cards, so three named cards need three correct drops.
        int answeredSlots = matchedCount;
        int totalSlots = slots.size();
        if (answeredSlots == totalSlots) {

            // Marked right only when no mistake was recorded for this level. onAnswerSelected
            // receives 5 on completion and 1 for each earlier correct drop, and
            // grantSecondaryBonus follows checkAndFinish only on completion.
            if (!exam.isWrong(exam.getPending())) {
                exam.markRight(exam.getPending());
            }
            super.onAnswerSelected(5);
                this.checkAndFinish();
                this.grantSecondaryBonus();
                // The translation moves by zero, so it only delays the next round by one second,
                // while the blink runs beside it in a set that does not share interpolators.
                final TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, 0);
                translateAnimation.setDuration(1000);

                translateAnimation.setAnimationListener(new TranslateAnimation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        startRound();

                    }
                });
                final Animation blink = Animations.blinkBackground(target);
                AnimationSet set = new AnimationSet(false);
                set.addAnimation(translateAnimation);
                set.addAnimation(blink);
                target.startAnimation(set);

        } else {
            super.onAnswerSelected(1);
        }
    }

    /**
     * Adds a drop slot to the overlay, then overwrites the params the parent assigned with the
     * rect's top-left corner and one cell's size. count becomes the tag, which must equal the
     * slot's index in slots for handleDrop.
     */
    private LinearLayout createTarget(Rect r, int count){
        LinearLayout target = new LinearLayout(this);
        target.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        target.setOrientation(LinearLayout.HORIZONTAL);
        target.setBackgroundResource(DrawableIds.slot_background);
        overlayLayout.addView(target);

        RelativeLayout.LayoutParams params = (LayoutParams) target.getLayoutParams();

        params.leftMargin = r.left;
        params.topMargin = r.top;
        params.width = layoutHelper.getCellSize();
        params.height = layoutHelper.getCellHeight();

        target.setLayoutParams(params);
        target.requestLayout();

        Animations.slideDownToMargin(target, getRowCount());
        target.setTag("" + count);
        target.setOnDragListener(new DropListener());
        target.bringToFront();
        return target;

    }

    // Drop targets
    class DropListener implements View.OnDragListener {
        @Override
        public boolean onDrag(View v, DragEvent event) {
            // Returning true for all events keeps the slot in the drag; only ACTION_DROP acts,
            // taking the tile view that startDrag passed as local state.
            final int action = event.getAction();
            switch (action) {
                case DragEvent.ACTION_DROP: {
                    View view = (View) event.getLocalState();
                    if (view != null) {
                        handleDrop(view, v);
                    }
                    break;
                }
            }
            return true;
        }

    }

    /**
     * Adds the item for the level's sound (if any) at the top
     */
    private void addImageSlot() {
      // Added only when the level names a sound; getAudio() must not return null here, since
      // equals is called on its result.
      if ( !sectionItem.getAudio().equals("")) {
            // The item is a square with sides of getGap(), placed getTextOffset() from the left
            // and getAvailableWidth() from the top; these params replace those set in
            // createImageView.
            LinearLayout item = createImageView(layoutHelper.getGap());

            LayoutParams params = new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);

            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

            params.leftMargin = layoutHelper.getTextOffset();
            params.topMargin = layoutHelper.getAvailableWidth();
            params.width = layoutHelper.getGap();
            params.height = layoutHelper.getGap();

            item.setLayoutParams(params);

            overlayLayout.addView(item);
            pendingViews.add(item);
        }
    }

    /**
     * Creates the grid of drop slots
     */
    private void createSlots() {
        // Walks the cards in their original order. Each card gets a rect at x from getOffsetY(i)
        // and y from getNextPosition(i), one cell in size, attached to the card even when its name
        // is blank.
        positionKeys = new HashSet<>();

        for (int i = 0; i < layoutHelper.getCards().size(); i++) {
            final int x = layoutHelper.getOffsetY(i);
            final int y = layoutHelper.getNextPosition(i);

            Rect r = new Rect(x, y, x + layoutHelper.getCellSize(), y + layoutHelper.getCellHeight());

            layoutHelper.getCards().get(i).addRect(r);


            String name = layoutHelper.getCards().get(i).getName().trim();

            // Blank names are skipped; each slot's tag is its index in slots.
            if (!name.equals("")) {
                LinearLayout target = createTarget(r, slots.size());
                pendingViews.add(target);
                slots.add(new SelectableView(target, name, name));
            }
            // The position key is recorded for every card, blank or not.
            positionKeys.add(x + "-" + y);
        }
    }

    /**
     * Creates the draggable tiles
     */
    private void createTiles() {
        // Places tiles in one column at x = getMargin(), with y from getCenterX(i) for the
        // shuffled index i. A blank card is skipped but still uses up its i, so its position stays
        // empty.
        viewsByKey = new HashMap<>();

        layoutHelper.shuffleCards();

        for (int i = 0; i < layoutHelper.getShuffledCards().size(); i++) {
            final int y = layoutHelper.getCenterX(i);
            final int x = layoutHelper.getMargin();


            Region region = layoutHelper.getShuffledCards().get(i);

            String name = region.getName().trim();

            if (!name.equals("")) {

                LinearLayout txt = new LinearLayout(this);
                txt.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                txt.setOrientation(LinearLayout.HORIZONTAL);
                txt.setBackgroundResource(DrawableIds.slot_background);
                // As with slots, this tag is the tile's index in tiles.
                txt.setTag("" + tiles.size());
                txt.bringToFront();
                txt.setOnTouchListener(new DragStartListener());

                // The rendered characters share this tag, so touching any of them drags the whole
                // tile through getDragSource.
                this.textRenderer.setTouchListener(new DragStartListener(), "" + tiles.size());

                // The tile shows the formatLabel version of the name, while its description keeps
                // the raw region name, which is what handleDrop compares.
                name = layoutHelper.formatLabel(region.getName());
                this.textRenderer.buildLayout(txt, name, null);
                overlayLayout.addView(txt);
                RelativeLayout.LayoutParams params = (LayoutParams) txt
                        .getLayoutParams();

                params.leftMargin = x;
                params.topMargin = y;
                params.width = layoutHelper.getCellSize();
                params.height = layoutHelper.getCellHeight();

                txt.setLayoutParams(params);
                txt.requestLayout();

                Animations.slideDownToMargin(txt, getRowCount());

                tiles.add(new SelectableView(txt, region.getName(), region.getName()));
                viewsByKey.put(region.toLabel(), txt);
                pendingViews.add(txt);

            }
        }
    }

    /**
     * Creates a panel and a button for each button name
     */
    private void createButtons() {
        // For each label j, a panel one cell wide and two cells tall goes at (getOffsetX(j),
        // getPosition(j)), with a button inset 5 pixels on each side. Cell size 200 and cell
        // height 60 give a 200 by 120 panel and a 190 by 110 button at (x+5, y+5).
        final List<LinearLayout> pViews = new ArrayList<>();
        final List<Button> bViews = new ArrayList<>();

        for (int j = 0; j < layoutHelper.getLabels().length; j++) {
            final int x = layoutHelper.getOffsetX(j);
            final int y = layoutHelper.getPosition(j);

            String name = layoutHelper.getLabels()[j];

            LinearLayout l = addPanel(this.overlayLayout, x, y,
                    layoutHelper.getCellSize(), layoutHelper.getCellHeight() * 2);

            // The button is added after its panel, so it is drawn above it in the overlay.
            Button button = addButton(this.overlayLayout, name, x + 5, y + 5,
                    layoutHelper.getCellSize() - 10, layoutHelper.getCellHeight() * 2 - 10);

            Animations.slideDownToMargin(l, getRowCount());
            Animations.slideDownToMargin(button, getRowCount());

            pViews.add(l);
            bViews.add(button);
        }

        // Panels are tracked after the loop and before buttons, so every panel precedes every
        // button in pendingViews.
        for (View view : pViews) {
            pendingViews.add(view);
        }

        for (View view : bViews) {
            pendingViews.add(view);
        }

    }

    /**
     * Restore instance state and continue with current round
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        loadIntentExtras();

        if (savedInstanceState != null) {
            // retreat() runs only when getPending() is positive, before startRound calls
            // advance(), so recreation rebuilds the level at the saved position instead of
            // skipping ahead.
            if (this.exam.getPending() > 0) {
                this.exam.retreat();
            }
            this.startRound();
        }
    }

    /**
     * Create the answer buttons once the window first gets focus
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // The flag limits createAnswerButtons to the first focus change, so later ones, such as
        // after a dialog closes, add no second set.
        if (!windowPrepared) {
            createAnswerButtons(bottomBar, this.exam.getTotal(), 0);
            windowPrepared = true;
        }

    }

    /**
     * Adds a button whose background drawable is looked up by name
     */
    public Button addButton(RelativeLayout lay, String name, int x, int y,
                            int w, int h) {
        Button button = new Button(this);
        // The background drawable is found through ViewUtils by the slugified button name.
        button.setBackgroundResource(ViewUtils.getDrawableId(
                this,
                "" + ViewUtils.slugify
                        (name)));

        button.requestLayout();
        // The button is added before its params are read, because a new view has no layout params
        // until its parent assigns defaults. For this RelativeLayout those defaults are
        // RelativeLayout.LayoutParams, so the cast below holds.
        lay.addView(button);

        LayoutParams params = (LayoutParams) button.getLayoutParams();

        params.leftMargin = x;
        params.topMargin = y;
        params.width = w;
        params.height = h;

        button.setLayoutParams(params);
        button.requestLayout();

        return button;
    }

    /**
     * Adds a panel whose background depends on the config
     */
    public LinearLayout addPanel(RelativeLayout lay, int x, int y, int w, int h) {

        LinearLayout panel = new LinearLayout(this);
        panel.setOrientation(LinearLayout.HORIZONTAL);
        // Frame style 0 gives black, 1 white, 2 the slot drawable and 3 no background; any other
        // value leaves the background as created.
        if (this.config.getFrameStyle() == 0) {
            panel.setBackgroundColor(Color.BLACK);
        } else if (this.config.getFrameStyle() == 1) {
            panel.setBackgroundColor(Color.WHITE);
        } else if (this.config.getFrameStyle() == 2) {
            panel.setBackgroundResource(DrawableIds.slot_background);
        } else if (this.config.getFrameStyle() == 3) {
            // removes the background
            panel.setBackgroundResource(0);
        }

        panel.requestLayout();
        lay.addView(panel);

        // Read only after addView, for the same reason as in addButton: the RelativeLayout parent
        // supplies these params.
        LayoutParams params = (LayoutParams) panel.getLayoutParams();

        params.leftMargin = x;
        params.topMargin = y;
        params.width = w;
        params.height = h;

        panel.setLayoutParams(params);
        panel.requestLayout();
        return panel;
    }

    /**
     * a view that plays the level's sound when clicked
     */
    protected LinearLayout createImageView(int w) {
        // Builds a square item, w on each side, with the sound-button background; clicking it
        // plays the level's audio by name, and addImageSlot replaces its layout params when adding
        // it.
        LinearLayout item = new LinearLayout(this);
        item.setOrientation(LinearLayout.HORIZONTAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;

        params.width = w;
        params.height = w;

        item.setLayoutParams(params);
        item.setOnClickListener(new LinearLayout.OnClickListener() {
            @Override
            public void onClick(View view) {
                soundPlayer.playNamed(sectionItem.getAudio());
            }
        });

        item.setBackgroundResource(DrawableIds.sound_button);

        return item;
    }

    /**
     * Start the word match game
     */
    public void initGame(Bundle savedInstanceState, QuizConfig config,
                         List<LevelData> questionList,
                         PopupHost gameServices, GameHost actionCallback,
                         Map<Integer, Class> viewActivities) {
        super.initWithComponents(savedInstanceState, config, questionList, this, this,
                gameServices, actionCallback, viewActivities);
        // The word-match layout is set before bindViews so the bound views come from it.
        this.setContentView(LayoutIds.word_match);

        this.bindViews();
        this.loadIntentExtras();

        // Fresh starts only: plays audio if needed, then shows the first level's title between
        // HTML line breaks. The dialog's click adds the component views once, guarded by
        // gridBuilt, and starts the first round; on recreation, onRestoreInstanceState starts the
        // round.
        if (null == savedInstanceState) {
            playAudioIfNeeded();
            View.OnClickListener listener = new LinearLayout.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!gridBuilt) {
                        gridBuilt = true;
                        addComponentViews();
                    }
                    startRound();
                }
            };

            String text = "<br><br>" +
                    this.questionList.get(0).getTitle() + "<br><br>";

            FeedbackDialog.showFeedback(this, this.config, this, text, listener);
        }
        // Runs on every init, fresh or restored, not only when the dialog is dismissed.
        this.checkAndFinish();
    }

    private final class DragStartListener implements View.OnTouchListener {

        /**
         * Maps the touched view's tag to its tile, so touches on the tile or on its characters
         * drag the same view.
         */
        public View getDragSource(View view){
            int tag = Integer.parseInt((String) view.getTag());
            return tiles.get(tag).getView();
        }
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // The drag begins on ACTION_DOWN. The ClipData holds nothing because handleDrop reads
            // the tile from local state.
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

                View p = getDragSource(view);
                ClipData data = ClipData.newPlainText("", "");
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(p);
                p.startDrag(data, shadowBuilder, p, 0);
                return true;
            } else {
                return false;
            }
        }
    }
}
