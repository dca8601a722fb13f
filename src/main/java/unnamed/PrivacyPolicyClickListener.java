/*
 * Opens the privacy policy page in a web view dialog when the bound view is clicked. The page
 * address carries VigameLoader's company index as its query parameter, and the stored activity is
 * not used.
 */
package unnamed;

import android.view.View;

import com.google.extra.GameHelper;
import com.libExtention.ProtocolDialogActivity;
import com.libVigame.VigameLoader;

public class PrivacyPolicyClickListener implements View.OnClickListener {
    final ProtocolDialogActivity activity;

    public PrivacyPolicyClickListener(ProtocolDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String url = "http://pro.privacy.example/pro/statement.html?t=" + VigameLoader.getCompanyIndex();
        GameHelper.getInstance().openDialogWebView(url, "《隐私政策》", "");
    }
}
