/*
 * Stand-in for the AdMob SDK, which no registry here serves: it loads and shows no ad.
 */
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
