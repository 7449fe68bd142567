/*
 * Builds an AdMob banner on request and adds it to a layout the caller passes in. The banner's
 * size comes from an index and its unit id from a string resource. Each call makes a new view and
 * overwrites the adView field. Any exception is swallowed, and since addView is the last step, a
 * failure leaves the layout without the banner.
 */
package statussaver.chatlock.chatlockforwhatsapp.ads;

import android.content.Context;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import statussaver.chatlock.chatlockforwhatsapp.R;

public class AdMobBannerLoader {
    AdView adView = null;

    // sizeIndex picks one of three banner sizes (0, 1 or 2)
    public void loadBanner(Context context, LinearLayout layout, int sizeIndex) {
        try {
            this.adView = new AdView(context);
            if (sizeIndex == 0) {
                this.adView.setAdSize(AdSize.SMART_BANNER);
            } else if (sizeIndex == 1) {
                this.adView.setAdSize(AdSize.BANNER);
            } else if (sizeIndex == 2) {
                this.adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            }
            // Any sizeIndex outside 0 to 2 reaches here with no size set.
            this.adView.setAdUnitId(context.getString(R.string.banner));
            AdRequest adRequest = new AdRequest.Builder().build();
            this.adView.loadAd(adRequest);
            // Added after loadAd is called, so the view sits in the layout while its ad is still
            // loading.
            layout.addView(this.adView);
        } catch (Exception unused) {
        }
    }
}
