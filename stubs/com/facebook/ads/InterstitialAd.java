/*
 * Plain stand-in for the Audience Network SDK (com.facebook.ads), an ad service that is not rebuilt
 * here. A load answers with onError (no ad), on the main thread after the caller returns.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private final NoFillLoader loader = new NoFillLoader(this);

    /**
     * Context and placement are ignored here, unlike the SDK, which needs them to request an ad.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
        loader.listener = listener;
    }

    /** Answers no ad. */
    public void loadAd() {
        loader.load();
    }

    public void destroy() {
        loader.listener = null;
    }

    /** Shows a loaded ad; there is none. */
    public void show() {
    }
}
