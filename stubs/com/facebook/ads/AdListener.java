/*
 * Plain stand-in for the Audience Network SDK (com.facebook.ads), an ad service that is not rebuilt
 * here. A load answers with onError (no ad), on the main thread after the caller returns.
 */
package com.facebook.ads;

public interface AdListener {
    void onAdLoaded(Ad ad);

    void onError(Ad ad, AdError adError);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
