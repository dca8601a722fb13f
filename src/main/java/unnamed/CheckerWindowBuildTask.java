/*
 * Runnable wrapper that calls buildWindow on the held builder on whichever thread runs the task.
 */
package unnamed;

import com.mobgi.ads.checker.CheckerWindow;

public class CheckerWindowBuildTask implements Runnable {

    public CheckerWindowBuildTask(CheckerWindow.Builder builder) {
        this.builder = builder;
    }

    final CheckerWindow.Builder builder;

    @Override
    public void run() {
        builder.buildWindow();
    }
}
