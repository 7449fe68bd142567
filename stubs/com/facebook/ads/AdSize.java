/*
 * Plain stand-in for the Audience Network SDK (com.facebook.ads), an ad service that is not rebuilt
 * here. A load answers with onError (no ad), on the main thread after the caller returns.
 */
package com.facebook.ads;

public final class AdSize {
    /**
     * Holds no width or height here, unlike the SDK's sizes, which report them.
     */
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();

    private AdSize() {
    }
}
