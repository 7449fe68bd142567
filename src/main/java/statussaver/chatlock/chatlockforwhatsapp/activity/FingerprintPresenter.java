/*
 * Receives the outcomes of a FingerprintAuthenticator and maps each one to a single view call.
 * Every fingerprint outcome is ignored while no view is attached. startAuthentication passes the
 * presenter itself as the callback, so results flow from authenticator to presenter to view. The
 * presenter also checks a typed PIN against the stored one.
 */
package statussaver.chatlock.chatlockforwhatsapp.activity;

import statussaver.chatlock.chatlockforwhatsapp.mvp.BasePresenter;

public class FingerprintPresenter<V extends LockContract.LockView> extends BasePresenter<V> implements FingerprintAuthenticator.AuthCallback, LockContract.Presenter<V> {
    /**
     * May be null, in which case startAuthentication does nothing.
     */
    private FingerprintAuthenticator authenticator;

    public FingerprintPresenter(FingerprintAuthenticator authenticator) {
        this.authenticator = authenticator;
    }

    @Override
    public void onAuthFailed() {
        if (getView()!=null){
            getView().showFingerprintNotRecognized();
        }
    }

    @Override
    public void onAuthError(CharSequence errorMessage) {
        if (getView()!=null){
            getView().onAuthenticationError(errorMessage);
        }
    }




    /**
     * Compares the two strings exactly and case-sensitively. On a mismatch the view shows the
     * invalid-PIN message and false is returned. It requires an attached view and a non-null
     * password.
     */
    @Override
    public boolean checkPassword(String password, String lockedPass) {
        if (password.equals(lockedPass)){
            return true;
        }
        getView().showInvalidPin();
        return false;
    }

    @Override
    public void onPermissionDenied() {
        if (getView()!=null){
            getView().showNoFingerprintPermission();
        }
    }

    @Override
    public void onAuthHelp(CharSequence helpMessage) {
        if (getView()!=null){
            getView().onAuthenticationHelp(helpMessage);
        }
    }

    /**
     * An unusable key only resets the fingerprint title; the authenticator generates the key again
     * on its own.
     */
    @Override
    public void onKeyInvalid() {
        if (getView()!=null){
            getView().showFingerprintTitle();
        }
    }

    @Override
    public void onNoLockScreen() {
        if (getView()!=null){
            getView().showNotConfigured();
        }
    }

    @Override
    public void onNoFingerprintEnrolled() {
        if (getView()!=null){
            getView().showNoFingerprintRegistered();
        }
    }

    /**
     * Also reached below API 23, where the fingerprint views are hidden entirely.
     */
    @Override
    public void onNoHardware() {
        if (getView()!=null){
            getView().hideFingerprintViews();
        }
    }

    /**
     * Order kept: mark the screen unlocked, open the app, then start the fingerprint animation.
     */
    @Override
    public void onAuthSucceeded() {
        if (getView()!=null){
            getView().setUnlocked(true);
            getView().navigateToMain();
            getView().startFingerprintAnimation();
        }
    }


    @Override
    public void startAuthentication() {
        if (authenticator!=null) {
            authenticator.authenticate(this);
        }
    }
}
