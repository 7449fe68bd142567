/*
 * Runs a lock screen that accepts a PIN, checked against a stored password, or a fingerprint
 * through a presenter that reports back through the LockContract.LockView callbacks below. The int
 * extra "Mode" selects the behaviour. When it is 1, a correct unlock only finishes this screen,
 * while back, loss of window focus or destruction while still locked launches a hard-coded
 * package's launch intent and finishes. For any other value a correct unlock opens MainActivity.
 * Unlock state lives in a static flag shared by every instance, and a banner ad is loaded when a
 * network is available.
 */
package statussaver.chatlock.chatlockforwhatsapp.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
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
import statussaver.chatlock.chatlockforwhatsapp.utils.PasswordPrefs;

public class LockScreenActivity extends AppCompatActivity implements LockContract.LockView {

    /**
     * Static, so it outlives one instance and is shared by all of them. The PIN listener and
     * setUnlocked write it; onDestroy and onWindowFocusChanged read it to decide whether to send
     * the user away. onCreate resets it only when mode is 1, so in other modes a true left by an
     * earlier unlock carries over.
     */
    private static boolean unlocked = false;
    PinLockView pinLockView;
    IndicatorDots indicatorDots;
    FacebookBannerAd adManager;
    /**
     * Read from the "Mode" extra, defaulting to 0 when absent; only the value 1 changes how back,
     * focus loss, destroy and a successful unlock behave.
     */
    private int mode;
    private LockContract.Presenter<LockContract.LockView> presenter;
    private FingerprintAuthenticatorImpl authenticator;
    private ValueAnimator animator;
    private PasswordPrefs passwordStore;
    private PinLockListener pinListener = new PinLockListener() {
        @Override
        public void onComplete(String pin) {
            // The result is stored before navigating, so the onDestroy that follows the finish in
            // navigateToMain sees the screen as unlocked and does not send the user away.
            unlocked = presenter.checkPassword(pin, passwordStore.getPassword());
            if (unlocked) {
                navigateToMain();
            } else {
                // A wrong entry is cleared only when it is 4 characters long; a wrong entry of any
                // other length stays in the view.
                if (pin.length() == 4) {
                    pinLockView.resetPinLockView();
                }
            }
        }

        @Override
        public void onPinChange(int pinLength, String intermediatePin) {

        }

        @Override
        public void onEmpty() {

        }
    };

    /**
     * Has no effect unless mode is 1. Requires the hard-coded package to have a launch activity,
     * because the returned intent is used directly.
     */
    private void exitToWhatsapp() {
        if (mode == 1) {
            Toast.makeText(this, "Not allowed", Toast.LENGTH_SHORT).show();
            Intent i = getPackageManager().getLaunchIntentForPackage("com.whatsapp");
            i.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            startActivity(i);
            finish();
        }
    }

    @Override
    public void onAuthenticationError(CharSequence errText) {
        Toast.makeText(LockScreenActivity.this, "Authentication error\n" + errText, Toast.LENGTH_SHORT).show();
    }

    /**
     * Writes the same static flag that the PIN listener writes; onCreate also calls it in mode 1
     * to clear a stale unlock.
     */
    @Override
    public void setUnlocked(boolean isUnlocked) {
        unlocked = isUnlocked;
    }

    @Override
    public void onAuthenticationHelp(CharSequence helpString) {
        Toast.makeText(LockScreenActivity.this, "Authentication help\n" + helpString, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void hideFingerprintViews() {
        findViewById(R.id.fingerprint_white).setVisibility(View.GONE);
        findViewById(R.id.tv_fingerprint).setVisibility(View.GONE);
        findViewById(R.id.fingerprint_black).setVisibility(View.GONE);
    }

    @Override
    public void showFingerprintTitle() {
        findViewById(R.id.tv_first).setVisibility(View.VISIBLE);
    }

    @Override
    public void showInvalidPin() {
        Toast.makeText(LockScreenActivity.this, "Enter valid PIN", Toast.LENGTH_SHORT).show();
    }

    /**
     * In mode 1 no activity is started, and finishing just removes this screen from the top. In
     * both cases finish runs.
     */
    @Override
    public void navigateToMain() {
        if (mode != 1) {
            Intent i = new Intent(getApplicationContext(), MainActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }
        finish();
    }

    @Override
    public void startFingerprintAnimation() {
        // Blinks fingerprint_black by fading its alpha between 0 and 1 every 50ms, reversing
        // endlessly, until onDestroy cancels it.
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                findViewById(R.id.fingerprint_black).setAlpha((Float) valueAnimator.getAnimatedValue());
            }
        });
        animator.setDuration(50);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }

    /**
     * In mode 1 back never returns to a previous screen. It brings the hard-coded package forward
     * and finishes, like exitToWhatsapp but without the toast and without checking the unlocked
     * flag.
     */
    @Override
    public void onBackPressed() {
        if (mode == 1) {
            Intent i = getPackageManager().getLaunchIntentForPackage("com.whatsapp");
            i.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            startActivity(i);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock_layout);

        mode = getIntent().getIntExtra("Mode", 0);

        authenticator = new FingerprintAuthenticatorImpl(this);
        presenter = new FingerprintPresenter<>(authenticator);

        // The view is attached before startAuthentication so that fingerprint callbacks already
        // have a view to report to.
        presenter.attach(this);

        passwordStore = new PasswordPrefs(this, "password");

        if (mode == 1) {
            // The static flag may still be true from an earlier unlock in this process; clearing
            // it makes focus loss and destroy enforce the lock again.
            setUnlocked(false);
        }
        presenter.startAuthentication();

        pinLockView = findViewById(R.id.pin_lock_view);
        pinLockView.setPinLockListener(pinListener);

        indicatorDots = findViewById(R.id.indicator_dots);
        pinLockView.attachIndicatorDots(indicatorDots);
        indicatorDots.setIndicatorType(IndicatorDots.IndicatorType.FILL_WITH_ANIMATION);

        LinearLayout bannerContainer = findViewById(R.id.banner_container);

        /** Load banner ads */
        if (ConnectionChecker.isNetworkAvailable(this)) {
            if (new Random().nextInt(3) == 0) {
                new AdMobBannerLoader().loadBanner(this,bannerContainer,1);
            } else {
                adManager = new FacebookBannerAd();
                adManager.loadAd(this,bannerContainer);
                adManager.setListener(new FacebookBannerAd.BannerAdListener() {
                    @Override
                    public void onAdError() {
                        new AdMobBannerLoader().loadBanner(LockScreenActivity.this,bannerContainer,1);
                    }
                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Being destroyed while still locked sends the user away first, in mode 1 only. The
        // presenter is then detached and fingerprint listening stopped, so no callback reaches a
        // destroyed view.
        if (!unlocked) {
            exitToWhatsapp();
        }
        this.presenter.detach();
        authenticator.stopListening();
        // Stays null if startFingerprintAnimation was never called.
        if (animator != null) {
            animator.cancel();
        }
        super.onDestroy();
        if (adManager!=null)
            adManager.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // In mode 1, any focus loss while locked sends the user away, such as a dialog, the
        // notification shade or the recents screen; after unlocking, focus changes do nothing.
        if (!unlocked && !hasFocus) {
            exitToWhatsapp();
        }
    }

    @Override
    public void showNoFingerprintPermission() {
        Toast.makeText(this, R.string.noFingerPrintPermission, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showNoFingerprintRegistered() {
        Toast.makeText(this, R.string.noFingerPrintRegistered, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showNotConfigured() {
        Toast.makeText(this, R.string.lockScreenNotConfigured, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showFingerprintNotRecognized() {
        Toast.makeText(this, "Fingerprint not recognized", Toast.LENGTH_SHORT).show();
    }
}
