/*
 * Robolectric tests that open the settings screen the way a user does, through the menu's settings
 * button, and then act on its preferences. Each test calls a preference's change or click listener
 * directly, then checks the value stored through ConfigDao and how other screens respond to it.
 * The checks cover the language, the letter case, the pass mark and the two-step progress reset.
 * The settings helper gives every test the same starting point.
 */
package app.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.ListPreference;
import android.preference.Preference;

import app.Host;
import app.Journey;
import app.R;
import app.data.store.ConfigDao;
import app.data.store.TemaDao;
import app.res.ActivityViewIds;
import app.start.Menu;
import app.start.Program;
import app.start.Settings;
import app.start.TapQuiz;
import app.quiz.ui.TapQuizActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The settings screen, opened from the menu. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Clicks the menu's settings button, takes the intent the menu started and opens Settings with
     * that same intent. The class-name check stops the test early if the button leads to another
     * screen.
     */
    private static Settings settings() {
        Menu menu = Journey.menu();
        menu.findViewById(ActivityViewIds.buttonSettings).performClick();
        Intent intent = Host.next(menu);
        assertEquals(Settings.class.getName(), intent.getComponent().getClassName());
        return Host.open(Settings.class, intent);
    }

    private static Preference preference(Settings screen, String key) {
        return screen.findPreference(key);
    }

    @Test
    public void choosingALanguageKeepsItAndReopensTheScreenInIt() {
        Settings screen = settings();
        ListPreference languages = (ListPreference) preference(screen, "listaIdiomas");
        assertEquals(8, languages.getEntries().length);
        // Calling the listener directly skips the list dialog and hands "es" straight to the
        // screen's change handler.
        languages.getOnPreferenceChangeListener().onPreferenceChange(languages, "es");
        assertEquals("es", new ConfigDao(screen).getConfig("idioma").getValue());
        // After a language change the screen finishes and starts a new Settings; opening that
        // intent shows the titles in Spanish.
        assertTrue(screen.isFinishing());
        Intent again = Host.next(screen);
        assertEquals(Settings.class.getName(), again.getComponent().getClassName());
        Settings spanish = Host.open(Settings.class, again);
        assertEquals("Nota para aprobar", preference(spanish, "listaTantoPorCientoDePreguntasAacertarParaAprobar").getTitle().toString());
    }

    @Test
    public void caseSettingFlipsAndTheGamesReadIt() {
        Settings screen = settings();
        Preference letters = preference(screen, "buttonMayusculasMinusculas");
        assertEquals(screen.getString(R.string.lowercaseTitle), letters.getTitle().toString());
        // One click flips the title from the lowercase text to the uppercase one and stores
        // "mayusculas".
        letters.getOnPreferenceClickListener().onPreferenceClick(letters);
        assertEquals(screen.getString(R.string.uppercaseTitle), letters.getTitle().toString());
        assertEquals("mayusculas", new ConfigDao(screen).getConfig("mayusculasMinusculas").getValue());
        // A newly opened screen reads the stored value back, so its summary also shows the
        // uppercase text.
        assertEquals(screen.getString(R.string.uppercaseSummary), preference(settings(), "buttonMayusculasMinusculas").getSummary().toString());
        TapQuizActivity game = Journey.play(1);
        // Host.field reads private fields by reflection; the quiz keyboard's capitalizeFirst flag
        // follows the stored case setting.
        assertTrue((Boolean) Host.field(Host.field(game, "keyboard"), "capitalizeFirst"));
    }

    @Test
    public void passMarkSetsTheNextTestsGoal() {
        Settings screen = settings();
        ListPreference mark = (ListPreference) preference(screen, "listaTantoPorCientoDePreguntasAacertarParaAprobar");
        assertEquals(3, mark.getEntries().length);
        // The new mark is passed as a string, the same form in which it is stored.
        mark.getOnPreferenceChangeListener().onPreferenceChange(mark, "60");
        assertEquals("60", new ConfigDao(screen).getConfig("tanto_por_ciento_de_preguntas_acertar_aprobar").getValue());
        // Two questions at 60 % need one right answer; at the 80 % of the start, both.
        TapQuizActivity game = Journey.play(1);
        assertEquals(1, game.exam.getThreshold());
    }

    @Test
    public void resetAsksTwiceAndClearsTheProgress() {
        Settings screen = settings();
        TemaDao tests = new TemaDao(screen, Program.config());
        // Gives test 1 state 21, so the reset has progress to clear.
        tests.updateEstadoByTest(1, 21);
        Preference reset = preference(screen, "buttonReiniciarEstados");
        reset.getOnPreferenceClickListener().onPreferenceClick(reset);
        // Confirming the first dialog starts the reset; the dialog that follows carries
        // confirmMessage.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets posted work run before the second dialog and the database are read.
        Host.pass(50);
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.confirmMessage), shadowOf(done).getMessage().toString());
        assertEquals(0, tests.countByEstado(21));
        // Tile 1 of a newly opened topics screen shows the plain pending background again.
        assertEquals(R.drawable.forma_boton_elige_tema,
                shadowOf(((android.view.View) Journey.tile(Journey.topics(), 1).getParent()).getBackground()).getCreatedFromResId());
    }
}
