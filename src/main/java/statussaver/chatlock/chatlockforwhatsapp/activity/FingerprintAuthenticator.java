/*
 * Declares a single authenticate entry point and the callback that receives its outcome. Outcomes
 * are success, a failed match, help and error messages, or a setup problem that stops the scan
 * from starting: no hardware, no permission, no enrolled fingerprint, no secure lock screen, or a
 * key that cannot be used.
 */
package statussaver.chatlock.chatlockforwhatsapp.activity;

/**
 * Fingerprint authenticator
 */
public interface FingerprintAuthenticator {

    interface AuthCallback {

        void onAuthFailed();

        void onAuthError(CharSequence errorMessage);

        void onAuthHelp(CharSequence helpMessage);

        void onAuthSucceeded();

        void onPermissionDenied();

        void onNoHardware();

        void onNoFingerprintEnrolled();

        void onNoLockScreen();

        void onKeyInvalid();
    }

    /**
     * Authenticates using fingerprint scanner
     * @param callback callback result authenticate
     */


    void authenticate(AuthCallback callback);



}
