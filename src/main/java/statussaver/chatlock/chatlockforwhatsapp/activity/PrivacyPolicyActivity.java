/*
 * Shows the privacy policy in a JavaScript-enabled WebView behind a "Please wait" progress dialog.
 * When the network is available it loads the remote page. Otherwise it loads the bundled asset
 * copy and shows a toast asking the user to connect. The back icon simply calls onBackPressed.
 */
package statussaver.chatlock.chatlockforwhatsapp.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import statussaver.chatlock.chatlockforwhatsapp.R;
import statussaver.chatlock.chatlockforwhatsapp.ads.ConnectionChecker;

public class PrivacyPolicyActivity extends Activity {

    WebView webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("Please wait...");
        webView = findViewById(R.id.webView1);
        findViewById(R.id.ivbtn_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        // onPageFinished is what dismisses the progress dialog; onReceivedError only shows the
        // error description as a toast.
        webView.setWebViewClient(new WebViewClient(){
            public void onPageFinished(WebView view, String url) {
                pd.dismiss();
                super.onPageFinished(view, url);
            }

            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                Toast.makeText(PrivacyPolicyActivity.this, description, Toast.LENGTH_SHORT)
                        .show();
            }
        });
        if (ConnectionChecker.isNetworkAvailable(PrivacyPolicyActivity.this)) {
            pd.show();
			// The catch dismisses the dialog if loadUrl throws, since no page-finished callback
			// would come.
			try
			{
				webView.loadUrl("http://www.policyhost.example/privacy-policy.html");
			}
			catch (Exception e)
			{
				pd.dismiss();
			}
        } else {
            // The asset loads locally, so onPageFinished still dismisses the dialog even when
            // offline.
            pd.show();
			try
			{
              webView.loadUrl("file:///android_asset/Privacypolicy.html");
			}
			catch (Exception e)
			{
				pd.dismiss();
			}
            Toast.makeText(getApplicationContext(), "Please connect to internet! ", Toast.LENGTH_SHORT).show();

        }
    }
}
