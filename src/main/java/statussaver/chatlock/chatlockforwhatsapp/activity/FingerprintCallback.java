/*
 * Forwards the platform fingerprint callbacks one-to-one to the app's AuthCallback and owns the
 * CancellationSignal of the scan. startListening creates a new signal each time and starts the
 * scan only when the fingerprint permission is granted. stopListening cancels the most recent
 * signal.
 */
package statussaver.chatlock.chatlockforwhatsapp.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.support.v4.content.ContextCompat;

@TargetApi(23)
public class FingerprintCallback extends FingerprintManager.AuthenticationCallback {

    private Context context;
    private FingerprintAuthenticator.AuthCallback callback;
    private CancellationSignal cancellationSignal;

    public FingerprintCallback(Context context,FingerprintAuthenticator.AuthCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void startListening(FingerprintManager manager, FingerprintManager.CryptoObject cryptoObject) {
        // Each call replaces the signal, so stopListening can cancel only the latest scan.
        cancellationSignal = new CancellationSignal();
         if (ContextCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) !=
                PackageManager.PERMISSION_GRANTED) {
            return;
        }
           // Flags are 0 and the handler is null, so the platform delivers the callbacks on the
           // main looper.
           manager.authenticate(cryptoObject,   cancellationSignal, 0, this, null);

    }

    public void stopListening() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
        }
    }


    @Override
    public void onAuthenticationError(int errMsgId,
                                      CharSequence errString) {
        callback.onAuthError(errString);
    }

  

    @Override
    public void onAuthenticationFailed() {
        callback.onAuthFailed();
    }


    @Override
    public void onAuthenticationHelp(int helpMsgId,
                                     CharSequence helpString) {
        callback.onAuthHelp(helpString);
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        callback.onAuthSucceeded();
    }
}
