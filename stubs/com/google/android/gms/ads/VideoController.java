/*
 * Stand-in for the AdMob SDK, which no registry here serves: it loads and shows no ad.
 */
package com.google.android.gms.ads;

public class VideoController {

    /**
     * Ignored; the SDK calls them.
     */
    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
