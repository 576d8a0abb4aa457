package app.quiz.ui;

/**
 * Full screen callback. Each terminal event clears the activity's ad so it cannot be shown twice.
 */
class AdContentCallback extends com.google.android.gms.ads.l {

    final InterstitialLoadCallback loadCallback;

    AdContentCallback(InterstitialLoadCallback interstitialLoadCallback) {
        this.loadCallback = interstitialLoadCallback;
    }

    // The ad was closed: drop it and tell the listener.
    @Override
    public void b() {
        super.b();
        loadCallback.activity.interstitialAd = null;
        this.loadCallback.listener.onAdClosed();
    }

    /**
     * Showing failed: the ad is dropped, but the listener is not told.
     */
    @Override
    public void c(com.google.android.gms.ads.a_2 adError) {
        super.c(adError);
        loadCallback.activity.interstitialAd = null;
    }

    /**
     * The ad is cleared here as well, so a shown ad is never kept for reuse.
     */
    @Override
    public void e() {
        super.e();
        loadCallback.activity.interstitialAd = null;
    }
}
