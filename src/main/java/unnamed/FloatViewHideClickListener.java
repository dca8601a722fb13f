/*
 * Click handler that forwards the fixed code -2 to the info view's clickButton; what that code
 * triggers is decided inside clickButton.
 */
package unnamed;

import android.view.View;

import com.mobgi.ads.checker.view.FloatMobgiInfoView;

public class FloatViewHideClickListener implements View.OnClickListener {

    public FloatViewHideClickListener(FloatMobgiInfoView floatMobgiInfoView) {
        floatView = floatMobgiInfoView;
    }

    final FloatMobgiInfoView floatView;

    @Override
    public void onClick(View v) {
        floatView.clickButton(-2);
    }
}
