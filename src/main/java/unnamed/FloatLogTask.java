/*
 * Runnable that adds a log entry to the info view's log panel.
 */
package unnamed;

import com.mobgi.ads.checker.bean.LogBean;
import com.mobgi.ads.checker.view.FloatMobgiInfoView;

public class FloatLogTask implements Runnable {
    public FloatLogTask(FloatMobgiInfoView floatMobgiInfoView, LogBean logBean) {
        view = floatMobgiInfoView;
        log = logBean;
    }

    final FloatMobgiInfoView view;
    final LogBean log;

    @Override
    public void run() {
        // The time is stamped when the task runs, not when it was created, using the view's shared
        // formatter.
        log.setTime(FloatMobgiInfoView.sSimpleDateFormat.format(System.currentTimeMillis()));
        view.mLogView.addLog(log);
    }
}
