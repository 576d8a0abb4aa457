/*
 * Receives the result of an interstitial load and keeps the activity and close listener.
 * AdContentCallback reaches both through this object's fields once an ad has loaded.
 */
package app.quiz.ui;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    /**
     * Package-private so AdContentCallback can read the activity and the listener directly.
     */
    final InterstitialAdActivity activity;
    final AdClosedListener listener;

    InterstitialLoadCallback(InterstitialAdActivity interstitialAdActivity, AdClosedListener adListener) {
        this.activity = interstitialAdActivity;
        this.listener = adListener;
    }

    // Loading failed: no ad is kept.
    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        activity.interstitialAd = null;
    }

    // Loading succeeded: keep the ad and watch its full screen events.
    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        this.activity.interstitialAd = interstitialAd;
        interstitialAd.setFullScreenContentCallback(new AdContentCallback(this));

    }
}
