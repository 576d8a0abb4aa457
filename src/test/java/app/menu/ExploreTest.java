package app.menu;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.Host;
import app.res.ActivityViewIds;
import app.start.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExploreTest {
    public static void dump(View v, String indent) {
        String id = "";
        try { if (v.getId() > 0) id = v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) {}
        String bg = "";
        if (v.getBackground() != null) { int r = shadowOf(v.getBackground()).getCreatedFromResId(); try { bg = " bg=" + (r > 0 ? v.getResources().getResourceEntryName(r) : "?"); } catch (Exception e) { bg = " bg"; } }
        System.out.println(indent + v.getClass().getSimpleName() + " " + id + " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight() + bg);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount() && indent.length() < 30; i++) dump(g.getChildAt(i), indent + "  ");
        }
    }

    public static View findBg(View v, int res) {
        if (v.getBackground() != null && shadowOf(v.getBackground()).getCreatedFromResId() == res) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) { View f = findBg(((ViewGroup) v).getChildAt(i), res); if (f != null) return f; }
        return null;
    }

    @Test
    public void explore() {
        Host.pauseFrames();
        Launcher splash = Robolectric.buildActivity(Launcher.class).setup().get();
        Menu menu = Host.open(Menu.class, Host.next(splash));
        menu.findViewById(ActivityViewIds.buttonPlay).performClick();
        Topics topics = Host.open(Topics.class, Host.next(menu));
        Host.pass(300);
        View tile = findBg(topics.getListView(), app.R.drawable.forma_boton_elige_tema_numero1);
        System.out.println("tile " + tile);
        tile.performClick();
        Intent lessonIntent = Host.next(topics);
        System.out.println("tile -> " + lessonIntent.getComponent() + " " + lessonIntent.getExtras().keySet());
        Lesson lesson = Host.open(Lesson.class, lessonIntent);
        Host.pass(300);
        dump(lesson.getWindow().getDecorView(), "");
        lesson.findViewById(ActivityViewIds.thirdButton).performClick();
        Intent quizIntent = Host.next(lesson);
        System.out.println("arrow -> " + quizIntent.getComponent() + " " + quizIntent.getExtras().keySet());
        TapQuiz quiz = Host.open(TapQuiz.class, quizIntent);
        Host.pass(500);
        dump(quiz.getWindow().getDecorView(), "");
    }
}
