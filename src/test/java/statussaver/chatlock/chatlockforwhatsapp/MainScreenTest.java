/*
 * Exercises MainActivity and what it relies on. This covers the RecyclerView of chats loaded from
 * ContactStore with its empty view, the long-press delete dialog, and the add button that sets
 * mode 1 and opens WhatsApp. It also covers the accessibility prompt, the first-run hint tour, the
 * overflow menu, ad banners and how the floating buttons move with the bars. Most tests seed the
 * database and build the screen with main(), which also idles the looper. They then read dialogs
 * through ShadowDialog and started intents, in order, from the activity's shadow.
 */
package statussaver.chatlock.chatlockforwhatsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import statussaver.chatlock.chatlockforwhatsapp.activity.MainActivity;
import statussaver.chatlock.chatlockforwhatsapp.activity.PrivacyPolicyActivity;
import statussaver.chatlock.chatlockforwhatsapp.activity.PwdSetupActivity;
import statussaver.chatlock.chatlockforwhatsapp.adapter.ContactAdapter;
import statussaver.chatlock.chatlockforwhatsapp.db.ContactStore;
import statussaver.chatlock.chatlockforwhatsapp.utils.Contact;
import statussaver.chatlock.chatlockforwhatsapp.utils.ScrollingFABBehaviour;

/** The main screen: its list of locked chats, its buttons, dialogs, menu, tour and ads. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setup() runs create through resume; the extra idle lets work posted during start-up, such as
     * dialogs, run before the test looks.
     */
    private static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idle();
        return main;
    }

    /**
     * Idles after the click so that whatever the button's handler posts has run before the caller
     * asserts.
     */
    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        TestSupport.idle();
    }

    private static RecyclerView list(Activity main) {
        return main.findViewById(R.id.recycler_view);
    }

    /**
     * Robolectric records the dialog shown most recently; the cast expects the screen to use the
     * support AlertDialog.
     */
    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String dialogText(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void listLockedChats() {
        ContactStore.insertContact("Alice", app);
        ContactStore.insertContact("Bob", app);
        MainActivity main = main();
        RecyclerView list = list(main);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.toDoEmptyView).getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
        // findViewHolderForAdapterPosition only finds rows already laid out, which setup and the
        // idle provide. Position 1 holding the second stored chat shows the list keeps insertion
        // order.
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Bob", ((TextView) row.findViewById(R.id.name)).getText().toString());
        // The avatar is a TextDrawable, a ShapeDrawable drawn as an oval, showing the first letter
        // of the chat name, here "B".
        Drawable avatar = ((ImageView) row.findViewById(R.id.image)).getDrawable();
        assertTrue(((ShapeDrawable) avatar).getShape() instanceof OvalShape);
        assertEquals("B", ((com.amulyakhare.textdrawable.TextDrawable) avatar).getText());
    }

    @Test
    public void noLockedChatShowsTheEmptyView() {
        MainActivity main = main();
        assertEquals(View.GONE, list(main).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.toDoEmptyView).getVisibility());
    }

    @Test
    public void loadingChatsClosesTheCursorAndDatabase() {
        ContactStore.insertContact("Alice", app);
        // Clearing close-guard errors left by earlier setup means only a cursor or database left
        // open by getAllContacts itself would be counted.
        ShadowCloseGuard.reset();
        assertEquals(1, ContactStore.getAllContacts(app).size());
        assertEquals(0, ShadowCloseGuard.getErrors().size());
    }

    @Test
    public void theListCanGoBackToAnEarlierAdapter() {
        MainActivity main = main();
        // The screen's own empty adapter is kept, a one-chat adapter is swapped in, then the first
        // is put back. The empty view follows each swap, so it tracks whichever adapter is
        // current, not the one set at start.
        RecyclerView.Adapter none = list(main).getAdapter();
        List<Contact> one = new ArrayList<>(Collections.singletonList(new Contact("Bob")));
        list(main).setAdapter(new ContactAdapter(one, main));
        assertEquals(View.GONE, main.findViewById(R.id.toDoEmptyView).getVisibility());
        list(main).setAdapter(none);
        assertEquals(View.VISIBLE, main.findViewById(R.id.toDoEmptyView).getVisibility());
    }

    private static AlertDialog longPressFirstRow(Activity main) {
        // The first row must already be laid out; its long click asks for confirmation instead of
        // deleting at once.
        list(main).findViewHolderForAdapterPosition(0).itemView.performLongClick();
        AlertDialog dialog = latestDialog();
        assertEquals("Delete item?", dialogText(dialog, android.R.id.message));
        return dialog;
    }

    @Test
    public void removeALockedChat() {
        ContactStore.insertContact("Alice", app);
        MainActivity main = main();
        press(longPressFirstRow(main), DialogInterface.BUTTON_POSITIVE);
        assertTrue(ContactStore.getAllContacts(app).isEmpty());
        // A confirmed delete updates both the database and the adapter, and with no rows left the
        // empty view comes back.
        assertEquals(0, list(main).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.toDoEmptyView).getVisibility());
    }

    @Test
    public void cancelKeepsTheChat() {
        ContactStore.insertContact("Alice", app);
        MainActivity main = main();
        press(longPressFirstRow(main), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, ContactStore.getAllContacts(app).size());
        assertEquals(1, list(main).getAdapter().getItemCount());
    }

    @Test
    public void deletingAnUnknownIdRemovesNothing() {
        // insertContact returns the new row's id. Deleting the id one above the only row reports
        // false, so deleteContact's result tells whether a row was removed.
        long id = ContactStore.insertContact("Alice", app);
        assertFalse(ContactStore.deleteContact(id + 1, app));
        assertTrue(ContactStore.deleteContact(id, app));
    }

    private AlertDialog tapAddChat(Activity main) {
        // The add button sets mode 1 before its dialog shows, so the accessibility service will
        // store the next chat it sees.
        main.findViewById(R.id.fab).performClick();
        assertEquals(1, app.getSharedPreferences("password", 0).getInt("mode", 0));
        AlertDialog dialog = latestDialog();
        assertEquals("Add Contact", dialogText(dialog, R.id.alertTitle));
        return dialog;
    }

    @Test
    public void addAChatToLockOpensWhatsapp() {
        TestSupport.installWhatsapp();
        MainActivity main = main();
        // Any intent already queued by start-up is drained first, so the next one read is the one
        // from the dialog button.
        shadowOf(main).getNextStartedActivity();
        press(tapAddChat(main), DialogInterface.BUTTON_POSITIVE);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals("com.whatsapp", started.getComponent().getPackageName());
    }

    @Test
    public void addAChatWithoutWhatsappAsksToInstallIt() {
        MainActivity main = main();
        // Without WhatsApp installed, the positive button only toasts.
        press(tapAddChat(main), DialogInterface.BUTTON_POSITIVE);
        assertEquals("Please install Whatsapp first.", TestSupport.latestToast());
    }

    @Test
    public void accessibilityPrompt() {
        MainActivity main = main();
        AlertDialog dialog = latestDialog();
        assertEquals("Accessibility", dialogText(dialog, R.id.alertTitle));
        assertEquals(app.getString(R.string.accessibilityDialogBox), dialogText(dialog, android.R.id.message));
        // With the service off, start-up shows this prompt, and its positive button opens the
        // system accessibility settings.
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());

        // After clearing the dialog record and enabling the service, a fresh MainActivity shows no
        // dialog at all, so the prompt depends on the service state at start.
        ShadowDialog.reset();
        TestSupport.enableAccessibilityService();
        main();
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** Dismisses each hint shown over the activity, in turn, and returns their texts. */
    private static List<String> dismissHints(Activity main) {
        List<String> hints = new ArrayList<>();
        // Hints appear after a delay, so a second of looper time passes before searching.
        TestSupport.idleFor(1000);
        View root = main.getWindow().getDecorView();
        View dismiss;
        // Each dismiss button's parent layout holds the hint text as its first child. Clicking it
        // dismisses that hint and the idle lets the next one appear, so the loop ends when no "GOT
        // IT" button is left.
        while ((dismiss = TestSupport.findByText(root, "GOT IT")) != null) {
            LinearLayout overlay = (LinearLayout) dismiss.getParent();
            hints.add(((TextView) overlay.getChildAt(0)).getText().toString());
            dismiss.performClick();
            TestSupport.idle();
        }
        return hints;
    }

    @Test
    public void helpTour() {
        // The service is enabled so that no accessibility prompt is shown over the tour.
        TestSupport.enableAccessibilityService();
        ContactStore.insertContact("Alice", app);
        List<String> hints = dismissHints(main());
        assertEquals(3, hints.size());
        assertTrue(hints.contains(app.getString(R.string.help1)));
        assertTrue(hints.contains(app.getString(R.string.help2)));
        assertTrue(hints.contains(app.getString(R.string.help3)));

        // A second MainActivity shows no hints, so the tour runs only once by itself; the help
        // menu item replays all three.
        MainActivity again = main();
        assertTrue(dismissHints(again).isEmpty());
        TestSupport.pickMenuItem(again, R.id.menu_help);
        assertEquals(hints.size(), dismissHints(again).size());
    }

    @Test
    public void menuTellAFriendRateUsPrivacyPolicy() {
        MainActivity main = main();
        // Start-up intents are drained so each menu item's intent is read in turn.
        shadowOf(main).getNextStartedActivity();
        // The expected share text must end with the store page address built from this app's
        // package name.
        String storeLink = "https://play.google.com/store/apps/details?id=" + app.getPackageName();

        // Tell a friend wraps a plain share intent in a chooser, so the text is read from the
        // chooser's EXTRA_INTENT.
        TestSupport.pickMenuItem(main, R.id.menu_tellafriend);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share Application", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(storeLink));

        TestSupport.pickMenuItem(main, R.id.menu_rateus);
        // Rate us first tries the market scheme for this package.
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());

        TestSupport.pickMenuItem(main, R.id.menu_privacy_url);
        assertEquals(PrivacyPolicyActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rateUsWithoutAMarketAppOpensTheWebStore() {
        // A fake browser is registered for default http VIEW intents, so a web address can be
        // resolved while no market handler exists.
        ComponentName browser = new ComponentName("com.browser", "com.browser.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        MainActivity main = main();
        shadowOf(main).getNextStartedActivity();
        // checkActivities(true) makes startActivity fail for intents nothing resolves, as on a
        // device without a market app; the screen then falls back to the http store page.
        shadowOf(app).checkActivities(true);
        TestSupport.pickMenuItem(main, R.id.menu_rateus);
        assertEquals("http://play.google.com/store/apps/details?id=" + app.getPackageName(),
                shadowOf(main).getNextStartedActivity().getDataString());
    }

    private static LinearLayout bannersOfAScreen() {
        // Banners are read from PwdSetupActivity in change-PIN mode, after idling so that ad
        // loading posted at start has run.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PwdSetupActivity.class).putExtra("update", "update");
        Activity screen = Robolectric.buildActivity(PwdSetupActivity.class, intent).setup().get();
        TestSupport.idle();
        return screen.findViewById(R.id.banner_container);
    }

    @Test
    public void ads() {
        LinearLayout banners = bannersOfAScreen();
        // The screen picks a network at random: AdMob at once, or Audience Network and then AdMob.
        for (int i = 0; i < 30 && !(banners.getChildAt(0) instanceof com.facebook.ads.AdView); i++) {
            assertTrue(banners.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
            banners = bannersOfAScreen();
        }
        // On the Audience Network path an AdMob view is added after it, giving two children.
        assertEquals(2, banners.getChildCount());
        assertTrue(banners.getChildAt(1) instanceof com.google.android.gms.ads.AdView);

        // With no active network, ConnectionChecker reports offline and no banner is added at all.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertEquals(0, bannersOfAScreen().getChildCount());
    }

    @Test
    public void floatingButtonsFollowTheBars() {
        MainActivity main = main();
        FloatingActionButton fab = main.findViewById(R.id.fab);
        // Both floating buttons carry ScrollingFABBehaviour, which moves them when the views they
        // depend on move.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) fab.getLayoutParams();
        assertTrue(params.getBehavior() instanceof ScrollingFABBehaviour);
        assertTrue(((CoordinatorLayout.LayoutParams) main.findViewById(R.id.fab2).getLayoutParams()).getBehavior() instanceof ScrollingFABBehaviour);
        CoordinatorLayout coordinator = (CoordinatorLayout) fab.getParent();

        Toolbar toolbar = (Toolbar) coordinator.getChildAt(0);
        // With toolbar height H, button height h and bottom margin m, moving the toolbar up by H/2
        // moves the button down by (h + m)/2, so both leave the screen in step. The 0.5 px
        // tolerance absorbs rounding.
        toolbar.setTranslationY(-toolbar.getHeight() / 2f);
        coordinator.dispatchDependentViewsChanged(toolbar);
        assertEquals((fab.getHeight() + params.bottomMargin) / 2f, fab.getTranslationY(), 0.5f);

        // The toolbar is reset so that only the snackbar affects the button next.
        toolbar.setTranslationY(0);
        // The indefinite snackbar gets a second to slide in. The button then rises by the
        // snackbar's overlap with the bottom of the coordinator, which gives a negative
        // translation.
        Snackbar.make(coordinator, "Saved", Snackbar.LENGTH_INDEFINITE).show();
        TestSupport.idleFor(1000);
        View snackbar = coordinator.getChildAt(coordinator.getChildCount() - 1);
        assertTrue(snackbar instanceof Snackbar.SnackbarLayout);
        coordinator.dispatchDependentViewsChanged(snackbar);
        assertEquals(-(coordinator.getHeight() - snackbar.getY()), fab.getTranslationY(), 0.5f);
        assertTrue(fab.getTranslationY() < 0);
    }
}
