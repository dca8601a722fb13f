/*
 * Sends payment events from PayManager first to native code and then to the optional Java listener
 * in PayManagerNative.sResultCallback.
 */
package unnamed;

import com.lanreLio.BasePayAgent;
import com.lanreLio.PayManager;
import com.lanreLio.PayManagerNative;
import com.lanreLio.PayParams;

public final class PayManagerCallbackImpl implements PayManager.PayResultCallback {
    @Override
    public void onInitPayAgentFinish(BasePayAgent agent) {
        String feeInfo = agent.getFeeInfoString();
        // A null fee string skips only the native insert; the listener is still called.
        if(feeInfo != null) {
            PayManagerNative.nativeInsertFeeInfo(agent.getPayType(), feeInfo);
        }

        if(PayManagerNative.sResultCallback != null) {
            PayManagerNative.sResultCallback.onInitPayAgentFinish(agent);
        }

    }

    @Override
    public void onPayFinish(PayParams params) {
        // Native code receives the params as a HashMap; the listener gets the params object
        // itself.
        PayManagerNative.nativeOnPayFinish(PayParams.PayParams2HashMap(params));
        if(PayManagerNative.sResultCallback != null) {
            PayManagerNative.sResultCallback.onPayFinish(params);
        }

    }
}
