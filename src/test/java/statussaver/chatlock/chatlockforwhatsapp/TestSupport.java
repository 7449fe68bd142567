/*
 * Steps shared by the tests. They start the activity an intent names by loading its class and
 * running it through Robolectric, type a PIN by finding keypad keys by their text, and write a PIN
 * straight into the "password" preferences. They also pick overflow-menu items by calling the
 * popup's listener, fake an installed WhatsApp launcher and an enabled accessibility service, and
 * run the main looper. The class holds no state; everything lives in Robolectric's per-test
 * shadows and the application.
 */
package statussaver.chatlock.chatlockforwhatsapp;

import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

import statussaver.chatlock.chatlockforwhatsapp.Accessibility.AccessibilityService;

/** Shared steps of the tests: start what the app starts, press what a user presses. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Starts the activity that the given one started last, as Android would. */
    public static Activity followStarted(Activity from) {
        // getNextStartedActivity takes an intent off the shadow's record and gives null when none
        // is left, which makes start() fail.
        Intent next = shadowOf(from).getNextStartedActivity();
        return start(next);
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            // Only an explicit intent works: an implicit one has a null component and throws here.
            // A ClassNotFoundException becomes an AssertionError, so callers need no throws
            // clause.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // Passing the intent makes getIntent() return it inside the activity, extras included,
            // and setup() runs it through resume.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the keys of the PIN on the activity's keypad. */
    public static void typePin(Activity activity, String pin) {
        View keypad = activity.findViewById(R.id.pin_lock_view);
        for (char digit : pin.toCharArray()) {
            // Each character must match a key's text exactly. For example, "1234" taps 1, 2, 3, 4,
            // while a character with no key gives null and a NullPointerException.
            findByText(keypad, String.valueOf(digit)).performClick();
        }
        // Runs what the key presses posted, such as the listener's reaction to a complete PIN.
        idle();
    }

    /** The first view under root whose text is the given one, or null. */
    public static View findByText(View root, String text) {
        // contentEquals compares against the CharSequence directly. The search is depth-first, so
        // the first match in child order wins.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void savePin(String pin) {
        // Mode 0 is MODE_PRIVATE. It stores the PIN under "pass" and sets "Set_p", with commit()
        // so the write is on disk before the next activity reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("password", 0).edit()
                .putString("pass", pin).putBoolean("Set_p", true).commit();
    }

    /** Opens MainActivity's overflow menu and picks the item. */
    public static void pickMenuItem(Activity main, int itemId) {
        main.findViewById(R.id.ic_more).performClick();
        // The click must have shown a popup; otherwise popup is null and the next line fails.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the listener directly instead of tapping the popup. An itemId the menu lacks hands
        // the listener a null item.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
    }

    /** Puts WhatsApp, with its launcher activity, on the device. */
    public static void installWhatsapp() {
        ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.Main");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Registers the activity, then a MAIN/LAUNCHER filter, so queries for a launcher activity
        // of com.whatsapp resolve to it.
        packages.addActivityIfNotPresent(whatsapp);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(whatsapp, launcher);
    }

    /** Turns the app's accessibility service on, as the user does in the settings. */
    public static void enableAccessibilityService() {
        AccessibilityServiceInfo info = new AccessibilityServiceInfo();
        // The component names the app's own AccessibilityService, so a lookup of enabled services
        // for that component finds it.
        info.setComponentName(new ComponentName(RuntimeEnvironment.getApplication(), AccessibilityService.class));
        AccessibilityManager manager = RuntimeEnvironment.getApplication().getSystemService(AccessibilityManager.class);
        // Replaces the whole enabled list with just this service.
        shadowOf(manager).setEnabledAccessibilityServiceList(Collections.singletonList(info));
    }

    public static String latestToast() {
        // Gives null until a toast has been shown, which the waitFor checks in the tests rely on.
        return ShadowToast.getTextOfLatestToast();
    }

    public static void idle() {
        // Runs every task queued on the main looper that is due now; delayed posts stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        // Advances the main looper's clock by millis and runs tasks that fall due by then, for
        // work posted with a delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
