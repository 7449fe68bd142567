/*
 * Splash screen that attaches a fingerprint-auth presenter, checks storage permissions, and, when
 * online, requests an AdMob interstitial half the time. Once the permissions are held, a 3-second
 * timeout either shows the ad if it has loaded or goes straight to PwdSetupActivity. Closing the
 * ad navigates the same way through onAdClosed. If the permissions are denied, the splash shows a
 * toast and finishes. onDestroy removes the pending timeout and detaches the presenter.
 */
package statussaver.chatlock.chatlockforwhatsapp.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import java.util.Random;

import statussaver.chatlock.chatlockforwhatsapp.R;
import statussaver.chatlock.chatlockforwhatsapp.ads.AdMobInterstitialAd;
import statussaver.chatlock.chatlockforwhatsapp.ads.ConnectionChecker;
import statussaver.chatlock.chatlockforwhatsapp.mvp.BaseActivity;

public class SplashActivity extends BaseActivity implements FingerprintContract.AuthView, AdMobInterstitialAd.InterstitialAdListener {
    private FingerprintContract.AuthPresenter<FingerprintContract.AuthView> presenter;
    AdMobInterstitialAd startupAds;
    Handler handler = new Handler();
    /**
     * Posted from onCreate before startupAds is assigned, but it runs on the main thread only
     * after onCreate returns, so the field is set by then.
     */
    Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            // When the ad is shown, navigation waits for onAdClosed instead of happening here.
            if (!startupAds.showIfLoaded()) {
                navigateToPwdSetup();
                finish();
            }
        }
    };

    public void scheduleTimeout() {
        handler.postDelayed(timeoutTask, 3000);

    }

    /**
     * Sends "pwd" rather than "update", so PwdSetupActivity runs first-time setup or redirects to
     * the lock screen.
     */
    public void navigateToPwdSetup() {
        Intent intent = new Intent(SplashActivity.this, PwdSetupActivity.class);
        intent.putExtra("update", "pwd");
        startActivity(intent);
        finish();
    }

    @Override
    public void onAdClosed() {
        navigateToPwdSetup();
        finish();
    }



    /**
     * Returns true when both permissions are granted or the device is below API 23. Otherwise it
     * requests both permissions under code 201 and returns false, so the timeout is scheduled
     * later from onRequestPermissionsResult.
     */
    boolean hasStoragePermissions() {
        boolean write = ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED;
        boolean read = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (write || read)) {
            ActivityCompat.requestPermissions(
                    SplashActivity.this,
                    new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    },
                    201
            );
            return false;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);
        presenter = new AuthPresenterBase<FingerprintContract.AuthView>();
        presenter.attach(this);

        if (hasStoragePermissions()) {
            scheduleTimeout();
        }


        startupAds = new AdMobInterstitialAd();
        startupAds.setListener(this);
        if (ConnectionChecker.isNetworkAvailable(SplashActivity.this)) {
            // nextInt(2) yields 0 or 1, so the ad is requested on about half of online launches.
            int rand = new Random().nextInt(2);
            if (rand == 0) {
                startupAds.initAd(this);
                startupAds.requestAd();
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the callback stops a pending timeout from navigating after the splash is gone.
        handler.removeCallbacks(timeoutTask);
        presenter.detach();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 201: {
                // Both results must be granted; they follow the request order, write first and
                // then read.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    scheduleTimeout();
                } else {
                    Toast.makeText(this, "Premission not granted", Toast.LENGTH_SHORT).show();
                    finish();
                }
                return;
            }
        }
    }


}
