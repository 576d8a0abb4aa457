/*
 * Base list screen that hides the title bar, goes full screen, records the display size and
 * orientation, and offers shared helpers for progress and alert dialogs. setupScreen requests the
 * window feature and sets the flags, then runs the parent onCreate, so it has to be called before
 * any content view is set. launchActivityWithExtras packs a map of serializable values into an
 * intent, shows a progress dialog and starts the target from a new thread. pendingIntent blocks
 * further launches until onResume clears it. The progress dialog is cancelled on stop, on destroy
 * and through hideProgress.
 */
package app.menu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import app.keyboard.QuizConfig;
import app.keyboard.ViewUtils;
import app.res.ActivityStringIds;
import app.res.ThemeLayoutIds;
import app.ui.ProgressScreen;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class ProgressListActivity extends ListActivity implements ProgressScreen {

	// dialogo de progreso
	public ProgressDialog progressDialog;

	// dialogo de mensajes
	public AlertDialog.Builder dialogBuilder;

	// dimensiones de la pantalla del dispositivo
	protected int screenWidth;
	protected int screenHeight;
	
	// orientacion
	private boolean portrait;
	
	// ref. del intent para carga con retardo
	private Intent pendingIntent;
	
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only a dialog that exists and is still showing is cancelled; a null field means no
		// progress dialog was ever shown.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.cancel();
		}
	}
	
	/**
	 * Android accepts requestWindowFeature only before content is added, so the title and
	 * fullscreen settings come first and setContentView must follow this call. configData is
	 * passed through the signature but not read here.
	 */
	public void setupScreen(Bundle bundle, QuizConfig configData) {

		// esconde el título de la aplicación
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// pone en pantalla completa
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		super.onCreate(bundle);

		// DIALOGOS
		dialogBuilder = new AlertDialog.Builder(this);

		// extrae las caracteristicas de ancho y alto de pantalla

		DisplayMetrics displaymetrics = new DisplayMetrics();
		// Raw pixel size of the default display in the current orientation. For example, a
		// 1080x1920 portrait screen gives screenWidth 1080 and screenHeight 1920, and the two
		// values swap in landscape.
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		screenWidth = displaymetrics.widthPixels;
		screenHeight = displaymetrics.heightPixels;		
		
		// vertical
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			portrait = true;
			
		// horizontal
		} else {
			portrait = false;
		}
		
	}
	
	/**
	 * Used by onStop, hideProgress and the launch thread. It cancels only a showing dialog, so
	 * calling it again after the dialog is gone does nothing.
	 */
	private void dismissProgress() {
		if(progressDialog != null && progressDialog.isShowing()){
			progressDialog.cancel();
		}
	}
	
	/**
	 * Proceso para mostrar una pantalla con retardo
	 */
	public void launchActivityWithExtras(final Activity activity, final Class<?> cls, final Map<String, Serializable> widgets, String text) {
		
		// pendingIntent works as a latch. The first call builds the intent and launches it, and
		// later calls do nothing until onResume sets the field back to null, so repeated taps
		// start only one screen.
		if(pendingIntent == null){
			
			// crea el intent una sola vez hasta el siguiente onResume
			pendingIntent = new Intent();
			Bundle mBundle = new Bundle();

			// Each map entry becomes a serializable extra under its own key. An empty map launches
			// the target with no extras.
			Iterator<Entry<String, Serializable>> it = widgets.entrySet().iterator();

			while (it.hasNext()) {
				Map.Entry<String, Serializable> e = it.next();
				mBundle.putSerializable(e.getKey(), e.getValue());
			}

			pendingIntent.putExtras(mBundle);
			pendingIntent.setClass(activity, cls);
			startActivityWithProgress(activity, pendingIntent,text);
		}
	}

	/**
	 * The dialog is shown on the calling thread, then a new thread calls startActivity and
	 * dismisses the dialog. startActivity only queues the launch, so the dialog closes soon after;
	 * onStop also dismisses it.
	 */
	private void startActivityWithProgress(final Activity activity, final Intent intent,String text) {
	
		progressDialog = ProgressDialog.show(this, "", text);

		new Thread() {
			@Override
			public void run() {
			    activity.startActivity(intent);
			    dismissProgress();
			}
		}.start();
	}
	
	@Override
	public int getScreenHeight() {
		return screenHeight;
	}

	public int getScreenWidth() {
		return screenWidth;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		dismissProgress();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Clearing the latch here lets launchActivityWithExtras start a screen again once this one
		// is back in front.
		pendingIntent = null;
	}
	
	@Override
	public void showProgress() {
		// The dialog stays up until hideProgress, onStop or onDestroy cancels it.
		progressDialog = ProgressDialog.show(this, "", getString(ActivityStringIds.loading));
		new Thread() {
			@Override
			public void run() {
			}
		}.start();
	}
	
	@Override
	public void hideProgress() {
		dismissProgress();
	}
	
	/**
	 * Reuses the single dialogBuilder field, so setupScreen must have run first. Each call
	 * overwrites the title, message, icon and button before a fresh dialog is created. Title and
	 * message are parsed as HTML, -1 means no icon, and the dialog can't be dismissed with back.
	 */
	public void showMessageDialog(String title,String message,int icon,String buttonText,DialogInterface.OnClickListener okListener) {
		dialogBuilder.setTitle(Html.fromHtml(title));
		dialogBuilder.setMessage(Html.fromHtml(message));
		// 0 clears an icon that an earlier dialog of the shared builder set.
		dialogBuilder.setIcon(icon != -1 ? icon : 0);
		dialogBuilder.setCancelable(false).setPositiveButton(buttonText,okListener);
		AlertDialog alert = dialogBuilder.create();
		alert.show();
	}
	
	/**
	 * Builds a new builder on each call. The result is non-cancelable, with an Ok button that runs
	 * l and a cancel button whose handler does nothing beyond closing the dialog.
	 */
	public void showChoiceDialog(String title,String message,int icon,DialogInterface.OnClickListener l) {
		
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		
		// set title
		alertDialogBuilder.setTitle(Html.fromHtml(title));
		alertDialogBuilder.setMessage(Html.fromHtml(message));
		// set if dialog is cancelable
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setPositiveButton("Ok", l);
		alertDialogBuilder.setNegativeButton(getString(ActivityStringIds.cancel), new DialogInterface
				.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,int idx) {
			}
		});

		final AlertDialog alert = alertDialogBuilder.create();
		// The buttons can be fetched only once the dialog is shown, so icons and colours are set
		// in the show listener. A tenth of the screen width goes to setLeftIconWarn, e.g. 108 on a
		// 1080 px wide screen.
		alert.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface dialog) {
				
				AlertDialog d = (AlertDialog) dialog;
		        Button ok = d.getButton(AlertDialog.BUTTON_POSITIVE);
		        Drawable icon = ViewUtils.loadDrawable(ProgressListActivity.this, "icono_ok_fondo_transparente");
		        ViewUtils.setLeftIconWarn(ok, icon, screenWidth/10);
		        ok.setBackgroundColor(getResources().getColorStateList(ThemeLayoutIds.topicLayout).getDefaultColor());
		        
		        Button cancel = d.getButton(AlertDialog.BUTTON_NEGATIVE);
		        icon = ViewUtils.loadDrawable(ProgressListActivity.this, "icono_cerrar_fondo_transparente");
		        ViewUtils.setLeftIconWarn(cancel, icon, screenWidth/10);
		        cancel.setBackgroundColor(getResources().getColorStateList(ThemeLayoutIds.mainLayout).getDefaultColor());
			}
			
		});
		
		alert.show();
	}

	/**
	 * Has the single View parameter an XML onClick handler needs, and just closes this screen.
	 */
	public void onClickVolver(View v) {
		finish();
	}

}
