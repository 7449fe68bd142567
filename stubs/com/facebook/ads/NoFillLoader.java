/*
 * Plain stand-in for the Audience Network SDK (com.facebook.ads), an ad service that is not rebuilt
 * here. The load shared by its banner and interstitial: it answers onError (no ad), on the main
 * thread after the caller returns, to the listener set by then.
 */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

final class NoFillLoader {
    private final Ad ad;
    AdListener listener;

    NoFillLoader(Ad ad) {
        this.ad = ad;
    }

    void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(ad, AdError.NO_FILL);
                }
            }
        });
    }
}
