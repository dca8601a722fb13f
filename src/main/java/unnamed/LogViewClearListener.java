/*
 * Clear button handler that empties both the log strategy's stored entries and the shown text, in
 * that order.
 */
package unnamed;

import android.view.View;

import com.mobgi.ads.checker.view.info.LogView;

public class LogViewClearListener implements View.OnClickListener {

    public LogViewClearListener(LogView logView) {
        view = logView;
    }

    final LogView view;

    @Override
    public void onClick(View v) {
        view.mLogStrategy.clear();
        view.tvInfo.setText("");
    }
}
