/*
 * Reacts to WhatsApp accessibility events by searching the active window's node tree for the
 * chat-title view, then either recording that chat through ContactStore or starting
 * LockScreenActivity for it. An int "mode" in the "password" preferences chooses between the two.
 * The lockedChat field carries state from one event to the next, so the many events fired while a
 * single chat stays open start the lock only once.
 */
package statussaver.chatlock.chatlockforwhatsapp.Accessibility;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import statussaver.chatlock.chatlockforwhatsapp.activity.LockScreenActivity;
import statussaver.chatlock.chatlockforwhatsapp.db.ContactStore;
import statussaver.chatlock.chatlockforwhatsapp.utils.Contact;

/**
 * Watches WhatsApp's windows. In mode 1 it stores the next chat opened; otherwise it locks a
 * stored chat when it opens, once for as long as it stays open.
 */
public class AccessibilityService extends android.accessibilityservice.AccessibilityService {
    private static final String CHAT_NAME_ID = "com.whatsapp:id/conversation_contact_name";
    /**
     * Name of the chat the lock was last started for. It is cleared whenever a window has no chat
     * title or a different chat is seen, which lets the same chat lock again after it is left and
     * reopened.
     */
    private String lockedChat;

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        // String.valueOf turns a null package name into the text "null", so this check never
        // throws and such events are simply ignored.
        if (!"com.whatsapp".equals(String.valueOf(event.getPackageName()))) {
            return;
        }
        String chat = findChatName(getRootInActiveWindow());
        // Any WhatsApp window without a chat title, such as the chat list, forgets the locked chat
        // here.
        if (chat == null) {
            lockedChat = null;
            return;
        }
        SharedPreferences prefs = getSharedPreferences("password", MODE_PRIVATE);
        // Mode 1 is one-shot. The first chat seen is stored and the mode is set back to 0 before
        // returning, so no lock starts for it and a second chat opened later is not added.
        if (prefs.getInt("mode", 0) == 1) {
            ContactStore.insertContact(chat, this);
            prefs.edit().putInt("mode", 0).apply();
            return;
        }
        if (chat.equals(lockedChat)) {
            return;
        }
        // Cleared before the search so that opening an unlocked chat also forgets the previously
        // locked one.
        lockedChat = null;
        for (Contact contact : ContactStore.getAllContacts(this)) {
            if (chat.equals(contact.getName())) {
                lockedChat = chat;
                // The service is not an activity, so starting one from it needs
                // FLAG_ACTIVITY_NEW_TASK; the "Mode" extra of 1 tells the lock screen it is
                // guarding a chat.
                Intent intent = new Intent(this, LockScreenActivity.class);
                intent.putExtra("Mode", 1);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                return;
            }
        }
    }

    /**
     * The text of the open chat's title, or null when no chat is open.
     */
    private String findChatName(AccessibilityNodeInfo node) {
        if (node == null) {
            return null;
        }
        // A title node with null text is not a match and is searched into like any other node.
        if (CHAT_NAME_ID.equals(node.getViewIdResourceName()) && node.getText() != null) {
            return node.getText().toString();
        }
        // The search is depth-first with children in order, and the first title found wins;
        // getChild can return null, which the null check above absorbs.
        for (int i = 0; i < node.getChildCount(); i++) {
            String name = findChatName(node.getChild(i));
            if (name != null) {
                return name;
            }
        }
        return null;
    }

    @Override
    public void onInterrupt() {
    }
}
