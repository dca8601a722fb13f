/*
 * Close handler for a WebViewJumpPage that detaches the page layout from its container, sends an
 * in-process "action_jump_change" broadcast, and then tells the page's listener, if set, that the
 * browser closed.
 */
package unnamed;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

class BrowserCloseClickListener implements View.OnClickListener {

    BrowserCloseClickListener(WebViewJumpPage page) {
        this.page = page;
    }

    final WebViewJumpPage page;

    @Override
    public void onClick(View view) {
        page.container.removeView(page.layout);
        LocalBroadcastManager.getInstance(page.context).sendBroadcast(new Intent("action_jump_change"));
        if (page.listener != null) {
            page.listener.onBrowserClose();
        }
    }
}
