package statussaver.chatlock.chatlockforwhatsapp.activity;

import statussaver.chatlock.chatlockforwhatsapp.mvp.BasePresenter;

/**
 * Turns authenticator outcomes into view calls. Each outcome is dropped when no view is attached.
 */
public class FingerprintPresenter<V extends PasswordContract.PasswordView> extends BasePresenter<V> implements FingerprintAuthenticator.AuthCallback, PasswordContract.PasswordPresenter<V> {
    private FingerprintAuthenticator authenticator;

    public FingerprintPresenter(FingerprintAuthenticator authenticator) {
        this.authenticator = authenticator;
    }

    @Override
    public void onAuthFailed() {
        if (getView()!=null){
            getView().showFailure();
        }
    }

    @Override
    public void onAuthError(CharSequence errorMessage) {
        if (getView()!=null){
            getView().showError(errorMessage);
        }
    }




    /**
     * A plain equality test. Unlike the callbacks, it needs an attached view when the passwords
     * differ, and password must not be null.
     */
    @Override
    public boolean checkPassword(String password, String lockedPass) {
        if (password.equals(lockedPass)){
            return true;
        }
        getView().showWrongPassword();
        return false;
    }

    @Override
    public void onPermissionDenied() {
        if (getView()!=null){
            getView().showPermissionDenied();
        }
    }

    @Override
    public void onAuthHelp(CharSequence helpMessage) {
        if (getView()!=null){
            getView().showHelp(helpMessage);
        }
    }

    @Override
    public void onKeyInvalid() {
        if (getView()!=null){
            getView().showKeyInvalid();
        }
    }

    @Override
    public void onNoLockScreen() {
        if (getView()!=null){
            getView().showNoLockScreen();
        }
    }

    @Override
    public void onNoFingerprintEnrolled() {
        if (getView()!=null){
            getView().showNoFingerprintEnrolled();
        }
    }

    @Override
    public void onNoHardware() {
        if (getView()!=null){
            getView().showNoHardware();
        }
    }

    /**
     * Order kept: show the fingerprint state, open the app, then end authentication.
     */
    @Override
    public void onAuthSucceeded() {
        if (getView()!=null){
            getView().setFingerprintVisible(true);
            getView().openApp();
            getView().finishAuth();
        }
    }


    /**
     * With no authenticator nothing happens and no callback fires.
     */
    @Override
    public void startAuthentication() {
        if (authenticator!=null) {
            authenticator.authenticate(this);
        }
    }
}
