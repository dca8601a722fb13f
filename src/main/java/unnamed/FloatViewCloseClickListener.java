/*
 * Click handler that forwards the fixed code -3 to the info view's clickButton; what that code
 * triggers is decided inside clickButton.
 */
package unnamed;

import android.view.View;

import com.mobgi.ads.checker.view.FloatMobgiInfoView;

public class FloatViewCloseClickListener implements View.OnClickListener {

    public FloatViewCloseClickListener(FloatMobgiInfoView floatMobgiInfoView) {
        floatView = floatMobgiInfoView;
    }

    final FloatMobgiInfoView floatView;

    @Override
    public void onClick(View v) {
        floatView.clickButton(-3);
    }

}
