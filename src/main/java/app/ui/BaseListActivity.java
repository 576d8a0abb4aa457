/*
 * Base ListActivity for screens that share a fullscreen window, a cached screen size and
 * orientation, locale setup and one loading dialog. Subclasses call initScreen during setup.
 * initScreen requests the window features before calling ListActivity.onCreate, as Android
 * requires these requests before content is set. Configuration changes refresh the metrics and the
 * locale. Stopping or destroying the activity cancels a showing dialog.
 */
package app.ui;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.keyboard.LocaleUtils;
import app.keyboard.QuizConfig;

import app.StringIds;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Actividad base de lista que gestiona el diálogo de progreso, las medidas
 * de la pantalla y el idioma comunes a las actividades que heredan de ella.
 */

public class BaseListActivity extends ListActivity implements ProgressScreen {

	/**
	 * Set by initScreen and read again on every configuration change to reapply the locale, so
	 * initScreen has to run before any such change.
	 */
	protected QuizConfig appInfo;
	private Intent pendingIntent;
	protected int screenWidth, screenHeight;
	protected boolean landscape;
	public AlertDialog.Builder dialogBuilder;
	/**
	 * Only the most recent dialog from showProgressDialog is tracked, and dismissProgress, onStop
	 * and onDestroy act on that one.
	 */
	public ProgressDialog progressDialog;
	@Override
	public int getScreenHeight() {
		return screenHeight;
	}
	
	/**
	 * Cancels only a dialog that exists and is showing, so repeated calls, or calls before any
	 * dialog was shown, do nothing.
	 */
	private void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
	}

	/**
	 * Pixel size comes from the default display, while landscape comes from the resource
	 * configuration rather than from comparing width and height.
	 */
	public void readScreenMetrics() {
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);

		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		landscape = this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}
	
	public int getScreenWidth() {
		return screenWidth;
	}
	
	public boolean isLandscape() {
		return landscape;
	}

	public void showProgressDialog(boolean bottom) {
		try {
			// Any exception from creating or placing the dialog is swallowed.
			progressDialog = ProgressDialog.show(this, "", getString(StringIds.loadingMessage));
			if (bottom) {
				progressDialog.getWindow().setGravity(Gravity.BOTTOM);
			} else {
				progressDialog.getWindow().setGravity(Gravity.CENTER);
			}
			new Thread() {
				public void run() {
				}
			}
			.start();
		}
		catch (Exception e) {}
	}
	
	public void initScreen(Bundle savedInstanceState, QuizConfig appInfo) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		this.appInfo = appInfo;
		dialogBuilder = new AlertDialog.Builder(this); 
		
		// Obtain the FirebaseAnalytics instance.
		FirebaseAnalytics firebaseAnalytics;
		firebaseAnalytics = FirebaseAnalytics.getInstance(this);
		
		readScreenMetrics();
		// Applied after the metrics are read, once appInfo is stored.
		LocaleUtils.applyLocale(this, appInfo);
	}
	
	@Override
	public void hideProgress() {
		dismissProgress();
	}

	@Override
	public void showProgress() {
		// The ProgressScreen entry point always centers the dialog.
		showProgressDialog(false);
	}
	
	public void onClickBotonVolver(final View view) {
		onBackPressed();
	}
	
    @Override
	public void onConfigurationChanged(android.content.res.Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    	// super runs first so the framework updates the configuration before the metrics and
    	// locale are read again.
    	readScreenMetrics();
    	LocaleUtils.applyLocale(this, appInfo);
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.cancel();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		pendingIntent = null;
	}

	@Override
	protected void onStop() {
		super.onStop();
		dismissProgress();
	}

}
