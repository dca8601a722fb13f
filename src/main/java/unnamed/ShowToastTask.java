/*
 * Runnable that shows the stored message as a short toast, using the context the CoreManager
 * returns when the task runs.
 */
package unnamed;

import android.widget.Toast;

import com.libVigame.CoreManager;

public class ShowToastTask implements Runnable {
    final CoreManager manager;
    final String message;

    public ShowToastTask(CoreManager manager, String message) {
        this.manager = manager;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(manager.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
