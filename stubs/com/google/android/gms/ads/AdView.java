/*
 * Plain stand-in for the AdMob SDK (com.google.android.gms.ads), an ad service that is not rebuilt
 * here. Nothing ever loads, so a banner stays empty, and no network is used.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Does nothing, where AdMob's loadAd throws unless a size and unit ID were set.
     */
    public void loadAd(AdRequest request) {
    }
}
