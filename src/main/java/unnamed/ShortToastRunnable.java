/*
 * Shows msg as a short toast when run. Concatenating with an empty string turns a null msg into
 * the text "null".
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

public final class ShortToastRunnable implements Runnable {
    final Context context;
    final String msg;

    public ShortToastRunnable(Context context, String msg) {
        this.context = context;
        this.msg = msg;
    }

    @Override
    public void run() {
        Toast.makeText(this.context, "" + this.msg, Toast.LENGTH_SHORT).show();
    }
}
