package app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensMenu() {
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        ActivityController<Launcher> splash = Robolectric.buildActivity(Launcher.class).setup();
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(Menu.class.getName(), next.getComponent().getClassName());
        Menu menu = Robolectric.buildActivity(Menu.class, next).setup().get();
        System.out.println("reached " + menu.getClass().getName());
    }
}
