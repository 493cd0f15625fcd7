// Stand-in for com.welvelio.adsplugin.ads.AdConfig (ads plug-in, not served): ad control settings; the defaults apply since none are downloaded.
package com.welvelio.adsplugin.ads;

public class AdConfig {

    public AdCtrl ad_ctrl = new AdCtrl();

    public static class AdCtrl {
        /** Base display time of the Facebook loading screen in ms; 0 or less keeps the screen's own default. */
        public int facebook_loading_time;
        /** 1 shows the alternative loading animation. */
        public int facebook_loading_style;
    }
}
