/*
 * Starts the PsWebView activity from the manager's context and passes the URL inside a Defender
 * object.
 */
package unnamed;

import android.content.Intent;

import com.google.dmservice.Defender;
import com.google.psoffers.PsWebView;
import com.libVigame.CoreManager;

public class OpenPsWebViewTask implements Runnable {
    final CoreManager manager;
    final String url;

    public OpenPsWebViewTask(CoreManager manager, String url) {
        this.manager = manager;
        this.url = url;
    }

    @Override
    public void run() {
        Intent intent = new Intent(manager.getContext(), PsWebView.class);
        Defender defender = new Defender();
        defender.linkUrl = url;
        // The key "info" must match the key PsWebView reads; for this putExtra overload, Defender
        // must be Parcelable or Serializable.
        intent.putExtra("info", defender);
        manager.getContext().startActivity(intent);
    }
}
