/*
 * Shows the lesson text for the selected card before its game. initialize asks TopicScreenModel
 * for the selected card and section and loads the explanation by id; when that text is empty, it
 * goes straight to the game activity through onClickPreguntas. Otherwise it sizes the buttons from
 * the screen width, draws the card caption with CharacterKeyboard, renders the lesson as HTML,
 * sets a sliding animation on thirdButton and adds each level view to levelLayout.
 * onClickPreguntas picks the game activity from classMap by the card's game type and passes the
 * selected card, topic, test and section as extras.
 */
package app.menu.questions;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.gameservices.TopicScreenModel;
import app.keyboard.CharacterKeyboard;
import app.keyboard.QuizConfig;
import app.keyboard.ViewUtils;
import app.model.CaptionedRegion;
import app.model.LevelData;
import app.model.lesson.Explanation;
import app.res.ActivityLayoutIds;
import app.res.ActivityStringIds;
import app.res.ActivityViewIds;
import app.store.lesson.ExplanationRepository;
import app.ui.ProgressActivity;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("DefaultLocale")
public class QuestionActivity extends ProgressActivity {

    private TopicScreenModel quizSession;
    /**
     * Maps a card's game type to the activity class that plays it; supplied to initialize.
     */
    private Map<Integer, Class> classMap;
    private CaptionedRegion selectedFicha;

    protected Button firstButton;
    protected LinearLayout contentLayout;
    protected TextView infoText;
    protected Button secondButton;
    protected Button thirdButton;

    public void onClickCerrar(View button) {
        finish();
    }

    /**
     * Also called from initialize with a null view when there is no lesson text; the view is never
     * read.
     */
    public void onClickPreguntas(View button) {

        Map<String, Serializable> extras = new HashMap<>();
        extras.put("fichaMapaSeleccionado", selectedFicha);
        extras.put("temaSeleccionado", quizSession.getSelectedTopic());
        extras.put("testSeleccionado", quizSession.getSelectedTest());
        extras.put("seccionSeleccionada", quizSession.getSelectedSectionItem());
        // classMap must have an entry for the game type of the selected card, or
        // startActivityWithExtras receives a null class.
        startActivityWithExtras(this, classMap.get(selectedFicha.getGameType()), extras, getString(ActivityStringIds.progressMessage));

    }

    public void initialize(Bundle savedInstanceState, QuizConfig playerData, List<LevelData> levels, Map<Integer, Class> classMap) {

        super.initialize(savedInstanceState,playerData);

        setContentView(ActivityLayoutIds.question);

        this.classMap = classMap;
        quizSession = new TopicScreenModel(this, playerData);
        quizSession.onBoardReady();

        selectedFicha = quizSession.getSelectedTile();
        // The id of the section item wins when one is selected; otherwise the game id of the
        // card is used as the key.
        int subtitle = (quizSession.getSelectedSectionItem()!=null) ? quizSession.getSelectedSectionItem().getId() : selectedFicha.getGameId();

        Explanation lesson = new ExplanationRepository(this).getExplanation(subtitle);

        // An empty lesson skips this screen: the game starts at once and none of the views below
        // are set up.
        if (lesson.getText().equals("")) {
            onClickPreguntas(null);
            return;
        }

        // screenWidth comes from ProgressActivity. For 1080 px the small buttons are 72 px square,
        // thirdButton is 144 px and the caption gets 1080 - 216 = 864 px.
        int buttonSize = screenWidth/15;

        firstButton = (Button) findViewById(ActivityViewIds.firstButton);

        // firstButton and secondButton are sized only when the layout contains them.
        if (firstButton!=null)
            ViewUtils.applyLayoutSize(firstButton, buttonSize, buttonSize);

        contentLayout = (LinearLayout) findViewById(ActivityViewIds.contentLayout);

        infoText = (TextView) findViewById(ActivityViewIds.infoText);

        secondButton = (Button) findViewById(ActivityViewIds.secondButton);
        thirdButton = (Button) findViewById(ActivityViewIds.thirdButton);

        if (secondButton!=null)
            ViewUtils.applyLayoutSize(secondButton, buttonSize, buttonSize);

        ViewUtils.applyLayoutSize(thirdButton, 2*buttonSize, 2*buttonSize);

        String title = selectedFicha.getCaption();

        // The keyboard receives a one-word list holding the caption and lays it out in
        // contentLayout.
        CharacterKeyboard keyboard = new CharacterKeyboard(this, screenWidth, Arrays.asList(new String[]{title}), screenWidth-3*buttonSize);
        keyboard.buildLayout(contentLayout, title, null);

        infoText.setText(Html.fromHtml(lesson.getText()));
        // Drawable alpha runs from 0 to 255, so 180 leaves the text background partly see-through.
        infoText.getBackground().setAlpha(180);

        // thirdButton slides 20 px to the right over 1000 ms and repeats without end.
        TranslateAnimation animation = new TranslateAnimation(0, 20, 0, 0);
        animation.setDuration(1000);
        animation.setFillAfter(true);
        animation.setRepeatCount(Animation.INFINITE);
        thirdButton.setAnimation(animation);

        RelativeLayout levelLayout = (RelativeLayout) findViewById(ActivityViewIds.levelLayout);

        // Each level is set up with the screen size before its layout is added to levelLayout,
        // then shown and flipped in.
        for (int i = 0; i < levels.size(); i++) {
            levels.get(i).setup(this, screenWidth, screenHeight);
            levelLayout.addView(levels.get(i).getLayout());
            levels.get(i).show();
            levels.get(i).playFlipIn();
        }
    }

}
