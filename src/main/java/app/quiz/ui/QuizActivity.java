/*
 * Runs one quiz question screen: it loads the session (the question list, the Scoreboard exam, the
 * selected card and topic) from intent extras or from a GameHost, builds the title bar and rows of
 * answer boxes, and forwards answer events to a list of LevelData components. When the exam
 * reaches its threshold or its error limit, finishTurn ends the turn once with sounds, a result
 * display and stored topic, question and score state. initWithComponents, which calls
 * initializeViews, must run before loadIntentExtras, bindViews and createAnswerButtons, because
 * those read config, sessionData, progressManager, gridSize, soundButton and exam. Closing goes
 * through refreshLayout: it shows the interstitial ad if there is one, or calls onAdClosed
 * directly, which may open the screen registered under key 102 before finishing.
 */
package app.quiz.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.SoundPool;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import app.R;
import app.data.store.FichaMapaManager;
import app.data.store.QuestionDao;
import app.data.store.TemaDao;
import app.data.store.TopicDao;
import app.keyboard.Animations;
import app.keyboard.AnswerMap;
import app.keyboard.BackgroundMusic;
import app.keyboard.CharacterKeyboard;
import app.keyboard.DataSync;
import app.keyboard.DialogUtils;
import app.keyboard.InstructionsOverlay;
import app.keyboard.PopupHost;
import app.keyboard.QuestionLayoutBuilder;
import app.keyboard.QuizConfig;
import app.keyboard.SoundManager;
import app.keyboard.ViewUtils;
import app.model.Answer;
import app.model.Card;
import app.model.Cell;
import app.model.CaptionedRegion;
import app.model.Counter;
import app.model.Dimensions;
import app.model.ExpandableRow;
import app.model.LevelData;
import app.model.Question;
import app.model.Scoreboard;
import app.ui.AppSettings;
import app.ui.ResourceLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base screen of a quiz question: title bar, answer boxes, sounds and result flow.
 */
public class QuizActivity extends InterstitialAdActivity implements GameScreen, AdClosedListener
{
    /** Test mode passed by the previous screen. */
    public Integer testMode;

    /** Questions of the current screen. */
    protected ArrayList<Card> questionList;

    /** Selected test. */
    public Answer selectedTest;

    /** Alternative test, used instead of the selected card when present. */
    protected Answer altTest;

    /** Selected section. */
    public Integer sectionNumber;

    /** Progress record tracking the current session. */
    public Scoreboard exam;

    /** Selected biblical chapter. */
    public Dimensions selectedChapter;

    /**
     * Section card whose id registerWrongAnswer records as a used slot, so it must be set before a
     * wrong answer is registered.
     */
    protected Card sectionItem;

    /** Selected map card. */
    protected CaptionedRegion selectedCard;

    /** Selected topic. */
    protected Question selectedTopic;

    /** Real exam data. */
    public Counter realExam;

    /** Card type of the selected card or topic, -1 if none. */
    protected int cardType = -1;

    /** Statistics passed by the previous screen. */
    public Cell statistics;

    protected int defaultIndex = -1;

    /** Selected page number. */
    protected Integer selectedPage;

    /** Title shown in the message bar. */
    protected String title;

    /** Configuration of the current screen. */
    public QuizConfig config;

    /** Game components collection. */
    protected List<LevelData> components;

    /** Game services: scores, achievements and the score box. */
    protected PopupHost gameServices;

    /** Session data source used when no extras are passed. */
    protected GameHost sessionData;

    /** Activities to launch, by key. */
    public Map<Integer, Class> activityMap;

    /** Leaderboard, achievements and points. */
    private AnswerMap answerMap;

    /**
     * Instructions overlay created in initializeViews, which passes this activity to it both as
     * context and as its callback.
     */
    protected InstructionsOverlay interactionHelper;

    /** Stored application settings. */
    protected AppSettings statsStore;

    /** Stores the results. */
    protected ResultSubmitter progressManager;

    /**
     * Layout builder created in initializeViews from config and the screen width.
     */
    protected QuestionLayoutBuilder layoutHelper;

    /** Message (title) bar. */
    protected LinearLayout messageContainer;

    /** Answer boxes of the right answers, indexed from 1. */
    private Map<Integer, ExpandableRow> topAnswerSlots;

    /** Answer boxes of the wrong answers, indexed from 1. */
    private Map<Integer, ExpandableRow> bottomAnswerSlots;

    /**
     * Looked up again on every window focus change; the non-primary branch of finishTurn scrolls
     * it back to the top.
     */
    public ScrollView scrollView;

    /**
     * Bar whose height onWindowFocusChanged sets to screenWidth / 15, the same size as the square
     * buttons.
     */
    protected LinearLayout bottomBar;

    /**
     * Created empty in initializeViews.
     */
    public List<LinearLayout> topRowLayouts;

    public List<LinearLayout> bottomRowLayouts;

    /** Layout holding the component views. */
    protected RelativeLayout gameLayout;

    /**
     * Looked up in bindViews; removeOldViews removes every pending view from it when it exists.
     */
    protected RelativeLayout overlayLayout;

    /** Button to toggle the sound. */
    protected Button soundButton;

    /**
     * Hidden in bindViews and shown by setLandscape(true), except in content mode 6, where it is
     * always GONE.
     */
    protected Button nextButton;

    /**
     * Bound to the view R.id.informationButton; hidden until setLandscape(true).
     */
    protected Button actionButton;

    /** Views to be removed from the screen. */
    public List<View> pendingViews;

    /** Background sound playback control. */
    protected BackgroundMusic soundController;

    /** Rendering unit size. */
    protected int gridSize; // unit size

    /** Scale factor from dpi to pixels. */
    protected float screenDensity;

    /** Rectangle of the entire screen. */
    protected Rect screenRect;

    /** True once the bottom bar has been prepared. */
    protected boolean windowPrepared;

    /** True once the component views have been added. */
    protected boolean gridBuilt;

    /**
     * Top of the message container plus the measured height of the text that showMessage last
     * drew; initializeViews resets it to 0.
     */
    protected int messageBottom;

    /** Right answers when the extras were loaded. */
    protected int topLimit;

    /** Wrong answers when the extras were loaded. */
    protected int bottomLimit;

    /** Sound effects player. */
    protected SoundManager soundPlayer;

    /** Score points counter. */
    protected int pointsEarned;

    /** True if the device is portrait oriented. */
    protected boolean portrait;

    /**
     * GameScreen passed to initWithComponents; onTurnFinished disables its buttons, and the close
     * dialog calls its refreshLayout.
     */
    protected GameScreen exitHandler;

    /**
     * Created in initializeViews with this activity as context.
     */
    public ResourceLoader resourceHelper;

    /**
     * Set in initWithComponents to the primary button drawable.
     */
    private int primaryColorRes;

    /**
     * Set in initWithComponents to the secondary button drawable.
     */
    private int secondaryColorRes;

    /**
     * The six slot images are looked up again on every window focus change.
     */
    public ImageView slotImage1;

    public ImageView slotImage2;

    /**
     * When this view exists, onAnswerSelected ignores answers once the right answers have reached
     * the threshold.
     */
    public ImageView slotImage3;

    public ImageView slotImage4;

    public ImageView slotImage5;

    public ImageView slotImage6;

    /**
     * Updates the sound button image.
     */
    private void updateSoundButton()
    {
        // Picks one of two drawable names from the current sound state; soundPlayer must already
        // exist, which initializeViews ensures.
        if (soundButton != null){
            soundButton.setBackgroundResource(
                    ViewUtils.getDrawableId(this, soundPlayer.isSoundEnabled() ? "icono_altavoz_on" : "icono_altavoz_off"));
        }
    }

    /**
     * Adds the bonus points of the current card to the score.
     */
    public void grantPrimaryBonus()
    {
        // Without an answer map there is no scoring; a zero pass value leaves the score and the
        // title bar unchanged.
        if (answerMap != null){
            int bonus = answerMap.getPassPoints(selectedCard);
            if (bonus != 0){
                pointsEarned += bonus;
                // Mode 1 redraws the current title with the score that gameServices shows next to
                // it.
                showMessage(title, 1);
            }
        }
    }

    /**
     * Auxiliary method to send messages to all components.
     */
    protected void notifyComponentsOfView(View callback, int msgType)
    {
        // Null entries in components are skipped here and in every other loop over the components.
        for (int i = 0; i < components.size(); i++){
            if (components.get(i) != null){
                components.get(i).placeOnView(callback, msgType);
            }
        }
    }

    /**
     * Loads the screen data from the intent extras or from the session data.
     */
    protected void loadIntentExtras()
    {
        // Load questions
        if (questionList == null){
            // The whole load is skipped when a subclass has already filled questionList; the
            // limits below are still read from exam.
            Intent questionLoader = getIntent();

            // Picks up the questions list passed from previous screen.
            questionList = (ArrayList) questionLoader.getSerializableExtra("listaPreguntas");

            // With no list in the extras, every session value comes from sessionData; onBoardReady
            // is called before any of its getters are read.
            if (questionList == null){
                sessionData.onBoardReady();
                questionList = sessionData.getCards();
                selectedTest = sessionData.getSelectedTest();
                statistics = sessionData.getStatistics();
                realExam = sessionData.getSelectedExam();
                sectionNumber = sessionData.getSelectedSectionId();
                // The test mode is taken from the session's row count.
                testMode = sessionData.getRows();
                exam = sessionData.getScoreboard();
                selectedChapter = sessionData.getSelectedChapter();
                selectedTopic = sessionData.getSelectedTopic();
                title = sessionData.getTitle();
                selectedCard = sessionData.getSelectedTile();
            }
            else{
                // Each extra is cast to its expected type; a key that is absent yields null for
                // that field.
                selectedTest = (Answer) questionLoader.getSerializableExtra("testSeleccionado");

                statistics = (Cell) questionLoader.getSerializableExtra("estadistica");

                realExam = (Counter) questionLoader.getSerializableExtra("examenReal");

                sectionNumber = (Integer) questionLoader.getSerializableExtra("seccion");

                testMode = (Integer) questionLoader.getSerializableExtra("modoTest");

                exam = (Scoreboard) questionLoader.getSerializableExtra("examen");

                selectedChapter = (Dimensions) questionLoader.getSerializableExtra("capituloBibliaSeleccionado");

                selectedTopic = (Question) questionLoader.getSerializableExtra("temaSeleccionado");

                title = (String) questionLoader.getSerializableExtra("titulo");

                selectedCard = (CaptionedRegion) questionLoader.getSerializableExtra("fichaMapaSeleccionado");
            }
        }

        // Snapshots the right and wrong counts at load time; exam must be non-null here, whichever
        // source supplied it.
        topLimit = exam.countRight();
        bottomLimit = exam.countWrong();

        // The card's game type wins; the topic is consulted only when there is no card or the card
        // reports -1. For example, no card and a topic of type 26 give cardType 26.
        if (selectedCard != null){
            cardType = selectedCard.getGameType();
        }

        // Falls back to the topic's type.
        if (cardType == -1){
            if (selectedTopic != null){
                cardType = selectedTopic.getGameType();
            }
        }

        // In a non-primary level with no statistics, a result already stored for this test or real
        // exam is rolled back at load; saveExamProgress later submits a new one under the same
        // condition.
        if (config.isNotPrimaryLevel() && statistics == null){
            if (selectedTest != null || realExam != null){
                progressManager.rollbackResult(selectedTest, sectionNumber, realExam);
            }
        }
    }

    /**
     * Plays the audio of the first question if there's one.
     */
    protected void playAudioIfNeeded()
    {
        // Only the first question's audio is played, so the list must hold at least one question
        // with a non-null audio name that contains "audio_".
        if (questionList != null){
            final String audioName = questionList.get(0).getAudio();

            if (audioName.contains("audio_")){
                // When checkAnswersSame returns true, the sound is played once its load completes;
                // otherwise it is only loaded here.
                if (soundPlayer.checkAnswersSame(questionList)){
                    SoundPool.OnLoadCompleteListener listener = new SoundPool.OnLoadCompleteListener()
                    {
                        @Override
                        public void onLoadComplete(SoundPool soundPool, int sampleId, int status)
                        {

                            // The id returned by the load is stored below, so the listener plays
                            // only the sample that was requested most recently.
                            if (soundPlayer.getLastStreamId() == sampleId){
                                soundPlayer.playNamed(audioName);
                            }
                        }
                    };

                    int id = soundPlayer.loadSoundWithListener(audioName, listener);
                    soundPlayer.setLastStreamId(id);
                }
                else{
                    soundPlayer.loadSound(audioName);
                }
            }
        }
    }

    /**
     * Shows the hint of the current card or completed topic, if any.
     */
    public void saveCurrentState()
    {
        // Unlocks the achievement mapped to the current card or completed topic. It needs an
        // answer map, an achievement for the id, game services and a signed-in user; otherwise
        // nothing happens.
        if (answerMap != null){
            int selectedTestId = -1;
            boolean isTopic = false;

            // Levels one and two use the card id, so selectedCard must be non-null there.
            if (answerMap.isLevelOne() || answerMap.isLevelTwo()){
                selectedTestId = selectedCard.getId();
                isTopic = false;
            }
            else if (answerMap.isLevelThree()){
                if (selectedTopic != null){
                    TemaDao temaDataSource = new TemaDao(this, config);
                    isTopic = temaDataSource.isTemaCompleted(selectedTopic);

                    // A level-three topic counts only when TemaDao reports it completed; otherwise
                    // the id stays -1 and nothing is unlocked.
                    selectedTestId = isTopic ? selectedTopic.getIdentifier() : selectedTestId;
                }
            }
            if (selectedTestId != -1 && answerMap.hasAchievement(selectedTestId) && gameServices != null && gameServices.isSignedIn()){
                gameServices.unlockAchievement(answerMap.getAchievement(selectedTestId));
            }
        }
    }

    /**
     * Shows the result and stores the progress of the finished turn.
     *
     * @param isCorrect
     */
    public void onTurnFinished(boolean isCorrect)
    {
        // Disables the buttons through exitHandler, which may be this activity or another
        // GameScreen.
        exitHandler.setLandscape(false);

        // Builds any component views still missing so the result can be shown on them.
        addComponentViews();

        ResultAnimator.showLevelResult(
                this, this, config, gameLayout, isCorrect, components, exam);

        // This reads the card straight from the intent, not selectedCard. A state of 2 skips the
        // topic and test state update, and only a state of 0 syncs the item record.
        CaptionedRegion selectedIdFicha = (CaptionedRegion) getIntent().getSerializableExtra("fichaMapaSeleccionado");
        boolean isRefuted = selectedIdFicha != null && selectedIdFicha.getState() == 2;

        // Stored state is updated only when the topic table exists and the intent card is not in
        // state 2.
        TemaDao temaDataSource = new TemaDao(this, config);
        if (temaDataSource.tableExists() && !isRefuted){
            // altTest takes priority; without it selectedCard must be non-null. The stored state
            // is 21 for a pass and 22 for a fail.
            int testId = altTest != null ? altTest.getKey() : selectedCard.getId();
            Integer levelNumber = isCorrect ? 21 : 22;
            temaDataSource.updateEstadoByTest(testId, levelNumber);
            // Now sets the state of the topic (if any).
            if (selectedTopic != null){
                // A special card marks the topic as 2 only on a pass. Any other card marks it 1
                // while TemaDao reports the topic incomplete and 2 once it is complete; this check
                // runs after updateEstadoByTest above.
                TopicDao dao = new TopicDao(this, config);
                if (dao.hasTable()){
                    if (selectedCard.isSpecial()){
                        if (isCorrect){
                            dao.setState(selectedTopic, 2);
                        }
                    }
                    else{
                        if (!temaDataSource.isTemaCompleted(selectedTopic)){
                            dao.setState(selectedTopic, 1);
                        }
                        else{
                            dao.setState(selectedTopic, 2);
                        }
                    }
                }
            }
        }
        FichaMapaManager dao = new FichaMapaManager(this);
        // The record sync needs the table, a pass, and an intent card in state 0.
        if (dao.hasTable() && isCorrect && selectedIdFicha != null && selectedIdFicha.getState() == 0){
            DataSync.updateItemRecords(this, Arrays.asList(selectedIdFicha));
        }
        if (isCorrect){
            saveCurrentState();
        }

        // On a pass, every question id in exam.getCorrect is flagged as answered, unless the
        // selected card is in state 2; selectedCard must be non-null here.
        if (isCorrect && selectedCard.getState() != 2){
            QuestionDao questionDao = new QuestionDao(this, config);
            if (questionDao.hasCorrectColumn()){
                for (Integer questionId : exam.getCorrect()){
                    questionDao.setAnsweredFlag(questionId, 1);
                }
            }
        }
    }

    /**
     * Builds the component views that have no view yet and adds them to the game layout.
     */
    protected void addComponentViews()
    {
        // Only components with no layout yet are set up, so this can run both on the first focus
        // and in onTurnFinished without adding a view twice.
        for (int i=0; i< components.size(); i++){
            if (components.get(i) != null){
                if (components.get(i).getLayout() == null){
                    // Each new view is set up to the screen size, added to the game layout, given
                    // its layout params and then flipped in, in that order.
                    components.get(i).setup(this, screenWidth, screenHeight);
                    // Looks the game layout up by id each time instead of reading the gameLayout
                    // field.
                    RelativeLayout p = (RelativeLayout) findViewById(R.id.gameLayout);
                    p.addView(components.get(i).getLayout());
                    components.get(i).applyLayoutParams();
                    components.get(i).playFlipIn();
                }
            }
        }
    }

    /**
     * Builds the summary text of the question state.
     *
     * @return
     */
    public String buildSummaryText()
    {
        // Builds text with "<br>" line breaks; each line starts with "- " and a string resource.
        StringBuffer buf = new StringBuffer();
        if (exam != null){
            // Card type 26 shows only the total card count. Other types show the spoken-answer
            // total when there is no answer map, then the threshold line, and the threshold
            // percent out of 10 when the progress flag is on.
            if (cardType == 26){
                buf.append("- " + getString(R.string.normal_cards) + ": " + exam.getTotal() + "<br>");
            }
            else{
                if (answerMap == null){
                    buf.append("- " + getString(R.string.spoken_answer) + ": " + exam.getTotal() + "<br>");
                }
                buf.append((config.isPrimaryLevel() ? "- " + getString(R.string.correct_answers) + ":<br> " :
                        "- " + getString(R.string.achieved_goal) + ": ") + (exam.getThreshold()) + " " + getString(R.string.points) + ".<br>");

                if (config.isShowProgressFlag()){
                    buf.append("- " + getString(R.string.tuition) + ": " + exam.getThresholdPercent()
                            + "/10<br>");
                }
            }
        }

        // The chapter line appears only when config holds a selected index other than -1.
        if (config.getSelectedIndex() != -1){
            buf.append("- " + getString(R.string.chapter) + ": " + config.getSelectedIndex()
                    + " " + getString(R.string.lesson_capitalized) + "<br>");
        }

        // The scoring lines need a non-empty leaderboard id and a non-null selectedCard.
        if (answerMap != null && !answerMap.getLeaderboardId().equals("")){

            // A card in state 0 lists its pass, right-answer and mistake points, each only when
            // non-zero; a card in any other state shows the unranked line instead.
            if (selectedCard.getState() == 0){
                if (answerMap.getPassPoints(selectedCard) != 0){
                    buf.append("- " + getString(R.string.lvl1_total_row1) + " " + answerMap.getPassPoints(selectedCard)
                            + " " + getString(R.string.lvl3_score)
                            + " " + getString(R.string.total_hits));
                }
                if (answerMap.getRightAnswerPoints(selectedCard) != 0){
                    buf.append(", " + answerMap.getRightAnswerPoints(selectedCard)
                            + " " + getString(R.string.errors));
                }
                if (answerMap.getMistakePoints(selectedCard) != 0){
                    // Type 26 follows the mistake points with the maps word; other types use the
                    // secondary conquest word.
                    if (cardType == 26){
                        buf.append(" " + getString(R.string.lvl1_total_row2)
                                + " " + answerMap.getMistakePoints(selectedCard)
                                + " " + getString(R.string.maps_capitalized));
                    }
                    else{
                        buf.append(" " + getString(R.string.lvl1_total_row2) + " " + answerMap.getMistakePoints(selectedCard)
                                + " " + getString(R.string.conquista_secondary));
                    }
                }

                buf.append(".<br>");
            }
            else{
                buf.append("- " + getString(R.string.lvl1_unranked) + "<br>");
            }
        }
        buf.append("<br>");

        buf.append("       ¡¡  " + getString(R.string.get_it_as_you_can) + " !! ");

        return buf.toString();
    }


    /**
     * Generates the image file name for the given state.
     *
     * @param imagePrefix
     * @param text
     * @param buttonType
     * @return
     */
    public String buildButtonImageName(String imagePrefix, String text, int buttonType)
    {
        // Null text gives "". Text holding "imagen_" or "palabra_" is used as the name; otherwise
        // the prefix is. A suffix is added for state 1 to 4 unless the text holds "palabra_". For
        // example, prefix "boton", text "hola" and state 3 give "boton_correcta", and text
        // "palabra_sol" gives "palabra_sol".
        String imageName = "";
        if (text != null){
            imageName = (text.contains("imagen_") || text.contains("palabra_")) ? text : imagePrefix;
            if (!text.contains("palabra_")){
                if (buttonType == 3){
                    imageName += "_correcta";
                }
                else if (buttonType == 4){
                    imageName += "_erronea";
                }
                else if (buttonType == 1){
                    imageName += "_activa";
                }
                else if (buttonType == 2){
                    imageName += "_inactiva";
                }
            }
        }
        return imageName;
    }

    /**
     * Marks the exam as finished and submits the result.
     */
    public void saveExamProgress()
    {
        // Marks the exam finished in every level; the result is submitted only in non-primary
        // levels with no statistics, the same condition under which loadIntentExtras rolls back.
        exam.setFinished(true);
        if (config.isNotPrimaryLevel()){
            if (statistics == null){
                progressManager.submitResult(
                        selectedTest, sectionNumber, exam, selectedChapter, selectedTopic, realExam);
            }
        }
    }

    /**
     * Shows and stores the current score.
     */
    public void saveScore()
    {
        // Does nothing without an answer map or with an empty leaderboard id.
        if (answerMap != null && !answerMap.getLeaderboardId().equals("")){

            if (gameServices != null && gameServices.isSignedIn()){
                // The score goes to the leaderboard only when signed in, but it is stored locally
                // either way; bindViews reads it back from AppSettings.
                gameServices.submitScore(answerMap.getLeaderboardId(), pointsEarned);
            }

            AppSettings conf = new AppSettings(this, config);
            conf.setLeaderboardScore(pointsEarned);
        }
    }

    /**
     * Shows the count message in the given layer, or hides the layer when the count is zero.
     */
    protected void showCountMessage(LinearLayout layer, int wrongCount, int padding, boolean addInitialMessage)
    {
        // A count of zero or less makes the layer INVISIBLE, so it keeps its space in the layout.
        if (wrongCount > 0){
            layer.removeAllViews();
            layer.setVisibility(View.VISIBLE);

            // The text is given nine tenths of the layer width; for example, a padding of 500
            // gives 500 - 50 = 450.
            int drawableWidth1 =  padding - padding / 10;

            // With addInitialMessage, the text opens with the correct-answer line; otherwise with
            // the singular or plural wrong-topic line. The error word is plural when the count is
            // above 1.
            String initMsg = addInitialMessage ?
                    getString(R.string.correct_answer)
                            + "<br>" + wrongCount + " "
                            + (wrongCount > 1 ? getString(R.string.errors_upper) : getString(R.string.error_upper)) + "."
                    :
                    (wrongCount > 1 ? getString(R.string.topics_incorrect_2) : getString(R.string.topic_incorrect_2))
                            + "<br>" + (wrongCount) + " "
                            + (wrongCount > 1 ? getString(R.string.errors_upper) : getString(R.string.error_upper)) + "."
                    ;

            CharacterKeyboard temp = new CharacterKeyboard(this, screenWidth, Arrays.asList(initMsg),
                    drawableWidth1);

            // The sentence is placed in the message layer.
            temp.buildLayout(layer, initMsg, null);

            layer.setBackgroundResource(R.drawable.ui_quiz_result_container);

            // The layer size is delimited.
            LinearLayout.LayoutParams layer1Params = (LinearLayout.LayoutParams) layer.getLayoutParams();
            layer1Params.width = padding;
            layer1Params.height = temp.measureTextHeight(initMsg)+20;

            layer.setLayoutParams(layer1Params);
            layer.requestLayout();

            Animations.pulseStrong(layer);
        }
        else{
            layer.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Initializes sounds, settings and helpers of the screen.
     *
     * @param savedInstanceState
     * @param config
     *            Configuration of the current instance.
     */
    public void initializeViews(Bundle savedInstanceState, QuizConfig config)
    {
        // Each value set here must exist before the later setup calls; for example,
        // loadIntentExtras uses progressManager, and createAnswerButtons uses gridSize.
        this.config = config;

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenDensity = dm.density;

        soundPlayer = new SoundManager(this);

        // Get stored sound option from application preferences.
        statsStore = new AppSettings(this, config);
        // The stored sound option is applied before BackgroundMusic is built with this player.
        soundPlayer.setSoundEnabled(statsStore.isSoundEnabled());

        soundController = new BackgroundMusic(this, config, soundPlayer);

        topAnswerSlots = new HashMap<>();
        bottomAnswerSlots = new HashMap<>();
        topRowLayouts = new ArrayList<>();
        bottomRowLayouts = new ArrayList<>();

        // Null when the previous screen passed no page number.
        selectedPage = (Integer) getIntent().getSerializableExtra("numeroPaginaSeleccionada");

        // Unit size in px. Buttons size based.
        gridSize = screenWidth / 15;

        layoutHelper = new QuestionLayoutBuilder(this, config, screenWidth);

        // Cleared so that the next window focus adds the component views again.
        gridBuilt = false;
        windowPrepared = false;
        messageBottom = 0;

        int orientation = getResources().getConfiguration ().orientation;
        portrait = orientation == Configuration.ORIENTATION_PORTRAIT;

        resourceHelper = new ResourceLoader(this);

        // Uses the portrait flag computed just above, so the orientation must be read first.
        progressManager = new ResultSubmitter(this, config, screenWidth, portrait);
        interactionHelper = new InstructionsOverlay(this, config, this);
    }

    /**
     * Aplica la visibilidad como parámetro a todos los elementos
     *
     * @param visibility
     */
    protected void setComponentsVisibility(int visibility)
    {
        // Components whose view is not built yet are skipped and keep their default visibility
        // once added.
        for (int i=0; i< components.size(); i++){
            if (components.get(i) != null){
                if (components.get(i).getLayout() != null){
                    components.get(i).getLayout().setVisibility(visibility);
                }
            }
        }
    }

    /**
     * Sets the background of an answer button or image according to its state.
     *
     * @param text
     * @param imgButton
     * @param buttonState
     * @param state
     */
    protected void applyButtonBackground(String text, LinearLayout imgButton, Button buttonState, int state)
    {
        // Three cases: the two answer-image names style buttonState, other "imagen_" names style
        // imgButton with 20 px padding, and any other text styles imgButton without padding.
        String sourceImage = "";

        if (text.equals("imagen_respuesta_correcta") || text.equals("imagen_respuesta_incorrecta")){

            // buildButtonImageName returns the text itself for "imagen_" names, so this prefix is
            // dropped. For example, "imagen_respuesta_correcta" in state 3 becomes
            // "imagen_respuesta_correcta_correcta" before config's image prefix is applied.
            sourceImage = "boton_respuesta_" + text.toLowerCase();
            sourceImage = buildButtonImageName(sourceImage, text, state);
            int resID = ViewUtils.getDrawableId(this, ViewUtils.buttonImageName(config.getImagePrefix(), sourceImage));
            if (buttonState != null){
                buttonState.setBackgroundResource(resID);
            }
        }
        else if (text.contains("imagen_")){

            // State 3 gets the rounded frame and every other state the drills background;
            // imgButton must be non-null in this branch and the next.
            int resID = state == 3 ? R.drawable.rounded_frame_background : R.drawable.lexical_drills_background;
            imgButton.setBackgroundResource(resID);
            imgButton.setPadding(20, 20, 20, 20);
        }
        else{
            int resID = state == 3 ? R.drawable.rounded_frame_background : R.drawable.lexical_drills_background;
            imgButton.setBackgroundResource(resID);
        }
        return;
    }

    /**
     * Plays the wrong sound and finishes the turn as failed after a short delay.
     */
    public void scheduleFalseTurn()
    {
        // Stops the background music and plays the wrong sound before the delay, so the sound is
        // heard before the result is shown.
        soundController.stop();
        soundPlayer.playIncorrect();

        Thread timer = new Thread()
        {
            public void run()
            {
                try{
                    // wait requires holding the monitor of the object it is called on, and here
                    // that object is the timer thread itself.
                    synchronized (this){
                        wait(200);
                        // onTurnFinished touches views, so it is posted to the UI thread after the
                        // 200 ms wait.
                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                onTurnFinished(false);
                            }
                        });
                    }
                }
                catch (InterruptedException ex){
                    // If the wait is interrupted, the trace is printed and onTurnFinished is never
                    // called.
                    ex.printStackTrace();
                }
            }
        };

        timer.start();
    }

    /**
     * Saves the score, plays the right sound and finishes the turn as passed after a short delay.
     */
    public void scheduleTrueTurn()
    {
        // The score is saved first, so the leaderboard gets any bonus that finishTurn added just
        // before; unlike a failed turn, the background music keeps playing.
        saveScore();
        soundPlayer.playCorrect();

        Thread timer = new Thread()
        {
            public void run()
            {
                try{
                    synchronized (this){
                        wait(200);
                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                onTurnFinished(true);
                            }
                        });
                    }
                }
                catch (InterruptedException ex){
                    ex.printStackTrace();
                }
            }
        };

        timer.start();
    }

    /**
     * Shows a toast indicating what to do next.
     */
    public void showTurnMessage()
    {
        // No toast is shown unless more than one question is left.
        int toLevel = exam.getNeeded();
        if (exam.getLeft() > 1){
            String msg = "";
            if (config.isPrimaryLevel()){
                // Needed counts of 0, 1 and 2 choose the message; any other count returns without
                // a toast. Primary levels speak of right answers needed to pass, other levels of
                // errors needed to complete.
                switch(toLevel){
                    case 0:
                        msg = getString(R.string.keep_doing);
                        break;
                    case 1:
                        msg = getString(R.string.alone_one) + " " + exam.getNeeded() + " "
                                + getString(R.string.correct_to_pass);
                        break;
                    case 2:
                        msg = getString(R.string.alone_two) + " " + exam.getNeeded() + " "
                                + getString(R.string.correct_to_pass_2);
                        break;
                    default:
                        return;
                }
            }
            else{
                switch(toLevel){
                    case 0:
                        msg = getString(R.string.keep_doing_2);
                        break;
                    case 1:
                        msg = getString(R.string.alone_one) + " " + exam.getNeeded() + " "
                                + getString(R.string.errors_to_complete);
                        break;
                    case 2:
                        msg = getString(R.string.alone_two) + " " + exam.getNeeded() + " "
                                + getString(R.string.errors_to_complete_2);
                        break;
                    default:
                        return;
                }
            }

            Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Hides the component views.
     */
    protected void hideComponents()
    {
        // GONE also frees the space the views took in the layout.
        setComponentsVisibility(View.GONE);
    }

    /**
     * Sets up the screen with its components and callbacks.
     *
     * @param savedInstanceState
     * @param config Configuration of the current instance.
     * @param components
     * @param adViewCallback
     * @param exitHandler
     * @param gameServices
     * @param sessionData
     * @param activityMap
     */
    public void initWithComponents(Bundle savedInstanceState, QuizConfig config, List<LevelData> components, AdClosedListener adViewCallback, GameScreen exitHandler,
                                   PopupHost gameServices, GameHost sessionData, Map<Integer, Class> activityMap)
    {
        // The ad is loaded by the superclass before anything else is set.
        super.loadAndShowAd(savedInstanceState, config, adViewCallback);

        this.exitHandler = exitHandler;
        // A null list is replaced by an empty one, so every loop over components stays valid.
        this.components = components == null ? new ArrayList<LevelData>() : components;
        this.gameServices = gameServices;
        this.sessionData = sessionData;
        this.activityMap = activityMap;
        if (gameServices != null){
            // The answer map comes only from the game services. Without them, all score and
            // achievement features are skipped.
            answerMap = gameServices.getAnswerMap();
        }

        primaryColorRes = R.drawable.button_primary;
        secondaryColorRes = R.drawable.button_secondary;

        // Runs last, so the same config reaches both the ad loader and the screen setup.
        initializeViews(savedInstanceState, config);
    }

    public void createAnswerButtons(ViewGroup container, int topCount, int bottomCount)
    {
        // Sizes the boxes from topCount and bottomCount plus one separator slot, even in progress
        // mode, where one box per exam question is drawn instead.
        int totalSlots = topCount + bottomCount + 1; // +1 para el separador
        Rect soundRect = new Rect();
        soundButton.getDrawingRect(soundRect);
        // Horizontal space reserved for the buttons.
        int paddingSpace = (soundRect.right * 3) + 84 + 10;
        int availableWidth = screenWidth - paddingSpace;
        int maxLetterWidth = gridSize - 6;
        // Continuing the example: (770 - 36 - 6) / 6 = 121, which the cap below lowers to 72 - 6 =
        // 66. soundButton must already be bound by bindViews.
        int boxSize = (availableWidth - (totalSlots * 6) - 6) / totalSlots; // 6 px de margen lateral
        if (boxSize > maxLetterWidth){
            boxSize = maxLetterWidth;
        }
        // Progress mode keys one white box per question, from 1 to exam.getTotal(), in
        // topAnswerSlots only and leaves bottomAnswerSlots empty; exam must be non-null.
        if (config.isShowProgressFlag()) {
            // Una sola fila con todas las cajas en blanco
            for (int i = 0; i < exam.getTotal(); i++) {
                LinearLayout box = new LinearLayout(this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(boxSize, boxSize);
                layoutParams.setMargins(6, 0, 6, 0);
                box.setLayoutParams(layoutParams);
                box.setBackgroundResource(R.drawable.caja_respuesta_blanca);
                container.addView(box);
                // The maps are not cleared, so a second call replaces the entries under the same
                // keys while the old boxes stay in the container.
                topAnswerSlots.put(i + 1, new ExpandableRow(box)); // Index from 1.
            }
        }
        else{
            // Aciertos, separador y errores en la misma fila
            // --- Aciertos ---
            for (int i = 0; i < topCount; i++){
                LinearLayout box = new LinearLayout(this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(boxSize, boxSize);
                layoutParams.setMargins(6, 0, 6, 0);
                box.setLayoutParams(layoutParams);
                box.setBackgroundResource(R.drawable.caja_respuesta_vacia);
                container.addView(box);
                topAnswerSlots.put(i + 1, new ExpandableRow(box)); // Indexado desde 1
            }
            // --- Separador visual ---
            LinearLayout separator = new LinearLayout(this);
            // The separator is half a box wide and is not stored in either map.
            LinearLayout.LayoutParams sepParams = new LinearLayout.LayoutParams(boxSize / 2, boxSize);
            separator.setLayoutParams(sepParams);
            container.addView(separator);
            // --- Errores ---
            for (int i = 0; i < bottomCount; i++){
                LinearLayout box = new LinearLayout(this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(boxSize, boxSize);
                layoutParams.setMargins(6, 0, 6, 0);
                box.setLayoutParams(layoutParams);
                // Boxes of wrong answers start grey and are keyed from 1 in bottomAnswerSlots.
                box.setBackgroundResource(R.drawable.caja_respuesta_vacia_grey);
                container.addView(box);
                bottomAnswerSlots.put(i + 1, new ExpandableRow(box)); // Indexado desde 1
            }
        }
    }

    /**
     * Notifies the components of the selected answer.
     *
     * @param buttonIndex
     */
    protected void onAnswerSelected(int buttonIndex)
    {
        // When the right answers already equal the threshold outside ratio mode, the answer is
        // ignored if slotImage3 exists, or else forwarded as 10000.
        if (exam.getThreshold() == exam.countRight() && !exam.isRatioMode()){
            if (slotImage3 != null){
                return;
            }
            buttonIndex = 10000;
        }
        else if (buttonIndex == 1){
            // Otherwise index 1 makes every component reveal and is not forwarded.
            for (int i = 0; i < components.size(); i++){
                if (components.get(i) != null){
                    components.get(i).playReveal();
                }
            }
            return;
        }
        notifyComponentsAnswer(buttonIndex);
    }

    /**
     * Sends the answer flag to all components.
     *
     * @param flag
     */
    protected void notifyComponentsAnswer(int flag)
    {
        for (int i=0; i< components.size(); i++){
            if (components.get(i) != null){
                // Each component also receives the value of config's question flags.
                components.get(i).playDefault(flag, config.getQuestionFlags().getValue());
            }
        }
    }

    protected void notifyComponentsFinished()
    {
        // A finished exam whose wrong count equals the excess reveals with flag 10000; any other
        // state makes the components blink.
        if (exam.getExcess() == exam.countWrong()
                && exam.isFinished()
                ){
            for (int i=0; i< components.size(); i++){
                if (components.get(i) != null){
                    components.get(i).playRevealFlip(10000, config.getQuestionFlags().getValue());
                }
            }
        }
        else{
            for (int i=0; i< components.size(); i++){
                if (components.get(i) != null){
                    components.get(i).playBlink();
                }
            }
        }
    }

    /**
     * Removes the pending views from the screen.
     */
    protected void removeOldViews()
    {
        for (int i = 0; i < pendingViews.size(); i++){
            View paso = pendingViews.get(i);
            // Only the first half of the list, by integer division, is removed from the game
            // layout; for example, 5 views remove indices 0 and 1. gameLayout must be non-null
            // once the list holds two views.
            if (i < pendingViews.size() / 2){
                gameLayout.removeView(paso);
            }

            if (overlayLayout != null){
                overlayLayout.removeView(paso);
            }
            else if (overlayLayout != null || gameLayout != null){
                RelativeLayout p = overlayLayout != null ? overlayLayout : gameLayout;
                Animations.slideOutAndRemove(paso, p, i,
                        getColumnCount());
            }
        }
        // The list is replaced after the loop, so later views start in a new empty list.
        pendingViews = new ArrayList<View>();
    }

    /**
     * Records a mistake on the current question once, and the question among the failed ones.
     */
    protected void registerWrongAnswer()
    {
        // Checked on the pending question, so repeated mistakes on one question are counted, and
        // its slot recorded, only once.
        if (!exam.isWrong(exam.getPending())){
            exam.markWrong(exam.getPending());
            exam.addUsedSlot(sectionItem.getId());
        }
    }

    /**
     * Subtracts the penalty points of the current card from the score.
     */
    public void applyPenalty()
    {
        // Without an answer map or with a zero mistake value, the score and the title are left as
        // they are.
        if (answerMap != null){
            int diff = answerMap.getMistakePoints(selectedCard);
            if (diff != 0){
                pointsEarned -= diff;
                if (pointsEarned < 0){
                    // The score is clamped at zero; for example, 3 points minus a penalty of 5
                    // gives 0.
                    pointsEarned = 0;
                }
                showMessage(title, 2);
            }
        }
    }

    /**
     * Builds the title of the current card and shows it.
     */
    public void updateTitle()
    {
        String txt = "";
        // Without a selected card, the stored title is shown as it is, with no question number.
        if (selectedCard == null){
            txt = title;
        }
        else{
            // Content modes 7 and 8, and game types 17, 2 and 6, get the question word before the
            // caption; a topic or a special card gets the caption alone; any other card takes the
            // session title.
            if (config.getContentMode() == 7){
                txt += getString(R.string.question) + " " + selectedCard.getCaption();
            }
            else if (config.getContentMode() == 8){
                txt += getString(R.string.question) + " " + selectedCard.getCaption();
            }
            else if (selectedTopic != null){
                txt += "" + selectedCard.getCaption();
            }
            else if (selectedCard.isSpecial()){
                txt += "" + selectedCard.getCaption();
            }
            else if (selectedCard.getGameType() == 17
                    || selectedCard.getGameType() == 2
                    || selectedCard.getGameType() == 6){
                txt += getString(R.string.question) + " " + selectedCard.getCaption();
            }
            else{
                txt += sessionData.getTitle();
            }
            txt = txt.trim();
            // Adds ". " unless the text is empty or already ends with a period; for example,
            // "Question Genesis" becomes "Question Genesis. ".
            if (!txt.equals("") && !txt.substring(txt.length() - 1).equals(".")){
                txt += ". ";
            }
            String questionNumber = "";
            if (exam != null){
                // Appends the pending question and the total, for example "3/10", after the
                // upper-cased question label.
                questionNumber = " " + getString(R.string.question_number).toUpperCase() + " "
                        + (exam.getPending() + "/" + exam.getTotal());

                // Breaks the line when the title is too long.
                if ((txt + questionNumber).length() > CharacterKeyboard.landscapeKeySizeLarge){
                    // A title containing "Test" breaks before the tip string; any other title
                    // breaks before the question number.
                    if (txt.contains("Test")){
                        txt = txt.replace(getString(R.string.tip),
                                "<br>" + getString(R.string.tip));
                    }
                    else{
                        txt += "<br>";
                    }
                }
                txt += questionNumber;
            }
        }

        showMessage(txt, 0);
    }

    @Override
    public int getColumnCount()
    {
        // Returns the screen width in pixels; removeOldViews passes it to the slide-out animation.
        return screenWidth;
    }

    /**
     * Shows the text in the message bar, next to the score when there is one.
     *
     * @param text
     * @param introMode
     */
    public void showMessage(String text, int introMode)
    {
        // Stored even when the container is missing, so the bonus and penalty methods redraw the
        // same title later.
        title = text;

        if (messageContainer != null && text != null){

            messageContainer.setVisibility(View.VISIBLE);
            messageContainer.removeAllViews();

            int genMsgColor = getResources().getColorStateList(R.color.white).getDefaultColor();
            messageContainer.setBackgroundColor(genMsgColor);

            // Widths come from the container as laid out, so before layout they are computed from
            // a width of 0.
            int textScore = messageContainer.getWidth();

            // Leaves a quarter of the width for the score when there is one.
            int infoMessageWidth = 0;
            if (answerMap != null && !answerMap.getLeaderboardId().equals("")){
                // With a leaderboard, the score takes a quarter of the width less 6; for example,
                // a width of 800 gives 194 for the score and 606 for the text.
                infoMessageWidth = messageContainer.getWidth() / 4 - 6;
                textScore = messageContainer.getWidth() - infoMessageWidth;
            }
            // A LinearLayout is created where the text will be placed.
            LinearLayout textLayout = new LinearLayout(this);
            textLayout.setLayoutParams(new LinearLayout.LayoutParams(textScore, LinearLayout.LayoutParams.WRAP_CONTENT));
            textLayout.setOrientation(LinearLayout.HORIZONTAL);
            textLayout.setPadding(2, 2, 2, 2);
            textLayout.setGravity(Gravity.CENTER);
            textLayout.setVerticalGravity(Gravity.CENTER_VERTICAL);

            messageContainer.addView(textLayout);

            if (gameServices != null){
                // introMode is passed through; the bonus methods use 1, applyPenalty uses 2 and
                // updateTitle uses 0.
                gameServices.showScore(messageContainer, screenWidth, infoMessageWidth, pointsEarned, introMode);

            }

            // Las preguntas contienen una fuente propia, se crea un teclado ad hoc
            CharacterKeyboard questionText = new CharacterKeyboard(this, screenWidth, Arrays.asList(text), textScore);
            // Lo cargamos en la capa de mensaje
            questionText.buildLayout(textLayout, text, null);

            // Calcula la altura exacta del texto.
            int letterSize = questionText.measureTextHeight(text);
            messageBottom = messageContainer.getTop() + letterSize;
        }
    }

    @Override
    public int getRowCount()
    {
        // Returns the screen height in pixels.
        return screenHeight;
    }

    @Override
    public void onAdClosed()
    {
        // Sounds are released before leaving, whether or not a next screen follows.
        soundPlayer.release();
        soundController.stop();
        // Opens the next screen when there is history.
        if (activityMap.get(102) != null && exam.getHistory().size() > 0){

            // Reuses this screen's intent, so its old extras go along, with the three keys below
            // replaced by session values.
            Intent intent = getIntent();
            intent.setClass(this, activityMap.get(102));

            // putExtras adds these to any extras the intent already holds.
            Bundle extras = new Bundle();

            extras.putSerializable("listaPreguntas", sessionData.getCards());
            extras.putSerializable("titulo", sessionData.getTitle());

            extras.putSerializable("examen", sessionData.getScoreboard());
            intent.putExtras(extras);
            startActivity(intent);
        }
        finish();
    }

    protected void initScreenRect()
    {
        // Rectangle which contains the entire screen.
        if (screenRect == null){
            // Built once; later calls keep the first rectangle.
            screenRect = new Rect(0, 0, screenWidth, screenHeight);
        }
    }

    protected void bindViews()
    {
        soundButton = (Button) findViewById(R.id.soundButton);

        if (soundButton != null) {
            // The three buttons are squares of screenWidth / 15, the same as gridSize, and stay
            // invisible until setLandscape(true).
            ViewUtils.applyLayoutSize(soundButton, screenWidth / 15, screenWidth / 15);
            updateSoundButton();
            soundButton.setVisibility(View.INVISIBLE);
        }

        nextButton = (Button) findViewById(R.id.nextButton);
        if (nextButton != null) {
            ViewUtils.applyLayoutSize(nextButton, screenWidth / 15, screenWidth / 15);
            nextButton.setVisibility(View.INVISIBLE);
        }

        actionButton = (Button) findViewById(R.id.informationButton);
        if (actionButton != null) {
            ViewUtils.applyLayoutSize(actionButton, screenWidth / 15, screenWidth / 15);
            actionButton.setVisibility(View.INVISIBLE);
        }

        overlayLayout = (RelativeLayout) findViewById(R.id.overlayLayout);

        bottomBar = (LinearLayout) findViewById(R.id.bottomBar);

        // Starts a new list, dropping any views queued before.
        pendingViews = new ArrayList<>();

        // Si el score board está activo, se carga la puntuación guardada.
        if (answerMap != null && !answerMap.getLeaderboardId().equals("")){
            // Restores the score that saveScore stored, but only when a leaderboard is active.
            pointsEarned = new AppSettings(this, config).getLeaderboardScore();
        }

    }

    /**
     * Finishes the turn once.
     */
    protected void finishTurn()
    {
        // Both branches check isFinished first and set it at once, so a second call does nothing.
        if (config.isPrimaryLevel()){
            if (!exam.isFinished()){
                // Finishes only once.
                removeOldViews();
                exam.setFinished(true);
                setLandscape(false);
                if (exam.reachedThreshold()){
                    grantPrimaryBonus();
                    scheduleTrueTurn();
                }
                else{
                    scheduleFalseTurn();
                }
            }
        }
        else{
            // Scrolls back to the top.
            if (scrollView != null){
                // Posted so the scroll runs on the scroll view's queue after the work already
                // waiting there.
                scrollView.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (scrollView != null){
                            scrollView.fullScroll(View.FOCUS_UP);
                        }
                    }
                });
            }
            if (!exam.isFinished()){
                // Finishes only once.
                exam.setFinished(true);
                setLandscape(false);
                if (exam.reachedThreshold()){
                    soundPlayer.playCorrect();
                }
                else{
                    // A failed exam plays the second fanfare and stops the music; a passed one
                    // only plays the right sound.
                    soundPlayer.playFanfareTwo();
                    soundController.stop();
                }
                // Saves examination result.
                saveExamProgress();
                hideComponents();
                ResultAnimator.showLevelResult(this, this, config, gameLayout, exam.reachedThreshold(), components, exam);
            }
        }
    }

    /**
     * Enables or disables the buttons, showing them when enabled.
     *
     * @param enable
     */
    @Override
    public void setLandscape(boolean enable)
    {
        // Enabling also shows a button; disabling only disables it and keeps its visibility.
        if (soundButton != null){
            if (enable){
                soundButton.setVisibility(View.VISIBLE);
            }
            soundButton.setEnabled(enable);
        }
        if (nextButton != null){
            if (enable){
                nextButton.setVisibility(View.VISIBLE);
            }
            // In content mode 6 the next button is GONE whatever the flag.
            if (config.getContentMode() == 6){
                nextButton.setVisibility(View.GONE);
            }
            nextButton.setEnabled(enable);
        }

        if (actionButton != null){
            if (enable){
                actionButton.setVisibility(View.VISIBLE);
            }

            actionButton.setEnabled(enable);
        }
    }

    /**
     * Stops the sounds and shows the interstitial ad, or closes the screen when there is none.
     */
    @Override
    public void refreshLayout()
    {
        soundPlayer.release();
        soundController.stop();
        // Without a loaded ad, onAdClosed runs at once and releases the sounds a second time.
        if (interstitialAd != null){
            interstitialAd.show(this);
        }
        else{
            onAdClosed();
        }
    }

    /**
     * Asks by dialog whether to close the game.
     */
    public void onClickCerrarJuego(View view)
    {
        String msg = getString(R.string.do_you_want_to_stop);
        // Confirming clears the game and message layers, then lets exitHandler close the screen.
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Limpia las vistas del juego
                RelativeLayout gameContainer = (RelativeLayout) findViewById(R.id.gameLayout);
                if (gameContainer != null){
                    gameContainer.removeAllViews();
                }
                LinearLayout messageLayer = (LinearLayout) findViewById(R.id.messageLayer);
                if (messageLayer != null){
                    messageLayer.removeAllViews();
                }
                exitHandler.refreshLayout();
            }
        };

        // Add the buttons
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.exit));
        builder.setMessage(msg);
        // The dialog cannot be dismissed by tapping outside it or with back; only its two buttons
        // close it.
        builder.setCancelable(false);
        // The labels are blank; the icons are set in onShow, once the dialog has created its
        // buttons.
        builder.setPositiveButton(" ", dialogClickListener);
        builder.setNegativeButton(" ", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int id)
            {
                // Cancel the dialog
            }
        });
        // Create the AlertDialog
        AlertDialog dialog = builder.create();

        dialog.setOnShowListener(new DialogInterface.OnShowListener()
        {
            @Override
            public void onShow(DialogInterface dialog)
            {
                AlertDialog alertDialog = (AlertDialog) dialog;

                // 1. Botón Positivo (OK / Aceptar)
                Button okBtn = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                Drawable okIcon = ViewUtils.loadDrawable(QuizActivity.this, "icono_ok_fondo_gris");
                ViewUtils.setBottomIcon(okBtn, okIcon, screenWidth / 10);
                int colorFondoOk = getResources().getColorStateList(R.color.black).getDefaultColor();
                okBtn.setBackgroundColor(colorFondoOk);

                // 2. Botón Negativo (Cancel / Cerrar)
                Button cancelBtn = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                Drawable cancelIcon = ViewUtils.loadDrawable(QuizActivity.this, "icono_cerrar_fondo_blanco");
                ViewUtils.setBottomIcon(cancelBtn, cancelIcon, screenWidth / 10);
                int colorFondoCancelable = getResources().getColorStateList(R.color.gris).getDefaultColor();
                cancelBtn.setBackgroundColor(colorFondoCancelable);
            }
        });
        // Show the AlertDialog
        dialog.show();
    }

    /**
     * Toggles the sound.
     *
     * @param view
     */
    public void onClickReproducirSonido(View view)
    {
        AppSettings stats = new AppSettings(this, this.config);
        // toggleSound stores the new option and returns it, so the player and the setting stay in
        // step.
        soundPlayer.setSoundEnabled( stats.toggleSound() );
        updateSoundButton();
        if (soundPlayer.isSoundEnabled()){
            soundController.play();
        }
        else{
            soundController.pause();
        }
    }

    /**
     * Closes the quiz and restarts it.
     *
     * @param view
     */
    @Override
    public void onClickVolverAhacer(View view)
    {
        // Finishes and restarts with the same intent, so the new instance loads the same extras
        // again.
        soundPlayer.release();
        soundController.stop();
        finish();
        Intent intent = getIntent();
        startActivity(intent);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Pause background sound.
        soundController.pause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back is consumed in both levels: primary levels open the close dialog, and other levels
        // confirm, then hide the components and close the screen. Other keys get the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if (config.isPrimaryLevel()){
                onClickCerrarJuego(null);
                return true;
            }
            else{
                // Confirms quiz return dialog.
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        hideComponents();
                        refreshLayout();
                    }
                };
                DialogUtils.showConfirmDialog(this, getScreenWidth(), dialogClickListener);
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        // Music resumes after a restart only when sound is enabled.
        if (soundPlayer.isSoundEnabled()){
            soundController.play();
        }
        else{
            soundController.pause();
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Pauses the music whenever the screen stops.
        soundController.pause();
    }

    /**
     * Binds the views and, on the first focus, adds the component views and sizes the bottom bar.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // Views are looked up on every focus change, including focus loss, because their layout
        // may exist only by now.
        messageContainer = (LinearLayout) findViewById(R.id.messageContainer);
        gameLayout = (RelativeLayout) findViewById(R.id.gameLayout);
        scrollView = (ScrollView) findViewById(R.id.right_panel_scroll_view);

        slotImage1 = (ImageView) findViewById(R.id.slotImage1);
        slotImage2 = (ImageView) findViewById(R.id.slotImage2);
        slotImage3 = (ImageView) findViewById(R.id.slotImage3);
        slotImage4 = (ImageView) findViewById(R.id.slotImage4);
        slotImage5 = (ImageView) findViewById(R.id.slotImage5);
        slotImage6 = (ImageView) findViewById(R.id.slotImage6);

        if (hasFocus){
            // gridBuilt makes sure the component views are added on the first focus gain only.
            if (!gridBuilt){
                gridBuilt = true;

                addComponentViews();
            }

            // Nothing here sets windowPrepared, so the bar is resized on each focus gain while it
            // stays false; its params must be LinearLayout.LayoutParams.
            if (!windowPrepared){
                if (bottomBar != null){
                    LinearLayout.LayoutParams nettoLp = (LinearLayout.LayoutParams) bottomBar.getLayoutParams();
                    nettoLp.height = getScreenWidth() / 15;
                    nettoLp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    bottomBar.setLayoutParams(nettoLp);
                    bottomBar.requestLayout();
                }
            }
        }
    }

    /**
     * Colors and animates the answer boxes of the new answers.
     */
    public void highlightCorrectAnswers()
    {
        // Progress mode colors only the pending question's box, blue when right and red otherwise,
        // and skips it if it is already expanded.
        if (config.isShowProgressFlag()){

            if (!(topAnswerSlots.get(exam.getPending()) == null)
                    && !(topAnswerSlots.get(exam.getPending()).getContainer() == null)
                    && !topAnswerSlots.get(exam.getPending()).isExpanded()){

                if (exam.isRight(exam.getPending())){
                    topAnswerSlots.get(exam.getPending()).getContainer().setBackgroundResource(R.drawable.caja_respuesta_azul);
                }
                else{
                    topAnswerSlots.get(exam.getPending()).getContainer().setBackgroundResource(R.drawable.caja_respuesta_roja);
                }
                topAnswerSlots.get(exam.getPending()).getContainer().requestLayout();
                ScaleAnimation scale;
                // The box shrinks from four times its size to its normal size around its center
                // over 300 ms.
                scale = new ScaleAnimation(4f, 1f, 4f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scale.setDuration(300);
                scale.setRepeatMode(Animation.RESTART);
                topAnswerSlots.get(exam.getPending()).getContainer().startAnimation(scale);

                // Set expanded so that a later call neither recolors nor animates this box again.
                topAnswerSlots.get(exam.getPending()).setExpanded(true);
            }
        }
        else{

            // Keys start at 1, so index 0 finds nothing; for example, 2 right answers color boxes
            // 1 and 2 blue, and only box 2, the newest, is animated.
            for (int i = 0; i <= exam.countRight(); i++){
                if (!(topAnswerSlots.get(i) == null)
                        && !(topAnswerSlots.get(i).getContainer() == null)
                        && !topAnswerSlots.get(i).isExpanded()){
                    topAnswerSlots.get(i).getContainer().setBackgroundResource(R.drawable.caja_respuesta_azul);

                    topAnswerSlots.get(i).getContainer().requestLayout();
                    if (i == exam.countRight()){
                        ScaleAnimation redThrob;
                        redThrob = new ScaleAnimation(4f, 1f, 4f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        redThrob.setDuration(300);
                        redThrob.setRepeatMode(Animation.RESTART);
                        topAnswerSlots.get(i).getContainer().startAnimation(redThrob);
                    }
                    topAnswerSlots.get(i).setExpanded(true);
                }
            }
            // Wrong-answer boxes turn red in the same way, and only the newest one throbs.
            for (int i = 0; i <= exam.countWrong(); i++){
                if (!(bottomAnswerSlots.get(i) == null)
                        && !(bottomAnswerSlots.get(i).getContainer() == null)
                        && !bottomAnswerSlots.get(i).isExpanded()){
                    bottomAnswerSlots.get(i).getContainer().setBackgroundResource(R.drawable.caja_respuesta_roja);

                    bottomAnswerSlots.get(i).getContainer().requestLayout();
                    if (i == exam.countWrong()){
                        ScaleAnimation redThrob;
                        redThrob = new ScaleAnimation(4f, 1f, 4f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        redThrob.setDuration(300);
                        redThrob.setRepeatMode(Animation.RESTART);
                        bottomAnswerSlots.get(i).getContainer().startAnimation(redThrob);
                    }
                    bottomAnswerSlots.get(i).setExpanded(true);
                }

            }
        }
    }

    protected void checkAndFinish()
    {
        // Boxes are colored before the end check, so the last answer shows before the turn ends.
        highlightCorrectAnswers();

        int rights = exam.countRight();
        int errors = exam.countWrong();

        // Progress mode never ends the turn here.
        if (!config.isShowProgressFlag()){
            // The turn ends when the rights reach the threshold, the errors reach the excess, or
            // the excess is -1 and there is any error; for example, a threshold of 3 and an excess
            // of 2 end at 3 right or 2 wrong.
            if (rights == exam.getThreshold()
                    || errors == exam.getExcess()
                    || (exam.getExcess() == -1 && errors > 0)
                    ){
                finishTurn();
            }
        }
    }

    /**
     * Adds the secondary bonus points of the current card to the score.
     */
    public void grantSecondaryBonus()
    {
        // Adds the card's right-answer points; zero or no answer map leaves the score and the
        // title unchanged.
        if (answerMap != null){
            int diff = answerMap.getRightAnswerPoints(selectedCard);
            if (diff != 0){
                pointsEarned += diff;
                showMessage(title, 1);
            }

        }
    }
}
