package app.quiz.ui;

import android.os.Bundle;

import app.keyboard.QuizConfig;
import app.keyboard.ViewUtils;
import app.ui.AppSettings;
import app.ui.ProgressActivity;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.MobileAds;

/**
 * Base activity that loads an interstitial ad and keeps it in interstitialAd until it is shown,
 * fails or is dismissed.
 */
public class InterstitialAdActivity extends ProgressActivity {

  public com.google.android.gms.ads.f0.a_2 interstitialAd;
  private boolean adPending;

  protected AppSettings prefs;

  public void loadAndShowAd(Bundle bundle, QuizConfig QuizConfig, final AdClosedListener adListener) {
    super.initialize(bundle, QuizConfig);
    // Reset on every call, so a reinitialised activity starts with no ad pending.
    adPending = false;
    prefs = new AppSettings(this, QuizConfig);
    // Trimmed so stray whitespace in the stored setting does not reach the ad request.
    String adUnitId = prefs.getAdInterstitialId("").trim();

    // The initialisation result is ignored; the ad load below is started without waiting for it.
    MobileAds.a(this, new com.google.android.gms.ads.e0.c_2() {
      @Override public void a(com.google.android.gms.ads.e0.b_2 initializationStatus) {}
    });

    {
      com.google.android.gms.ads.f.a_2 adRequestBuilder = new com.google.android.gms.ads.f.a_2();
      // The families flag is sent only when the setting is on and ViewUtils.checkInstallDate
      // passes; otherwise the request goes out without extras.
      if (prefs.isDesignedForFamilies() && ViewUtils.checkInstallDate(this)) {
        Bundle extras = new Bundle();
        extras.putBoolean("is_designed_for_families", true);
        adRequestBuilder.b(AdMobAdapter.class, extras).c();
      }

      // Loading is asynchronous; the callback stores the ad on this activity and carries the
      // listener that is told when the ad closes.
      com.google.android.gms.ads.f0.a_2.b(this, adUnitId, adRequestBuilder.c(), new InterstitialLoadCallback(this, adListener));
    }

  }
}
