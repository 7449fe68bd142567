/*
 * Home screen that lists the saved contacts in a RecyclerView and offers two floating buttons: one
 * turns on lock mode in the "password" preferences and offers to open the messaging app, the other
 * opens the status viewer. On create, it either runs the hint tour (when the app's accessibility
 * service is enabled) or shows a dialog that sends the user to accessibility settings and then
 * loads a banner ad. The tour, the help menu item and the accessibility dialog all go through
 * showShowcase. That method keeps one flag per hint in the "showcase" preferences, so each hint is
 * offered once until help clears the flags.
 */
package statussaver.chatlock.chatlockforwhatsapp.activity;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Toast;

import java.util.List;
import java.util.Random;

import statussaver.chatlock.chatlockforwhatsapp.R;
import statussaver.chatlock.chatlockforwhatsapp.ads.AdMobBannerLoader;
import statussaver.chatlock.chatlockforwhatsapp.ads.ConnectionChecker;
import statussaver.chatlock.chatlockforwhatsapp.ads.FacebookBannerAd;
import statussaver.chatlock.chatlockforwhatsapp.ads.FacebookInterstitialAd;
import statussaver.chatlock.chatlockforwhatsapp.adapter.ContactAdapter;
import statussaver.chatlock.chatlockforwhatsapp.db.ContactStore;
import statussaver.chatlock.chatlockforwhatsapp.utils.Contact;
import statussaver.chatlock.chatlockforwhatsapp.view.RecyclerViewEmptySupport;

import uk.co.deanwiltshire.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwiltshire.materialshowcaseview.ShowcaseConfig;

public class MainActivity extends AppCompatActivity {
    FloatingActionButton fab;
    FloatingActionButton fabStatusViewer;
    RecyclerViewEmptySupport recyclerView;
    private RecyclerView.Adapter adapter;
    private List<Contact> chats;
    private SharedPreferences showcasePrefs;
    /**
     * Set once the delayed tour retry has been posted, so later showShowcase calls post no further
     * retries; nothing ever sets it back to false.
     */
    private Boolean showcaseScheduled = false;
    /**
     * Non-null only when onCreate took the Facebook banner path; onDestroy releases it.
     */
    FacebookBannerAd bannerAds;
    /**
     * Replaced by a new instance each time showWhatsappDialog takes its one-in-three ad branch.
     */
    FacebookInterstitialAd interstitialAds;

    /**
     * Adds a hint only for targets whose flag is still false, and sets each flag as soon as its
     * hint is queued, before the user has seen it. The list hint needs the image view of row 0.
     * For example, on a first run with three contacts whose rows are not laid out yet, the fab
     * hints are queued and flagged, the list hint is skipped, and a retry is posted. The retry,
     * 100 ms later, finds both fab flags set and queues only the list hint, if row 0 now exists.
     */
    private void showShowcase(
            final FloatingActionButton fab,
            final FloatingActionButton fabStatusViewer,
            final RecyclerViewEmptySupport recyclerView,
            SharedPreferences showcasePrefs,
            List<Contact> chats
    ) {
        final ShowcaseConfig sequenceConfig = new ShowcaseConfig();
        sequenceConfig.setDelay(500L);

        MaterialShowcaseSequence showcaseSequence = new MaterialShowcaseSequence(this);
        showcaseSequence.setConfig(sequenceConfig);

        // commit writes synchronously, so the flag is stored even if the tour is interrupted.
        if (!showcasePrefs.getBoolean("floata", false)) {
            showcaseSequence.addSequenceItem(fab, getString(R.string.help1), "GOT IT");
            SharedPreferences.Editor sharedPreferencesEditor = showcasePrefs.edit();
            sharedPreferencesEditor.putBoolean("floata", true);
            sharedPreferencesEditor.commit();
        }

        if (!showcasePrefs.getBoolean("floatb", false)) {
            showcaseSequence.addSequenceItem(fabStatusViewer, getString(R.string.help3), "GOT IT");
            SharedPreferences.Editor sharedPreferencesEditor = showcasePrefs.edit();
            sharedPreferencesEditor.putBoolean("floatb", true);
            sharedPreferencesEditor.commit();
        }
        if (!showcasePrefs.getBoolean("list", false)) {
            // With no contacts there is no row to point at, so "list" stays false and the hint
            // waits for a later call.
            if (!chats.isEmpty()) {
                // the first list item may not be laid out yet, so run once more shortly after
                if (!showcaseScheduled) {
                    // The flag is set right after posting; the Runnable only runs later on the
                    // main thread, so the retry sees true and does not post again.
                    scheduleShowcase(fab, fabStatusViewer, recyclerView, showcasePrefs, chats);
                    showcaseScheduled = true;
                }
                // Returns null while position 0 has no bound view, which is the usual case
                // straight after setAdapter.
                RecyclerView.ViewHolder vH = recyclerView.findViewHolderForAdapterPosition(0);
                View view = null;
                if (vH !=null)
                    view = vH.itemView;
                else {
                    Log.d("Access","null");
                }
                ImageView imgView = null;
                if (view != null) {
                    imgView = view.findViewById(R.id.image);
                }
                // The "list" flag is set only when the target view was found, so a missed row
                // leaves the hint for a later call.
                if (imgView != null) {
                    showcaseSequence.addSequenceItem(imgView, getString(R.string.help2), "GOT IT");
                    SharedPreferences.Editor sharedPreferencesEditor = showcasePrefs.edit();
                    sharedPreferencesEditor.putBoolean("list", true);
                    sharedPreferencesEditor.commit();
                }

            }
        }
        // Started on every call, even when every flag was already set and no item was queued.
        showcaseSequence.start();
    }


    /**
     * Opens the store page for the package through a market: URI in its own task without history.
     * If no activity handles that URI, it falls back to the web store page. The outer catch
     * silently drops any other failure, including a failure of the fallback.
     */
    private void openStoreListing(String appPackageName) {
        try {
            String url = "market://details?id=" + appPackageName;
            Uri uri = Uri.parse(url);
            Intent goToMarket = new Intent(Intent.ACTION_VIEW,
                    uri);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Scans the enabled accessibility services of every feedback type for one whose id equals the
     * app's fixed service id. Returns false when nothing matches, including when the list is
     * empty. It is static, so any Context can call it.
     */
    public static boolean isAccessibilityServiceEnabled(Context context) {
        AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        List<AccessibilityServiceInfo> enabledServices = accessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK);

        for (AccessibilityServiceInfo enabledService : enabledServices) {
            if ("statussaver.chatlock.chatlockforwhatsapp/.Accessibility.AccessibilityService".equals(enabledService.getId()))
                return true;
        }

        return false;
    }

    /**
     * Defers showShowcase by 100 ms on the RecyclerView's message queue so the list can lay out
     * row 0 first; the parameters are final so the anonymous Runnable can capture them.
     */
    private void scheduleShowcase(
            final FloatingActionButton fab,
            final FloatingActionButton fabStatusViewer,
            final RecyclerViewEmptySupport recyclerView,
            final SharedPreferences showcasePrefs,
            final List<Contact> chats
    ) {

        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
               showShowcase(fab, fabStatusViewer, recyclerView, showcasePrefs, chats);
            }
        }, 100);

    }

    /**
     * OK launches the messaging app, or shows a toast when it is missing; CANCEL only dismisses.
     * After the dialog is shown, and only when the network is up, an interstitial is loaded into
     * the field in one call out of three on average; it is not shown here.
     */
    private void showWhatsappDialog() {

        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        builder.setTitle("Add Contact");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // getLaunchIntentForPackage returns null when the package is not installed or has
                // no launcher activity, so the null check guards the second lookup.
                if (getPackageManager().getLaunchIntentForPackage("com.whatsapp") != null) {
                    Intent intent = getPackageManager().getLaunchIntentForPackage("com.whatsapp");
                    intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                    startActivity(intent);
                } else {
                    Toast.makeText(MainActivity.this, "Please install Whatsapp first.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });
        builder.setMessage(R.string.dialogBoxDetect);
        builder.create().show();
        // nextInt(3) yields 0, 1 or 2, so the ad branch runs about a third of the time.
        int rand = new Random().nextInt(3);
        if (rand == 0) {
            if (ConnectionChecker.isNetworkAvailable(this)) {
                interstitialAds = new FacebookInterstitialAd();
                interstitialAds.loadAd(this);
            }
        }
    }

    /**
     * Popup of R.menu.main anchored to the "more" icon; each item runs its action directly from
     * the click listener.
     */
    void showOverflowMenu(View view) {
        PopupMenu popup = new PopupMenu(this, view);
        popup.getMenuInflater().inflate(R.menu.main, popup.getMenu());

        // Set the menu item click listener
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_tellafriend:
                        // Sends plain text through a chooser, with the app name as subject and a
                        // store link for this package in the body; any exception is swallowed.
                        try {
                            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                            sharingIntent.setType("text/plain");
                            String shareSub = getResources().getString(R.string.app_name);
                            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSub);
                            String shareBody = getResources().getString(R.string.tellafriend) + " https://play.google.com/store/apps/details?id=" + getPackageName();
                            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                            startActivity(Intent.createChooser(sharingIntent, "Share Application"));
                        } catch (Exception e) {
                        }
                        break;
                    case R.id.menu_rateus:
                        try {
                            openStoreListing(getPackageName());
                        } catch (Exception e) {

                        }
                        break;
                    case R.id.menu_privacy_url:
                        startActivity(new Intent(MainActivity.this,PrivacyPolicyActivity.class));
                        break;
                    case R.id.menu_help:
                        // Clears all three hint flags and reruns the tour so every hint is offered
                        // again. showcaseScheduled is already true after an earlier retry, so if
                        // row 0 is missing now no new retry is posted.
                        SharedPreferences.Editor editor = showcasePrefs.edit();
                        editor.putBoolean("list", false);
                        editor.putBoolean("floata", false);
                        editor.putBoolean("floatb", false);
                        editor.commit();

                        showShowcase(fab, fabStatusViewer, recyclerView, showcasePrefs, chats);
                        break;
                    case R.id.menu_reset:
                        // The "update" value for the "update" extra puts PwdSetupActivity into its
                        // old, new and confirm PIN flow instead of first-time setup.
                        Intent pwdChange = new Intent(MainActivity.this, PwdSetupActivity.class);
                        pwdChange.putExtra("update", "update");
                        startActivity(pwdChange);
                        break;

                }

                // Returns true for every item, including ids no case matches, so the popup treats
                // each click as handled.
                return true;
            }
        });

        // Show the menu
        popup.show();
    }
    /**
     * Has only an OK button: it opens the system accessibility settings and then immediately runs
     * the tour on this activity behind them.
     */
    void showAccessibilityDialog() {

        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        builder.setTitle("Accessibility");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS));
                showShowcase(fab, fabStatusViewer, recyclerView, showcasePrefs, chats);

            }
        });
        builder.setMessage(R.string.accessibilityDialogBox);
        builder.create().show();

    }
    /**
     * Stores mode 1 with apply, which writes asynchronously, then shows the dialog that offers to
     * open the messaging app.
     */
    public void enableLockMode(){
        SharedPreferences.Editor editor = getSharedPreferences("password", Context.MODE_PRIVATE).edit();
        editor.putInt("mode", 1);
        editor.apply();
        showWhatsappDialog();
    }
    public void openStatusViewer(){
        Intent intent=new Intent(MainActivity.this, StatusViewerActivity.class);
        startActivity(intent);
    }

    /**
     * The hint preferences and chats must be assigned before the accessibility check, because both
     * branches can reach showShowcase, which reads them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               enableLockMode();
            }
        });
        fabStatusViewer = findViewById(R.id.fab2);
        fabStatusViewer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               openStatusViewer();
            }
        });

        showcasePrefs = getSharedPreferences("showcase", Context.MODE_PRIVATE);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setEmptyView(findViewById(R.id.toDoEmptyView));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The contact list is read once here; the adapter keeps the same list object for the life
        // of the activity.
        chats = ContactStore.getAllContacts(this);
        adapter = new ContactAdapter(chats, this);
        recyclerView.setAdapter(adapter);

         findViewById(R.id.ic_more).setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 showOverflowMenu(v);
             }
         });
        // The banner ad is loaded only in the branch where the accessibility service is disabled.
        if (isAccessibilityServiceEnabled(this)) {
            showShowcase(fab, fabStatusViewer, recyclerView, showcasePrefs, chats);
        } else {
            showAccessibilityDialog();
            final LinearLayout bannerContainer = findViewById(R.id.banner_container);

            if (ConnectionChecker.isNetworkAvailable(this)) {
                // One time in three AdMob is used directly; otherwise Facebook is used, and its
                // onAdError falls back to AdMob with the same container and argument.
                int rand = new Random().nextInt(3);
                if (rand == 0) {
                    AdMobBannerLoader adMobBannerLoader = new AdMobBannerLoader();
                    adMobBannerLoader.loadBanner(this, bannerContainer, 1);
                } else {
                    bannerAds = new FacebookBannerAd();
                    bannerAds.loadAd(this, bannerContainer);
                    bannerAds.setListener(new FacebookBannerAd.BannerAdListener() {
                        @Override
                        public void onAdError() {
                            AdMobBannerLoader adMobBannerLoader = new AdMobBannerLoader();
                            adMobBannerLoader.loadBanner(MainActivity.this, bannerContainer, 1);
                        }
                    });
                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        // Only the Facebook banner is held in a field, so it is the only ad released here, before
        // the superclass teardown.
        if (bannerAds != null) {
            bannerAds.destroy();
        }
        super.onDestroy();
    }





}
