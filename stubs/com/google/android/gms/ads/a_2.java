// Stand-in for an AdMob error (obfuscated name).
package com.google.android.gms.ads;

public class a_2 {
}
