// Stand-in for the AdMob interstitial load callback (obfuscated name).
package com.google.android.gms.ads.f0;

import com.google.android.gms.ads.m;

public abstract class b_2 {

    /** The load failed. */
    public void a(m error) {
    }

    /** An interstitial was loaded. */
    public void b(a_2 interstitial) {
    }
}
