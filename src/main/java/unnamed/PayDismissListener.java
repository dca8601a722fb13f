/*
 * Dialog button handler that only dismisses the dialog; it runs none of the manager's runnables.
 */
package unnamed;

import android.content.DialogInterface;

import com.lanreLio.PayManager;

public class PayDismissListener implements DialogInterface.OnClickListener {
    final PayManager manager;

    public PayDismissListener(PayManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
