// Stand-in for the AdMob ad request builder (obfuscated name).
package com.google.android.gms.ads.f;

import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;

public class a_2 {

    /** Adds network extras. */
    public a_2 b(Class<?> adapter, Bundle extras) {
        return this;
    }

    /** Builds the request. */
    public AdRequest c() {
        return new AdRequest();
    }
}
