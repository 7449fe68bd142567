/*
 * Plain stand-in for the AdMob SDK (com.google.android.gms.ads), an ad service that is not rebuilt
 * here. Nothing ever loads, so a banner stays empty, and no network is used.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
