// Stand-in for the AdMob initialisation status.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
