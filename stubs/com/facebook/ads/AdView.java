/*
 * Plain stand-in for the Audience Network SDK (com.facebook.ads), an ad service that is not rebuilt
 * here. A load answers with onError (no ad), on the main thread after the caller returns.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {
    private final NoFillLoader loader = new NoFillLoader(this);

    /**
     * Placement and size are ignored here; the SDK uses them to request a banner.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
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
}
