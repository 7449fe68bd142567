/*
 * Follows the launcher intent through SplashActivity's storage permission request, then its timed
 * hand-off to PwdSetupActivity for the first PIN, and on into MainActivity. TestSupport helpers
 * start activities, advance the main looper and type PINs. The two negative paths check that a
 * denied permission finishes the splash with a toast, and that pressing back cancels the pending
 * hand-off.
 */
package statussaver.chatlock.chatlockforwhatsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import statussaver.chatlock.chatlockforwhatsapp.activity.MainActivity;
import statussaver.chatlock.chatlockforwhatsapp.activity.PwdSetupActivity;
import statussaver.chatlock.chatlockforwhatsapp.activity.SplashActivity;

/** The app's start: the launcher, the storage permission, the first PIN. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * Permission names and results are parallel arrays matched by index, as
     * onRequestPermissionsResult expects.
     */
    private static final String[] STORAGE = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};

    private Activity startLauncher() {
        Application app = RuntimeEnvironment.getApplication();
        // Starting from the package's launch intent checks the manifest's launcher entry, not only
        // the class.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = TestSupport.start(launcher);
        assertTrue(splash instanceof SplashActivity);
        // The tests answer the request with this same code, so the splash must ask with it.
        assertEquals(201, shadowOf(splash).getLastRequestedPermission().requestCode);
        shadowOf(splash).getNextStartedActivity(); // the permission request itself
        return splash;
    }

    private static void print(Activity activity) {
        TextView header = activity.findViewById(R.id.tv_header);
        // Prints each screen's name and header text to stdout as a trace of the flow; screens
        // without tv_header print only their name.
        System.out.println(activity.getClass().getSimpleName() + (header == null ? "" : ": " + header.getText()));
    }

    @Test
    public void launchAndSetTheFirstPin() {
        Activity splash = startLauncher();
        print(splash);
        // The shadow grant goes with the reported result, so any later permission check by the app
        // agrees with it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        splash.onRequestPermissionsResult(201, STORAGE, GRANTED);
        // The hand-off is timed: nothing has started after 2900 ms of looper time, and after 100
        // ms more, 3000 in all, the next screen has started.
        TestSupport.idleFor(2900);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        TestSupport.idleFor(100);

        Activity setup = TestSupport.followStarted(splash);
        print(setup);
        assertTrue(setup instanceof PwdSetupActivity);
        // The "pwd" extra marks first-time setup; here a single PIN entry, with no confirm step,
        // saves the PIN and opens MainActivity.
        assertEquals("pwd", setup.getIntent().getStringExtra("update"));
        assertEquals("Enter your PIN", ((TextView) setup.findViewById(R.id.tv_header)).getText().toString());

        TestSupport.typePin(setup, "1234");
        Activity main = TestSupport.followStarted(setup);
        print(main);
        assertTrue(main instanceof MainActivity);
        // The PIN and the Set_p flag live in the same "password" preferences that the
        // accessibility service reads its mode from.
        SharedPreferences prefs = setup.getSharedPreferences("password", 0);
        assertEquals("1234", prefs.getString("pass", null));
        assertTrue(prefs.getBoolean("Set_p", false));
    }

    @Test
    public void storagePermissionDeniedFinishes() {
        Activity splash = startLauncher();
        splash.onRequestPermissionsResult(201, STORAGE,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // Denial toasts and finishes the splash at once; idling past the full delay then shows
        // that no timer starts anything afterwards.
        assertEquals("Premission not granted", TestSupport.latestToast());
        assertTrue(splash.isFinishing());
        TestSupport.idleFor(3000);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void backOnTheSplashCancelsTheTimeout() {
        // The permission is granted before the splash is built, so it goes straight to its timer
        // without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Back and destroy both happen before the delay ends; after 3000 ms nothing has started,
        // so the pending start has been cancelled.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        TestSupport.idleFor(3000);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }
}
