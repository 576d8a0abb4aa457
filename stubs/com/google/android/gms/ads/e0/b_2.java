// Stand-in for the AdMob initialisation status (obfuscated name).
package com.google.android.gms.ads.e0;

public class b_2 {
}
