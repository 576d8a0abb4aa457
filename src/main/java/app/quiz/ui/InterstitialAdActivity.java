/*
 * Loads an interstitial ad for a progress screen. After base setup it reads the ad unit id from
 * settings, starts the mobile ads SDK and requests an ad. InterstitialLoadCallback stores the
 * loaded ad in interstitialAd and hands its full screen events to AdContentCallback.
 */
package app.quiz.ui;

import android.os.Bundle;

import app.keyboard.QuizConfig;
import app.keyboard.ViewUtils;
import app.ui.AppSettings;
import app.ui.ProgressActivity;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public class InterstitialAdActivity extends ProgressActivity {

  public InterstitialAd interstitialAd;
  private boolean adPending;

  protected AppSettings prefs;

  public void loadAndShowAd(Bundle bundle, QuizConfig QuizConfig, final AdClosedListener adListener) {
    super.initialize(bundle, QuizConfig);
    adPending = false;
    prefs = new AppSettings(this, QuizConfig);
    String adUnitId = prefs.getAdInterstitialId("").trim();

    // The initialization result is ignored, and the load below is issued without waiting for it.
    MobileAds.initialize(this, new OnInitializationCompleteListener() {
      @Override public void onInitializationComplete(InitializationStatus initializationStatus) {}
    });

    {
      AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
      // Family-directed extras are attached only when settings flag the app as designed for
      // families and ViewUtils.checkInstallDate also passes.
      if (prefs.isDesignedForFamilies() && ViewUtils.checkInstallDate(this)) {
        Bundle extras = new Bundle();
        extras.putBoolean("is_designed_for_families", true);
        adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
      }

      // The callback receives this activity and the listener so that load and full screen events
      // can update interstitialAd and report dismissal.
      InterstitialAd.load(this, adUnitId, adRequestBuilder.build(), new InterstitialLoadCallback(this, adListener));
    }

  }
}
