// Stand-in for the AdMob full screen content callback (obfuscated name).
package com.google.android.gms.ads;

public abstract class l {

    /** The ad was dismissed. */
    public void b() {
    }

    /** The ad failed to show. */
    public void c(a_2 error) {
    }

    /** The ad was shown. */
    public void e() {
    }
}
