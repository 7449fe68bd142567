/*
 * Plain stand-in for the AdMob SDK (com.google.android.gms.ads), an ad service that is not rebuilt
 * here. Nothing ever loads, so a banner stays empty, and no network is used.
 */
package com.google.android.gms.ads;

public final class AdSize {
    /**
     * Hold no width or height, unlike AdMob's sizes.
     */
    public static final AdSize BANNER = new AdSize();
    public static final AdSize MEDIUM_RECTANGLE = new AdSize();
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
