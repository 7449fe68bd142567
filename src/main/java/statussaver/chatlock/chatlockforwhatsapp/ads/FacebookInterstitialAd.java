/*
 * Loads an Audience Network interstitial, with its placement id taken from a resource, and shows
 * it as soon as it arrives. The caller therefore cannot pick when it appears. Each loadAd call
 * replaces the interstitialAd field with a new ad. destroy releases the current ad and clears the
 * field. Exceptions in both methods are swallowed.
 */
package statussaver.chatlock.chatlockforwhatsapp.ads;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import statussaver.chatlock.chatlockforwhatsapp.R;

/**
 * Loads one Audience Network interstitial per loadAd call; only the onAdLoaded callback does anything.
 */
public class FacebookInterstitialAd {
    InterstitialAd interstitialAd = null;
    InterstitialAdCallback listener = null;

    public interface InterstitialAdCallback {

    }

    public void destroy() {
        try {
            if (this.interstitialAd != null) {
                this.interstitialAd.destroy();
                // Clearing the field makes a second destroy call do nothing.
                this.interstitialAd = null;
            }
        } catch (Exception unused) {
        }
    }

    public void loadAd(Context context) {
        try {
            this.interstitialAd = new InterstitialAd(context, context.getString(R.string.ffull));
            this.interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onAdLoaded(Ad ad) {
                    // Reads the field when the callback fires, so the ad shown is whichever one
                    // the field holds at that moment.
                    FacebookInterstitialAd.this.interstitialAd.show();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                }
            });
            // The listener is attached before loading starts, so the onAdLoaded callback cannot be
            // missed.
            this.interstitialAd.loadAd();
        } catch (Exception unused) {
        }
    }
}
