// Stand-in for the AdMob adapter class, which keys the network extras of an ad request.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
