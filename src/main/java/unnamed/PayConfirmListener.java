/*
 * Runs the manager's confirm runnable, if one is set, when the dialog button is clicked.
 */
package unnamed;

import android.content.DialogInterface;

import com.lanreLio.PayManager;

public class PayConfirmListener implements DialogInterface.OnClickListener {
    final PayManager manager;

    public PayConfirmListener(PayManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Fetched at click time, so a runnable registered after the dialog was built still runs.
        if(PayManager.getConfirmRunnable(this.manager) != null) {
            PayManager.getConfirmRunnable(this.manager).run();
        }

    }
}
