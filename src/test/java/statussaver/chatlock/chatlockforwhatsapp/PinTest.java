/*
 * Covers the PIN paths of PwdSetupActivity and LockScreenActivity with a saved PIN of 1234. These
 * are opening the app through the lock, the three-step change flow started from MainActivity's
 * reset menu, and the CustomTextView font of the header that shows each prompt.
 * TestSupport.typePin enters digits on the pin pad, and followStarted builds whatever activity the
 * previous one started. Each test therefore walks the same chain of screens a user would.
 */
package statussaver.chatlock.chatlockforwhatsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.widget.TextView;

import com.andrognito.pinlockview.IndicatorDots;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import statussaver.chatlock.chatlockforwhatsapp.activity.LockScreenActivity;
import statussaver.chatlock.chatlockforwhatsapp.activity.MainActivity;
import statussaver.chatlock.chatlockforwhatsapp.activity.PwdSetupActivity;
import statussaver.chatlock.chatlockforwhatsapp.view.CustomTextView;

/** Unlocking with the PIN, changing it, and the header that shows the prompts. */
@RunWith(RobolectricTestRunner.class)
public class PinTest {
    @Before
    public void setPin() {
        TestSupport.savePin("1234");
    }

    private static Activity lockScreen() {
        // With a PIN already saved, the "pwd" extra asks for nothing new: the setup screen
        // finishes at once and starts the lock in app mode, Mode 0.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PwdSetupActivity.class).putExtra("update", "pwd");
        Activity setup = Robolectric.buildActivity(PwdSetupActivity.class, intent).setup().get();
        assertTrue(setup.isFinishing());
        Activity lock = TestSupport.followStarted(setup);
        assertTrue(lock instanceof LockScreenActivity);
        assertEquals(0, lock.getIntent().getIntExtra("Mode", -1));
        return lock;
    }

    private static Activity changePin() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The reset menu opens PwdSetupActivity with "update", which first asks for the current
        // PIN.
        TestSupport.pickMenuItem(main, R.id.menu_reset);
        Activity setup = TestSupport.followStarted(main);
        assertEquals("update", setup.getIntent().getStringExtra("update"));
        assertEquals("Enter your Old PIN", header(setup));
        return setup;
    }

    private static String header(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_header)).getText().toString();
    }

    private static String savedPin() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("password", 0).getString("pass", null);
    }

    @Test
    public void unlockTheAppWithThePin() {
        Activity lock = lockScreen();
        // In app mode the right PIN goes on to MainActivity, unlike chat mode, where it only
        // closes the lock.
        TestSupport.typePin(lock, "1234");
        assertTrue(TestSupport.followStarted(lock) instanceof MainActivity);
        assertTrue(lock.isFinishing());
    }

    @Test
    public void wrongPinIsRefusedAndCleared() {
        Activity lock = lockScreen();
        // A wrong PIN toasts and empties the indicator dots, so the next attempt starts from zero
        // digits and the right PIN still works.
        TestSupport.typePin(lock, "4321");
        assertEquals("Enter valid PIN", TestSupport.latestToast());
        assertEquals(0, ((IndicatorDots) lock.findViewById(R.id.indicator_dots)).getFilledDots());
        assertFalse(lock.isFinishing());
        TestSupport.typePin(lock, "1234");
        assertTrue(TestSupport.followStarted(lock) instanceof MainActivity);
    }

    @Test
    public void changeThePin() {
        Activity setup = changePin();
        // The flow moves from old PIN to new PIN to confirm, and only a matching confirm saves the
        // new PIN, toasts and closes the screen.
        TestSupport.typePin(setup, "1234");
        assertEquals("Enter your New PIN", header(setup));
        TestSupport.typePin(setup, "5678");
        assertEquals("Confirm your New PIN", header(setup));
        TestSupport.typePin(setup, "5678");
        assertEquals("Password successfully changed", TestSupport.latestToast());
        assertEquals("5678", savedPin());
        assertTrue(setup.isFinishing());
    }

    @Test
    public void wrongOldPinIsRefused() {
        Activity setup = changePin();
        // A wrong old PIN keeps the first step's prompt and leaves the saved PIN as it was.
        TestSupport.typePin(setup, "1111");
        assertEquals("Enter valid PIN", TestSupport.latestToast());
        assertEquals("Enter your Old PIN", header(setup));
        assertEquals("1234", savedPin());
    }

    @Test
    public void confirmThatDiffersIsRefused() {
        Activity setup = changePin();
        // A confirm that differs in one digit, 5679 against 5678, is refused; the stored PIN stays
        // 1234 and the screen stays open.
        TestSupport.typePin(setup, "1234");
        TestSupport.typePin(setup, "5678");
        TestSupport.typePin(setup, "5679");
        assertEquals("Confirm PIN not match New PIN", TestSupport.latestToast());
        assertEquals("1234", savedPin());
        assertFalse(setup.isFinishing());
    }

    @Test
    public void headerFont() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PwdSetupActivity.class).putExtra("update", "update");
        Activity setup = Robolectric.buildActivity(PwdSetupActivity.class, intent).setup().get();
        CustomTextView header = setup.findViewById(R.id.tv_header);
        Context context = RuntimeEnvironment.getApplication();
        CustomTextView plain = new CustomTextView(context);
        Typeface before = plain.getTypeface();
        // The header's typeface differs from that of a freshly made CustomTextView, so the layout
        // gives it a loaded font.
        assertNotEquals(before, header.getTypeface());

        // loadFont returns false for a path that does not exist and leaves the very same typeface
        // object in place.
        assertFalse(plain.loadFont(context, "fonts/missing.ttf"));
        assertSame(before, plain.getTypeface());
    }
}
