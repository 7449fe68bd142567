/*
 * Sets or changes the PIN stored under "pass" in the "password" preferences. The "update" extra
 * selects the mode: "update" runs a three-step change flow tracked by step, and any other value
 * means first-time setup. In setup mode, if "Set_p" is already true, the activity hands off to
 * LockScreenActivity with Mode 0 and finishes. Otherwise the first completed PIN is saved and
 * MainActivity is opened. When the network is available, banner and interstitial ads are loaded;
 * onDestroy releases both.
 */
package statussaver.chatlock.chatlockforwhatsapp.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockListener;
import com.andrognito.pinlockview.PinLockView;

import java.util.Random;

import statussaver.chatlock.chatlockforwhatsapp.R;
import statussaver.chatlock.chatlockforwhatsapp.ads.AdMobBannerLoader;
import statussaver.chatlock.chatlockforwhatsapp.ads.ConnectionChecker;
import statussaver.chatlock.chatlockforwhatsapp.ads.FacebookBannerAd;
import statussaver.chatlock.chatlockforwhatsapp.ads.FacebookInterstitialAd;
import statussaver.chatlock.chatlockforwhatsapp.view.CustomTextView;

public class PwdSetupActivity extends AppCompatActivity {
    CustomTextView headerText;
    PinLockView pinLockView;
    IndicatorDots indicatorDots;
    private SharedPreferences prefs;
    FacebookBannerAd bannerAds;
    FacebookInterstitialAd interstitialAds;

    /**
     * Mode taken from the "update" extra; SplashActivity sends "pwd" and MainActivity's reset item
     * sends "update".
     */
    String action = "";
    /**
     * Change-flow position: 0 means the old PIN is expected, 1 the new PIN, and 2 its
     * confirmation.
     */
    int step = 0;
    /**
     * New PIN held between step 1 and its confirmation in step 2.
     */
    String newPin = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_pwd);
        prefs = getSharedPreferences("password", Context.MODE_PRIVATE);
        headerText = findViewById(R.id.tv_header);
        if (getIntent() != null)
            action = getIntent().getStringExtra("update");
        if (action.equals("update")) {
            step = 0;
            headerText.setText("Enter your Old PIN");

        } else {
            headerText.setText("Enter your PIN");
            // Returning here skips the PIN view and ad setup entirely, because the activity is
            // already finishing.
            if (prefs.getBoolean("Set_p", false)) {
                Intent intent = new Intent(this, LockScreenActivity.class);
                intent.putExtra("Mode", 0);
                startActivity(intent);
                finish();
                return;
            }


        }
        pinLockView = findViewById(R.id.pin_lock_view);
        pinLockView.setPinLockListener(pinListener);
        indicatorDots = findViewById(R.id.indicator_dots);
        pinLockView.attachIndicatorDots(indicatorDots);
        final LinearLayout bannerContainer = findViewById(R.id.banner_container);

        if (ConnectionChecker.isNetworkAvailable(this)) {
            int rand = new Random().nextInt(3);
            if (rand == 0) {
                AdMobBannerLoader adMobBannerLoader = new AdMobBannerLoader();
                adMobBannerLoader.loadBanner(this, bannerContainer, 1);
            } else {
                bannerAds = new FacebookBannerAd();
                bannerAds.loadAd(this, bannerContainer);
                bannerAds.setListener(new FacebookBannerAd.BannerAdListener() {
                    @Override
                    public void onAdError() {
                        AdMobBannerLoader adMobBannerLoader = new AdMobBannerLoader();
                        adMobBannerLoader.loadBanner(PwdSetupActivity.this, bannerContainer, 1);
                    }
                });
            }
        }
        // The interstitial is loaded whenever the network is up, independent of the banner choice;
        // this class never shows it.
        if (ConnectionChecker.isNetworkAvailable(this)) {
            interstitialAds = new FacebookInterstitialAd();
            interstitialAds.loadAd(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (bannerAds != null) {
            bannerAds.destroy();
        }
        if (interstitialAds != null) {
            interstitialAds.destroy();
        }
        super.onDestroy();
    }

    /**
     * onComplete runs once a full PIN has been entered. Example with "1234" stored: entering 1234
     * moves to step 1; 5678 becomes newPin at step 2; entering 5678 again saves it and finishes.
     * Entering 0000 at step 2 resets the dots and stays at step 2.
     */
    private PinLockListener pinListener = new PinLockListener() {
        @Override
        public void onComplete(String pin) {
            if (action.equals("update")) {

                // A wrong old PIN at step 0 fails this test and falls through to the final else,
                // which resets the view and leaves step at 0.
                if (step == 0 && pin.equals(prefs.getString("pass", null))) {
                    step++;
                    headerText.setText("Enter your New PIN");
                    pinLockView.resetPinLockView();
                } else if (step == 1) {
                    newPin = pin;
                    pinLockView.resetPinLockView();
                    step++;
                    headerText.setText("Confirm your New PIN");
                } else if (step == 2) {
                    if (pin.equals(newPin)) {
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("pass", pin);
                        editor.commit();
                        Toast.makeText(PwdSetupActivity.this, "Password successfully changed", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        pinLockView.resetPinLockView();
                        Toast.makeText(PwdSetupActivity.this, "Confirm PIN not match New PIN", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    pinLockView.resetPinLockView();
                    Toast.makeText(PwdSetupActivity.this, "Enter valid PIN", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Setup mode saves the first PIN entered, with no confirmation step.
                savePinAndOpenMain(pin);
            }
        }

        @Override
        public void onEmpty() {

        }

        @Override
        public void onPinChange(int pinLength, String intermediatePin) {

        }
    };

    /**
     * commit stores the PIN and the "Set_p" flag synchronously before MainActivity starts, so a
     * later launch of this activity redirects to the lock screen. CLEAR_TOP with NEW_TASK starts
     * main in a fresh task, and finish takes setup off the back stack.
     */
    private void savePinAndOpenMain(String pin) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("pass", pin);
        editor.putBoolean("Set_p", true);
        editor.commit();

        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

        startActivity(intent);
        finish();
    }


}
