/*
 * Starts the app the way the device does, from the manifest's launcher intent, and follows the
 * splash to the menu. The tests check what the first start stores in the config, that a lower
 * stored content version is installed again, and that a second start keeps saved test states.
 */
package app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import app.Host;
import app.R;
import app.data.store.ConfigDao;
import app.data.store.TemaDao;
import app.keyboard.ViewUtils;
import app.res.ActivityViewIds;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The app's start: the splash installs the content and opens the menu. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        // Host.pauseFrames is called before every test, ahead of any activity being built.
        Host.pauseFrames();
    }

    /** Starts the app from the launcher activity that the manifest names, as the device does. */
    private Menu start() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launch intent must name Launcher, so a manifest change to the launcher activity
        // fails here first.
        assertEquals(Launcher.class.getName(), launch.getComponent().getClassName());
        Launcher splash = Robolectric.buildActivity(Launcher.class, launch).setup().get();
        // Within the trial nothing is offered.
        android.app.Dialog offer = ShadowAlertDialog.getLatestAlertDialog();
        // Either no dialog was ever made or the latest one is not showing.
        assertTrue(offer == null || !offer.isShowing());
        LinearLayout progress = splash.findViewById(ActivityViewIds.splashRepetitionProgress);
        assertEquals(R.drawable.progress_final, shadowOf(progress.getBackground()).getCreatedFromResId());
        // The splash must have started the menu; Host.open then builds that menu from the same
        // intent.
        Intent next = Host.next(splash);
        assertEquals(Menu.class.getName(), next.getComponent().getClassName());
        return Host.open(Menu.class, next);
    }

    @Test
    public void firstStartInstallsTheContentAndShowsTheMenu() {
        Menu menu = start();
        ConfigDao config = new ConfigDao(menu);
        // On the first start the install date is stored as today's date and versionBD as "1".
        assertEquals(ViewUtils.todayDate(), config.getConfig("fechaInstalacionAplicacion").getValue());
        assertEquals("1", config.getConfig("versionBD").getValue());
        for (int id : new int[] {ActivityViewIds.buttonPlay, ActivityViewIds.buttonSettings, ActivityViewIds.buttonOtherApps,
                ActivityViewIds.buttonVersionPC, ActivityViewIds.loginBox, R.id.buttonOtraApp2, R.id.buttonOtraApp3}) {
            assertEquals(View.VISIBLE, menu.findViewById(id).getVisibility());
        }
        // The app's own row of the App table gets no button.
        assertEquals(View.GONE, menu.findViewById(R.id.buttonOtraApp1).getVisibility());
        // Without Play services the games panel stays hidden.
        assertEquals(View.GONE, menu.findViewById(ActivityViewIds.gamesPanel).getVisibility());
        System.out.println("The launcher reached " + menu.getClass().getName());
    }

    @Test
    public void aNewContentVersionIsInstalledAndUnsetSettingsStayUnset() {
        Menu menu = start();
        ConfigDao config = new ConfigDao(menu);
        // Lowering versionBD to "0" and launching the splash again must bring it back to "1",
        // while Configuracion_tiempo, which has no value, still reads null after that install.
        config.updateConfig("versionBD", "0");
        Robolectric.buildActivity(Launcher.class).setup();
        assertEquals("1", config.getConfig("versionBD").getValue());
        assertNull(config.getConfig("Configuracion_tiempo").getValue());
    }

    @Test
    public void secondStartKeepsTheDatabase() {
        Menu menu = start();
        TemaDao tests = new TemaDao(menu, Program.config());
        // Test 1 gets state 21; after a second start through the splash exactly one test is still
        // counted with 21.
        tests.updateEstadoByTest(1, 21);
        start();
        assertEquals(1, tests.countByEstado(21));
    }
}
