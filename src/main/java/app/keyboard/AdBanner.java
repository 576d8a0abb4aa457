/*
 * Manages one adaptive banner ad inside the activity's ad container and drives a progress
 * indicator through the ProgressScreen callback. The constructor starts Mobile Ads SDK
 * initialization and then calls init, which reads settings, sizes the banner parent to 15% of
 * screen height, resets the loaded state and shows progress when a container exists. refreshAd
 * then either requests a banner or, if one is already loaded, just hides progress. Ad listener
 * callbacks update adState and hide progress. A background timer also hides progress after a
 * configured wait, even if the ad never reports back.
 */
package app.keyboard;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.ViewIds;
import app.ui.AppSettings;
import app.ui.ProgressScreen;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.Serializable;

public class AdBanner implements Serializable {
	
	public static int STATE_NOT_LOADED = 0;
	public static int STATE_LOADED = 1;
	
	private ViewGroup bannerParent;
	private Activity activity;
 	private FrameLayout adContainer;
	private AdView adView;
	private ProgressScreen callback;
	private boolean pending;
	/**
	 * Holds STATE_NOT_LOADED or STATE_LOADED. init and onAdFailedToLoad set it to not loaded,
	 * onAdLoaded sets it to loaded, and isAdLoaded reads it.
	 */
	private int adState;
	private int savedAdType;
    /**
     * Copied from settings in init. Only the value 1 makes loadAd do anything; with any other
     * value loadAd returns without touching progress.
     */
    private int adType;
    private AppSettings settings;
    
    public AdBanner(Activity activity, ProgressScreen callback) {
    	this.activity = activity;
    	this.callback = callback;
    	// Initialization is started without waiting for it, and the completion listener is empty.
    	MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
    	// Runs after activity and callback are assigned because init uses both.
    	init();
	}
    
	/**
	 * A call made while a banner is still loading reaches loadAd again, which builds nothing
	 * because adView is already set.
	 */
	public void refreshAd() {

		if ( !isAdLoaded() ) {
			loadAd();
		} else {
			callback.hideProgress();
		}
		
	}

	public AdSize getAdSize() {
		// Determine the screen width (less decorations) to use for the ad width.
		Display display = activity.getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;

		// Converts pixels to density-independent width. For example, 1080 px at density 2.75 gives
		// 392 dp, which the SDK uses to choose an anchored adaptive banner for the current
		// orientation.
		int adWidth = (int) (widthPixels / density);

		// Determine the ad size to use.
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
	}
	
	public int getAdHeight() {
		// Multiplies before dividing to keep integer precision: a 1920 px screen gives 1920*15/100
		// = 288 px.
		return callback.getScreenHeight() * 15 / 100;
	}
	
	public void loadAd() {

		if ( adType == 1 ) {

			String adBannerId = settings.getAdBannerId();
			// An empty ad unit id skips creation; the check below then hides progress so it does
			// not stay up.
			if ( !adBannerId.equals("") ) {
				// At most one AdView exists at a time. Further calls do nothing until
				// onAdFailedToLoad clears it.
				if ( adView == null ) {
					adView = new AdView(activity);
					adView.setAdUnitId(adBannerId);
					AdSize adSize = getAdSize();
					adView.setAdSize(adSize);
					AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
					// The family extras bundle is added to the builder only when both the setting
					// and ViewUtils.checkInstallDate are true.
					if ( settings.isDesignedForFamilies() && ViewUtils.checkInstallDate(activity) ) {
						Bundle extras = new Bundle();
						extras.putBoolean("is_designed_for_families", true);
						adRequestBuilder
								.addNetworkExtrasBundle(AdMobAdapter.class, extras)
								.build();
					}
					adView.loadAd(adRequestBuilder.build());
					adView.setAdListener(new AdListener() {
						public void onAdLoaded() {
							System.out.println("onAdLoaded");
							// Only a successful load marks the banner as loaded; every other
							// callback just hides progress.
							AdBanner.this.adState = AdBanner.STATE_LOADED;
							callback.hideProgress();
						}
						public void onAdFailedToLoad(LoadAdError error) {
							System.out.println("onAdFailedToLoad: "+error);
							// Clearing adView lets refreshAd try again; the failed banner leaves the
							// container.
							adState = STATE_NOT_LOADED;
							adContainer.removeView(adView);
							adView.destroy();
							adView = null;
							callback.hideProgress();
						}
						public void onAdOpened() {
							System.out.println("onAdOpened");
							callback.hideProgress();
						}
						public void onAdClosed() {
							System.out.println("onAdClosed");
							callback.hideProgress();
						}
						public void onAdClicked() {
							System.out.println("onAdClicked");
							callback.hideProgress();
						}
						public void onAdImpression() {
							System.out.println("onAdImpression");
							callback.hideProgress();
						}
					});
					// The view is added and the container made visible before the ad arrives, so
					// the container shows while loading.
					adContainer.addView(adView);
					adContainer.setVisibility(View.VISIBLE);
					// The fallback timer starts only when a new AdView was just created.
					startTimeout();
				}
			}

			if ( adBannerId.equals("") ) {
				callback.hideProgress();
			}

		}

	}
	
	public boolean isAdLoaded() {
		return adState == STATE_LOADED;
	}
	
	public void init() {
		
		settings = new AppSettings(activity);
		// Views are looked up by id in the activity's current layout. A null adContainer means
		// progress is not shown here.
		adContainer = (FrameLayout) activity.findViewById(ViewIds.adContainer);
		bannerParent = (ViewGroup) activity.findViewById(ViewIds.bannerParent);
		applyAdHeight();
    	pending = false;
    	adState = STATE_NOT_LOADED;
    	savedAdType = settings.getAdType();
    	adType = savedAdType;
    	if ( adContainer != null ) {
    		callback.showProgress();
    	}
    	
	}
	
	/**
	 * Waits on a new thread so the UI thread is not blocked. The thread waits on its own monitor,
	 * which nothing else can reach, so it runs the full configured milliseconds unless
	 * interrupted. It then posts hideProgress to the UI thread, whether or not the ad has loaded.
	 */
	public void startTimeout() {
		Thread t = new Thread() {
    	    
    	    public void run() {
                  try {
                     synchronized(this) {
                          wait(new AppSettings(activity).getFrameLoadWaitMillis());
                          activity.runOnUiThread(new Runnable() {
        					public void run() {
                              callback.hideProgress();
        					} 
                          });
                     }
                  } catch(InterruptedException ex) {
                	  ex.printStackTrace();
                  }
    	    }
    	 };
    	 t.start();
	}
	
	/**
	 * Sets the banner parent's height to getAdHeight when its params are FrameLayout or
	 * LinearLayout params; any other params type leaves the height as is. Setting the params back
	 * makes the view lay out again.
	 */
	public void applyAdHeight() {
		int adHeight = getAdHeight();
		ViewGroup.MarginLayoutParams params;
		if ( bannerParent.getLayoutParams() instanceof FrameLayout.LayoutParams ) {
			params = (ViewGroup.MarginLayoutParams) (FrameLayout.LayoutParams) bannerParent.getLayoutParams();
			((FrameLayout.LayoutParams)params).height = adHeight;
		} else if ( bannerParent.getLayoutParams() instanceof LinearLayout.LayoutParams ) {
			params = (ViewGroup.MarginLayoutParams) (LinearLayout.LayoutParams) bannerParent.getLayoutParams();
			((LinearLayout.LayoutParams)params).height = adHeight;
		} else {
			return;
		}
		bannerParent.setLayoutParams(params);
	}
	
}
