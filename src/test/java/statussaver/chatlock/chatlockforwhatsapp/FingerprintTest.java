/*
 * Prepares a device on which every fingerprint requirement holds: hardware, an enrolled finger, a
 * secure keyguard and the permission. Each negative test then removes exactly one of these and
 * checks the toast or hidden views the lock screen shows. Lock screens are built in app mode (Mode
 * 0), where a recognized finger leads on to MainActivity. The shared sensor shadow is changed
 * before lockScreen() when the lock must see the change as it starts.
 */
package statussaver.chatlock.chatlockforwhatsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.security.Security;

import keystore.AndroidKeyStoreProvider;
import statussaver.chatlock.chatlockforwhatsapp.activity.LockScreenActivity;
import statussaver.chatlock.chatlockforwhatsapp.activity.MainActivity;

/** The lock screen's fingerprint unlock and each check that stops it. */
@RunWith(RobolectricTestRunner.class)
public class FingerprintTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ShadowFingerprintManager sensor;

    @Before
    public void readyDevice() {
        // Security's provider list is JVM-wide and outlives a single test, so the provider is
        // registered only when no provider of that name is present yet.
        if (Security.getProvider("AndroidKeyStore") == null) {
            Security.addProvider(new AndroidKeyStoreProvider());
        }
        TestSupport.savePin("1234");
        // The shadow of the FingerprintManager system service lets the tests set hardware and
        // enrollment and fire authentication results.
        sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
    }

    private Activity lockScreen() {
        Intent intent = new Intent(app, LockScreenActivity.class).putExtra("Mode", 0);
        return Robolectric.buildActivity(LockScreenActivity.class, intent).setup().get();
    }

    @Test
    public void unlockWithAFingerprint() {
        Activity lock = lockScreen();
        assertEquals(View.VISIBLE, lock.findViewById(R.id.fingerprint_white).getVisibility());
        // authenticationSucceeds reports success to whatever callback is registered, so the lock
        // must already be set up and listening.
        sensor.authenticationSucceeds();
        assertTrue(TestSupport.followStarted(lock) instanceof MainActivity);
        assertTrue(lock.isFinishing());
    }

    @Test
    public void fingerprintMissIsToasted() {
        Activity lock = lockScreen();
        // A failed match only toasts; the screen stays open for another finger or the PIN.
        sensor.authenticationFails();
        assertEquals("Fingerprint not recognized", TestSupport.latestToast());
        assertFalse(lock.isFinishing());
        assertNull(shadowOf(lock).getNextStartedActivity());
    }

    @Test
    public void noSensorHidesTheFingerprintViews() {
        // Changed before the screen is built, because the lock checks for hardware as it starts;
        // with none, all three fingerprint views are GONE.
        sensor.setIsHardwareDetected(false);
        Activity lock = lockScreen();
        assertEquals(View.GONE, lock.findViewById(R.id.fingerprint_white).getVisibility());
        assertEquals(View.GONE, lock.findViewById(R.id.fingerprint_black).getVisibility());
        assertEquals(View.GONE, lock.findViewById(R.id.tv_fingerprint).getVisibility());
    }

    @Test
    public void noPermissionIsToasted() {
        // denyPermissions takes back the grant made in readyDevice, for this test only.
        shadowOf(app).denyPermissions(Manifest.permission.USE_FINGERPRINT);
        lockScreen();
        assertEquals(app.getString(R.string.noFingerPrintPermission), TestSupport.latestToast());
    }

    @Test
    public void noEnrolledFingerIsToasted() {
        // Zero enrolled fingerprints leaves the hardware present but gives the "none registered"
        // message.
        sensor.setDefaultFingerprints(0);
        lockScreen();
        assertEquals(app.getString(R.string.noFingerPrintRegistered), TestSupport.latestToast());
    }

    @Test
    public void noSecureLockScreenIsToasted() {
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(false);
        lockScreen();
        assertEquals(app.getString(R.string.lockScreenNotConfigured), TestSupport.latestToast());
    }
}
