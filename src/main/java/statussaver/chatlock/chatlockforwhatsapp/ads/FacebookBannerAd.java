/*
 * Creates an Audience Network banner, 50 dp high, with its placement id taken from a resource. It
 * adds the banner to the given layout and then starts loading it. Load errors are passed to the
 * optional BannerAdListener, and the other callbacks are ignored. destroy releases the view, and
 * all exceptions are swallowed.
 */
package statussaver.chatlock.chatlockforwhatsapp.ads;

import android.content.Context;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import statussaver.chatlock.chatlockforwhatsapp.R;

public class FacebookBannerAd {
    AdView adView = null;
    BannerAdListener listener = null;

    public interface BannerAdListener {
        void onAdError();
    }

    public void destroy() {
        try {
            if (this.adView != null) {
                this.adView.destroy();
                // Clearing the field makes a second destroy call do nothing.
                this.adView = null;
            }
        } catch (Exception unused) {
        }
    }

    public void setListener(BannerAdListener bannerAdListener) {
        this.listener = bannerAdListener;
    }

    public void loadAd(Context context, LinearLayout linearLayout) {
        try {
            this.adView = new AdView(context, context.getString(R.string.fbanner), AdSize.BANNER_HEIGHT_50);
            // The view is in the layout before loading starts, and it stays there if loading
            // fails.
            linearLayout.addView(this.adView);
            this.adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded(Ad ad) {
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // The listener is read when the error happens, so it can be set after loadAd.
                    if (FacebookBannerAd.this.listener != null) {
                        FacebookBannerAd.this.listener.onAdError();
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
            this.adView.loadAd();
        } catch (Exception unused) {
        }
    }
}
