package app.keyboard;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import app.ui.AppSettings;

import java.util.Locale;

/**
 * Applies the language chosen in the settings to a screen's resources.
 */
public class LocaleUtils {

	/**
	 * Without a saved language the device language stays.
	 */
	public static void applyLocale(Context context, QuizConfig config) {
		String language = new AppSettings(context, config).getLanguage();
		// An empty language means none was saved. getLanguage must not return null here.
		if (!language.equals("")) {
			Locale locale = new Locale(language);
			// The process-wide default locale changes too, so locale-dependent formatting
			// elsewhere follows the chosen language.
			Locale.setDefault(locale);
			Resources resources = context.getResources();
			Configuration configuration = resources.getConfiguration();
			configuration.setLocale(locale);
			// Only this context's resources are updated, so views inflated before this call keep
			// their old texts.
			resources.updateConfiguration(configuration, resources.getDisplayMetrics());
		}
	}
}
