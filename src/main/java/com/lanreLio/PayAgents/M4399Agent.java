/*
 * Connects the game's generic payment layer to the 4399 single-game recharge SDK. init loads the
 * fee table, registers a second-pay callback with PayManager, builds the SDK configuration and
 * registers one recharge listener. pay then starts recharges, and their results come back
 * asynchronously through that listener as onPayFinish reports. The orientation field is set in
 * init before the configuration is built, and onDestroy releases the SDK instance that init set
 * up.
 */
package com.lanreLio.PayAgents;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.util.Log;

import cn.m4399.operate.OperateCenterConfig;
import cn.m4399.operate.SingleOperateCenter;
import cn.m4399.recharge.RechargeOrder;

import com.google.extra.platform.Utils;
import com.lanreLio.BasePayAgent;
import com.lanreLio.PayManager;
import com.lanreLio.PayParams;
import com.libVigame.VigameLoader;

public class M4399Agent extends BasePayAgent {
    public static final String PAYFILE = "feedata_4399.xml";
    public static final int PAYTYPE = 125;
    public static final int PAYATTR = 3;

    private static final String TAG = "M4399Agent";
    private int orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    @Override
    public boolean init(final Activity activity) {
    	// Without a loaded fee table nothing else is configured and the agent reports failure, so
    	// onInitFinish is not called.
    	if (!this.initFeeInfo(activity)){
    		return false;
    	}
    	PayManager.getInstance().setSecondPay(2);
    	// The retry copies only context, id, price and description from the original request and
    	// marks it as attempt 2. It pays again only when the fee table still has an item for that
    	// id and price.
    	PayManager.getInstance().setPaySecondCallback(new PayManager.PaySecondCallback() {
			@Override
			public void onPay(PayParams pp) {
				PayParams mPayParams = new PayParams();
				mPayParams.setContext(pp.getContext());
				mPayParams.setPayId(pp.getPayId());
				mPayParams.setPayPrice(pp.getPayPrice());
				mPayParams.setPayDesc(pp.getPayDesc());
				mPayParams.setPayTimes(2);
				mPayParams.setPayAgent(M4399Agent.this);
				if (getFeeInfo().getFeeItem(pp.getPayId(), pp.getPayPrice()) != null){
		    		M4399Agent.this.pay(activity, mPayParams);
				}
			}
		});
        
		String gameName = Utils.getAppName();
        String appKey = mFeeInfo.getAppKey();
        
        //获取竖屏状态
        if (VigameLoader.isScreenPortrait()){
        	orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }else{
        	orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
        new OperateCenterConfig.Builder(activity)
                .setDebugEnabled(true)
                .setOrientation(orientation)
                .setSupportExcess(true)
                .setGameKey(appKey)
                .setGameName(gameName)
                .build();

        SingleOperateCenter.SingleRechargeListener listener = new SingleOperateCenter.SingleRechargeListener() {

            @Override
            public void onRechargeFinished(boolean success, String info4Game) {
                Log.d(TAG, "Pay: [" + info4Game + "]");
                if (!success) {
                    PayParams mPayParams = new PayParams();
                    mPayParams.setReason(info4Game);
                    mPayParams.setPayResult(1);
                    M4399Agent.this.onPayFinish(mPayParams);
                }
            }

            @Override
            public synchronized boolean notifyDeliverGoods(boolean success, RechargeOrder order) {
                if (success) {
                    Log.d(TAG, "SUCCESS, [" + order + "]");
                    PayParams mPayParams = new PayParams();
                    mPayParams.setReason("支付成功");
                    mPayParams.setPayResult(0);
                    M4399Agent.this.onPayFinish(mPayParams);
                    return true;
                } else {
                    Log.d(TAG, "ERROR");
                    PayParams mPayParams = new PayParams();
                    mPayParams.setReason("购买失败");
                    mPayParams.setPayResult(1);
                    M4399Agent.this.onPayFinish(mPayParams);
                    return false;
                }
            }
        };

        SingleOperateCenter.getInstance().init(activity, listener);
        
        this.onInitFinish();
        return true;
    }

    @Override
    public void pay(Activity activity, PayParams pp)
    {
    	// The price is divided by 100 and truncated toward zero, so 650 becomes "6" and 99 becomes
    	// "0".
    	String amount = String.valueOf((int) (pp.getPayPrice() / 100d));
    	// Amounts outside 1 to 50000 after truncation start no recharge and report nothing through
    	// onPayFinish. For example, a price of 99 truncates to 0 and is dropped.
    	if ((int) (pp.getPayPrice() / 100d) >= 1 && (int) (pp.getPayPrice() / 100d) <= 50000){
    		SingleOperateCenter.getInstance().recharge(activity, amount, pp.getPayDesc());
    	}
    }    

	@Override
	public void onResume(Activity activity) {
	}

	@Override
	public void onPause(Activity activity) {
	}

	@Override
	public void onDestroy(Activity activity) {
        // Releases the SDK singleton that init configured and registered the listener with.
        SingleOperateCenter.getInstance().destroy();
	}
    
	@Override
	public String getFeeInfoFileName(){
    	return PAYFILE;
	}
	
    @Override
    public int getPayAttribute(){
    	return PAYATTR;
    }
	
	@Override
	public int getPayType(){
		return PAYTYPE;
	}
}
