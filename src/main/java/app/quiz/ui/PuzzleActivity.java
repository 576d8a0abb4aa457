/*
 * Runs a drag-and-drop puzzle: the player drags tiles from a source row onto empty slots in a
 * target row until every slot holds a value. loadLevel builds a PuzzleBoard for the current
 * question, sizes tiles from the screen, pre-places the board's extras and redraws both rows from
 * the board's card and revealed lists. Each tile is tagged "A-i" (source) or "B-i" (target) so
 * that findTile and the drop and remove handlers can map a view back to its board index. Once no
 * slot is empty, comprobarJuegoSolucionado compares each slot with its label, colours the result
 * and records it in the exam; on success it advances and reloads after a two-second animation.
 * initLayout must run first, and exam.advance must run before each loadLevel, because the question
 * index is derived from getPending.
 */
package app.quiz.ui;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import app.keyboard.Animations;
import app.keyboard.CharacterKeyboard;
import app.keyboard.FeedbackDialog;
import app.keyboard.PopupHost;
import app.keyboard.QuizConfig;
import app.keyboard.ViewUtils;
import app.model.LevelData;
import app.model.PuzzleBoard;
import app.model.SelectableView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@SuppressLint("DefaultLocale")
public class PuzzleActivity extends QuizActivity {

    // quiz layout
    private LinearLayout slotRow;
    private LinearLayout targetRow;
    private LinearLayout sourceRow;
    private LinearLayout hintRow;
    private CharacterKeyboard tileRenderer;

    // data structures
    private List<SelectableView> sourceTiles;
    private List<SelectableView> targetTiles;
    private PuzzleBoard level;

    // measurement

    private int iconSize;
    /**
     * Set per level in loadLevel: screen width divided by the label count, minus 20.
     */
    private int tileHeight;
    private int tileWidth;
    private int rowHeight;
    /**
     * Tallest measured text height among the drawn tiles; loadLevel resets it to zero and each
     * refresh raises it before fitTileHeights reads it.
     */
    private int minTileHeight;
    private int slideDistance;
    /**
     * Applied as a margin on all four sides of every tile, so each tile takes tileWidth plus twice
     * this value across the row.
     */
    public final int padding = 10;
    /**
     * Set once a level is solved, so removeTile ignores taps while the reload animation runs.
     */
    private boolean solved;
    /**
     * Carries the 2000 ms animation whose end triggers loadLevel after a solved level.
     */
    private LinearLayout animatedContainer;

    // ------------------------------------------------------------------------------------
    // Lifecycle
    // ------------------------------------------------------------------------------------

    public PuzzleActivity() {
        super();
    }

    // ------------------------------------------------------------------------------------
    // Board management
    // ------------------------------------------------------------------------------------

    private void resetBoards() {
        targetRow.removeAllViews();
        targetTiles = new ArrayList<SelectableView>();
        sourceRow.removeAllViews();
        sourceTiles = new ArrayList<SelectableView>();
    }

    /**
     * Grows tiles only when text plus the remove icon would overflow the row. For example, with
     * rowHeight 300, minTileHeight 280 and iconSize 40, the sum 320 exceeds 300, so every tile
     * with layout params is set to 320 high; image levels are never changed.
     */
    private void fitTileHeights(List<SelectableView> tiles) {
        if (level.isImageMode() || minTileHeight + iconSize <= rowHeight) {
            return;
        }

        for (SelectableView tile : tiles) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tile.getView().getLayoutParams();
            if (lp != null) {
                lp.height = minTileHeight + iconSize;
                tile.getView().setLayoutParams(lp);
            }
        }
    }

    private void loadLevel() {
        removeOldViews();

        // handle end of quiz
        if (!exam.isFinished() && exam.getTotal() - exam.getPending() < 0) {
            finishTurn();
        }

        if (!exam.isFinished()) {
            resetBoards();
            solved = false;
            // getPending is one-based here: pending 1 loads the first question, which is why
            // callers advance before calling loadLevel.
            sectionItem = questionList.get(exam.getPending() - 1);
            level = new PuzzleBoard(sectionItem);

            // layout dimensions
            int tileWidthBase = computeTileWidth();
            // This local holds the longest label length and hides the board field, so the board is
            // reached through this.level below.
            int level = this.level.maxLabelLength();
            tileHeight = screenWidth / this.level.getLabels().size() - 20;
            rowHeight = screenHeight / 6;

            // The branches pick sizes by content: image cards get a sixth of the screen width,
            // labels of 7 or more characters get the full row height, and short labels (3 or
            // fewer) with at most 4 cards get two-thirds of the row height with half-width tiles.
            // The two-thirds is taken after integer division, so rowHeight 301 gives 100 * 2 =
            // 200.
            if (this.level.getCards().get(0).contains("imagen_")) {
                tileWidth = screenWidth / 6;
                minTileHeight = screenWidth / 6;
            } else if (level >= 7) {
                minTileHeight = rowHeight;
                tileWidth = tileWidthBase;
            } else if (level <= 3 && this.level.getCards().size() <= 4) {
                minTileHeight = rowHeight / 3 * 2;
                tileWidth = tileHeight / 2;
            } else {
                minTileHeight = rowHeight;
                tileWidth = tileHeight;
            }

            // Keeps 90% of the tile width for the text, then 60% of that for short labels. For
            // example, tileWidth 250 gives 225, or 135 when the longest label has 3 characters or
            // fewer.
            int baseSize = tileWidth - tileWidth / 10;

            int tileSize = (level <= 3 ? (int) (baseSize * 0.6f) : baseSize);
            tileRenderer = new CharacterKeyboard(this, screenWidth, this.level.getCards(), tileSize, false);

            initScreenRect();
            updateTitle();

            // initial draw
            drawSlots();
            // minTileHeight is reset after the tile renderer is sized. The refresh calls that follow
            // then raise it to the tallest measured text, and fitTileHeights compares against that
            // value.
            minTileHeight = 0;
            // Pre-placing updates the board before the refreshes below, so the rows are drawn with
            // extras already in their slots.
            placeCorrectTiles();
            refreshSourceTiles();
            showHintText();
            refreshTargetTiles();
        }
    }

    /**
     * Reads the slot index from a "B-i" tag, moves that slot's value back into the first empty
     * source position, clears the slot and redraws both rows.
     */
    private void removeTile(View v) {
        if (!solved) {
            int targetIndex = Integer.parseInt(((String) v.getTag()).split("-")[1]);
            int emptyTarget = level.firstEmptyIndex();
            level.setCard(emptyTarget, level.getRevealed().get(targetIndex));
            level.setRevealed(targetIndex, "");
            refreshSourceTiles();
            refreshTargetTiles();
        }
    }

    /**
     * The tileHeight passed to the constructor is overwritten: picture tiles become square at
     * tileWidth, and all others take the full rowHeight. The tile is attached to parent before it
     * is returned.
     */
    private LinearLayout createTileView(LinearLayout parent, boolean pictureTile) {
        LinearLayout tile = new LinearLayout(this);
        tile.setOrientation(LinearLayout.VERTICAL);
        tile.setBackgroundResource(app.DrawableIds.tileBackground);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(tileWidth, tileHeight);
        lp.width = tileWidth;
        if (pictureTile)
            lp.height = lp.width;
        else
            lp.height = rowHeight;

        lp.setMargins(padding, padding, padding, padding);
        lp.gravity = Gravity.CENTER;
        tile.setLayoutParams(lp);

        parent.addView(tile);
        return tile;
    }

    private void placeCorrectTiles() {
        List<String> correct = level.getExtras();
        // Starting at -1 makes the first search begin at position 0.
        int sourceIndex = -1;
        int targetIndex = -1;

        for (int t = 0; t < correct.size(); t++) {
            String value = correct.get(t);
            // The board searches from the start and passes over filled positions, so each copy
            // of a repeated value takes the next free source and target position.
            sourceIndex = level.indexOfCard(value, sourceIndex + 1);
            targetIndex = level.findHidden(value, targetIndex + 1);
            // Empties the matching source position and fills the matching slot with the value.
            swapTiles(sourceIndex, "", targetIndex, value);
        }
    }

    private void refreshSourceTiles() {
        sourceRow.removeAllViews();
        sourceTiles = new ArrayList<SelectableView>();

        // One entry is added for every card, empty ones included, so an index in sourceTiles
        // always equals the card index held in the tag.
        for (int i = 0; i < level.getCards().size(); i++) {
            // For a blank card this view is never attached to the row; it only keeps the list
            // aligned.
            LinearLayout tile = new LinearLayout(this);
            String value = level.getCards().get(i);

            if (value.trim().equals("")) {
                // skip empty slots
            } else {
                String tag = "A-" + i;
                tile = createTileView(sourceRow, level.isImageMode());
                tile.setTag(tag);
                // The same listener is also handed to the renderer with the tag, so a touch on the
                // drawn text starts the drag for the same tile.
                tile.setOnTouchListener(new TouchListener());
                tile.bringToFront();

                if (level.isImageMode()) {
                    int drawableId = ViewUtils.findDrawableId(this, value.toLowerCase());
                    if (drawableId > 0) {
                        tile.setBackgroundResource(drawableId);
                    } else {
                        System.out.println("Falta la imagen: " + value);
                    }
                } else {
                    tileRenderer.setTouchListener(new TouchListener(), tag);
                    tileRenderer.buildLayout(tile, value, null);
                    // Raises minTileHeight to the tallest text drawn so far, which fitTileHeights
                    // then uses.
                    if (tileRenderer.measureTextHeight(value) > minTileHeight)
                        minTileHeight = tileRenderer.measureTextHeight(value);
                }
            }

            // The card value is stored here, and TouchListener starts a drag only when it is
            // non-empty, so blank positions cannot be dragged.
            sourceTiles.add(new SelectableView(tile, value, value));
        }

        fitTileHeights(sourceTiles);
    }

    private void refreshTargetTiles() {
        targetRow.removeAllViews();
        // Clears any row-wide right or wrong colour left by an earlier check on image tiles.
        targetRow.setBackgroundResource(0);
        targetTiles = new ArrayList<SelectableView>();

        for (int i = 0; i < level.getRevealed().size(); i++) {

            String tag = "B-" + i;
            String value = level.getRevealed().get(i);

            // The slot is shaped from its expected label rather than its current value, so an
            // empty image slot is already square.
            LinearLayout tile = createTileView(targetRow, level.getLabels().get(i).contains("imagen_"));
            tile.setTag(tag);
            // Slots accept drops but get no touch listener, so only source tiles can start a drag.
            tile.setOnDragListener(new DragListener());
            tile.setOnTouchListener(null);

            View.OnClickListener listener = null;

            if (!value.equals("")) {
                // Only values placed by the player get a remove icon; pre-placed extras stay fixed
                // in their slots.
                if (!level.getExtras().contains(value)) {
                    LinearLayout removeView = new LinearLayout(this);
                    removeView.setLayoutParams(new LinearLayout.LayoutParams(iconSize, iconSize));
                    removeView.setOrientation(LinearLayout.HORIZONTAL);
                    removeView.setHorizontalGravity(Gravity.RIGHT);
                    removeView.setVerticalGravity(Gravity.TOP);
                    removeView.setBackgroundResource(ViewUtils.getDrawableId(this, "imagen_icono_eliminar"));
                    removeView.setTag(tag);

                    tile.setTag(tag);

                    listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            removeTile(v);
                        }
                    };

                    // Both the tile and its icon carry the "B-i" tag, so removeTile reads the same
                    // slot index from whichever view was tapped.
                    tile.setOnClickListener(listener);
                    removeView.setOnClickListener(listener);
                    tile.addView(removeView);
                }

                if (value.contains("imagen_")) {
                    int drawableId = ViewUtils.findDrawableId(this, value.toLowerCase());
                    if (drawableId > 0) {
                        tile.setBackgroundResource(drawableId);
                    } else {
                        System.out.println("Falta la imagen: " + value);
                    }
                } else {
                    // The listener passed to buildLayout makes taps on the drawn text remove the
                    // tile, while drag touches on the text are switched off.
                    tileRenderer.setTouchListener(null, tag);
                    tileRenderer.setTag(tag);
                    tileRenderer.buildLayout(tile, value, listener);
                    if (tileRenderer.measureTextHeight(value) > minTileHeight)
                        minTileHeight = tileRenderer.measureTextHeight(value);
                }
            }

            tile.bringToFront();
            // The last argument is the slot's current value, empty for a free slot, and it is what
            // the drop, fill and solution checks read.
            targetTiles.add(new SelectableView(tile, "", value));
        }

        fitTileHeights(targetTiles);
    }

    /**
     * Delegates drawing of the question itself into slotRow.
     */
    private void drawSlots() {
        layoutHelper.buildQuestion(slotRow, sectionItem, selectedCard, soundPlayer);
    }

    private void showHintText() {
        String hint = "(Mueve las casillas de arriba a las casillas de abajo)";
        // The hint is laid out in a renderer of its own, four-fifths of the screen wide, leaving
        // tileRenderer unchanged.
        CharacterKeyboard renderer = new CharacterKeyboard(this, screenWidth, Arrays.asList(hint), screenWidth / 5 * 4, false);
        renderer.buildLayout(hintRow, hint, null);
    }

    // ------------------------------------------------------------------------------------
    // Drag & touch handling
    // ------------------------------------------------------------------------------------

    private final class DragListener implements View.OnDragListener {
        @Override
        public boolean onDrag(View targetView, DragEvent event) {
            // Every event returns true so the slot keeps getting events for the whole drag; only a
            // drop acts. The local state is the dragged view passed to startDrag.
            if (event.getAction() == DragEvent.ACTION_DROP) {
                View source = (View) event.getLocalState();
                if (source != null)
                    onTileDropped(source, targetView);
            }
            return true;
        }
    }

    private final class TouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            String tag = (String) v.getTag();
            SelectableView tile = findTile(tag);

            // A drag starts only on finger-down over a tile that holds a value. The clip data is
            // empty because the dragged view itself travels as the local state.
            if (!tile.getDescription().equals("") && event.getAction() == MotionEvent.ACTION_DOWN) {
                View view = tile.getView();
                ClipData data = ClipData.newPlainText("", "");
                View.DragShadowBuilder shadow = new View.DragShadowBuilder(view);
                view.startDrag(data, shadow, view, 0);
                return true;
            } else {
                // Returning false leaves other touches to normal handling.
                return false;
            }
        }
    }

    /**
     * Indices come from the tags, so a drag from "A-2" onto "B-0" moves card 2 into slot 0. A drop
     * on a filled slot is ignored, and the solution is checked only once the last slot is filled.
     */
    private void onTileDropped(View source, View target) {
        if (source != null && target != null) {
            int fromIndex = Integer.parseInt(((String) source.getTag()).split("-")[1]);
            int toIndex = Integer.parseInt(((String) target.getTag()).split("-")[1]);
            SelectableView sourceTile = findTile((String) source.getTag());
            SelectableView targetTile = findTile((String) target.getTag());

            if (targetTile.getDescription().equals("")) {
                swapTiles(fromIndex, "", toIndex, sourceTile.getDescription());
                refreshSourceTiles();
                refreshTargetTiles();
                if (allTilesFilled())
                    comprobarJuegoSolucionado(target);
            }
        }
    }

    // ------------------------------------------------------------------------------------
    // Data updates
    // ------------------------------------------------------------------------------------

    private void swapTiles(int sourceIndex, String sourceValue, int targetIndex, String targetValue) {
        level.setCard(sourceIndex, sourceValue);
        level.setRevealed(targetIndex, targetValue);
    }

    // ------------------------------------------------------------------------------------
    // Validation
    // ------------------------------------------------------------------------------------

    @SuppressLint("SuspiciousIndentation")
    public void comprobarJuegoSolucionado(View v) {
        int points = 0;
        // Each slot is compared with the label at the same index. Image levels colour the whole
        // row, while text tiles are coloured one by one.
        for (int i = 0; i < targetTiles.size(); i++) {
            if (targetTiles.get(i).getDescription().equals(level.getLabels().get(i))) {
                if (targetTiles.get(i).getDescription().contains("imagen_")) {
                    targetRow.setBackgroundResource(app.DrawableIds.correctBackground);
                } else {
                    targetTiles.get(i).getView().setBackgroundResource(app.DrawableIds.correctBackground);
                }
                points++;
            } else {
                if (targetTiles.get(i).getDescription().contains("imagen_")) {
                    targetRow.setBackgroundResource(app.DrawableIds.wrongBackground);
                } else {
                    targetTiles.get(i).getView().setBackgroundResource(app.DrawableIds.wrongBackground);
                }
            }
        }

        if (points == targetTiles.size()) {
            solved = true;
            soundPlayer.playFanfare();
            // A question marked wrong earlier stays wrong, even if it is solved on a later try.
            if (!exam.isWrong(exam.getPending()))
                exam.markRight(exam.getPending());
            onAnswerSelected(5);
            hintRow.removeAllViews();
            checkAndFinish();

            // avanza una posicion
            exam.advance();

            // A zero-distance translation moves nothing and serves as a two-second timer whose end
            // loads the next level.
            TranslateAnimation anim = new TranslateAnimation(0, 0, 0, 0);
            anim.setDuration(2000);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    loadLevel();
                }
            });

            // The blink is applied the same way as the colour above: to the whole row for images,
            // or to each tile.
            if (targetTiles.get(0).getDescription().contains("imagen_")) {
                targetRow.startAnimation(Animations.blinkBackground(targetRow));
            } else {
                for (SelectableView tile : targetTiles) {
                    tile.getView().startAnimation(Animations.blinkBackground(tile.getView()));
                }
            }
            animatedContainer.startAnimation(anim);
        } else {
            soundPlayer.playIncorrect();
            // After a wrong answer the board stays as it is; solved is still false, so the player
            // can remove placed tiles and try again.
            if (!exam.isWrong(exam.getPending()))
                exam.markWrong(exam.getPending());
            checkAndFinish();
            notifyComponentsFinished();
        }
    }

    // ------------------------------------------------------------------------------------
    // Lifecycle helpers
    // ------------------------------------------------------------------------------------

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        loadIntentExtras();

        // Stepping back and then forward keeps a positive pending count unchanged, so the same
        // question is rebuilt. For example, 3 goes to 2 and back to 3, loading questionList index
        // 2. A count of 0 only advances, which loads the first question.
        if (savedInstanceState != null) {
            if (exam.isFinished()) {
                finishTurn();
            } else if (exam.getPending() > 0) {
                exam.retreat();
            }

            exam.advance();
            loadLevel();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // The components stay hidden until the intro closes; later focus changes leave them.
        if (!windowPrepared) {
            setComponentsVisibility(View.INVISIBLE);
            createAnswerButtons(bottomBar, exam.getThreshold(), exam.getExcess());
            windowPrepared = true;
        }

        // Runs on every focus change, gained or lost, while the configuration asks for
        // instructions.
        if (config.isShowExplanation()) {
            interactionHelper.showInstructions(screenWidth / 10, screenWidth / 15, gameLayout, getString(app.StringIds.instructions), 3);
        }
    }

    /**
     * True only when no slot is empty; an empty slot list also gives true.
     */
    public boolean allTilesFilled() {
        boolean found = true;
        for (int i = 0; i < targetTiles.size(); i++) {
            if (targetTiles.get(i).getDescription().equals(""))
                found = false;
        }
        return found;
    }

    /**
     * A tag such as "A-2" returns sourceTiles index 2; any prefix other than "A" reads from the
     * target list.
     */
    public SelectableView findTile(String tag) {
        String type = tag.split("-")[0];
        int index = Integer.parseInt(tag.split("-")[1]);
        List<SelectableView> tiles = (type.equals("A") ? sourceTiles : targetTiles);
        return tiles.get(index);
    }

    /**
     * Sets up the layout and, on a fresh start, shows the intro dialog.
     */
    public void initLayout(Bundle inState, QuizConfig config, List<LevelData> studySet,
                           PopupHost gameServices, GameHost quizHost, Map<Integer, Class> idMap) {
        super.initWithComponents(inState, config, studySet, this, this, gameServices, quizHost, idMap);
        // The content view must be set before the row lookups below can find their views.
        setContentView(app.LayoutIds.puzzleActivity);

        // container
        animatedContainer = (LinearLayout) findViewById(app.ViewIds.animatedContainer);

        // rows
        slotRow = (LinearLayout) findViewById(app.ViewIds.slotRow);
        sourceRow = (LinearLayout) findViewById(app.ViewIds.sourceRow);
        hintRow = (LinearLayout) findViewById(app.ViewIds.hintRow);
        targetRow = (LinearLayout) findViewById(app.ViewIds.targetRow);

        iconSize = screenHeight / 50;

        loadIntentExtras();
        bindViews();
        // Starts every entry with no pending question and no right or wrong marks.
        exam.setPending(0);
        exam.clearMarks();

        slideDistance = screenWidth / 5;

        // On a fresh start, the first level loads only when the intro dialog is clicked, and
        // component views are added once no matter how many clicks arrive. With saved state,
        // onRestoreInstanceState loads the level instead.
        if (inState == null) {
            playAudioIfNeeded();
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!gridBuilt) {
                        gridBuilt = true;
                        addComponentViews();
                    }
                    // Advancing first makes pending 1, so loadLevel reads the first question.
                    exam.advance();
                    notifyComponentsOfView(animatedContainer, slideDistance);
                    setComponentsVisibility(View.VISIBLE);
                    loadLevel();
                }
            };

            FeedbackDialog.showFeedback(this, config, this, buildSummaryText(), clickListener);
        }
    }

    /**
     * Divides the width by one more than the slot count and adds a twentieth of that share. For
     * example, width 1080 with 5 slots gives 1080 / 6 = 180 plus 9, which is 189.
     */
    public int computeTileWidth() {
        int tilesCount = level.getRevealed().size() + 1;
        return (screenWidth / tilesCount + screenWidth / tilesCount / 20);
    }
}
