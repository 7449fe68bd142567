/*
 * Runs a fingerprint scan on API 23 and newer by chaining platform checks, an Android Keystore AES
 * key and a cipher bound to that key. authenticate checks hardware, permission, enrolment and a
 * secure lock screen in that order. It reports the first missing item to the callback and stops
 * there. Otherwise it generates the key under the alias "key", initialises the cipher field with
 * it and, only if that works, wraps the cipher in a CryptoObject and hands it to a
 * FingerprintCallback that listens for the scan. createKey assigns keyStore, which initCipher
 * reads afterwards, so createKey has to run first.
 */
package statussaver.chatlock.chatlockforwhatsapp.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.support.v4.content.ContextCompat;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

/**
 * Fingerprint authenticator
 */
public class FingerprintAuthenticatorImpl implements FingerprintAuthenticator {

    /**
     * Android Keystore handle, assigned in createKey and loaded again in initCipher to fetch the
     * key by alias.
     */
    private KeyStore keyStore;
    /**
     * Cipher initialised for encryption with the keystore key; it is what the fingerprint scan
     * authenticates.
     */
    private Cipher cipher;
    private Context context;
    /**
     * Listener for the latest scan, kept so stopListening can cancel it; null until a scan has
     * started.
     */
    private FingerprintCallback fingerprintCallback;

    public FingerprintAuthenticatorImpl(Context context) {
        this.context = context;
    }

    /**
     * Generates an AES key for encryption and decryption, in CBC mode with PKCS7 padding, that
     * needs user authentication before use. Below API 23 it does nothing. Any keystore or
     * generator failure is wrapped in FingerprintKeyException.
     */
    public void createKey() throws FingerprintKeyException{
        String KEY_NAME = "key";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            KeyGenerator keyGenerator = null;
            try {
                keyStore = KeyStore.getInstance("AndroidKeyStore");
                keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
                // The Android keystore must be loaded with null parameters before it can be used.
                keyStore.load(null);
                // The alias, block mode and padding set here must match what initCipher asks for,
                // or initialising the cipher with this key fails.
                @SuppressLint("WrongConstant") KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(KEY_NAME,
                        KeyProperties.PURPOSE_ENCRYPT |
                                KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                        .setUserAuthenticationRequired(true)
                        .setEncryptionPaddings(
                                KeyProperties.ENCRYPTION_PADDING_PKCS7);

                keyGenerator.init(builder.build());
                keyGenerator.generateKey();
            }
            catch (KeyStoreException | NoSuchAlgorithmException | NoSuchProviderException | InvalidAlgorithmParameterException | CertificateException | IOException exc) {
                exc.printStackTrace();
                throw new FingerprintKeyException(exc);
            }
        }
    }

    @Override
    public void authenticate(AuthCallback callback) {
        // The platform fingerprint API exists only from API 23, so older devices are reported as
        // having no hardware.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback.onNoHardware();
            return;
        }

        KeyguardManager keyguardManager = (KeyguardManager) context
                .getSystemService(Context.KEYGUARD_SERVICE);
        FingerprintManager fingerprintManager = (FingerprintManager) context
                .getSystemService(Context.FINGERPRINT_SERVICE);

        // Check whether the device has a fingerprint sensor.
        if (fingerprintManager == null || !fingerprintManager.isHardwareDetected()) {
            callback.onNoHardware();
            return;
        }
        // Check whether the user has granted your app the USE_FINGERPRINT permission.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            callback.onPermissionDenied();
            return;
        }

        // Check whether the user has registered at least one fingerprint.
        if (!fingerprintManager.hasEnrolledFingerprints()) {
            callback.onNoFingerprintEnrolled();
            return;
        }

        // Checks whether lock screen security is enabled or not.
        if (!keyguardManager.isKeyguardSecure()) {
            callback.onNoLockScreen();
            return;
        }

        // A key is generated on every call. A failure here is only logged; initCipher then decides
        // whether a usable key exists.
        try {
            createKey();
        } catch (FingerprintKeyException e) {
            e.printStackTrace();
        }
        // The scan starts only when the cipher is ready. When it is not, initCipher has already
        // reported onKeyInvalid to the callback.
        if (initCipher(callback)){
            fingerprintCallback = new FingerprintCallback(context,callback);
            fingerprintCallback.startListening(fingerprintManager,new FingerprintManager.CryptoObject(cipher));

        }
    }

    /**
     * Cancels the scan started by the last authenticate call; does nothing if no scan was started.
     */
    public void stopListening() {
        if (fingerprintCallback != null) {
            fingerprintCallback.stopListening();
        }
    }

    /**
     * Initializes cipher
     */
    public boolean initCipher(AuthCallback callback) {
        // Returns true once the cipher is initialised for encryption with the stored key. If the
        // key cannot be read or used, it calls onKeyInvalid, generates the key again for a later
        // attempt and returns false. A platform without this cipher makes it throw a
        // RuntimeException.
        String KEY_NAME = "key";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The transformation becomes "AES/CBC/PKCS7Padding", matching the block mode and
                // padding given to the key.
                cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    keyStore.load(null);
                    // KeyPermanentlyInvalidatedException is a subclass of InvalidKeyException, so
                    // a key the platform has invalidated ends up on the invalid-key path below.
                    SecretKey key = (SecretKey) keyStore.getKey(KEY_NAME, null);
                    cipher.init(Cipher.ENCRYPT_MODE, key);
                    return true;
                }
                catch (KeyStoreException | CertificateException
                        | UnrecoverableKeyException | IOException
                        | NoSuchAlgorithmException | InvalidKeyException e) {
                    // handled below as an invalid key
                }
            }
            // Reached when the key could not be loaded or applied, and also below API 23, where
            // cipher stays null and createKey is a no-op.
            callback.onKeyInvalid();
            try {
                createKey();
            } catch (FingerprintKeyException keyException) {
                keyException.printStackTrace();
            }
            return false;
        }
        catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Failed to get Cipher", e);
        }
        catch (NoSuchPaddingException e) {
            throw new RuntimeException("Failed to get Cipher", e);
        }
    }

}
