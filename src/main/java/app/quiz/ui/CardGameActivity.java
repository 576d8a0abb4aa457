/*
 * Runs a card matching round on top of QuizActivity. For the current pending question it builds a
 * PromptLayout board and fills up to four rows with tappable cards: drawables for items containing
 * "imagen_", otherwise text laid out by CharacterKeyboard. A tap checks the item against the
 * board. A match reveals its translation; a miss marks the question wrong. When the board is
 * complete the question is scored, and after a delay exam.advance and rebuildBoard load the next
 * one. initGame must run first, because it binds the views and shows the intro dialog whose button
 * builds the first board.
 */
package app.quiz.ui;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import app.keyboard.Animations;
import app.keyboard.CharacterKeyboard;
import app.keyboard.FeedbackDialog;
import app.keyboard.PopupHost;
import app.keyboard.QuizConfig;
import app.keyboard.ViewUtils;
import app.model.LevelData;
import app.model.PromptLayout;

import app.DrawableIds;
import app.LayoutIds;
import app.StringIds;
import app.ViewIds;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint("DefaultLocale")
public class CardGameActivity extends QuizActivity {

    private PromptLayout board;
    private LinearLayout gameContainer;
    private CharacterKeyboard boardRenderer;
    private LinearLayout topLayout;
    private LinearLayout statusLayout;
    private LinearLayout scoreLayout;
    private LinearLayout firstRow, secondRow, thirdRow, fourthRow;

    /**
     * Equals screenWidth / 5 and is passed to notifyComponentsOfView when the intro closes.
     */
    private int cellSize;

    /**
     * Inner containers of the cards on the current board, renewed on each rebuild; a container
     * leaves the list once its item is matched.
     */
    private List<LinearLayout> cardViews;

    /**
     * Builds nothing once the exam is finished; otherwise it draws the question at index
     * getPending() - 1 from scratch.
     */
    private void rebuildBoard() {
        removeOldViews();
        // Pending above total ends the turn first: total 5 and pending 6 gives 5 - 6 = -1 < 0.
        if (!exam.isFinished() && exam.getTotal() - exam.getPending() < 0) {
            finishTurn();
        }
        if (!exam.isFinished()) {
            clearRows();

            // Pending counts from 1 here: pending 1 selects questionList.get(0), and pending 0
            // would ask for index -1.
            sectionItem = questionList.get(exam.getPending() - 1);

            board = new PromptLayout(sectionItem, screenWidth);
            boardRenderer = new CharacterKeyboard(this, screenWidth, board.getAllWords(), screenWidth - 30, true);

            initScreenRect();

            updateTitle();

            updateStatus();
            updateScore();

            gameContainer.setVisibility(View.VISIBLE);
            gameContainer.setBackgroundResource(DrawableIds.boardBackground);
            // Renewed before the rows are added, since addCardRow appends each card's container to
            // it.
            cardViews = new ArrayList<>();
            addCardRow(firstRow, board.getWords1());
            addCardRow(secondRow, board.getWords2());
            addCardRow(thirdRow, board.getWords3());
            addCardRow(fourthRow, board.getWords4());
        }
    }

    /**
     * Applies one tap on an unmatched item. A match reveals the item and may complete the board; a
     * miss colors the card and may mark the question wrong.
     */
    private void flipCard(final String item, final LinearLayout card, final LinearLayout container) {
        // Turned back on below after a miss, or in resetAfterDelay once the next board is shown.
        setLandscape(false);
        if (board.match(item)) {
            soundPlayer.playCorrect();
            cardViews.remove(container);
            String translation = board.translate(item);
            // An empty translation keeps the card's content; only its background changes to the
            // matched look.
            if (!translation.equals("")) {
                container.removeAllViews();
                // Translations containing "imagen_" are drawable names set as the background.
                // Other translations are laid out as text with no click listener.
                if (translation.contains("imagen_")) {
                    container.setBackgroundResource(ViewUtils.findDrawableId(this, translation));
                } else {
                    boardRenderer.buildLayout(container, translation, null);
                }
            }
            card.setBackgroundResource(DrawableIds.cardMatched);
            if (board.isComplete()) {
                // Marking the question skipped also makes onCardClicked ignore any further taps on
                // this board.
                exam.addSkipped(exam.getPending());
                resetAfterDelay(container);
                // Only a question with no miss is marked right and reported with
                // onAnswerSelected(2); an earlier miss leaves it wrong.
                if (!exam.isWrong(exam.getPending())) {
                    exam.markRight(exam.getPending());
                    onAnswerSelected(2);
                }
                checkAndFinish();
            }
        } else {
            soundPlayer.playIncorrect();
            card.setBackgroundResource(DrawableIds.cardWrong);
            // Only the first miss on a question marks it wrong and records the item id through
            // addUsedSlot; later misses only recolor the card.
            if (!exam.isWrong(exam.getPending())) {
                exam.markWrong(exam.getPending());
                exam.addUsedSlot(sectionItem.getId());
            }
            setLandscape(true);
            checkAndFinish();
            notifyComponentsFinished();
        }
        // Image items get padding 18 on all sides again, as in addCardRow.
        if (item.contains("imagen_")) {
            card.setPadding(18, 18, 18, 18);
        }
    }

    /**
     * Taps on matched items, and any tap after the board is complete, only refresh the score.
     * Otherwise the answer is recorded after flipCard has applied it.
     */
    private void onCardClicked(LinearLayout card, LinearLayout container, String item) {
        if (!board.isMatched(item) && !exam.isSkipped(exam.getPending())) {
            Animations.pulseStrong(container);
            flipCard(item, card, container);
            exam.putAnswer(sectionItem.getId(), item, false);
        }
        updateScore();
    }

    /**
     * An empty list hides the row. Blank items are skipped but still use up an index, so the tags
     * keep list positions: ["a", " ", "b"] gives tags "0" and "2".
     */
    private void addCardRow(LinearLayout target, List<String> items) {
        if (items.size() > 0) {
            target.setVisibility(View.VISIBLE);
            for (int i = 0; i < items.size(); i++) {
                String item = items.get(i);
                if (!item.trim().equals("")) {
                    String idxStr = "" + i;

                    final LinearLayout card = new LinearLayout(this);
                    final LinearLayout container = new LinearLayout(this);
                    card.addView(container);
                    container.setTag(idxStr);
                    container.bringToFront();

                    // The same listener goes on the container and into buildLayout, so the
                    // laid-out text pieces react to taps as well.
                    View.OnClickListener listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onCardClicked(card, container, item);
                        }
                    };

                    container.setOnClickListener(listener);

                    LinearLayout.LayoutParams off;
                    if (item.contains("imagen_")) {
                        card.setPadding(18, 18, 18, 18);
                        int idImage = ViewUtils.findDrawableId(this, item);
                        if (idImage > 0) {
                            container.setBackgroundResource(idImage);
                        } else {
                            // Imagen falta
                            System.out.println("Falta la imagen: " + item);
                        }
                        // The cast relies on the container already having been added to card, a
                        // LinearLayout, above.
                        off = (LinearLayout.LayoutParams) container.getLayoutParams();
                        // Image cards are square. With a column count of 1090 and a MAX_WORDS of
                        // 4, the side is 1080 / 4 - 36 = 234, using integer division.
                        off.height = off.width = (getColumnCount() - 10) / PromptLayout.MAX_WORDS - 36;
                        container.setLayoutParams(off);
                    } else {
                        card.setPadding(5, 5, 5, 5);
                        // Capitalization is switched off before each text card is laid out.
                        boardRenderer.setCapitalizeFirst(false);
                        boardRenderer.buildLayout(container, item, listener);
                        off = (LinearLayout.LayoutParams) container.getLayoutParams();
                        // Text cards are sized to their measured text height and widest width.
                        off.height = boardRenderer.measureTextHeight(item);
                        off.width = boardRenderer.measureTextWidthMax(item);
                        container.setLayoutParams(off);
                    }

                    container.requestLayout();

                    target.addView(card);
                    pendingViews.add(card);
                    cardViews.add(container);
                }
            }
        } else {
            target.setVisibility(View.GONE);
        }
    }

    private void updateStatus() {
        statusLayout.removeAllViews();
        layoutHelper.buildQuestion(statusLayout, sectionItem, selectedCard, soundPlayer);
    }

    /**
     * Sends the remaining count, the character limit and the no-match flag to the inherited score
     * display.
     */
    private void updateScore() {
        int text = board.getRemaining();
        showCountMessage(scoreLayout, text, board.getCharLimit(), board.hasNoMatches());
    }

    // Waits one second, then half a second more, and moves on to the next question.
    private void resetAfterDelay(final LinearLayout container) {
        // Each wait runs on its own worker thread while holding that thread's monitor, so it only
        // delays. advance and rebuildBoard are posted to the UI thread because they change views.
        new Thread() {
            @Override
            public void run() {
                try {
                    synchronized (this) {
                        wait(1000);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new Thread() {
                                    @Override
                                    public void run() {
                                        try {
                                            synchronized (this) {
                                                wait(500);
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        exam.advance();
                                                        rebuildBoard();
                                                        // Landscape is switched back on only if questions
                                                        // remain after advancing.
                                                        if (!exam.isFinished()) {
                                                            setLandscape(true);
                                                        }
                                                    }
                                                });
                                            }
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }.start();
                            }
                        });
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private void clearRows() {
        firstRow.removeAllViews();
        secondRow.removeAllViews();
        thirdRow.removeAllViews();
        fourthRow.removeAllViews();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        loadIntentExtras();
        // A finished exam ends the turn. Otherwise, when questions are pending, retreat runs
        // before advance, and rebuildBoard then draws the board for the resulting pending index.
        if (savedInstanceState != null) {
            if (exam.isFinished()) {
                finishTurn();
            } else if (exam.getPending() > 0) {
                exam.retreat();
            }
            exam.advance();
            rebuildBoard();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Answer buttons are created only on the first focus change; the components stay hidden
        // until the intro closes, and later focus changes leave them.
        if (!windowPrepared) {
            setComponentsVisibility(View.INVISIBLE);
            createAnswerButtons(bottomBar, exam.getThreshold(), exam.getExcess());
            windowPrepared = true;
        }
        if (config.isShowExplanation()) {
            interactionHelper.showInstructions(screenWidth / 10, screenWidth / 15, gameLayout, getString(StringIds.cardGameInstructions), 3);
        }
    }

    /**
     * Must run before anything else here: it binds the layout and the row views and resets the
     * exam. Only a fresh start shows the intro dialog.
     */
    public void initGame(Bundle savedInstanceState, QuizConfig QuizConfig, List<LevelData> test, PopupHost gameServices,
                           GameHost behavior, Map<Integer, Class> classMap) {
        super.initWithComponents(savedInstanceState, QuizConfig, test, this, this, gameServices, behavior, classMap);
        setContentView(LayoutIds.cardGame);
        gameContainer = (LinearLayout) findViewById(ViewIds.gameContainer);
        topLayout = (LinearLayout) findViewById(ViewIds.topLayout);
        statusLayout = (LinearLayout) findViewById(ViewIds.statusLayout);
        scoreLayout = (LinearLayout) findViewById(ViewIds.scoreLayout);
        firstRow = (LinearLayout) findViewById(ViewIds.firstRow);
        secondRow = (LinearLayout) findViewById(ViewIds.secondRow);
        thirdRow = (LinearLayout) findViewById(ViewIds.thirdRow);
        fourthRow = (LinearLayout) findViewById(ViewIds.fourthRow);

        loadIntentExtras();
        bindViews();
        // Every init starts the exam at pending 0 with no marks, restores included;
        // onRestoreInstanceState then positions it.
        exam.setPending(0);
        exam.clearMarks();
        cellSize = screenWidth / 5;

        if (savedInstanceState == null) {
            playAudioIfNeeded();

            final View.OnClickListener launchHandler = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyComponentsOfView(topLayout, cellSize);
                    setComponentsVisibility(View.VISIBLE);

                    rebuildBoard();
                }
            };

            // Orientation is recorded before the dialog is shown.
            portrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            FeedbackDialog.showFeedback(this, QuizConfig, this, buildSummaryText(), launchHandler);

            // Runs right after setPending(0), before the dialog button can call rebuildBoard,
            // which reads index getPending() - 1.
            exam.advance();
        }
    }
}
