/*
 * Sets up a full-screen preference screen from the preference XML resource. Then, one QuizConfig
 * flag at a time, it decides whether each of four preferences is configured through an AppSettings
 * helper or removed from the "preferences" category. buildPreferences calls super.onCreate itself,
 * so it stands in for onCreate, and its window requests depend on coming first. The screen width
 * measured there is kept for the reset dialogs, which run in two steps: a cancelable dialog first,
 * then AppSettings.showConfirmDialog when that dialog's listener fires.
 */
package app.menu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import app.keyboard.DialogUtils;
import app.keyboard.QuizConfig;
import app.res.ActivityStringIds;
import app.res.PreferenceIds;
import app.ui.AppSettings;

public class SettingsActivity extends PreferenceActivity {

	private AppSettings settingsHelper;

	private Preference capitalizePreference;
	private Preference resetPreference;

	private int screenWidth;

	public AlertDialog.Builder dialogBuilder;

	public void buildPreferences(Bundle savedInstanceState, QuizConfig preferences) {
		// Window features must be requested before any content is added, so these two calls come
		// ahead of super.onCreate and addPreferencesFromResource.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialogBuilder = new AlertDialog.Builder(this);
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(PreferenceIds.preferencesResId);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// Width in pixels, read once here and passed to both reset dialogs.
		screenWidth = displayMetrics.widthPixels;
		settingsHelper = new AppSettings(this, preferences);
		capitalizePreference = getPreferenceManager().findPreference("buttonMayusculasMinusculas");
		// The case-toggle button stays only when isRandomOrder() is true. Its summary is set
		// first, and each click hands the preference back to the helper to switch mode; returning
		// true marks the click as handled.
		if (preferences.isRandomOrder()) {
			settingsHelper.updatePreferenceCase(capitalizePreference);
			capitalizePreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				public boolean onPreferenceClick(Preference preference) {
					settingsHelper.toggleCaseMode(capitalizePreference);
					return true;
				}
			});
		} else {
			PreferenceCategory preferencesCategory = (PreferenceCategory) findPreference("preferences");
			preferencesCategory.removePreference(capitalizePreference);
		}
		// Same keep-or-remove rule, keyed to isShowAnswerCount(). Removal goes through the parent
		// category, because a preference is removed from the group that holds it.
		if (preferences.isShowAnswerCount()) {
			settingsHelper.setupLanguagePreference(this, (ListPreference) findPreference("listaIdiomas"));
		} else {
			Preference langPref = findPreference("listaIdiomas");
			PreferenceCategory preferencesCategory = (PreferenceCategory) findPreference("preferences");
			preferencesCategory.removePreference(langPref);
		}
		// Puntuacion necesaria para superar el test
		if (preferences.isShowExplanation()) {
			// Kept only when isShowExplanation() is true, and the helper also receives the
			// QuizConfig.
			settingsHelper.setupPassPercentPreference((ListPreference) findPreference("listaTantoPorCientoDePreguntasAacertarParaAprobar"),
					preferences);
		} else {
			Preference passPref = findPreference("listaTantoPorCientoDePreguntasAacertarParaAprobar");
			PreferenceCategory preferencesCategory = (PreferenceCategory) findPreference("preferences");
			preferencesCategory.removePreference(passPref);
		}
		resetPreference = getPreferenceManager().findPreference("buttonReiniciarEstados");
		// The reset button stays only when isShowPictureFlag() is true.
		if (preferences.isShowPictureFlag()) {
			settingsHelper.setupHelpPreference(resetPreference);
			resetPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				public boolean onPreferenceClick(Preference preference) {
					DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
							settingsHelper.showConfirmDialog(screenWidth);
						}
					};
					// The first dialog only asks. Its listener then opens the helper's own
					// confirmation sized to the screen width, so the reset path goes through two
					// dialogs.
					DialogUtils.showCancelableDialog(SettingsActivity.this, getString(ActivityStringIds.labelGridReset), getString(ActivityStringIds.topicDescription), screenWidth, listener);
					return true;
				}
			});
		} else {
			Preference resetPref = findPreference("buttonReiniciarEstados");
			PreferenceCategory preferencesCategory = (PreferenceCategory) findPreference("preferences");
			preferencesCategory.removePreference(resetPref);
		}
	}
}
