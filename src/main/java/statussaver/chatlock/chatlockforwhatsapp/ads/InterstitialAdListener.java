package statussaver.chatlock.chatlockforwhatsapp.ads;

import com.facebook.ads.Ad;
import com.facebook.ads.AdListener;

/**
 * Audience Network interstitial callbacks: those of a banner, and two more.
 */
public interface InterstitialAdListener extends AdListener {
    void d(Ad ad);

    void e(Ad ad);
}
