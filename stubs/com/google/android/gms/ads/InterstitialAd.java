/*
 * Plain stand-in for the AdMob SDK (com.google.android.gms.ads), an ad service that is not rebuilt
 * here. Nothing ever loads, so a banner stays empty, and no network is used.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    /**
     * Does nothing, where AdMob's loadAd checks the unit ID and then calls back with the result.
     */
    public void loadAd(AdRequest request) {
    }

    /** Never here. */
    public boolean isLoaded() {
        return false;
    }

    /** Never here. */
    public boolean isLoading() {
        return false;
    }

    /** Shows a loaded ad; there is none. */
    public void show() {
    }
}
