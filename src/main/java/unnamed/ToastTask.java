/*
 * Runnable that shows the stored message as a short toast on the stored context; Toast.makeText
 * needs a thread with a Looper, such as the main thread.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

public final class ToastTask implements Runnable {
    final Context context;
    final String message;

    public ToastTask(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(this.context, this.message, Toast.LENGTH_SHORT).show();
    }
}
