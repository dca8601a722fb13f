/*
 * Runs in-app payment through a singleton that loads pay agents by reflection from the "PayAgents"
 * config. It picks the first agent that initializes as the default and routes orders and results
 * through it. orderPay looks up the fee item, keeps the order as pending and starts the agent's
 * pay on the UI thread. onPayFinish merges the pending order into the agent's result, may hand a
 * failed order to a second-pay callback, and posts the final result. init must run before
 * ordering, because orderPay and the callbacks post through the stored activity.
 */
package com.lanreLio;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

import com.libVigame.VigameLoader;

import java.util.ArrayList;
import java.util.List;

import unnamed.PayCancelRunner;
import unnamed.PayConfirmListener;
import unnamed.PayDismissListener;
import unnamed.PayEventRunner;
import unnamed.PayFallbackRunner;
import unnamed.PayFinishTask;
import unnamed.PayLogoWaitHideTask;
import unnamed.PayLogoWaitShowTask;

public class PayManager {
    private static final String TAG = "PayManager";

    public interface PayResultCallback {
        void onPayFinish(PayParams params);

        void onInitPayAgentFinish(BasePayAgent agent);
    }

    public interface GameExitCallback {
        void onExitGame(boolean success);
    }

    public interface PaySecondCallback {
        void onPay(PayParams pp);
    }

    public interface LogoWaitListener {
        void onRequestAddLogoWait(String key);

        void onRequestRemoveLogoWait(String key);
    }

    private static PayManager instance;

    private Activity activity;
    private final List<BasePayAgent> agents = new ArrayList<>();
    private BasePayAgent defaultAgent;
    private PayParams pending;
    /**
     * Limit on how many times a failed order goes to the second-pay callback, compared with the
     * order's pay count. With 1 and a count starting at 0, one hand-off happens.
     */
    private int secondPay = 1;
    private PaySecondCallback secondCallback;
    private PayResultCallback resultCallback;
    private LogoWaitListener logoWaitListener;
    private Runnable confirmRunnable;
    private Runnable cancelRunnable;
    private Runnable eventRunnable;
    private Runnable fallbackRunnable;

    public static PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    public void init(Activity activity) {
        this.activity = activity;
        // Clears the agents and the default, so a repeated init starts over instead of adding
        // duplicates.
        agents.clear();
        defaultAgent = null;
        // Names are comma separated and trimmed, e.g. "Foo, Bar" loads
        // com.lanreLio.PayAgents.FooAgent and BarAgent. Blank entries are skipped.
        for (String name : VigameLoader.getConfig("PayAgents").split(",")) {
            if (name.trim().isEmpty()) continue;
            try {
                // Needs an accessible no-arg constructor. A missing class or constructor is logged
                // and that name skipped.
                BasePayAgent agent = (BasePayAgent) Class.forName("com.lanreLio.PayAgents." + name.trim() + "Agent")
                        .getDeclaredConstructor().newInstance();
                agents.add(agent);
                // The wait indicator is posted before init runs. onInitPayAgentFinish posts the
                // matching hide for this agent.
                activity.runOnUiThread(new PayLogoWaitShowTask(this, agent));
                // init runs on the calling thread, and its return value becomes the agent's inited
                // flag.
                agent.setInited(agent.init(activity));
                // The first agent in config order whose init returns true becomes the default.
                // Later agents only join the list.
                if (agent.isInited() && defaultAgent == null) defaultAgent = agent;
            } catch (ReflectiveOperationException e) {
                Log.w(TAG, "pay agent " + name + " absent: " + e);
            }
        }
    }

    public Activity getActivity() {
        return activity;
    }

    public BasePayAgent getDefaultAgent() {
        return defaultAgent;
    }

    public void setPayResultCallback(PayResultCallback callback) {
        this.resultCallback = callback;
    }

    public void setLogoWaitListener(LogoWaitListener listener) {
        this.logoWaitListener = listener;
    }

    public void setConfirmRunnable(Runnable runnable) {
        this.confirmRunnable = runnable;
    }

    public void setSecondPay(int times) {
        this.secondPay = times;
    }

    public void setPaySecondCallback(PaySecondCallback callback) {
        this.secondCallback = callback;
    }

    public void orderPay(int id) {
        PayParams pp = new PayParams();
        pp.setContext(activity);
        pp.setPayId(id);
        pp.setPayAgent(defaultAgent);
        // Having no default agent and having an unknown id both end in result 1 with a reason
        // text. The result is posted via PayFinishTask and pending is left untouched.
        FeeInfo.FeeItem item = defaultAgent == null ? null : defaultAgent.getFeeInfo().getFeeItem(id);
        if (item == null) {
            Log.w(TAG, "no fee item " + id);
            pp.setPayResult(1);
            pp.setReason("计费点不存在");
            activity.runOnUiThread(new PayFinishTask(this, pp));
            return;
        }
        pp.setPayPrice(item.price);
        pp.setPayDesc(item.desc);
        // Only one order is tracked, so a new order replaces any earlier pending one.
        pending = pp;
        // pending is set before the pay starts on the UI thread, so a result arriving at once
        // finds the order.
        activity.runOnUiThread(() -> defaultAgent.pay(activity, pp));
    }

    public void onPayFinish(PayParams result) {
        // The order's context, id, price, description, user data and agent replace those in the
        // result. Without a pending order the result is posted as it came.
        PayParams order = pending;
        if (order != null) {
            result.setContext(order.getContext());
            result.setPayId(order.getPayId());
            result.setPayPrice(order.getPayPrice());
            result.setPayDesc(order.getPayDesc());
            result.setUserdata(order.getUserdata());
            result.setPayAgent(order.getPayAgent());
            // Retry branch: a non-zero result with the pay count below secondPay and a callback
            // set increments the count and passes the same order to the callback. The order stays
            // pending and nothing is posted. With secondPay 1, count 0 retries and count 1
            // finishes.
            if (result.getPayResult() != 0 && order.getPayTimes() < secondPay && secondCallback != null) {
                order.setPayTimes(order.getPayTimes() + 1);
                secondCallback.onPay(order);
                return;
            }
        }
        // The order ends here: pending is cleared and the result goes to PayFinishTask on the UI
        // thread.
        pending = null;
        activity.runOnUiThread(new PayFinishTask(this, result));
    }

    public void onInitPayAgentFinish(BasePayAgent agent) {
        // Hides the wait indicator shown for this agent in init, then notifies the result callback
        // if one is set.
        activity.runOnUiThread(new PayLogoWaitHideTask(this, agent));
        if (resultCallback != null) {
            resultCallback.onInitPayAgentFinish(agent);
        }
    }

    /**
     * Returns 0 when there is no default agent or no fee item for the id.
     */
    public int getButtonType(int id) {
        FeeInfo.FeeItem item = defaultAgent == null ? null : defaultAgent.getFeeInfo().getFeeItem(id);
        return item == null ? 0 : item.buttonType;
    }

    public int getMarketType() {
        return defaultAgent == null ? 0 : defaultAgent.getPayType();
    }

    /**
     * Without a default agent, ctrl is returned unchanged.
     */
    public int getGiftCtrlFlagUse(int ctrl) {
        return defaultAgent == null ? ctrl : defaultAgent.getFeeInfo().getGiftCtrlFlagUse(ctrl);
    }

    public boolean isMoreGame() {
        return false;
    }

    public void openMoreGame() {
    }

    public boolean isExitGame() {
        return false;
    }

    public void openExitGame() {
        activity.runOnUiThread(new PayFallbackRunner(this));
    }

    /**
     * Marks every agent with this pay type as not inited and drops the default if it was one of
     * them. No new default is chosen.
     */
    public void closePay(int payType) {
        for (BasePayAgent agent : agents) {
            if (agent.getPayType() == payType) agent.setInited(false);
        }
        if (defaultAgent != null && !defaultAgent.isInited()) defaultAgent = null;
    }

    public void onConfirmExitGame() {
        // Runs the event runner synchronously, then destroys every agent. The agents stay in the
        // list.
        new PayEventRunner(this).run();
        for (BasePayAgent agent : agents) {
            agent.onDestroy(activity);
        }
    }

    public void onResume(Activity activity) {
        for (BasePayAgent agent : agents) agent.onResume(activity);
    }

    public void onPause(Activity activity) {
        for (BasePayAgent agent : agents) agent.onPause(activity);
    }

    public void onDestroy(Activity activity) {
        for (BasePayAgent agent : agents) agent.onDestroy(activity);
    }

    /**
     * Static accessors that expose a manager's private hooks to code outside the class.
     */
    public static Runnable getCancelRunnable(PayManager manager) {
        return manager.cancelRunnable;
    }

    public static Runnable getConfirmRunnable(PayManager manager) {
        return manager.confirmRunnable;
    }

    public static Runnable getEventRunnable(PayManager manager) {
        return manager.eventRunnable;
    }

    public static Runnable getFallbackRunnable(PayManager manager) {
        return manager.fallbackRunnable;
    }

    public static PayResultCallback getResultCallback(PayManager manager) {
        return manager.resultCallback;
    }

    public static LogoWaitListener getLogoWaitListener(PayManager manager) {
        return manager.logoWaitListener;
    }

    /**
     * Must be called on the UI thread because it shows a dialog on the manager's activity. The
     * positive button goes to PayConfirmListener and the negative to PayDismissListener.
     * Cancelling the dialog runs PayCancelRunner.
     */
    public static void runDefaultFallback(PayManager manager) {
        new AlertDialog.Builder(manager.activity)
                .setTitle("退出游戏")
                .setMessage("确定要退出游戏吗?")
                .setPositiveButton("确定", new PayConfirmListener(manager))
                .setNegativeButton("取消", new PayDismissListener(manager))
                .setOnCancelListener(dialog -> new PayCancelRunner(manager).run())
                .show();
    }
}
