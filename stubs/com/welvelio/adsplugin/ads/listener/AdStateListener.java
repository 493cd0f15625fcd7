// Stand-in for com.welvelio.adsplugin.ads.listener.AdStateListener (ads plug-in, not served): ad state callbacks, all empty by default.
package com.welvelio.adsplugin.ads.listener;

import com.welvelio.adsplugin.ads.AdType;

public class AdStateListener {

    public void onAdOpen(AdType adType, int position, String tag) {
    }

    public void onAdLoadFailed(AdType adType, int position, String tag) {
    }
}
