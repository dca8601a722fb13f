/*
 * Static entry points that forward to the PayManager singleton, read anew on each call, plus two
 * setters that hand the game-exit and pay-result callbacks to PayManagerNative.
 */
package com.vigame.pay;

import com.lanreLio.PayManager;
import com.lanreLio.PayManagerNative;

public class PayNative {
    public static void setGameExitCallback(PayManager.GameExitCallback callback) {
        PayManagerNative.setGameExitCallback(callback);
    }

    public static void setPayResultCallback(PayManager.PayResultCallback callback) {
        // Assigns the static field directly, while the exit callback goes through a setter.
        PayManagerNative.sResultCallback = callback;
    }

    public static int getButtonType(int id) {
        return PayManager.getInstance().getButtonType(id);
    }

    public static void orderPay(int id) {
        PayManager.getInstance().orderPay(id);
    }

    public static int getMarketType() {
        return PayManager.getInstance().getMarketType();
    }

    public static int getGiftCtrlFlagUse(int ctrl) {
        return PayManager.getInstance().getGiftCtrlFlagUse(ctrl);
    }

    public static boolean isMoreGame() {
        return PayManager.getInstance().isMoreGame();
    }

    public static void openMoreGame() {
        PayManager.getInstance().openMoreGame();
    }

    public static void openExitGame() {
        PayManager.getInstance().openExitGame();
    }

    public static boolean isExitGame() {
        return PayManager.getInstance().isExitGame();
    }
}
