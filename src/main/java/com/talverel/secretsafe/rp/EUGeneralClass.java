/*
 * Reports whether the device has a connected active network; the consent method has an empty body.
 */
package com.talverel.secretsafe.rp;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network check for the ad screens, and the ad service's consent step.
 */
public class EUGeneralClass {

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and a missing active network both count as offline, so the
        // method returns false instead of throwing.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Stand-in for the ad service's consent form, which is not rebuilt here: every screen switches
     * ads off, so nothing calls it, and it shows nothing.
     */
    public static void DoConsentProcess(Activity activity, Context context) {
    }
}
