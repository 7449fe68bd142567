/*
 * Pairs the lock screen's view callbacks with its presenter. The presenter compares an entered PIN
 * with the stored one and starts fingerprint checking. It then reports each outcome back through a
 * single LockView call, such as an invalid PIN, a move to the main screen or a fingerprint setup
 * problem.
 */
package statussaver.chatlock.chatlockforwhatsapp.activity;

import statussaver.chatlock.chatlockforwhatsapp.mvp.MvpPresenter;
import statussaver.chatlock.chatlockforwhatsapp.mvp.MvpView;

/**
 * The lock screen and the presenter that checks its PIN and fingerprint.
 */
public interface LockContract {
    interface LockView extends MvpView {
        void onAuthenticationError(CharSequence errText);

        void setUnlocked(boolean unlocked);

        void onAuthenticationHelp(CharSequence helpString);

        void hideFingerprintViews();

        void showFingerprintTitle();

        void showInvalidPin();

        void navigateToMain();

        void startFingerprintAnimation();

        void showNoFingerprintPermission();

        void showNoFingerprintRegistered();

        void showNotConfigured();

        void showFingerprintNotRecognized();
    }

    /**
     * The type parameter binds a presenter to a LockView subtype, so an implementation can call
     * that view's methods without casting.
     */
    interface Presenter<V extends LockView> extends MvpPresenter<V> {
        boolean checkPassword(String password, String lockedPass);

        void startAuthentication();
    }
}
