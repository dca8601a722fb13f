/*
 * Routes link loads in the in-app browser: web URLs stay in the same WebView, and other schemes go
 * out as a browsable view intent.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class BrowserWebViewClient extends WebViewClient {
    final BrowserSetupTask owner;

    BrowserWebViewClient(BrowserSetupTask owner) {
        this.owner = owner;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A URL starting with http, which includes https, loads in place; returning true stops the
        // WebView's own handling.
        if (url.startsWith("http") || url.startsWith("https")) {
            view.loadUrl(url);
            return true;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            // Nothing starts when no app resolves the intent, and an exception returns false so
            // the WebView handles the URL itself.
            if (intent.resolveActivity(owner.activity.getPackageManager()) != null) {
                owner.activity.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

}
