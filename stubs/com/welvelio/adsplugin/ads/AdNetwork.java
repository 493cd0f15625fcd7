// Stand-in for com.welvelio.adsplugin.ads.AdNetwork (ads plug-in, not served): ad networks a caller can restrict a full-screen ad to.
package com.welvelio.adsplugin.ads;

public enum AdNetwork {
    Admob
}
