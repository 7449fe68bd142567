package statussaver.chatlock.chatlockforwhatsapp.ads;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import statussaver.chatlock.chatlockforwhatsapp.ads.InterstitialAdListener;

import statussaver.chatlock.chatlockforwhatsapp.R;

/**
 * Loads one Audience Network interstitial per loadAd call; only the a() callback does anything.
 */
public class FacebookInterstitialAd {
    InterstitialAd interstitialAd = null;
    InterstitialAdCallback listener = null;

    public interface InterstitialAdCallback {

    }

    public void destroy() {
        try {
            // A second call does nothing, because the field is cleared after the first.
            if (this.interstitialAd != null) {
                this.interstitialAd.b();
                this.interstitialAd = null;
            }
        } catch (Exception unused) {
        }
    }

    public void loadAd(Context context) {
        // Exceptions are swallowed and onError is empty, so a failed load goes unreported.
        try {
            // Replaces any earlier instance; destroy acts only on the one stored last.
            this.interstitialAd = new InterstitialAd(context, context.getString(R.string.ffull));
            this.interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void a(Ad ad) {
                    // Uses the field at callback time, so it acts on whichever instance loadAd
                    // stored last.
                    FacebookInterstitialAd.this.interstitialAd.c();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                }

                @Override
                public void b(Ad ad) {
                }

                @Override
                public void c(Ad ad) {
                }

                @Override
                public void d(Ad ad) {
                }

                @Override
                public void e(Ad ad) {
                }
            });
            this.interstitialAd.a();
        } catch (Exception unused) {
        }
    }
}
