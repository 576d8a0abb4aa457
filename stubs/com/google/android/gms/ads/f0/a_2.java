// Stand-in for the AdMob interstitial (obfuscated name): a load always reports that there is no
// ad, on a later turn of the main looper, so no interstitial is ever shown.
package com.google.android.gms.ads.f0;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.l;
import com.google.android.gms.ads.m;

public class a_2 {

    /** Loads an interstitial. */
    public static void b(Context context, String adUnitId, AdRequest request, final b_2 callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.a(new m()));
    }

    /** Sets the full screen callback. */
    public void c(l callback) {
    }

    /** Shows the interstitial. */
    public void e(Activity activity) {
    }
}
