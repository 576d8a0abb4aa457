// Stand-in for the AdMob initialisation callback (obfuscated name).
package com.google.android.gms.ads.e0;

public interface c_2 {
    void a(b_2 status);
}
