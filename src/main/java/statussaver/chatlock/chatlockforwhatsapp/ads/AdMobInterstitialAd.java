/*
 * Wraps one AdMob interstitial whose calls must come in order: initAd creates the ad, requestAd
 * starts loading it, and showIfLoaded displays it once it is ready. Closing the ad is passed on to
 * the optional listener. Before initAd, both requestAd and showIfLoaded do nothing because the ad
 * field is null. Every step swallows exceptions.
 */
package statussaver.chatlock.chatlockforwhatsapp.ads;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import statussaver.chatlock.chatlockforwhatsapp.R;

public class AdMobInterstitialAd {
    InterstitialAd interstitialAd = null;
    InterstitialAdListener listener = null;

    public interface InterstitialAdListener {
        void onAdClosed();
    }

    public void requestAd() {
        try {
            // Skips the request while one is pending or an ad is already waiting, so repeated
            // calls never restart a load.
            if (this.interstitialAd != null && !this.interstitialAd.isLoading() && !this.interstitialAd.isLoaded()) {
                AdRequest adRequest = new AdRequest.Builder().build();
                this.interstitialAd.loadAd(adRequest);
            }
        } catch (Exception unused) {
        }
    }

    public void initAd(Context context) {
        try {
            // Each call replaces the ad object, which drops any ad already loaded by the previous
            // one.
            this.interstitialAd = new InterstitialAd(context);
            this.interstitialAd.setAdUnitId(context.getString(R.string.full));
        } catch (Exception unused) {
        }
    }

    public void setListener(InterstitialAdListener interstitialAdListener) {
        this.listener = interstitialAdListener;
    }

    /**
     * Returns true only when the isLoaded() check passed and no exception followed; callers can fall back
     * on false.
     */
    public boolean showIfLoaded() {
        boolean shown = false;
        try {
            if (this.interstitialAd != null && this.interstitialAd.isLoaded()) {
                this.interstitialAd.show();
                // The callback reads the listener field only when the ad closes, so a listener set
                // after showIfLoaded is still called.
                this.interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        if (AdMobInterstitialAd.this.listener != null) {
                            AdMobInterstitialAd.this.listener.onAdClosed();
                        }
                    }
                });
                shown = true;
            }
        } catch (Exception unused) {
        }
        return shown;
    }
}
