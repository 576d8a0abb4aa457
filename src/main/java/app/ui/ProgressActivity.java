/*
 * Base screen that shows a ProgressDialog while another activity is launched, keeps the screen
 * size and orientation current, and reapplies the profile's locale after setup and after
 * configuration changes. initialize must run first, since it sets profile, alertBuilder and the
 * metrics. progressDialog is shared by all the launch methods and is dismissed on hideProgress,
 * onStop and onDestroy. pendingIntent blocks repeated launches through the class and extras
 * methods until onResume clears it.
 */
package app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import app.StringIds;
import app.keyboard.LocaleUtils;
import app.keyboard.QuizConfig;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.Serializable;
import java.util.Map;

public class ProgressActivity extends BaseActivity implements ProgressScreen 
{
    public ProgressDialog progressDialog;

    public AlertDialog.Builder alertBuilder;
	
	protected int screenWidth;
	
	protected int screenHeight;

    protected DisplayMetrics displayMetrics;
	
	protected boolean landscape;
    
    public QuizConfig profile;

    private Intent pendingIntent;
	
	/**
	 * Cancels only a dialog that exists and is still showing, so it can be called repeatedly or
	 * before any dialog was shown.
	 */
	private void dismissProgress()
	{
		if( progressDialog!=null && progressDialog.isShowing() ) 
		{
			progressDialog.cancel();
		}
	}
	
	@Override
	public int getScreenHeight()
	{
		return screenHeight;
	}

	public int getScreenWidth()
	{
		return screenWidth;
	}

    @Override
    public void hideProgress() 
    {
		dismissProgress();
    }
	
	@Override
    public void showProgress()
    {
		// The dialog stays up until hideProgress, onStop or onDestroy cancels it.
		progressDialog = ProgressDialog.show
			(this, "", getString ( StringIds.loadingMessage ));

        new Thread()
		{
			@Override
			public void run()
			{

			}
        }.start();
	}
    
    @Override
    public void initialize(Bundle savedInstanceState, QuizConfig profile)
    {
        super.initialize(savedInstanceState, profile);
        // Kept so that onConfigurationChanged can apply the same profile's locale again later.
        this.profile = profile;
        alertBuilder = new AlertDialog.Builder(this);
        FirebaseAnalytics.getInstance(this);
		updateScreenMetrics();
        
        LocaleUtils.applyLocale(this, profile);
    }
    
    public void onClickBotonVolver(View v)
	{
		this.onBackPressed();
	}

	public void onClickVolver(View v)
	{
		finish();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// Size and orientation are recomputed after the change, and the profile's locale is set
		// again on the new configuration.
		updateScreenMetrics();
        LocaleUtils.applyLocale(this, profile);
	}
    
    @Override
	protected void onDestroy() 
	{
		super.onDestroy();
		dismissProgress();
	}
    
    @Override
    protected void onResume() 
    {
        super.onResume(); 
        // Clearing the pending intent lets the class and extras launch methods start an activity
        // again once this screen is back in front.
        pendingIntent = null;
    }
    
    @Override
    protected void onStop() 
    {
        super.onStop(); 
        
        dismissProgress();
    }

	public void startActivityWithProgress
	(final Activity activity, final Intent intent, final String message)
	{
		// With an empty message, no dialog is shown and no activity is started.
		if( !message.equals("") )
		{
			progressDialog = ProgressDialog.show(this, "", message);
			// The launch runs on a new thread, which cancels the dialog once startActivity
			// returns.
			new Thread()
			{
				@Override
				public void run()
				{
					final Intent src = intent;
					activity.startActivity(src);
					dismissProgress();
				}
			}.start();
		}
	}
 
    public void startActivityWithClassProgress
	(final Activity activity, final Class<?> cls, final String message)
	{
        // Ignore repeated launches until the activity is resumed again
        if(pendingIntent==null)
        {
            pendingIntent = new Intent();
            
		    // This path does not cancel the dialog itself; it stays up until onStop, onDestroy or
		    // hideProgress cancels it.
		    progressDialog = ProgressDialog.show(this, "", message);
            
		    new Thread()
		    {
			    @Override
			    public void run()
			    {
                    pendingIntent.setClass(activity, cls);
				    activity.startActivity(pendingIntent);
			    }
            }.start();
        }
	}
	
    public void startActivityWithExtras
	(final Activity activity, final Class<?> cls, final Map<String, Serializable> bundle, final String message)
	{
        if(pendingIntent==null)
        {
            pendingIntent = new Intent();
            
            Bundle extras = new Bundle();
            
            // Each map entry becomes a Serializable extra under its own key.
            for(Map.Entry<String, Serializable> mEntry : bundle.entrySet())
            {
                extras.putSerializable(mEntry.getKey(), mEntry.getValue());
            }

            pendingIntent.putExtras(extras);
            pendingIntent.setClass(activity, cls);

            // The intent is built here and launched through startActivityWithProgress, which also
            // shows the dialog.
            startActivityWithProgress(activity, pendingIntent, message);
        }
	}
	 
	/**
	 * Reads the default display's size in pixels, for example 1080 by 1920 in portrait, and takes
	 * the orientation from the resource configuration rather than by comparing width and height.
	 */
	public void updateScreenMetrics()
	{
		this.displayMetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		this.screenWidth = displayMetrics.widthPixels;
		this.screenHeight = displayMetrics.heightPixels;
        
        Resources r = getResources();
        Configuration c = r.getConfiguration();
        
		// True when the configuration orientation is landscape.
		this.landscape = c.orientation == Configuration.ORIENTATION_LANDSCAPE;
	}
	
	public boolean isLandscape()
	{
		return this.landscape;
	}
    
}
