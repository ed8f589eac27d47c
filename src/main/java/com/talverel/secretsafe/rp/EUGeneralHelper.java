/*
 * Holds three ad unit id constants, one each for banner, interstitial and native ads.
 */
package com.talverel.secretsafe.rp;

/**
 * Ad unit ids; these are AdMob's published test units.
 */
public class EUGeneralHelper {
    public static final String ad_mob_banner_id = "ca-app-pub-3940256099942544/6300978111";
    public static final String ad_mob_interstitial_ad_id = "ca-app-pub-3940256099942544/1033173712";
    public static final String ad_mob_native_ad_id = "ca-app-pub-3940256099942544/2247696110";
}
