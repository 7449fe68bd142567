/*
 * Stand-in for the PIN keypad library's listener (com.andrognito.pinlockview), which no registry
 * serves. Written from its callers in PwdSetupActivity and LockScreenActivity.
 */
package com.andrognito.pinlockview;

public interface PinLockListener {
    void onComplete(String pin);

    void onEmpty();

    void onPinChange(int pinLength, String intermediatePin);
}
