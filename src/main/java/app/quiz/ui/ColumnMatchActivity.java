/*
 * Runs a three-column drag-and-drop matching round for each level: shuffled tiles sit in one
 * column, drop slots in the middle, and labels in a third column joined to the slots by red lines.
 * startRound advances the exam and builds the question into imageHolder. It then creates the tiles
 * and right labels, both raising slotHeight to the tallest scaled label, and then the drop slots.
 * layoutSlots places every row and records one connector per slot for addConnectorLines to draw.
 * Drops reach handleDrop through DropListener; a case-insensitive name match fills the slot via
 * placeTile and bumps matchedCount, and a miss records a wrong answer. Once matchedCount equals
 * the slot count the level is scored, and a one-second animation starts the next round.
 */
package app.quiz.ui;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.graphics.Color;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import app.keyboard.Animations;
import app.keyboard.CharacterKeyboard;
import app.keyboard.FeedbackDialog;
import app.keyboard.PopupHost;
import app.keyboard.QuizConfig;
import app.model.LevelData;
import app.model.LevelLayoutData;
import app.model.LineSegment;
import app.model.LineView;
import app.model.Region;
import app.model.SelectableView;
import app.DrawableIds;
import app.LayoutIds;
import app.ViewIds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Column Match Activity
 */
@SuppressLint("DefaultLocale")
public class ColumnMatchActivity extends QuizActivity {

    /**
     * Tile views keyed by their region's toLabel() value, rebuilt each round in createTopSlots.
     */
    private Map<String, View> viewsByKey;

    /**
     * Number of left slots counted as filled. Blank-named slots are counted when created, so it
     * can start above zero; round completion compares it with leftSlots.size().
     */
    private int matchedCount;

    private LevelLayoutData gridMetrics;
    private List<LineSegment> connectors; // lines connecting left/right
    /**
     * Draggable tiles in shuffled order, each tagged with its index here. leftSlots holds the drop
     * slots in card order with tags equal to their index, and rightSlots holds the third-column
     * labels.
     */
    private List<SelectableView> topSlots;
    private List<SelectableView> leftSlots;
    private List<SelectableView> rightSlots;

    /**
     * Single row height shared by all three columns. It is reset to zero each round and raised to
     * the largest scaled text height while tiles and right labels are built, before layoutSlots
     * uses it.
     */
    private int slotHeight;

    // === Helpers ===
    private CharacterKeyboard topLabels;
    /**
     * Renders the right-column label text; topLabels renders tile text, and rightLabels renders
     * the extra text placed into filled slots.
     */
    private CharacterKeyboard bottomLabels;

    // === Views & state ===
    private CharacterKeyboard rightLabels;
    /**
     * Container that drawConnectors fills with the level's question; looked up once in initGame.
     */
    private LinearLayout imageHolder;

    /**
     * Round: build columns from the current level
     */
    private void startRound() {

        // A round is built only while the exam is unfinished and getTotal() exceeds getPending().
        // For example, a total of 5 with getPending() at 5 takes the else branch, which calls
        // finishTurn only if the exam is not already finished.
        if (!this.exam.isFinished() && (exam.getTotal() - exam.getPending()) > 0) {

            // Remove any previously rendered views for this activity
            removeOldViews();

            exam.advance();

            // Current level data
            sectionItem = questionList.get(exam.getPending() - 1);

            // Initialize containers
            topSlots = new ArrayList<>();
            rightSlots = new ArrayList<>();
            leftSlots = new ArrayList<>();
            matchedCount = 0;

            // Initialize screen bounds
            initScreenRect();
            updateTitle();

            drawConnectors();

            // Reset only after the question is drawn and before any label is measured, so the
            // height from the previous round cannot carry over into this one.
            slotHeight = 0;
            // === Grid layout setup ===
            gridMetrics = new LevelLayoutData(sectionItem, screenWidth);
            gridMetrics.populateCards();
            // === Helpers ===
            topLabels = new CharacterKeyboard(this, screenWidth, gridMetrics.getNames(), gridMetrics.getInnerWidth());
            bottomLabels = new CharacterKeyboard(this, screenWidth, gridMetrics.getImageList(), gridMetrics.getInnerWidth());
            // rightLabels is built only when the level has extra texts, at twice the inner width
            // to match the doubled slot width that placeTile sets; placeTile uses it only in that
            // same case.
            if(gridMetrics.getExtraList().size() != 0) {
                rightLabels = new CharacterKeyboard(this, screenWidth, gridMetrics.getExtraList(), gridMetrics.getInnerWidth() * 2);
            }
            // Order matters here. The tiles and right labels set slotHeight, and createTiles
            // resets connectors. Both must happen before layoutSlots sizes the rows and appends a
            // segment per slot, which addConnectorLines then draws.
            createTopSlots();
            createRightSlots();
            createTiles();
            layoutSlots();
            addConnectorLines();

        }  else {
            if (!this.exam.isFinished()) {
                this.finishTurn();
            }
        }
    }

    /**
     * Marks the slot selected first so later drops on it return early in handleDrop, then removes
     * the dragged tile from the overlay. The slot then shows the tile's own description when the
     * level has no extra texts, or the extra text at the slot's index otherwise.
     */
    private void placeTile(View view, View target, int tileIndex, int slotIndex) {
        leftSlots.get(slotIndex).select();

        overlayLayout.removeView(view);

        final String word;
        final CharacterKeyboard helper;
        if(gridMetrics.getExtraList().size() == 0) {
            word = topSlots.get(tileIndex).getDescription();
            helper = this.topLabels;

        } else{
            word = gridMetrics.getExtra(slotIndex);
            helper = this.rightLabels;

        }

        helper.buildLayout((LinearLayout) target, word, null);


        // With extra texts, the filled slot is widened to two cell widths to fit the longer text.
        if (gridMetrics.getExtraList().size() != 0) {
            LayoutParams params = (LayoutParams) target
                    .getLayoutParams();
            params.width = gridMetrics.getCellWidth() * 2;
            target.setLayoutParams(params);
            target.requestLayout();
        }

        target.setBackgroundResource(DrawableIds.slot_matched);
        target.bringToFront();
        target.startAnimation(Animations.blinkBackground(target));

        matchedCount++;
    }



    /**
     * Resolves both views from their numeric string tags and compares the tile and slot names
     * after upper-casing both; a drop on a slot already selected is ignored with no sound or
     * penalty.
     */
    private void handleDrop(View view, View target) {
        if (view == null || target == null) {
            return;
        }

        // tileIndex indexes topSlots, slotIndex indexes leftSlots; both come from numeric string tags.
        int tileIndex = Integer.parseInt((String) view.getTag());
        String word = topSlots.get(tileIndex).getDescription();
        int slotIndex = Integer.parseInt((String) target.getTag());
        boolean alreadyMatched = leftSlots.get(slotIndex).isSelected();
        String desc = leftSlots.get(slotIndex).getDescription();
        if (alreadyMatched) {
            return;
        }
        // Example: a tile described as "Cat" dropped on a slot named "cat" gives CAT on both sides
        // and is placed. "Dog" on that slot plays the incorrect sound and returns before the
        // completion check, so onAnswerSelected is not called for a miss.
        if (word.toUpperCase().equals(desc.toUpperCase())) {
            placeTile(view, target, tileIndex, slotIndex);
            this.soundPlayer.playCorrect();
        } else {
            this.soundPlayer.playIncorrect();
            // As in the word match, a wrong drop records a mistake.
            registerWrongAnswer();
            notifyComponentsFinished();
            return;
        }

        // Example: four cards with one blank name give leftSlots.size() of 4 and a matchedCount
        // that starts at 1, so three correct drops complete the round.
        int answeredSlots = matchedCount;
        int totalSlots = leftSlots.size();

        // The round ends when every left slot is filled; blank-named slots take no tile and count
        // as filled from the start.
        if (answeredSlots == totalSlots) {

            // The level is marked right only if no wrong answer was recorded for it;
            // onAnswerSelected receives 5 on completion and 1 for each earlier correct drop.
            if (!exam.isWrong(exam.getPending())) {
                exam.markRight(exam.getPending());
            }
            super.onAnswerSelected(5);
            this.checkAndFinish();
            // Round complete: start the next round after a short animation
            final TranslateAnimation translateAnimation = new TranslateAnimation(0,
                    0, 0, 0);
            // The translation moves by zero, so it serves only as a one-second timer whose end
            // callback builds the next round.
            translateAnimation.setDuration(1000);
            translateAnimation
                    .setAnimationListener(new TranslateAnimation.AnimationListener() {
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


            // AnimationSet(false) lets the timer and the blink keep their own interpolators while
            // both run on the filled slot.
            final AnimationSet set = new AnimationSet(false);
            set.addAnimation(translateAnimation);
            set.addAnimation(blink);

            target.startAnimation(set);

        } else {
            super.onAnswerSelected(1);
        }
    }


    /**
     * Places the three columns row by row. Each column starts its top margin at getTotalWidth()
     * and steps down by slotHeight plus LevelLayoutData.unit, so a start of 100, slotHeight 60 and
     * unit 10 put the rows at 100, 170 and 240. The columns differ only in left margin: padding,
     * base width and mid offset.
     */
    private void layoutSlots() {
        int y = gridMetrics.getTotalWidth();
        for (SelectableView selectable : topSlots) {
            RelativeLayout.LayoutParams params = (LayoutParams) selectable.getView().getLayoutParams();
            params.height = this.slotHeight;
            params.topMargin = y;
            params.leftMargin = gridMetrics.getPadding();
            params.width = gridMetrics.getCellWidth();
            selectable.getView().setLayoutParams(params);
            selectable.getView().requestLayout();
            Animations.slideDownToMargin(selectable.getView(), this.getRowCount());

            int yInterval = this.slotHeight;
            y += yInterval + LevelLayoutData.unit;

        }

        int i = gridMetrics.getTotalWidth();
        for (SelectableView selectable : leftSlots) {
            RelativeLayout.LayoutParams params = (LayoutParams) selectable.getView().getLayoutParams();
            params.height = this.slotHeight;
            params.topMargin = i;
            params.leftMargin = gridMetrics.getBaseWidth();
            params.width = gridMetrics.getCellWidth();
            selectable.getView().setLayoutParams(params);
            selectable.getView().requestLayout();
            Animations.slideDownToMargin(selectable.getView(), this.getRowCount());

            // line from the right edge of this slot to the right column
            int x1 = gridMetrics.getBaseWidth() + gridMetrics.getCellWidth();
            // Both ends use the slot's vertical centre, so each connector is horizontal. With base
            // width 200, cell width 150, mid offset 500, a top of 170 and slotHeight 60, it runs
            // from (350, 200) to (501, 200).
            int y1 = this.slotHeight / 2 + i;

            int x2 =  gridMetrics.getMidOffset() + 1;
            int y2 = this.slotHeight / 2 + i;

            // One segment is added per left slot, blank-named ones included, so every row gets a
            // line.
            connectors.add(new LineSegment(x1, y1, x2, y2));
            int yInterval = this.slotHeight;
            i += yInterval + LevelLayoutData.unit;

        }

        int z = gridMetrics.getTotalWidth();
        for (SelectableView selectable : rightSlots) {
            RelativeLayout.LayoutParams params = (LayoutParams) selectable.getView().getLayoutParams();
            params.height = this.slotHeight;
            params.topMargin = z;
            params.leftMargin = gridMetrics.getMidOffset();
            params.width = gridMetrics.getCellWidth();

            selectable.getView().setLayoutParams(params);
            selectable.getView().requestLayout();
            Animations.slideDownToMargin(selectable.getView(), this.getRowCount());

            int yInterval =this.slotHeight;
            z += yInterval + LevelLayoutData.unit;

        }
    }

    /**
     * Creates the drop slots and resets the connectors
     */
    private void createTiles() {
        // Resetting here, before layoutSlots appends to it, keeps the previous round's segments
        // out of this round's lines.
        this.connectors = new ArrayList<>();

        for (int i = 0; i < gridMetrics.getCards().size(); i++) {
            // Unlike the tiles, slots are created even for blank names, so tags always equal list
            // indexes and the rows stay beside their items.
            String name = gridMetrics.getCards().get(i).getName().trim();

            LinearLayout target = new LinearLayout(this);
            target.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            target.setOrientation(LinearLayout.HORIZONTAL);
            target.setBackgroundResource(DrawableIds.slot_background);
            overlayLayout.addView(target);

            target.setTag("" + i);

            // Only these slots get a DropListener, so drops land on them and never on tiles or
            // right labels.
            target.setOnDragListener(   new DropListener());
            target.bringToFront();
            // Tracked in pendingViews along with every other view this round creates.
            pendingViews.add(target);
            leftSlots.add(new SelectableView(target, name, name));
            // A blank slot counts as filled at once because no tile exists for it; without this,
            // matchedCount could never reach leftSlots.size().
            if (name.equals("")) {
                matchedCount++;
            }

        }
    }

    /**
     * Creates the draggable tiles
     */
    private void createTopSlots() {
        // Builds tiles from the shuffled cards and skips blank names, so tile tags run 0, 1, 2 in
        // shuffled order and need not equal slot tags; matching is by name, not by index.
        viewsByKey = new HashMap<>();

        gridMetrics.getTotalWidth();
        gridMetrics.shuffleCards();

        for (int i = 0; i < gridMetrics.getShuffledCards().size(); i++) {

            Region region = gridMetrics.getShuffledCards().get(i);

            String name = region.getName().trim();

            if (!name.equals("")) {

                LinearLayout txt = new LinearLayout(this);
                txt.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                txt.setOrientation(LinearLayout.HORIZONTAL);
                txt.setBackgroundResource(DrawableIds.slot_background);
                // Tag is the tile's index in topSlots, which skips blank names.
                txt.setTag("" + topSlots.size());
                // Drag sources
                txt.bringToFront();
                txt.setOnTouchListener(new DragStartListener());

                // The rendered characters get the same tag through topLabels, so touching a
                // character drags the whole tile via getDragSource.
                this.topLabels.setTouchListener(new DragStartListener(), "" + topSlots.size());

                this.topLabels.buildLayout(txt, region.getName(), null);


                int h = this.gridMetrics.scaleValue(this.topLabels.measureTextHeight(region.getName()));

                overlayLayout.addView(txt);
                topSlots.add(new SelectableView(txt, region.getName(), region.getName()));
                viewsByKey.put(region.toLabel(), txt);
                pendingViews.add(txt);

                // Keeps the tallest scaled text height seen so far: heights of 40, 55 and 48 leave
                // slotHeight at 55.
                if(h > this.slotHeight){
                    slotHeight = h;
                }

                int spacing = LevelLayoutData.unit;

            }
        }
    }

    /**
     * Creates the right column labels
     */
    private void createRightSlots() {
        // Creates one non-draggable label per image-array entry, in array order, rendered with
        // bottomLabels. Each label can also raise slotHeight, so tall right-column text makes
        // every row taller.
        for (int i = 0; i < gridMetrics.getImageArray().length; i++) {
            final String name = gridMetrics.getImageArray()[i];

            LinearLayout target = new LinearLayout(this);
            target.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            target.setOrientation(LinearLayout.HORIZONTAL);
            target.setBackgroundResource(DrawableIds.slot_background);
            this.bottomLabels.buildLayout(target, name, null);

            int h = this.gridMetrics.scaleValue(this.bottomLabels.measureTextHeight(name));

            overlayLayout.addView(target);
            rightSlots.add(new SelectableView(target, name, name));


            pendingViews.add(target);

            if(h > slotHeight){
                slotHeight = h;
            }



        }



    }

    /**
     * Fills the image holder for the current level
     */
    private void drawConnectors() {
        // Builds the level's question into imageHolder through the inherited layoutHelper, passing
        // the selected card and the sound player.
        this.layoutHelper.buildQuestion(this.imageHolder, sectionItem, this.selectedCard, this.soundPlayer);
    }

    private void addConnectorLines() {

        // Each segment gets a full-screen LineView anchored at the top-left with zero margins, so
        // segment coordinates from layoutSlots are read in the overlay's own coordinates. All
        // lines share this one params object.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

        params.leftMargin = 0;
        params.topMargin = 0;
        params.width = screenWidth;
        params.height = screenHeight;
        for (int i = 0; i < connectors.size(); i++) {
            LineView line = new LineView(this, connectors.get(i));
            line.setLayoutParams(params);
            line.setColor(Color.RED);
            line.setStrokeWidth(10);
            pendingViews.add(line);
            overlayLayout.addView(line);
            Animations.slideDownToMargin(line, this.getRowCount());

        }

    }

    /**
     * Restore instance state and continue with current round
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        this.loadIntentExtras();

        // Only with saved state: retreat() runs when getPending() is positive, ahead of the
        // advance() inside startRound. This rebuilds the round from the saved position rather than
        // one level further on.
        if (savedInstanceState != null) {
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

        // createAnswerButtons runs on the first focus change only; the flag stops later focus
        // changes, such as after a dialog closes, from adding a second set.
        if (!windowPrepared) {
            createAnswerButtons(bottomBar, this.exam.getTotal(), 0);
            windowPrepared = true;
        }

    }

    /**
     * Initialize activity: content view, bindings and components
     */
    public void initGame(Bundle savedInstanceState, QuizConfig config,
                         List<LevelData> questionList,
                         PopupHost gameServices, GameHost actionCallback,
                         Map<Integer, Class> viewActivities) {
        // The content view must be set before bindViews and findViewById look up views in it.
        super.initWithComponents(savedInstanceState, config, questionList, this, this, gameServices,
                actionCallback, viewActivities);
        this.setContentView(LayoutIds.column_match);
        this.bindViews();
        this.loadIntentExtras();

        imageHolder = (LinearLayout) findViewById(ViewIds.image_holder);
        // Starts empty so connectors is never null before the first round.
        connectors = new ArrayList<>();

        // Only a fresh start shows the intro dialog; after recreation, onRestoreInstanceState
        // starts the round instead. The dialog's click adds the component views once, guarded by
        // gridBuilt, checks for a finished exam and starts a round.
        if (null == savedInstanceState) {

            playAudioIfNeeded();
            View.OnClickListener listener = new LinearLayout.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!gridBuilt) {
                        gridBuilt = true;
                        addComponentViews();
                    }

                    checkAndFinish();
                    startRound();
                }
            };

            FeedbackDialog.showFeedback(this, this.config, this, this.buildSummaryText(), listener);

        }
    }

    // Drop targets
    /**
     * Left-side slots accept drops and animate upon completion
     */
    class DropListener implements View.OnDragListener {
        @Override
        public boolean onDrag(View v, DragEvent event) {
            // Returns true for every event so this slot keeps receiving the drag. It acts only on
            // ACTION_DROP, whose local state is the tile view passed to startDrag.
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
     * Draggable top labels
     */
    private final class DragStartListener implements View.OnTouchListener {

        /**
         * Maps the touched view's tag to the tile in topSlots, so a touch on a child character and
         * a touch on the tile itself both drag the tile.
         */
        public View getDragSource(View view){
            int tag = Integer.parseInt((String) view.getTag());
            return topSlots.get(tag).getView();
        }
        /**
         * Initiate drag on ACTION_DOWN
         */
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // The drag starts on ACTION_DOWN. The ClipData is empty because the tile itself
            // travels as local state for handleDrop.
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
