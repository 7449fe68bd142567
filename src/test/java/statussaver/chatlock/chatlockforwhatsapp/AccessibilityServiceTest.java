/*
 * Drives the service with fake window trees under Robolectric and checks what it stores in
 * ContactStore and which activities it starts. It then builds LockScreenActivity in chat mode
 * (Mode 1) to check how the lock may be left. show() is the shared step: it builds a root node,
 * optionally with a chat-title child, installs it as the active window and delivers one
 * window-state event. Started intents are read from the shadow's queue, so each assertion consumes
 * the next intent in order.
 */
package statussaver.chatlock.chatlockforwhatsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import statussaver.chatlock.chatlockforwhatsapp.Accessibility.AccessibilityService;
import statussaver.chatlock.chatlockforwhatsapp.activity.LockScreenActivity;
import statussaver.chatlock.chatlockforwhatsapp.db.ContactStore;

/** The accessibility service that adds and locks chats, and the lock it shows. */
@RunWith(RobolectricTestRunner.class)
public class AccessibilityServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private AccessibilityService service;

    @Before
    public void startService() {
        service = Robolectric.setupService(AccessibilityService.class);
    }

    /** WhatsApp (or another app) shows a window, with the named chat open, or none when null. */
    private void show(String app, String chat) {
        // A root with no title child stands for a WhatsApp screen with no chat open; the service
        // finds no name and clears its remembered chat.
        AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain();
        if (chat != null) {
            AccessibilityNodeInfo title = AccessibilityNodeInfo.obtain();
            title.setViewIdResourceName("com.whatsapp:id/conversation_contact_name");
            title.setText(chat);
            shadowOf(root).addChild(title);
        }
        // The tree must be installed before the event is delivered, because the service reads
        // getRootInActiveWindow while it handles the event.
        shadowOf(service).setRootInActiveWindow(root);
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName(app);
        service.onAccessibilityEvent(event);
    }

    @Test
    public void addAChatToLock() {
        // commit writes synchronously, so the service already sees mode 1 when the first event
        // arrives.
        app.getSharedPreferences("password", 0).edit().putInt("mode", 1).commit();
        show("com.whatsapp", "Alice");
        // The second chat shows that mode 1 is used up after one insert: it is neither stored nor
        // locked, since no stored chat matches it.
        show("com.whatsapp", "Bob");
        assertEquals(1, ContactStore.getAllContacts(app).size());
        assertEquals("Alice", ContactStore.getAllContacts(app).get(0).getName());
        assertEquals(0, app.getSharedPreferences("password", 0).getInt("mode", -1));
        // No lock starts in add mode, not even for the chat just stored.
        assertNull(shadowOf(service).getNextStartedActivity());
    }

    @Test
    public void lockAChat() {
        ContactStore.insertContact("Alice", app);
        show("com.whatsapp", "Alice");
        Intent lock = shadowOf(service).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals(1, lock.getIntExtra("Mode", 0));
        assertTrue((lock.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // The same chat shown again starts nothing, because the service still remembers it as
        // locked.
        show("com.whatsapp", "Alice");
        assertNull(shadowOf(service).getNextStartedActivity());
        // A window with no chat title clears that memory, so reopening the chat locks it once
        // more.
        show("com.whatsapp", null);
        show("com.whatsapp", "Alice");
        assertEquals(1, shadowOf(service).getNextStartedActivity().getIntExtra("Mode", 0));
    }

    @Test
    public void unknownChatOrOtherAppStartsNothing() {
        ContactStore.insertContact("Alice", app);
        show("com.whatsapp", "Carol");
        // A stored chat name coming from another package is ignored before any tree search.
        show("com.other", "Alice");
        assertNull(shadowOf(service).getNextStartedActivity());
        assertEquals(1, ContactStore.getAllContacts(app).size());
    }

    private ActivityController<LockScreenActivity> lockedChat() {
        // WhatsApp is installed because the tests below expect the lock to start an activity in
        // com.whatsapp. A PIN is saved so that typePin has something to match.
        TestSupport.installWhatsapp();
        TestSupport.savePin("1234");
        Intent intent = new Intent(app, LockScreenActivity.class).putExtra("Mode", 1);
        return Robolectric.buildActivity(LockScreenActivity.class, intent).setup();
    }

    @Test
    public void rightPinJustFinishesTheLock() {
        LockScreenActivity lock = lockedChat().get();
        TestSupport.typePin(lock, "1234");
        assertTrue(lock.isFinishing());
        // In chat mode the right PIN only closes the lock and leaves the chat underneath; nothing
        // new is started.
        assertNull(shadowOf(lock).getNextStartedActivity());
    }

    @Test
    public void backWhileLockedReturnsToWhatsapp() {
        LockScreenActivity lock = lockedChat().get();
        // Leaving the lock by back, without the PIN, finishes it and starts WhatsApp.
        lock.onBackPressed();
        assertEquals("com.whatsapp", shadowOf(lock).getNextStartedActivity().getComponent().getPackageName());
        assertTrue(lock.isFinishing());
    }

    @Test
    public void focusLossWhileLockedReturnsToWhatsapp() {
        LockScreenActivity lock = lockedChat().get();
        // Losing window focus while locked is treated like leaving: a "Not allowed" toast, then
        // the same start of WhatsApp.
        lock.onWindowFocusChanged(false);
        assertEquals("Not allowed", TestSupport.latestToast());
        assertEquals("com.whatsapp", shadowOf(lock).getNextStartedActivity().getComponent().getPackageName());
        assertTrue(lock.isFinishing());
    }

    @Test
    public void destroyedWhileLockedIsNotAllowed() {
        ActivityController<LockScreenActivity> lock = lockedChat();
        // Taking the controller through pause, stop and destroy without a PIN counts as leaving as
        // well, so it toasts and starts WhatsApp.
        lock.pause().stop().destroy();
        assertEquals("Not allowed", TestSupport.latestToast());
        assertEquals("com.whatsapp", shadowOf(lock.get()).getNextStartedActivity().getComponent().getPackageName());
    }
}
