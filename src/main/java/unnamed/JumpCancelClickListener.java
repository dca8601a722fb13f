/*
 * Dialog button handler that only dismisses the dialog, whichever button was pressed, so nothing
 * further happens on cancel.
 */
package unnamed;

import android.content.DialogInterface;

import com.mobgi.adutil.JumpHelper;

public class JumpCancelClickListener implements DialogInterface.OnClickListener {

    public JumpCancelClickListener(JumpHelper jumpHelper) {
        helper = jumpHelper;
    }

    final JumpHelper helper;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
