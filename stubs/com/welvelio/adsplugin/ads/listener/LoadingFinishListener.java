// Stand-in for com.welvelio.adsplugin.ads.listener.LoadingFinishListener (ads plug-in, not served): told when the loading screen ends.
package com.welvelio.adsplugin.ads.listener;

public interface LoadingFinishListener {

    void onFinished();
}
