package app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.res.ActivityViewIds;
import app.start.Launcher;
import app.start.Lesson;
import app.start.Menu;
import app.start.Topics;

import org.robolectric.Robolectric;

/** The way a user goes from the launcher to a screen of the app. */
public final class Journey {

    /** Starts the app and returns its menu. */
    public static Menu menu() {
        // Frames are paused before the splash exists, so its animations never run unasked.
        Host.pauseFrames();
        Launcher splash = Robolectric.buildActivity(Launcher.class).setup().get();
        // next waits in case the splash starts the menu from a background thread.
        return Host.open(Menu.class, Host.next(splash));
    }

    /** Menu, play: the topic screen. */
    public static Topics topics() {
        Menu menu = menu();
        menu.findViewById(ActivityViewIds.buttonPlay).performClick();
        Topics topics = Host.open(Topics.class, Host.next(menu));
        // About 100 ms for the screen's delayed work, before callers read its list.
        Host.pass(100);
        return topics;
    }

    /** The tile of a test on the topic screen, found by its number image. */
    public static View tile(android.app.ListActivity topics, int test) {
        // The name is built from the number: test 3 looks up the drawable
        // "forma_boton_elige_tema_numero3".
        int image = topics.getResources().getIdentifier("forma_boton_elige_tema_numero" + test, "drawable", topics.getPackageName());
        android.widget.ListView list = topics.getListView();
        for (int position = 0; position < list.getAdapter().getCount(); position++) {
            // With no view to reuse, the adapter builds a fresh row, not the one shown in the
            // list.
            View number = Host.withBackground(list.getAdapter().getView(position, null, list), image);
            if (number != null) {
                return number;
            }
        }
        return null;
    }

    /** The button of the simulated-exam card on the topic screen. */
    public static View examButton(android.app.ListActivity topics) {
        android.widget.ListView list = topics.getListView();
        for (int position = 0; position < list.getAdapter().getCount(); position++) {
            View button = list.getAdapter().getView(position, null, list).findViewById(ActivityViewIds.simulateButton);
            if (button != null) {
                return button;
            }
        }
        return null;
    }

    /** Taps the simulated-exam card: the screen it opens, as the intent that starts it. */
    public static Intent exam(android.app.ListActivity topics) {
        examButton(topics).performClick();
        return Host.next(topics);
    }

    /** Menu, play, the test's tile: the screen it opens, as the intent that starts it. */
    public static Intent tap(android.app.ListActivity topics, int test) {
        // The test must have a tile, or this throws.
        tile(topics, test).performClick();
        return Host.next(topics);
    }

    /** Menu, play, the test's tile, the lesson's arrow when it shows: the game screen's intent. */
    public static Intent game(int test) {
        Topics topics = topics();
        Intent lesson = tap(topics, test);
        Lesson screen = Host.open(Lesson.class, lesson);
        Intent game = Host.next(screen);
        // No start during next's wait means the lesson stayed on screen, so its arrow is tapped.
        if (game == null) {
            screen.findViewById(ActivityViewIds.thirdButton).performClick();
            game = Host.next(screen);
        }
        return game;
    }

    /** Opens the game screen of a test, as the user reaches it, and closes its intro. */
    public static <T extends Activity> T play(int test) {
        return play(test, screen -> { });
    }

    /** The same, with ready run on the screen before its intro closes and its first question shows. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T play(int test, java.util.function.Consumer<T> ready) {
        Intent intent = game(test);
        try {
            // The class comes from the intent, so one call opens whichever game screen the test
            // uses.
            T screen = (T) Host.open((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
            Host.pass(100);
            // ready runs before the intro closes, so state it sets is in place when the first
            // question shows.
            ready.accept(screen);
            // This click closes the intro.
            screen.findViewById(ViewIds.buttonLayout).performClick();
            Host.pass(100);
            return screen;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
