// Stand-in for an AdMob load error (obfuscated name).
package com.google.android.gms.ads;

public class m {
}
