package app.quiz.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.Host;
import app.ViewIds;
import app.data.store.TemaDao;
import app.menu.ExploreTest;
import app.res.ActivityViewIds;
import app.start.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExploreQuizTest {

    @Test
    public void explore() {
        Host.pauseFrames();
        Launcher splash = Robolectric.buildActivity(Launcher.class).setup().get();
        Menu menu = Host.open(Menu.class, Host.next(splash));
        menu.findViewById(ActivityViewIds.buttonPlay).performClick();
        Topics topics = Host.open(Topics.class, Host.next(menu));
        Host.pass(300);
        View tile = ExploreTest.findBg(topics.getListView(), app.R.drawable.forma_boton_elige_tema_numero1);
        tile.performClick();
        Lesson lesson = Host.open(Lesson.class, Host.next(topics));
        lesson.findViewById(ActivityViewIds.thirdButton).performClick();
        TapQuiz quiz = Host.open(TapQuiz.class, Host.next(lesson));
        Host.pass(300);
        // close the intro dialog
        quiz.findViewById(ViewIds.buttonLayout).performClick();
        Host.pass(300);
        for (int q = 0; q < 2 && !quiz.exam.isFinished(); q++) {
            String answer = quiz.sectionItem.getAnswer();
            String[] options = quiz.sectionItem.getAnswers();
            System.out.println("Q" + q + " " + quiz.sectionItem.getTitle() + " answer=" + answer + " options=" + java.util.Arrays.toString(options) + " pending=" + quiz.exam.getPending());
            int index = java.util.Arrays.asList(options).indexOf(answer);
            LinearLayout answers = quiz.findViewById(ViewIds.answersLayout);
            System.out.println("buttons " + answers.getChildCount());
            answers.getChildAt(index).performClick();
            Host.pass(200);
            // tooltip?
            System.out.println("right=" + quiz.exam.countRight() + " wrong=" + quiz.exam.countWrong());
            Host.pass(300);
            quiz.findViewById(ViewIds.gameLayout).performClick();
            Host.pass(3000);
        }
        System.out.println("finished=" + quiz.exam.isFinished() + " isFinishing=" + quiz.isFinishing());
        Host.animate(quiz.findViewById(ViewIds.gameLayout), 10000);
        System.out.println("after animation isFinishing=" + quiz.isFinishing());
        ExploreTest.dump(quiz.getWindow().getDecorView(), "");
        System.out.println("states21=" + new TemaDao(quiz, Program.config()).countByEstado(21));
        for (app.model.Answer a : new TemaDao(quiz, Program.config()).getTemaTestsByTemaId(1)) System.out.println("tt " + a.getKey() + " " + a.getOrder());
        System.out.println("card " + quiz.selectedCard.getId() + " pad " + quiz.selectedCard.getPadding() + " topic " + new app.data.store.TopicDao(quiz, Program.config()).getById(1).getState());
    }
}
