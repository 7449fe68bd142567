/*
 * Checked exception that wraps the underlying failure when the fingerprint key cannot be created.
 */
package statussaver.chatlock.chatlockforwhatsapp.activity;

public class FingerprintKeyException extends Exception {
    public FingerprintKeyException(Exception inner) {
        super(inner);
    }
}
