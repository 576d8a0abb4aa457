package app.quiz.ui;

/**
 * Load callback that puts the loaded ad on the activity, or clears it on failure.
 */
class InterstitialLoadCallback extends com.google.android.gms.ads.f0.b_2 {
    final InterstitialAdActivity activity;
    final AdClosedListener listener;

    InterstitialLoadCallback(InterstitialAdActivity interstitialAdActivity, AdClosedListener adListener) {
        this.activity = interstitialAdActivity;
        this.listener = adListener;
    }

    // Loading failed: no ad is kept.
    @Override
    public void a(com.google.android.gms.ads.m loadAdError) {
        activity.interstitialAd = null;
    }

    // Loading succeeded: keep the ad and watch its full screen events.
    @Override
    public void b(com.google.android.gms.ads.f0.a_2 interstitialAd) {
        this.activity.interstitialAd = interstitialAd;
        // Registered before the ad is shown, so dismissal and show failures always clear the
        // stored ad.
        interstitialAd.c(new AdContentCallback(this));

    }
}
