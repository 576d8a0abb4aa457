/*
 * Reacts to the full screen events of a loaded interstitial. It reaches the owning activity and
 * the close listener through the load callback it was built with, and it clears the activity's
 * stored ad on each event.
 */
package app.quiz.ui;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class AdContentCallback extends FullScreenContentCallback {

    final InterstitialLoadCallback loadCallback;

    AdContentCallback(InterstitialLoadCallback interstitialLoadCallback) {
        this.loadCallback = interstitialLoadCallback;
    }

    // The ad was closed: drop it and tell the listener.
    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        loadCallback.activity.interstitialAd = null;
        // Only dismissal notifies the listener; a failure to show does not.
        this.loadCallback.listener.onAdClosed();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        loadCallback.activity.interstitialAd = null;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
        // The ad is cleared as soon as it appears, so the field is already null by the time it is
        // dismissed.
        loadCallback.activity.interstitialAd = null;
    }
}
