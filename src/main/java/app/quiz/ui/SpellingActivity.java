/*
 * Runs a spelling puzzle on top of QuizActivity: each question's text, split into up to four
 * lines, becomes rows of blank slots, and its letters become draggable tiles underneath. A drag
 * started by TouchListener and caught by DragListener reaches onLetterDropped. A matching letter
 * turns its slot green, and when placedCount reaches the slot count the question is scored, the
 * exam advances and startLevel rebuilds the board after one second. The tiles, slots and
 * placedCount fields are rebuilt for each question. initLayout runs first, and startLevel is first
 * called from the intro dialog's click handler or from onRestoreInstanceState.
 */
package app.quiz.ui;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import app.LayoutIds;
import app.StringIds;
import app.ViewIds;
import app.keyboard.FeedbackDialog;
import app.keyboard.LayoutHelper;
import app.keyboard.PopupHost;
import app.keyboard.QuizConfig;
import app.keyboard.ViewUtils;
import app.model.LevelData;
import app.model.SelectableView;
import app.model.WordTiles;
import app.model.WrappedText;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint("DefaultLocale")
public class SpellingActivity extends QuizActivity {
    /**
     * Side in pixels of every slot and tile view, recomputed per question by computeLetterSize and
     * capped at letterSize.
     */
    private int slotSize;
    /**
     * Upper bound for slotSize: a seventh of the screen height, set in initLayout.
     */
    private int letterSize;
    /**
     * Draggable tiles; each tile view's tag is its index here, and placed tiles stay in the list
     * so those indexes remain valid.
     */
    private List<SelectableView> tiles;
    /**
     * Target cells in reading order across the four rows; each slot view's tag is its index here.
     */
    private List<SelectableView> slots;
    private WrappedText wordData;
    private WordTiles wordHelper;
    /**
     * Number of filled slots; a question is complete when placedCount equals slots.size().
     */
    private int placedCount;
    /**
     * A fifth of the screen width, passed to notifyComponentsOfView when the intro dialog is
     * dismissed.
     */
    private int boardOffset;
    private Button hintButton;
    private LinearLayout rootLayout;
    private LinearLayout infoLayout;
    private LinearLayout firstRow;
    private LinearLayout secondRow;
    private LinearLayout thirdRow;
    private LinearLayout fourthRow;
    private LinearLayout lettersLayout;
    private void startLevel() {
        removeOldViews();
        // finishTurn is called when pending exceeds the total, and isFinished is checked again
        // afterwards before any board is built.
        if (exam.isFinished()==false&&(exam.getTotal()-exam.getPending()<0)) finishTurn();
        if (exam.isFinished()==false){
            clearBoard();
            // pending is one-based here: pending 3 shows questionList entry 2.
            sectionItem = questionList.get(exam.getPending() - 1);
            wordData = new WrappedText(sectionItem, cardType);
            placedCount = 0;
            wordHelper = new WordTiles(wordData.getLine1() + wordData.getLine2() + wordData.getLine3() + wordData.getLine4(), wordData.getReference());
            wordHelper.splitFirstWord();
            // The size must be known before any view is created, because createLetterView reads
            // slotSize.
            slotSize = computeLetterSize();
            initScreenRect();
            updateTitle();
            setupButtons();
            setupInfoLayout();
            fillLetters(wordData.getLine1(), firstRow, 0);
            fillLetters(wordData.getLine2(), secondRow, wordData.getLine1().length());
            fillLetters(wordData.getLine3(), thirdRow, wordData.getLine1().length() + wordData.getLine2().length());
            fillLetters(wordData.getLine4(), fourthRow, wordData.getLine1().length() + wordData.getLine2().length() + wordData.getLine3().length());
            // Tiles are created after the slots, and autoFillCorrect needs both lists filled.
            createTiles();
            autoFillCorrect();
            // Zero-distance animation used as a delay before scrolling to the bottom
            TranslateAnimation anim;
            anim = new TranslateAnimation(0, 0, 0, 0);
            anim.setDuration(3000);
            anim.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationEnd(Animation animation) {
                    if (scrollView != null)
                        scrollView.post(new Runnable() {
                            public void run() {
                                if (scrollView != null)
                                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                            }
                        });
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationStart(Animation animation) {
                }
            });
            rootLayout.startAnimation(anim);
        }
    }
    /**
     * The tile view leaves the tiles row, but its SelectableView stays in tiles. The slot shows
     * the tile's label drawable with the _verde suffix, and the hint button is re-evaluated with
     * the new count.
     */
    private void placeLetter(View tileView, View slotView, int tileIndex, int slotIndex) {
        slots.get(slotIndex).select();
        lettersLayout.removeView(tileView);
        slotView.setBackgroundResource(ViewUtils.getDrawableId(this, tiles.get(tileIndex).getLabel()+"_verde"));
        placedCount++;
        updateHintVisibility();
    }
    private void onLetterDropped(LinearLayout tileView, LinearLayout slotView) {
        if ((tileView==null)||slotView==null) return;
        // The tags are parsed back into list indexes for tiles and slots.
        int tileIndex = Integer.parseInt((String) tileView.getTag());
        String tileSymbol = tiles.get(tileIndex).getDescription();
        int slotIndex = Integer.parseInt((String) slotView.getTag());
        boolean alreadyFilled = slots.get(slotIndex).isSelected();
        String expectedSymbol = slots.get(slotIndex).getDescription();
        // Drops onto a filled slot are ignored, and letters are compared case-insensitively by
        // description.
        if (!alreadyFilled) {
            if (tileSymbol.toUpperCase().equals(expectedSymbol.toUpperCase())) {
                placeLetter(tileView, slotView, tileIndex, slotIndex);
                // With 5 slots, the drop that raises placedCount from 4 to 5 completes the
                // question.
                if (placedCount == slots.size()) {
                    soundPlayer.playCorrect();
                    // A question already marked wrong stays wrong, so completing the spelling
                    // later does not mark it right.
                    if (!exam.isWrong(exam.getPending())) exam.markRight(exam.getPending());
                    onAnswerSelected(5);
                    checkAndFinish();
                    exam.advance();
                    // A zero-distance, one-second animation on the slot delays startLevel, so the
                    // finished word stays on screen until the next question is built.
                    TranslateAnimation anim;
                    anim = new TranslateAnimation(0, 0, 0, 0);
                    anim.setDuration(1000);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        public void onAnimationEnd(Animation animation) {
                            startLevel();
                        }
                        public void onAnimationRepeat(Animation animation) {
                        }
                        public void onAnimationStart(Animation animation) {
                        }
                    });
                    slotView.startAnimation(anim);
                } else {
                    onAnswerSelected(1);
                }
            } else {
                // A wrong drop leaves the tile in place; the question is marked wrong, and its id
                // is recorded, only on the first mistake.
                soundPlayer.playIncorrect();
                if (!exam.isWrong(exam.getPending())) {
                    exam.markWrong(exam.getPending());
                    exam.addUsedSlot(sectionItem.getId());
                }
                checkAndFinish();
                notifyComponentsFinished();
            }
        }
    }
    /**
     * Blank or whitespace tiles get no view. Tile tags give the index in the tiles list, which
     * skips them.
     */
    private void createTiles() {
        for (int i = 0; i < wordHelper.countTiles(); i++) {
            String symbol = wordHelper.getTiles().get(i);
            String description= symbol;
            if (!symbol.trim().equals("")){
                // The tile's label becomes its drawable name through tileName, while description
                // keeps the raw symbol used for matching against slots.
                symbol = wordHelper.tileName(symbol);
                LinearLayout letterView = createLetterView(symbol, lettersLayout);
                letterView.setTag("" + tiles.size());
                letterView.bringToFront();
                letterView.setOnTouchListener(new TouchListener());
                tiles.add(new SelectableView(letterView, symbol, description));
            }
        }
    }
    private LinearLayout createLetterView(String name, LinearLayout parent) {
        LinearLayout view = new LinearLayout(this);
        int pos = ViewUtils.getDrawableId(this, name);
        // Prints the name when the drawable lookup returns 0.
        if (pos==0) System.out.println("NombreImagen: "+name);
        view.setBackgroundResource(ViewUtils.getDrawableId(this, name));
        // The view is added before its parameters are read, so getLayoutParams returns the
        // LinearLayout.LayoutParams the parent generated, which the cast depends on.
        parent.addView(view);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        // Margins are a twentieth of the size on each side: a 60-pixel view gets 3-pixel margins.
        params.setMargins(slotSize / 20, slotSize / 20, slotSize / 20, slotSize / 20);
        params.height = slotSize;
        params.width = slotSize;
        view.setLayoutParams(params);
        view.requestLayout();
        return view;
    }
    private void setupButtons() {
        layoutHelper.buildQuestion(rootLayout, sectionItem, selectedCard, soundPlayer);
        // The hint button is hidden and shown again only for card type 12, with an icon twice as
        // wide as it is tall: a 700-pixel short side gives 700 / 7 - 6 = 94, so the icon is 188 by
        // 94.
        hintButton.setVisibility(View.GONE);
        if (cardType == 12) {
            int cellSize = ViewUtils.min(screenWidth, screenHeight) / 7 - 6;
            ViewUtils.setLeftIconSized(hintButton, ViewUtils.loadDrawable(this, "boton_pedir_pista"), cellSize * 2, cellSize);
            hintButton.setVisibility(Button.VISIBLE);        }
    }
    /**
     * Set on slots only. Returning true for every event, including ACTION_DRAG_STARTED, keeps the
     * slot receiving the drag and its drop.
     */
    class DragListener implements View.OnDragListener {
        public boolean onDrag(View v, DragEvent event) {
            switch (event.getAction()) {
                case DragEvent.ACTION_DRAG_STARTED:
                case DragEvent.ACTION_DRAG_ENTERED:
                case DragEvent.ACTION_DRAG_EXITED:
                    break;
                case DragEvent.ACTION_DROP:
                    // The local state is the tile view that TouchListener handed to startDrag.
                    LinearLayout c = (LinearLayout) event.getLocalState();
                    if (c==null) return true;
                    if (v==null) return true;
                    onLetterDropped(c, (LinearLayout) v);
                    break;
                default:
                    break;
            }
            return true;
        }
    }
    /**
     * A touch down on a tile starts a drag with empty clip data and the tile view as local state;
     * other touch actions are not consumed.
     */
    private final class TouchListener implements View.OnTouchListener {
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                ClipData data = ClipData.newPlainText("", "");
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
                view.startDrag(data, shadowBuilder, view, 0);
                return true;
            } else {
                return false;
            }
        }
    }
    /**
     * Every character becomes a slot showing the blank tile drawable. Its description is the
     * normalized, spelled form of that character, which a dropped tile must match. An empty line
     * hides its row. index is the number of slots already created by earlier rows.
     */
    private void fillLetters(String line, LinearLayout parent, int index) {
        if (line.length()>0){
            parent.setVisibility(View.VISIBLE);
            for (int i = 0; i < line.length(); i++) {
                String description = WordTiles.spellSymbol(WordTiles.normalizeWord(""+ line.charAt(i)));
                String name = "letra_" + WordTiles.BLANK_TILE;
                LinearLayout letterView = createLetterView(name, parent);
                letterView.setTag("" + (i + index));
                letterView.setOnDragListener(new DragListener());
                letterView.bringToFront();
                slots.add(new SelectableView(letterView, name, description));
            }
        } else parent.setVisibility(View.GONE);
    }
    private void setupInfoLayout() {
        boolean required = false;
        // The language row appears only for card type 12 with a non-empty language; otherwise the
        // info area is hidden.
        if ((cardType == 12)&&(!wordData.getLang().equals(""))) {
            LinearLayout row = new LinearLayout(this);
            LayoutHelper.buildRow(this, screenWidth, row, "aa", wordData.getLang(), null, portrait);
            infoLayout.addView(row);
            required = true;
        }
        infoLayout.setVisibility((required)? View.VISIBLE: View.GONE);
    }
    private void autoFillCorrect() {
        int amount=-1;
        if (cardType == 12) {
            amount = wordData.getLine2().length();
            if (amount==0) {
                amount = wordData.getTotalLength()
                        / config.getTotalScore();
            }
        }
        else
        if (cardType == 14)
            amount = tiles.size();
        for (int index=0; index<amount;index++){
            // Tiles are taken from the end of the list backwards: with 10 tiles and an amount of
            // 3, tiles 9, 8 and 7 each go to the first free slot with an identical description,
            // compared case-sensitively, and a tile with no such slot is left where it is.
            int tileIndex = tiles.size() - index - 1;
            String symbol = tiles.get(tileIndex).getDescription();
            boolean placed=false;
            for (int i = 0; i < slots.size() && !placed; i++){
                if ((!slots.get(i).isSelected())&&(symbol.equals(slots.get(i).getDescription()))){
                    placeLetter(tiles.get(tileIndex).getView(),slots.get(i).getView(),tileIndex,i);
                    placed=true;
                }
            }
        }
        // Underscore slots are reset to blanks that expect the answer's letters in order
        if (cardType == 14){
            int pos = 0;
            for (int i = 0; i < slots.size(); i++){
                if (slots.get(i).getDescription().equals(WordTiles.UNDERSCORE_TILE)){
                    slots.get(i).deselect();
                    slots.get(i).getView().setBackgroundResource(ViewUtils.getDrawableId(this, "letra_"+WordTiles.BLANK_TILE));
                    // The n-th underscore slot now expects the n-th character of the normalized
                    // answer, and placedCount drops by one so that slot must be filled again.
                    slots.get(i).setDescription(WordTiles.normalizeWord(sectionItem.getAnswer()).substring(pos,pos+1));
                    placedCount--;
                    pos++;
                }
            }
        }
    }
    /**
     * New lists are created instead of clearing the old ones.
     */
    private void clearBoard() {
        infoLayout.removeAllViews();
        firstRow.removeAllViews();
        secondRow.removeAllViews();
        thirdRow.removeAllViews();
        fourthRow.removeAllViews();
        slots = new ArrayList<>();
        lettersLayout.removeAllViews();
        tiles = new ArrayList<>();
    }
    public void updateHintVisibility() {
        // The hint is hidden, keeping its space, once at most one slot is still empty: with 6
        // slots it hides at placedCount 5. Only setupButtons makes it visible again.
        boolean hidden=(placedCount>=slots.size()-1);
        if (hidden) hintButton.setVisibility(Button.INVISIBLE);
    }
    public void onClickPedirPista(View pView) {
        int nDx=-1;
        String imgActual="";
        // The first empty slot is chosen. Its label is the blank drawable to restore afterwards,
        // and resid is the green drawable of the letter it expects.
        for (int i = 0; i < slots.size() && nDx==-1; i++){
            if (slots.get(i).isSelected()==false){
                nDx=i;
                imgActual=slots.get(i).getLabel();
            }
        }
        if (nDx!=-1){
            final int id=ViewUtils.getDrawableId(this, imgActual);
            final int slotIndex=nDx;
            final int resid=ViewUtils.getDrawableId(this, wordHelper.tileName(slots.get(slotIndex).getDescription())+"_verde");
            if (slots.get(nDx).isSelected()==false){
                Animation sa;
                // The pulse lasts 300 ms and repeats 4 times, giving 5 cycles. The slot shows the
                // green letter at start, and each repeat flips blueFlag, alternating blank, green,
                // blank, green. At the end the blank is restored unless the slot was filled
                // meanwhile. The hint never fills the slot or changes placedCount.
                sa=new ScaleAnimation(.9f, 1.1f, .9f, 1.1f,Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
                sa.setDuration(300);
                sa.setRepeatCount(4);
                sa.setAnimationListener(new Animation.AnimationListener() {
                    boolean blueFlag=true;
                    public void onAnimationEnd(Animation animation) {
                        if (slots.get(slotIndex).isSelected()==false) slots.get(slotIndex).getView().setBackgroundResource(id);
                    }
                    public void onAnimationRepeat(Animation animation) {
                        blueFlag=!blueFlag;
                        if (blueFlag==true){
                            slots.get(slotIndex).getView().setBackgroundResource(resid);
                        } else {
                            if (slots.get(slotIndex).isSelected()) return;
                            slots.get(slotIndex).getView().setBackgroundResource(id);
                        }
                    }
                    public void onAnimationStart(Animation animation) {
                        slots.get(slotIndex).getView().setBackgroundResource(resid);
                    }
                });
                slots.get(slotIndex).getView().startAnimation(sa);
            }
        }
    }
    protected void onRestoreInstanceState(Bundle icicle)   {
        super.onRestoreInstanceState(icicle);
        loadIntentExtras();
        // retreat runs before the advance, so pending steps back before it steps forward, and
        // startLevel then builds the question that pending points to. advance and startLevel run
        // even after finishTurn.
        if (icicle!=null){
            if (exam.isFinished()) finishTurn();
            else
            if (exam.getPending()>0) exam.retreat();
            exam.advance();
            startLevel();
        }
    }
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The components stay hidden until the intro closes; later focus changes leave them.
        if (windowPrepared==false){
            setComponentsVisibility(View.INVISIBLE);
            // The answer buttons are created once, from the exam's threshold and excess.
            createAnswerButtons(bottomBar, exam.getThreshold(), exam.getExcess());
            windowPrepared=true;
        }
        // When explanations are on, the instructions are shown on every focus change, not only the
        // first.
        if (config.isShowExplanation()==true)
            interactionHelper.showInstructions(screenWidth/10, screenWidth/15, gameLayout, getString(StringIds.instructions), 3);
    }
    public int computeLetterSize() {
        int amount, size;
        // The longest line plus one, with a tenth of that added, divides the screen width: a
        // longest line of 14 gives 15 + 1 = 16, so 480 pixels give 30 per letter. The result never
        // exceeds letterSize.
        amount = wordData.getMaxLength() + 1;
        amount += amount / 10;
        size = screenWidth / amount;
        if (size > letterSize) size = letterSize;
        return size;
    }
    public void initLayout(
        Bundle savedInstanceState,
        QuizConfig pConfig,
        List<LevelData> buttons,
        PopupHost gameServices,
        GameHost pPopupSource,
        Map<Integer,Class> pAnswerDescriptions
    ) {
        super.initWithComponents(
                savedInstanceState,
                pConfig,
                buttons,
                this,
                this,
                gameServices,
                pPopupSource,
                pAnswerDescriptions
        );
        final View.OnClickListener resumeHandler;
        // The content view must be set before the findViewById lookups below.
        setContentView(LayoutIds.puzzleScreen);
        hintButton = (Button)findViewById(ViewIds.hintButton);
        messageContainer = (LinearLayout)findViewById(ViewIds.messageContainer);
        rootLayout = (LinearLayout)findViewById(ViewIds.rootLayout);
        infoLayout = (LinearLayout)findViewById(ViewIds.infoLayout);
        firstRow = (LinearLayout)findViewById(ViewIds.firstRow);
        secondRow = (LinearLayout)findViewById(ViewIds.secondRow);
        thirdRow = (LinearLayout)findViewById(ViewIds.thirdRow);
        fourthRow = (LinearLayout)findViewById(ViewIds.fourthRow);
        lettersLayout = (LinearLayout)findViewById(ViewIds.lettersLayout);
        letterSize = screenHeight/7;
        loadIntentExtras();
        bindViews();
        // pending starts at 0 with no marks; on a fresh start, exam.advance runs right after the
        // dialog is shown, before its click handler calls startLevel.
        exam.setPending(0);
        exam.clearMarks();
        boardOffset = screenWidth / 5;
        if (savedInstanceState == null) {
            // On a fresh start, the dialog's click handler reveals the components and builds the
            // first question; after a restore, onRestoreInstanceState builds the question instead.
            resumeHandler = new View.OnClickListener() {
                public void onClick(View view) {
                    notifyComponentsOfView(messageContainer, boardOffset);
                    setComponentsVisibility(View.VISIBLE);
                    startLevel();
                }
            };
            // portrait is set only on a fresh start.
            portrait = getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT;
            FeedbackDialog.showFeedback(this, pConfig, this, buildSummaryText(), resumeHandler);
            exam.advance();
        }
    }
}
