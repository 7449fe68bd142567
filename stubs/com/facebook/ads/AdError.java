/*
 * Plain stand-in for the Audience Network SDK (com.facebook.ads), an ad service that is not rebuilt
 * here. A load answers with onError (no ad), on the main thread after the caller returns.
 */
package com.facebook.ads;

public class AdError {
    /**
     * Carries only a message here; the SDK's AdError also has an error code and getErrorMessage().
     */
    public static final AdError NO_FILL = new AdError("No fill");

    private final String message;

    private AdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
