// Stand-in for com.welvelio.adsplugin.ads.AdAppHelper (ads plug-in, not served): an ad service with no ad network; nothing is ever loaded or shown.
package com.welvelio.adsplugin.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.welvelio.adsplugin.ads.listener.AdStateListener;
import com.welvelio.adsplugin.ads.listener.LoadingFinishListener;

/**
 * Keeps the settings and listeners the app hands over. No ad is requested, so every "is loaded" check answers
 * false, show calls display nothing, native slots stay empty and custom control values are the caller's defaults.
 */
public class AdAppHelper {

    public static boolean ENABLE_UPLOAD_AD_EVENT = false;
    /** The app's analytics wrapper; ad events are not uploaded here, so it is only held. */
    public static Object FIREBASE;

    private static AdAppHelper sInstance;

    private final Context context;
    private AdConfig config = new AdConfig();
    private AdStateListener adStateListener;
    private LoadingFinishListener facebookLoadingListener;
    private boolean enableResumeAd = true;

    private AdAppHelper(Context context) {
        this.context = context;
    }

    public static synchronized AdAppHelper getInstance(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (sInstance == null || sInstance.context != appContext) {
            sInstance = new AdAppHelper(appContext);
        }
        return sInstance;
    }

    /**
     * Starts the service with the given configuration, or the default one when null.
     */
    public void init(AdConfig defaultConfig) {
        config = defaultConfig != null ? defaultConfig : new AdConfig();
    }

    public AdConfig getConfig() {
        return config;
    }

    public String getCustomCtrlValue(String key, String defaultValue) {
        return defaultValue;
    }

    public void setAdStateListener(AdStateListener listener) {
        adStateListener = listener;
    }

    public void setFacebookLoadingListener(LoadingFinishListener listener) {
        facebookLoadingListener = listener;
    }

    public LoadingFinishListener getFacebookLoadingListener() {
        return facebookLoadingListener;
    }

    public void setEnableResumeAd(boolean enable) {
        enableResumeAd = enable;
    }

    public void sendClickEvent(String category, String action) {
    }

    public void appQuit() {
    }

    public void loadNewInterstitial() {
    }

    public void loadNewInterstitial(int position) {
    }

    public void loadNewNative(int position) {
    }

    public boolean isFullAdLoaded() {
        return false;
    }

    public boolean isFullAdLoaded(int position) {
        return false;
    }

    public boolean isFullAdLoaded(int position, AdNetwork network) {
        return false;
    }

    public boolean isNativeLoaded() {
        return false;
    }

    public boolean isNativeLoaded(int position) {
        return false;
    }

    /**
     * True: this service never shows a full-screen ad, so no user has seen one.
     */
    public boolean isZeroAdUser() {
        return true;
    }

    public void showFullAd() {
    }

    public void showFullAd(String tag) {
    }

    public void showFullAd(int position, String tag) {
    }

    public void showFullAd(int position, AdNetwork network, String tag) {
    }

    /**
     * Fills the container with a loaded native ad; with none loaded it stays as it is.
     */
    public void getNative(int loadPosition, int showPosition, FrameLayout container, FrameLayout.LayoutParams params, String tag) {
    }
}
