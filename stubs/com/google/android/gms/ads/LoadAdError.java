// Stand-in for an AdMob load error.
package com.google.android.gms.ads;

public class LoadAdError {

    @Override
    public String toString() {
        return "No ad to show.";
    }
}
