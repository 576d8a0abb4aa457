/*
 * Checks the trial that the splash keeps: how the stored install date is judged, the trial-over
 * offer after TRIAL_DAYS, that later screens keep showing it until it leads to the store, and how
 * a full-version flag or a future date changes the outcome. Each test builds a splash, rewrites
 * the install date in the config store, and starts another splash to see whether the offer shows.
 */
package app.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;

import app.Host;
import app.data.store.ConfigDao;
import app.start.Launcher;
import app.start.Menu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The install date kept by the splash, and the trial that runs from it. */
@RunWith(RobolectricTestRunner.class)
public class TrialTest {

    private Launcher splash;
    private ConfigDao config;

    @Before
    public void setUp() {
        Host.pauseFrames();
        splash = Robolectric.buildActivity(Launcher.class).setup().get();
        config = new ConfigDao(splash);
    }

    /**
     * Stores an install date the given number of days back, in ViewUtils' date format; a negative
     * count puts the date in the future.
     */
    private void installedDaysAgo(long days) {
        long when = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days);
        config.saveConfig("fechaInstalacionAplicacion", new SimpleDateFormat(ViewUtils.DATE_FORMAT).format(new Date(when)));
    }

    /**
     * Starts another splash and reports whether its latest dialog is a showing alert; a progress
     * dialog does not count as the offer.
     */
    private boolean offered() {
        Robolectric.buildActivity(Launcher.class).setup();
        Dialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing() && !(dialog instanceof android.app.ProgressDialog);
    }

    @Test
    public void installDateIsTrustedOnlyWhenKnownAndPast() {
        assertFalse(ViewUtils.checkInstallDate(splash));
        installedDaysAgo(-2);
        assertTrue(ViewUtils.checkInstallDate(splash));
        config.updateConfig("fechaInstalacionAplicacion", "");
        assertTrue(ViewUtils.checkInstallDate(splash));
    }

    @Test
    public void trialRunsThirtyDaysFromInstall() {
        // Exactly TRIAL_DAYS after install no offer shows; one day later, the trial-over message
        // does.
        installedDaysAgo(ViewUtils.TRIAL_DAYS);
        assertFalse(offered());
        installedDaysAgo(ViewUtils.TRIAL_DAYS + 1);
        assertTrue(offered());
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(splash.getString(app.R.string.trialOver), org.robolectric.Shadows.shadowOf(offer).getMessage().toString());
    }

    @Test
    public void screensAfterTheSplashKeepOfferingUntilTheAppCloses() {
        installedDaysAgo(ViewUtils.TRIAL_DAYS + 1);
        assertTrue(offered());
        Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
        List<Dialog> shown = ShadowAlertDialog.getShownDialogs();
        AlertDialog offer = (AlertDialog) shown.get(shown.size() - 2);
        assertEquals(menu.getString(app.R.string.trialOver), Shadows.shadowOf(offer).getMessage().toString());
        assertTrue(offer.isShowing());
        // Back leaves the offer open; only its positive button goes on, opening the app's store
        // page and finishing the menu.
        offer.onBackPressed();
        assertTrue(offer.isShowing());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.pass(10);
        assertEquals("market://details?id=app.program", Shadows.shadowOf(menu).getNextStartedActivity().getDataString());
        assertTrue(menu.isFinishing());
    }

    @Test
    public void fullVersionIsNotOfferedAgain() {
        installedDaysAgo(ViewUtils.TRIAL_DAYS + 1);
        // A stored full-version flag stops the offer even after the trial has ended.
        config.saveConfig("version_completa", "1");
        assertFalse(offered());
    }

    @Test
    public void untrustedInstallDateEndsTheTrial() {
        // A future install date ends the trial at once.
        installedDaysAgo(-2);
        assertTrue(offered());
    }
}
