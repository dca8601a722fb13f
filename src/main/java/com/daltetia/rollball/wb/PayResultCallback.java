/*
 * Converts payment manager callbacks into GoodsPayInfo objects for
 * WBServiceProvider.OnLaunchGoodsPay. Agent initialisation results are only logged.
 */
package com.daltetia.rollball.wb;

import com.daltetia.minigame.common.Debug;
import com.lanreLio.BasePayAgent;
import com.lanreLio.PayManager;
import com.lanreLio.PayParams;

class PayResultCallback implements PayManager.PayResultCallback {
    final WBServiceProvider service;

    PayResultCallback(WBServiceProvider service) {
        this.service = service;
    }

    @Override
    public void onPayFinish(PayParams payParams) {
        Debug.Log("Native onPayFinish");
        GoodsPayInfo info = new GoodsPayInfo();
        // Codes 0, 1 and 2 map to success, error and cancel. Any other code matches no case, so
        // info.result keeps its default from GoodsPayInfo.
        switch (payParams.getPayResult()) {
            case 0:
                info.result = GoodsPayInfo.PayResult.PaySuccess;
                break;
            case 1:
                info.result = GoodsPayInfo.PayResult.PayError;
                break;
            case 2:
                info.result = GoodsPayInfo.PayResult.PayCancel;
                break;
        }
        // The payment's user data is returned as extendInfo so the receiver can tell which
        // purchase finished.
        info.extendInfo = payParams.getUserdata();
        service.OnLaunchGoodsPay(info);
    }

    @Override
    public void onInitPayAgentFinish(BasePayAgent agent) {
        Debug.Log("BasePayAgent : " + agent.isInited() + ", Finish: " + agent.isInitFinished());
    }
}
