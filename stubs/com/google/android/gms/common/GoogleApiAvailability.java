// Stand-in for the Play services availability check. Play services are not
// there unless a test's own call says they are.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();
    private static boolean available = false;

    /** Set by a test that runs the app with Play services present. */
    public static void setAvailable(boolean present) {
        available = present;
    }

    /** The shared instance. */
    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    /** The availability status for this device. */
    public int isGooglePlayServicesAvailable(Context context) {
        return available ? ConnectionResult.SUCCESS : ConnectionResult.SERVICE_MISSING;
    }
}
