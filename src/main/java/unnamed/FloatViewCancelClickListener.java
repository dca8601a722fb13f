/*
 * Click handler that forwards the fixed code -1 to the info view's clickButton; what that code
 * triggers is decided inside clickButton.
 */
package unnamed;

import android.view.View;

import com.mobgi.ads.checker.view.FloatMobgiInfoView;

public class FloatViewCancelClickListener implements View.OnClickListener {

    public FloatViewCancelClickListener(FloatMobgiInfoView floatMobgiInfoView) {
        floatView = floatMobgiInfoView;
    }

    final FloatMobgiInfoView floatView;

    @Override
    public void onClick(View v) {
        floatView.clickButton(-1);
    }
}
