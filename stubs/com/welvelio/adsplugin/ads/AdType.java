// Stand-in for com.welvelio.adsplugin.ads.AdType (ads plug-in, not served): the kind of ad an ad event is about.
package com.welvelio.adsplugin.ads;

public class AdType {

    private final int type;

    public AdType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
