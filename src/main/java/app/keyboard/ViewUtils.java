package app.keyboard;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.R;
import app.data.store.ConfigDao;

import java.text.Normalizer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Lookups of images by name, view sizing, and the install date with the trial that runs from it.
 */
public class ViewUtils {

	/** Format of the dates kept in Configuracion, as the statistics tables write them. */
	public static final String DATE_FORMAT = "dd/MM/yyyy";

	/** Days the free version runs before the full version is offered. */
	public static final int TRIAL_DAYS = 30;

	/**
	 * Drawable id by resource name, 0 when there is none.
	 */
	public static int getDrawableId(Context context, String name) {
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

	/**
	 * Drawable id of an item or image name as the data writes it, 0 when there is none.
	 */
	public static int findDrawableId(Context context, String name) {
		return getDrawableId(context, slugify(name));
	}

	/**
	 * Drawable by resource name, null when there is none.
	 */
	public static Drawable loadDrawable(Context context, String name) {
		int id = getDrawableId(context, name);
		// This getDrawable overload takes a theme, null here, and needs API 21 or later.
		return id == 0 ? null : context.getResources().getDrawable(id, null);
	}

	public static DisplayMetrics getDisplayMetrics(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		// Fills a new object each call, so callers may keep or change the result.
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics;
	}

	public static void applyLayoutSize(View view, int width, int height) {
		// The view must already have layout params, as it does once inflated or added to a parent,
		// or params is null.
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.width = width;
		params.height = height;
		view.setLayoutParams(params);
	}

	/**
	 * Resource name of a name from the data: "Imagen Río" gives "imagen_rio".
	 */
	public static String slugify(String name) {
		// Order matters. Lowercasing first, then NFD, splits accents into marks that are stripped,
		// so "Río" becomes "rio". Trimming first keeps edge spaces from becoming underscores.
		String plain = Normalizer.normalize(name.trim().toLowerCase(), Normalizer.Form.NFD).replaceAll("\\p{M}", "");
		// Spaces turn into underscores before every other character outside a-z, 0-9 and _ is
		// dropped, so "¿Qué tal?" gives "que_tal".
		return plain.replace(' ', '_').replaceAll("[^a-z0-9_]", "");
	}

	/**
	 * Image name of an answer button; a label without the prefix gets it.
	 */
	public static String buttonImageName(String prefix, String label) {
		String name = slugify(label);
		// The prefix is checked after slugify, so prefix "boton_" with label "Boton Sí" gives
		// "boton_si", not "boton_boton_si". The prefix must itself be in slug form to match.
		return name.startsWith(prefix) ? name : prefix + name;
	}

	/** Title image of a package. */
	public static String titleImageName(String caption) {
		return "imagen_paquete_" + slugify(caption);
	}

	/** Icon of a section label, tried before labelName. */
	public static String mapLabelImageName(String label) {
		return "imagen_" + slugify(label);
	}

	public static String labelName(String label) {
		return slugify(label);
	}

	/**
	 * Random whole number from min to max, both included; min when max is below it.
	 */
	public static int randomInt(int max, int min) {
		// max - min + 1 counts the choices. With max 6 and min 1, Math.random() * 6 truncates to
		// 0..5, giving 1..6. Math.max keeps the factor at 0 when max is below min.
		return min + (int) (Math.random() * Math.max(0, max - min + 1));
	}

	public static int min(int a, int b) {
		return Math.min(a, b);
	}

	public static void setBottomIcon(TextView view, Drawable icon, int size) {
		// Side numbers follow setCompoundDrawables order: 0 left, 1 top, 2 right, 3 bottom. No
		// helper uses the right side.
		setIcon(view, icon, size, size, 3);
	}

	public static void setTopIcon(TextView view, Drawable icon, int size) {
		setIcon(view, icon, size, size, 1);
	}

	public static void setLeftIcon(TextView view, Drawable icon, int size) {
		setIcon(view, icon, size, size, 0);
	}

	/**
	 * Places the icon exactly as setLeftIcon does. DialogUtils uses this one.
	 */
	public static void setLeftIconWarn(TextView view, Drawable icon, int size) {
		setIcon(view, icon, size, size, 0);
	}

	public static void setLeftIconSized(TextView view, Drawable icon, int width, int height) {
		setIcon(view, icon, width, height, 0);
	}

	/**
	 * Puts the icon, scaled to width by height, on one side of the view: 0 left, 1 top, 3 bottom.
	 */
	private static void setIcon(TextView view, Drawable icon, int width, int height, int side) {
		if (icon != null) {
			// setCompoundDrawables draws at the drawable's bounds, so they are set first. A null
			// icon clears that side.
			icon.setBounds(0, 0, width, height);
		}
		// The other three sides are left null, so any icon already on them is removed.
		Drawable[] sides = new Drawable[4];
		sides[side] = icon;
		view.setCompoundDrawables(sides[0], sides[1], sides[2], sides[3]);
	}

	public static String todayDate() {
		// Formatted in the device's default time zone and locale, the same way daysSinceInstall
		// parses it.
		return new SimpleDateFormat(DATE_FORMAT).format(new Date());
	}

	/**
	 * Whole days since the install date kept in Configuracion, or -1 when that date is missing,
	 * unreadable or later than today.
	 */
	public static long daysSinceInstall(Context context) {
		String installed = new ConfigDao(context).getConfig("fechaInstalacionAplicacion").getValue();
		try {
			// The install date parses as local midnight and days are truncated, so the install day
			// gives 0 and 47 hours later gives 1. A null date string throws inside parse and ends
			// as -1.
			long days = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - new SimpleDateFormat(DATE_FORMAT).parse(installed).getTime());
			// A negative count means a date later than today, treated like a missing one.
			return days < 0 ? -1 : days;
		} catch (ParseException | NullPointerException e) {
			return -1;
		}
	}

	/**
	 * True while the install date can't be trusted (missing, unreadable or later than today): the
	 * menu then waits before promoting other apps, and ad requests are marked for families.
	 */
	public static boolean checkInstallDate(Context context) {
		return daysSinceInstall(context) < 0;
	}

	/** The application whose screens already offer the full version. */
	private static Application trialOverIn;

	/**
	 * The free version runs for TRIAL_DAYS from the install date. Once they are over, or when the
	 * install date can't be trusted, and Configuracion does not mark the full version
	 * (version_completa "1"), the full version is offered in a dialog that can't be cancelled. The
	 * splash goes on to the next screen, so every screen created afterwards offers it again.
	 */
	public static void checkTrial(final Activity activity, final QuizConfig config) {
		long days = daysSinceInstall(activity);
		// The trial covers days 0 through TRIAL_DAYS, 31 days with 30. A full-version mark skips
		// the check whatever the date. -1 goes on to the offer.
		if ("1".equals(new ConfigDao(activity).getConfig("version_completa").getValue()) || (days >= 0 && days <= TRIAL_DAYS)) {
			return;
		}
		// The current screen gets its offer directly, since it is already created and the callback
		// below won't see it.
		offerFullVersion(activity, config);
		// Registering once per Application keeps repeated checks from stacking callbacks, each of
		// which would show another dialog.
		if (trialOverIn != activity.getApplication()) {
			trialOverIn = activity.getApplication();
			// No reference to the callback is kept, so it stays registered for the life of the
			// process.
			trialOverIn.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
				public void onActivityCreated(Activity next, Bundle savedInstanceState) {
					offerFullVersion(next, config);
				}
				public void onActivityStarted(Activity next) {}
				public void onActivityResumed(Activity next) {}
				public void onActivityPaused(Activity next) {}
				public void onActivityStopped(Activity next) {}
				public void onActivitySaveInstanceState(Activity next, Bundle outState) {}
				public void onActivityDestroyed(Activity next) {}
			});
		}
	}

	/** The offer's only way out is the store page; the app closes behind it. */
	private static void offerFullVersion(final Activity activity, QuizConfig config) {
		new AlertDialog.Builder(activity)
				.setTitle(config.getName())
				.setMessage(activity.getString(R.string.trialOver))
				.setCancelable(false)
				.setPositiveButton(activity.getString(R.string.trialBuy), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The market: scheme needs an app that handles it. Without one,
						// startActivity throws ActivityNotFoundException.
						activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
						// Every activity of this task closes, so the user can't go back behind the
						// offer.
						activity.finishAffinity();
					}
				})
				.show();
	}
}
