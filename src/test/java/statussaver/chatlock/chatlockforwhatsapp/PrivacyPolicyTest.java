/*
 * Checks PrivacyPolicyActivity under Robolectric, online and offline. With the default
 * connectivity, webView1 loads the hosted policy URL, and a "Please wait..." progress dialog stays
 * up until the WebViewClient reports the page finished; the back button then finishes the
 * activity. With no active network, the bundled asset is loaded instead and a toast asks for
 * internet. The asset itself must open and yield a first byte above zero, so a missing or empty
 * file fails.
 */
package statussaver.chatlock.chatlockforwhatsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;

import statussaver.chatlock.chatlockforwhatsapp.activity.PrivacyPolicyActivity;

/** The privacy policy page, online and offline. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyTest {
    private static Activity policy() {
        // setup() runs create, start and resume, so the URL load and the dialog have already
        // happened when a test looks.
        return Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
    }

    @Test
    public void privacyPolicyOnline() {
        Activity page = policy();
        WebView web = page.findViewById(R.id.webView1);
        assertEquals("http://www.policyhost.example/privacy-policy.html", shadowOf(web).getLastLoadedUrl());
        ProgressDialog wait = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Please wait...", shadowOf(wait).getMessage().toString());
        assertTrue(wait.isShowing());
        // Robolectric's WebView never really loads, so calling onPageFinished on the activity's
        // own client stands in for the page arriving, and that call is what must dismiss the
        // dialog.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertFalse(wait.isShowing());

        page.findViewById(R.id.ivbtn_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void privacyPolicyOfflineLoadsTheBundledPage() throws Exception {
        // This must come before policy(), because the URL is already chosen by the end of setup().
        // A network removed afterwards would leave the online URL in place.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Activity page = policy();
        assertEquals("file:///android_asset/Privacypolicy.html", shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl());
        assertEquals("Please connect to internet! ", TestSupport.latestToast());
        try (InputStream asset = page.getAssets().open("Privacypolicy.html")) {
            // read() gives -1 at end of file, so an empty asset fails here as well as a missing
            // one.
            assertTrue(asset.read() > 0);
        }
    }
}
