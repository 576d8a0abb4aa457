// Stand-in for the AdMob network adapter, named only as the key of request extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
