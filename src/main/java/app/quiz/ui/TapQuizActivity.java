/*
 * Shows one multiple-choice question at a time: a question header, an optional hint banner and up
 * to four image or text option buttons inside a scroll view. refreshQuestion checks whether the
 * turn is over, advances the exam, rebuilds the screen for the new item, starts an optional
 * countdown and plays or preloads audio. A tap runs onOptionClicked and then onOptionChosen, which
 * compares the option key with correctAnswer, set by addOptionButton, and records only the first
 * result through exam. A right answer either leaves a tooltip on screen or, through
 * checkAnswerDelayed, slides the views out and calls refreshQuestion after a pause; onRoundEnd and
 * onBoardChanged also lead to refreshQuestion. The start dialog opened by initTapGame loads the
 * first question.
 */
package app.quiz.ui;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import app.LayoutIds;
import app.StringIds;
import app.ViewIds;
import app.DrawableIds;
import app.keyboard.AppConfig;
import app.keyboard.Animations;
import app.keyboard.CharacterKeyboard;
import app.keyboard.CountdownTicker;
import app.keyboard.FeedbackDialog;
import app.keyboard.PopupHost;
import app.keyboard.QuizConfig;
import app.keyboard.TooltipPopup;
import app.keyboard.ViewUtils;
import app.model.LevelData;

import java.util.List;
import java.util.Map;

/**
 * Actividad principal que muestra una tarjeta con pregunta y botones de opcion.
 * El jugador selecciona una opcion y recibe feedback visual (verde/rojo).
 */
@SuppressLint("DefaultLocale")
public class TapQuizActivity extends QuizActivity
        implements GameScreen, AdClosedListener,
        BoardChangeListener, RoundListener {

    // --- Listas de vistas de botones ---
    private LinearLayout answersLayout;
    private LinearLayout imageLayout;
    private LinearLayout questionLayout;

    // --- Layout y vistas ---
    private ScrollView scrollView;
    private CharacterKeyboard keyboard;

    // --- Variables de estado ---
    private String correctAnswer;
    /**
     * Recreated in setupTimer for each question that has a time limit.
     */
    private CountdownTicker countdown;

    // --- Timer ---
    private Button timerButton;

    private Chronometer timer;

    /**
     * A fifth of the display width in pixels, used for every option's width and minimum height.
     */
    private int itemSize;
    private int innerItemSize;

    /**
     * Actualiza la tarjeta actual con una nueva pregunta.
     */
    private void refreshQuestion() {
        // Mover ScrollView al inicio
        scrollView.post(new Runnable() {
            // post puts the scroll in the UI queue after the views rebuilt below are added, and it
            // checks scrollView for null.
            @Override
            public void run() {
                if (scrollView != null) {
                    scrollView.fullScroll(View.FOCUS_UP);
                }
            }
        });

        // Verificar si se completaron todas las tarjetas
        boolean shouldFinish;
        // With the progress flag, the turn ends once every question is answered, e.g. 7 right plus
        // 3 wrong of 10; otherwise it ends when right answers reach the threshold or wrong ones
        // reach the excess.
        if (config.isShowProgressFlag()) {
            shouldFinish = (exam.getTotal() == (exam.countRight() + exam.countWrong()));
        } else {
            shouldFinish = (exam.getThreshold() == exam.countRight()
                    || exam.getExcess() == exam.countWrong());
        }

        // Execution continues after finishTurn; the check below only advances while the exam is
        // not finished.
        if (shouldFinish) {
            finishTurn();
        }

        if (!exam.isFinished()
                && exam.getTotal()
                - exam.getPending() > 0) {
            exam.advance();

            // Pending is used one-based after advance, so the item shown is questionList[pending -
            // 1].
            sectionItem = questionList.get(exam.getPending() - 1);

            updateTitle();

            // nivel de imagenes
            if (selectedCard.getGameType() == 9) {
                // Runs before normalizeYesNo and before the buttons, so the renamed answers decide
                // correctAnswer.
                setCorrectImages();

                // Type 9 always gets a hint text, so the banner below has something to show.
                if (sectionItem.getHint().equals("")) {
                    sectionItem.setHint(getString(StringIds.emptyHint));
                }
            }

            // Poner siempre el "SI" mas a la izquierda
            normalizeYesNo();

            layoutHelper.buildQuestion(questionLayout,
                    sectionItem, selectedCard, soundPlayer);
            // The banner takes questionLayout's current width, measured from the previous layout
            // pass.
            layoutHelper.buildBanner(imageLayout, 0,
                    sectionItem.getHint(),
                    questionLayout.getWidth(),
                    selectedCard.getGameType());
            // Old option buttons go before the new ones are added.
            answersLayout.removeAllViews();

            // Crear factory
            keyboard = new CharacterKeyboard(this,
                    screenWidth, sectionItem.getAnswerList(),
                    innerItemSize);

            // Aplicar estilo de mayusculas
            keyboard.setCapitalizeFirst(statsStore.isUppercaseMode());

            // Agregar botones de opcion
            addOptionButton(sectionItem.getAnswers()[0], "A");
            // Keys A to D follow array position, so the answer array needs at least four entries;
            // a null entry yields no button.
            addOptionButton(sectionItem.getAnswers()[1], "B");
            addOptionButton(sectionItem.getAnswers()[2], "C");
            addOptionButton(sectionItem.getAnswers()[3], "D");

            // Animaciones
            Animations.slideInWithOffset(questionLayout, getColumnCount());
            // The banner slides only when there is a hint, the same test the slide-outs use.
            if (!sectionItem.getHint().equals("")) {
                Animations.slideInWithOffset(imageLayout, getColumnCount());
            }
            Animations.slideDownToMargin(answersLayout, getRowCount());

            setupTimer();

            // Reproducir audio si corresponde
            if (!soundPlayer.checkAnswersSame(questionList)) {
                // Autoplay or card type 10 sets the volume to 10 and passes it to the controller
                // before playing this item's audio.
                if (config.isAutoPlay()
                        || selectedCard.getGameType() == 10) {
                    config.setVolume(10);
                    soundController.setVolume(config.getVolume());
                    soundPlayer.playNamed(
                            sectionItem.getAudio());
                }

                // Preloads the next item's audio: with pending 3 the current item is index 2 and
                // index 3 is loaded, only when it exists.
                if (exam.getPending() < questionList.size()) {
                    soundPlayer.loadSound(
                            questionList.get(exam.getPending()).getAudio());
                }
            }

            config.isShowProgressFlag();

        } else {
            // Verificar fin de juego
            if (!exam.isFinished()) {
                // No question left: scroll to the top and end the turn, unless the exam is already
                // finished.
                scrollView.post(new Runnable() {
                    public void run() {
                        if (scrollView != null) {
                            scrollView.fullScroll(
                                    View.FOCUS_UP);
                        }
                    }
                });
                finishTurn();
            }
        }
    }

    /**
     * Callback cuando se selecciona una opcion.
     * Maneja la respuesta correcta/incorrecta.
     */
    private void onOptionChosen(String optionKey, String label,
                                LinearLayout buttonLayout,
                                Button imageButton) {
        // Turned off while the answer is handled; a wrong answer turns it back on below, a right
        // one after the next question loads.
        setLandscape(false);

        if (optionKey.equals(correctAnswer)) {
            // === RESPUESTA CORRECTA ===
            soundPlayer.playCorrect();
            // Style 3 marks the chosen button right, style 4 wrong.
            applyButtonBackground(label, buttonLayout, imageButton, 3);

            // Puntuacion
            exam.addSkipped(exam.getPending());

            // addSkipped above locks the question, since onOptionClicked ignores taps on skipped
            // questions; markRight only counts when no wrong answer came first.
            if (!exam.isAnswered(exam.getPending())) {
                exam.markRight(exam.getPending());
                exam.addCorrect(sectionItem.getId());
                onAnswerSelected(2);

                if (config.isShowProgressFlag()) {
                    showTurnMessage();
                }
            }

            // Mostrar tooltip si tiene texto de feedback
            if (!sectionItem.getSummary().equals("")) {
                // Built before the check below but only shown when the image-flash case does not
                // apply.
                TooltipPopup inputKeyboard = new TooltipPopup(this, config,
                        gameLayout, screenWidth, this);

                // On a level-9 card answered right at the first try where the hint equals the
                // feedback, the image area flashes instead of showing a tooltip.
                if (!exam.isWrong(exam.getPending())
                        && cardType == 9
                        && sectionItem.getHint().equals(sectionItem.getSummary())) {
                    imageLayout.setBackgroundResource(DrawableIds.correctBackground);
                    Animations.bounce(imageLayout);
                } else {
                    inputKeyboard.show(sectionItem.getSummary());
                }
            }

            // Runs after any feedback, whether a tooltip or the image flash was chosen.
            grantSecondaryBonus();
            checkAnswerDelayed();

        } else {
            // === RESPUESTA INCORRECTA ===
            soundPlayer.playIncorrect();
            applyPenalty();
            applyButtonBackground(label, buttonLayout, imageButton, 4);

            // A wrong answer does not lock the question, so the player can keep tapping until the
            // right one; only the first mistake is recorded.
            if (!exam.isAnswered(exam.getPending())) {
                exam.markWrong(exam.getPending());
            }

            setLandscape(true);
            notifyComponentsFinished();
        }

        // Called after both right and wrong answers.
        highlightCorrectAnswers();
    }

    /**
     * Normaliza las opciones SI/NO para que siempre SI sea primera.
     */
    private void normalizeYesNo() {
        // Upper-casing and then swapping I for an accented Í makes "si", "SI" and "sí" all compare
        // as SÍ.
        String text1 = sectionItem.getAnswers()[0]
                .toUpperCase().replace("I", "\u00cd");
        String text2 = sectionItem.getAnswers()[1]
                .toUpperCase().replace("I", "\u00cd");
        String text3 = sectionItem.getAnswer()
                .toUpperCase().replace("I", "\u00cd");

        // Applies only when the first two answers are yes and no, in either order; trace: answers
        // "no","Si" with answer "si" give NO, SÍ, SÍ, so the answer becomes "SÍ" and the answers
        // become "SÍ","NO".
        if (((text1.equals("S\u00cd")
                && text2.equals("NO"))
                || (text1.equals("NO")
                && text2.equals("S\u00cd")))) {

            // Any answer other than NO becomes SÍ, so it matches the rewritten label in
            // addOptionButton's equality check.
            if (text3.equals("NO")) {
                sectionItem.setAnswer("NO");
            } else {
                sectionItem.setAnswer("S\u00cd");
            }

            sectionItem.getAnswers()[0] = "S\u00cd";
            sectionItem.getAnswers()[1] = "NO";
        }
    }

    /**
     * Configura el timer (si el juego tiene tiempo limite).
     */
    private void setupTimer() {
        // Looked up again for each question; a time limit of -1 turns the timer off.
        timerButton = findViewById(ViewIds.timerButton);

        if (config.getTimeLimit() != -1) {
            timerButton.setVisibility(View.VISIBLE);
            timer = findViewById(ViewIds.timerView);

            // The numeric argument uses integer division: 25 columns give 25 / 10 * 8 = 16.
            countdown = new CountdownTicker(
                    this, this,
                    timerButton, timer,
                    getColumnCount() / 10 * 8,
                    config.getTimeLimit());

            // The ticker gets each tick of the chronometer, which starts at once.
            timer.setOnChronometerTickListener(countdown);
            timer.start();
        } else {
            // Only this branch checks timerButton for null.
            if (timerButton != null) {
                timerButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Pasa a la siguiente pregunta con delay, salvo cuando se muestra el tooltip.
     */
    private void checkAnswerDelayed() {
        // Stopped first so the countdown cannot fire while the answer is shown.
        if (timer != null) {
            timer.stop();
        }

        // With a non-empty summary the method stops here, leaving the tooltip on screen, unless
        // the card is type 9 with hint equal to summary and the question is still unanswered.
        if (!sectionItem.getSummary().equals("")) {
            if (cardType != 9
                    || !sectionItem.getHint().equals(
                    sectionItem.getSummary())) {
                return;
            }
            if (exam.isAnswered(exam.getPending())) {
                return;
            }
        }

        // An unanswered question is finished now; an answered one is finished after the delay,
        // below.
        if (!exam.isAnswered(exam.getPending())) {
            checkAndFinish();
        }

        // A background thread pauses for AppConfig.delayMs and then posts the slide-out to the UI
        // thread, where view changes must run.
        new Thread() {
            @Override
            public void run() {
                try {
                    // wait needs this thread's own monitor held, otherwise it throws
                    // IllegalMonitorStateException; nothing notifies it, so it only serves as a
                    // pause.
                    synchronized (this) {
                        wait(AppConfig.delayMs);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Animations.slideOut(answersLayout,
                                        getColumnCount());
                                Animations.slideOut(questionLayout,
                                        getColumnCount());
                                if (!sectionItem.getHint().equals("")) {
                                    Animations.slideOut(imageLayout,
                                            getColumnCount());
                                }
                                if (exam.isAnswered(exam.getPending())) {
                                    checkAndFinish();
                                }
                                // A second 500 ms pause lets the slide-out play before
                                // refreshQuestion rebuilds the views, the same pause onRoundEnd
                                // uses.
                                new Thread() {
                                    @Override
                                    public void run() {
                                        try {
                                            synchronized (this) {
                                                wait(500);
                                                runOnUiThread(
                                                        new Runnable() {
                                                            public void run() {
                                                                refreshQuestion();
                                                                if (!exam
                                                                        .isFinished()) {
                                                                    setLandscape(
                                                                            true);
                                                                }
                                                            }
                                                        });
                                            }
                                        } catch (InterruptedException e) {
                                            // An interrupted pause is only logged, and the next
                                            // question is then not loaded.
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

    /**
     * Configura las imagenes para nivel 9.
     */
    private void setCorrectImages() {
        // When the first answer already holds the incorrect-image name, the answer keeps that name
        // only if it was it, and otherwise takes the correct-image name; any other first answer
        // leaves the answer alone.
        if (sectionItem.getAnswers()[0]
                .equals("imagen_respuesta_incorrecta")) {
            if (sectionItem.getAnswer().equals("imagen_respuesta_incorrecta")) {
                sectionItem.setAnswer("imagen_respuesta_incorrecta");
            } else {
                sectionItem.setAnswer("imagen_respuesta_correcta");
            }
        }

        // Options A and B always get these two names, whatever they held before.
        sectionItem.getAnswers()[0] = "imagen_respuesta_correcta";
        sectionItem.getAnswers()[1] = "imagen_respuesta_incorrecta";
    }

    /**
     * Agrega un boton de opcion al panel de respuestas.
     */
    private void addOptionButton(String label, final String optionKey) {
        // A null label adds no button, so a question can show fewer than four options.
        if (label == null) {
            return;
        }
        final Button imageButton;
        int drawableId = -1;
        int headerHeight = 0;
        final LinearLayout buttonLayout = new LinearLayout(this);
        buttonLayout.setLayoutParams(
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);

        // Image mode needs the label to contain the image prefix and the lookup to return an id
        // above zero; otherwise drawableId stays at or below zero and a text button is built.
        if (label.contains(
                config.getImagePrefix())) {
            drawableId = ViewUtils.getDrawableId(this,
                    ViewUtils.buttonImageName(
                            config.getImagePrefix(),
                            label));
        }

        if (drawableId > 0) {
            // Boton con imagen
            imageButton = new Button(this);
            imageButton.setVisibility(View.VISIBLE);
            imageButton.setText("");
            imageButton.setBackgroundResource(drawableId);

            // The black frame wins over the option frame, and neither applies to card type 9.
            if (config.hasBlackFrame()
                    && selectedCard.getGameType() != 9) {
                buttonLayout.setBackgroundColor(Color.BLACK);
                buttonLayout.setPadding(5, 5, 5, 5);
            } else if (config.hasOptionFrame()
                    && selectedCard.getGameType() != 9) {
                buttonLayout.setBackgroundResource(
                        DrawableIds.optionBackground);
                buttonLayout.setPadding(3, 5, 3, 5);
            }

            imageButton.setMinHeight(itemSize);
            imageButton.setMinimumWidth(itemSize);
            imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOptionClicked(buttonLayout, imageButton, optionKey, label);
                }
            });

            buttonLayout.addView(imageButton);
            headerHeight = itemSize;

        } else {
            // Text buttons pass a null image button to the click handler.
            imageButton = null;
            buttonLayout.setBackgroundResource(DrawableIds.optionBackground);

            View.OnClickListener cl = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOptionClicked(buttonLayout, null, optionKey, label);
                }
            };

            keyboard.buildLayout(buttonLayout, label, cl);
            headerHeight = keyboard.measureTextHeight(label);
        }

        // Equality with the item's answer picks the key; normalizeYesNo and setCorrectImages have
        // already brought both sides to the same spelling.
        if (sectionItem.getAnswer().equals(label)) {
            correctAnswer = optionKey;
        }

        // answersLayout is a LinearLayout, so the params read next cast to
        // LinearLayout.LayoutParams.
        answersLayout.addView(buttonLayout);

        LinearLayout.LayoutParams params =
                (LinearLayout.LayoutParams) buttonLayout.getLayoutParams();
        params.width = itemSize;

        // Height is the larger of the content height and itemSize: text 250 tall with itemSize 216
        // gives 250.
        if (headerHeight > itemSize) {
            params.height = headerHeight;
        } else {
            params.height = itemSize;
        }

        params.gravity = Gravity.CENTER;
        params.setMargins(2, 2, 2, 2);

        buttonLayout.setLayoutParams(params);
        buttonLayout.requestLayout();
    }

    // === Callbacks ===

    @Override
    public void onRoundEnd() {
        // Same slide-out and 500 ms pause as checkAnswerDelayed, but without checkAndFinish.
        Animations.slideOut(answersLayout,
                getColumnCount());
        Animations.slideOut(questionLayout,
                getColumnCount());
        if (!sectionItem.getHint().equals("")) {
            Animations.slideOut(imageLayout,
                    getColumnCount());
        }

        new Thread() {
            @Override
            public void run() {
                try {
                    synchronized (this) {
                        wait(500);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                refreshQuestion();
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

    /**
     * Marca la pregunta actual como fallada, detiene el timer y pasa a la siguiente.
     */
    @Override
    public void onBoardChanged() {
        // An unanswered question counts as wrong before the timer stops and the next question
        // loads at once, with no slide-out.
        if (!exam.isAnswered(exam.getPending())) {
            exam.markWrong(exam.getPending());
            checkAndFinish();
        }
        timer.stop();
        refreshQuestion();
    }

    /**
     * Restaura estado despues de rotacion.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        loadIntentExtras();

        if (savedInstanceState != null) {
            // Steps pending back one so refreshQuestion's advance rebuilds the question that was
            // showing.
            if (exam.getPending() > 0) {
                exam.retreat();
            }
            refreshQuestion();
        }
    }

    /**
     * Se llama al cambiar el foco de ventana.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (!windowPrepared) {
            // Indicators are sized by the threshold of right answers and the excess of wrong ones,
            // once per activity.
            createAnswerButtons(bottomBar,
                    exam.getThreshold(),
                    exam.getExcess());
            windowPrepared = true;
        }

        // Unlike the indicators, the instructions appear on every focus change while the flag is
        // set; with width 1080 the sizes are 108 and 72.
        if (config.isShowExplanation()) {
            interactionHelper.showInstructions(screenWidth / 10, screenWidth / 15,
                    gameLayout, getString(
                            StringIds.instructions),
                    3);
        }
    }

    /**
     * Responde a la pulsacion de una opcion visible si la pregunta no esta bloqueada.
     */
    public void onOptionClicked(LinearLayout layout, Button button,
                                String optionKey, String label) {
        // Hidden layouts ignore taps, and so does a question locked by a right answer.
        if (layout.getVisibility() == View.VISIBLE) {
            if (!exam.isSkipped(exam.getPending())) {
                Animations.pulseSoft(layout);
                onOptionChosen(optionKey, label, layout, button);
                // Stored after onOptionChosen for every accepted tap, wrong ones included.
                exam.putAnswer(sectionItem.getId(), label, false);
            }
        }
    }

    /**
     * Inicializa el juego con la configuracion y las preguntas.
     */
    public void initTapGame(Bundle savedInstanceState, QuizConfig config,
                            List<LevelData> questions,
                            PopupHost gameServices,
                            GameHost componentCoordinator,
                            Map<Integer, Class> sectionActivities) {
        // Recibir datos ANTES de cargar layout
        super.initWithComponents(savedInstanceState, config, questions,
                this, this, gameServices, componentCoordinator, sectionActivities);
        // The content view must be set before bindViews and the lookups below.
        setContentView(LayoutIds.tapQuiz);

        bindViews();
        loadIntentExtras();

        // Calcular tamano de boton
        itemSize = ViewUtils.getDisplayMetrics(this).widthPixels / 5;
        // Inner size drops a tenth: a 1080-pixel width gives itemSize 216 and innerItemSize 216 -
        // 21 = 195.
        innerItemSize = itemSize - (itemSize / 10);

        // Vistas del layout
        questionLayout = findViewById(ViewIds.mainLayout);
        imageLayout = findViewById(ViewIds.imageLayout);
        answersLayout = findViewById(ViewIds.answersLayout);
        gameLayout = findViewById(ViewIds.gameLayout);
        scrollView = findViewById(ViewIds.scrollView);

        if (savedInstanceState == null) {
            // Primera creacion de la actividad
            playAudioIfNeeded();

            View.OnClickListener startClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // gridBuilt makes the component views get added only once, even if start is
                    // pressed again.
                    if (!gridBuilt) {
                        gridBuilt = true;
                        addComponentViews();
                    }
                    refreshQuestion();
                }
            };

            // Orientation is captured only on a fresh start, before the dialog shows.
            landscape = getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_LANDSCAPE;

            FeedbackDialog.showFeedback(this, config, this,
                    buildSummaryText(), startClickListener);
        }
    }
}
