/*
 * Single entry point that wires up the SDK's recharge, data-collection and update parts and
 * forwards calls to them. init() must run first: it creates the recharge helper and collector,
 * then starts an asynchronous config fetch whose result goes to both and then to UpdateManager.
 * destroy() tears these down and drops the shared instance.
 */
package cn.m4399.operate;

import android.app.Activity;
import android.content.Context;

import cn.m4399.operate.core.OperateManager;
import cn.m4399.operate.control.init.ConfigInitializer;
import cn.m4399.operate.control.recharge.RechargeHelper;
import cn.m4399.operate.control.collect.DataCollector;
import cn.m4399.operate.control.update.UpdateManager;
import cn.m4399.operate.model.callback.Callbacks;
import cn.m4399.recharge.RechargeOrder;
import cn.m4399.recharge.utils.common.FtnnLog;

import org.json.JSONObject;

public class SingleOperateCenter {

	private static SingleOperateCenter instance;

	public static SingleOperateCenter getInstance() {
		// Creation is locked on the class, so concurrent first calls build only one instance.
		synchronized (SingleOperateCenter.class) {
			if (instance == null) {
				instance = new SingleOperateCenter();
			}
		}
		return instance;
	}

	public static String getVersion() {
		return "1.3.9";
	}

	RechargeHelper rechargeHelper;
	DataCollector collector;

	private SingleOperateCenter() {
	}

	public void init(final Activity activity,
			final SingleRechargeListener listener) {

		OperateManager.getInstance().init(activity);
		/**
		 * Fetch online config
		 */
		ConfigInitializer initSdk = new ConfigInitializer(activity);
		collector = new DataCollector(activity);
		rechargeHelper = new RechargeHelper(activity, listener);

		// The callback runs after the fetch completes, so the helper and collector exist from
		// init() on but get their config only later.
		initSdk.fetchConfig(new Callbacks.ConfigResultListener() {

			@Override
			public void onResult(JSONObject result) {

				rechargeHelper.init(result);
				collector.init(result);
				UpdateManager.getInstance(activity).onInitFinished();
			}
		});

	}

	public void doInstall(Context context) {
		UpdateManager.getInstance(context).install();
	}

	public void doDownload(Context context, Callbacks.OnDownloadListener listener) {
		UpdateManager.getInstance(context).download(listener);
	}

	public void doCheck(Context context, Callbacks.OnCheckFinishedListener listener) {
		// When auto-update is on, the check is skipped and the listener is never called.
		if (OperateManager.getInstance().getConfig().isAutoUpdate()) {
			FtnnLog.i("Auto-update has been adapted, and manual update is forbid.");
			return;
		}
		UpdateManager.getInstance(context).checkUpdate(listener);
	}

	/**
	 * rechargeHelper is null until init() runs, so this and the other recharge calls throw
	 * NullPointerException before then.
	 */
	public void recharge(Context context, String amount, String productName) {
		rechargeHelper.recharge(context, amount, productName);
	}

	public void recharge(Context context, String productId, String amount,
			String productName) {
		rechargeHelper.recharge(context, productId, amount, productName);

	}

	public void setSupportExcess(boolean support) {
		rechargeHelper.setSupportExcess(support);
	}

	/**
	 * Clearing instance makes the next getInstance() build a fresh object; if collector is null
	 * because init() never ran, the exception is caught and instance stays set.
	 */
	public void destroy() {
		try {
			UpdateManager.destroy();
			collector.destroy();
			instance = null;
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public interface SingleRechargeListener {

		boolean notifyDeliverGoods(boolean pStatus, RechargeOrder pOrder);

		void onRechargeFinished(boolean isOrderFinished, String message);
	}

}
