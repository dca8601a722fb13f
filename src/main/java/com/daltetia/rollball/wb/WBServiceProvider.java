/*
 * Singleton bridge between the Unity game and the native pay, ad, promotion, notice and tracking
 * SDKs. Unity calls the public methods; results come back through UnityPlayer.UnitySendMessage to
 * the game object "WBServiceProvider", method "NotifyCallback", with a payload from
 * Utility.GetJavaMessage(name, json) where name tells the game which result it is.
 * OnApplicationCreate is called from the Application, and OnActivityStart must run before the
 * promotion, exit and app-name methods, because it creates the promotion map and stores the
 * activity they use. Promotion state (id map plus config) and the canOpenExit flag are shared
 * across calls.
 */
package com.daltetia.rollball.wb;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.daltetia.minigame.common.Debug;
import com.daltetia.minigame.common.Utility;
import com.libExtention.ProtocolUtil;
import com.lanreLio.PayManager;
import com.unity3d.player.UnityPlayer;
import com.vigame.CDKey;
import com.vigame.CoreNative;
import com.vigame.Notice;
import com.vigame.Rank;
import com.vigame.UserAgreement;
import com.vigame.ad.ADNative;
import com.vigame.pay.PayNative;
import com.vigame.tj.TJNative;
import com.vigame.xyx.XYXConfig;
import com.vigame.xyx.XYXItem;
import com.vigame.xyx.XYXNative;

import java.util.ArrayList;
import java.util.HashMap;

public class WBServiceProvider {
    public final static String TargetGameObject = "WBServiceProvider";
    public final static String TargetMethod = "NotifyCallback";

    private static WBServiceProvider instance;

    /**
     * Lazily creates the single instance on first call and returns that same object afterwards.
     */
    public static WBServiceProvider GetInstance() {
        if (instance == null) {
            instance = new WBServiceProvider();
        }
        return instance;
    }

    private Activity mainActivity;
    private Context mainContext;

    private WBServiceProvider() {
    }

    /**
     * Called from RollBallApplication.attachBaseContext, so the context is stored before any
     * activity exists.
     */
    public void OnApplicationCreate(Context context) {
        mainContext = context;
    }

    /**
     * Each call replaces the promotion map, so ids handed out by an earlier GetPromoteApps stop
     * resolving until it is called again.
     */
    public void OnActivityStart(Activity activity) {
        mainActivity = activity;
        promoteAppMap = new HashMap<>(4);
        CoreNative.init();

        PayNative.setGameExitCallback(new PayManager.GameExitCallback() {
            @Override
            public void onExitGame(boolean success) {
                //退出游戏回调
                OnExitGame(success);
            }
        });

        // Both callback objects get this instance so pay and ad results can reach the game through
        // the package-private notify methods below.
        PayNative.setPayResultCallback(new PayResultCallback(this));
        ADNative.setAdResultCallback(new AdStatusCallback(this));
    }

    public int GetPaymentButtonType(int buttonType) {
        return PayNative.getButtonType(buttonType);
    }

    /**
     * Only productId from the parsed request is passed to PayNative.orderPay; the purchase result
     * arrives later through the pay result callback, not as a return value.
     */
    public void LaunchGoodsPay(String jsonString) {
        Debug.Log("--->LaunchGoodsPay: " + jsonString);

        GoodsRequestInfo info = new GoodsRequestInfo();
        info.FromJson(jsonString);

        Debug.Log("--->LaunchGoodsPay:  info.productId = " + info.productId);
        PayNative.orderPay(info.productId);
    }

    /**
     * The exchange code is checked asynchronously; the listener's result is turned into JSON by
     * OnUserExchangeCode and sent to the game.
     */
    public void UserExchangeCode(String jsonString) {
        CDKey.use(jsonString, new CDKey.DhmListener() {
            public void onResult(final CDKey.DhmData dhmData) {
                OnUserExchangeCode(dhmData);
            }
        });
    }

    final void OnUserExchangeCode(final CDKey.DhmData dhmData) {
        ExchangeCodeResult codeResult = new ExchangeCodeResult();

        codeResult.price = dhmData.price;
        codeResult.message = dhmData.message;
        codeResult.state = dhmData.state;

        String jsonString = codeResult.ToJson();
        Debug.Log("OnUserExchangeCode: " + jsonString);
        UnityPlayer.UnitySendMessage(TargetGameObject, TargetMethod, Utility.GetJavaMessage("OnUserExchangeCode", jsonString));
    }

    public void OpenActivityPage() {
        com.vigame.Activity.open();
    }

    public void OpenNoticePage() {
        Notice.open();
    }
    /**
     * Returns true only when the notice URL has at least one character.
     */
    public boolean CheckIsHaveNotice()
    {
        int length = Notice.getUrl().length();
        if(length>0)
            return true;
        else
        return false;
    }

    public void OpenRank() {
        Rank.open();
    }

    public void OpenUserLisence() {
        UserAgreement.open();
    }

    public int GetMarketType() {
        return PayNative.getMarketType();
    }

    public int GetGiftControl(int type) {
        return PayNative.getGiftCtrlFlagUse(type);
    }

    public boolean IsMoreGame() {
        return PayNative.isMoreGame();
    }

    public void OpenMoreGame() {
        PayNative.openMoreGame();
    }

    /**
     * Package-private; cleared by OpenAds when a video ad type opens, and while false both
     * ExitGame and exit_game ads do nothing.
     */
    boolean canOpenExit = true;

    private HashMap<String, XYXItem> promoteAppMap;
    private XYXConfig promoteAppConfig;

    /**
     * Rebuilds the promotion list: ids are 1-based string positions, so the third item becomes
     * "3", and only id and icon go to the game while the XYXItem stays in promoteAppMap for later
     * show and click calls. If the item list is null the method returns without notifying the
     * game, leaving the map empty but the config set.
     */
    public void GetPromoteApps() {
        promoteAppMap.clear();
        promoteAppConfig = null;

        promoteAppConfig = XYXNative.getConfig();
        ArrayList<XYXItem> itemList = promoteAppConfig.getItemList();
        if (itemList == null) return;

        PromoteAppInfo promoteAppInfo = new PromoteAppInfo();
        for (int i = 0; i < itemList.size(); i++) {
            XYXItem item = itemList.get(i);

            AppInfo appInfo = new AppInfo();
            appInfo.appId = "" + (i + 1);
            appInfo.icon = item.getIcon();

            promoteAppInfo.appInfoList.add(appInfo);
            promoteAppMap.put(appInfo.appId, item);
        }

        OnGetPromoteApps(promoteAppInfo);
    }

    /**
     * Reports an exposure for a known id; an id not in the current map, or a missing config, is
     * ignored apart from the debug log.
     */
    public void ShowPromoteApp(String appID) {
        Debug.Log("1. ShowPromoteApp : " + appID
                + ", promoteAppMap.containsKey(appID): " + promoteAppMap.containsKey(appID)
                + ", promoteAppConfig == null : " + (promoteAppConfig == null));
        if (promoteAppMap.containsKey(appID) && promoteAppConfig != null) {
            XYXItem item = promoteAppMap.get(appID);
            promoteAppConfig.exposureShow(item);
            Debug.Log("ShowPromoteApp : " + appID);
        }
    }

    /**
     * Same lookup rule as ShowPromoteApp, but forwards a click to the config.
     */
    public void ClickPromoteApp(String appID) {
        Debug.Log("1. ClickPromoteApp : " + appID
                + ", promoteAppMap.containsKey(appID): " + promoteAppMap.containsKey(appID)
                + ", promoteAppConfig == null : " + (promoteAppConfig == null));
        if (promoteAppMap.containsKey(appID) && promoteAppConfig != null) {
            XYXItem item = promoteAppMap.get(appID);
            promoteAppConfig.handleClick(item);
            Debug.Log("ClickPromoteApp : " + appID);
        }
    }

    private void OnGetPromoteApps(PromoteAppInfo promoteAppInfo) {
        String jsonString = promoteAppInfo.ToJson();
        UnityPlayer.UnitySendMessage(TargetGameObject, TargetMethod, Utility.GetJavaMessage("OnGetPromoteApps", jsonString));
    }

    public void ExitGame() {
        if (!canOpenExit) return;

        PayNative.openExitGame();
    }


    public boolean IsExitGame() {
        return PayNative.isExitGame();
    }

    /**
     * Order matters: the pay manager is told first, then the activity finishes, and System.exit(0)
     * ends the process. Needs OnActivityStart to have set mainActivity.
     */
    public void SystemExitGame() {
        PayManager.getInstance().onConfirmExitGame();
        mainActivity.finish();
        System.exit(0);
    }


    public void OnLaunchGoodsPay(final GoodsPayInfo info) {
        String jsonString = info.ToJson();
        Debug.Log("OnLaunchGoodsPay: " + jsonString);
        UnityPlayer.UnitySendMessage(TargetGameObject, TargetMethod, Utility.GetJavaMessage("OnLaunchGoodsPay", jsonString));
    }

    /**
     * The flag reaches the game as the string "true" or "false"; the exit callback's primitive
     * boolean is boxed on the way in.
     */
    public void OnExitGame(Boolean exitGame) {
        UnityPlayer.UnitySendMessage(TargetGameObject, TargetMethod, Utility.GetJavaMessage("OnGameExit", exitGame.toString()));
    }

    /**
     * The video check runs before the exit check. Trace: OpenAds("skin") is a video type, so
     * canOpenExit becomes false and the ad opens; a later OpenAds("exit_game") then returns early.
     * If no video type was opened first, "exit_game" opens normally.
     */
    public void OpenAds(String adType) {
        if (isVideoAd(adType)) canOpenExit = false;

        if (adType.equals("exit_game")) {
            if (canOpenExit == false) return;
        }

        Debug.Log("Native: OpenAds " + adType);
        ADNative.openAd(adType);
    }

    /**
     * Exact, case-sensitive matches against a fixed list; any other string, including "exit_game",
     * gives false.
     */
    private boolean isVideoAd(String adType) {
        return adType.equals("level_fail_mfzs")
                || adType.equals("level_win_mfzs")
                || adType.equals("skin")
                || adType.equals("dj_mfzs")
                || adType.equals("rotary_mfzs")
                || adType.equals("home_mfzs")
                || adType.equals("gift_mfzs")
                || adType.equals("add_energy_mfzs")
                || adType.equals("double_mfzs")
                || adType.equals("fast_mfzs")
                || adType.equals("rank_energy_mfzs")
                || adType.equals("upgrade_dj_mfzs")
                || adType.equals("coin_mfzs")
                || adType.equals("game_keep")
                || adType.equals("use_bullet")
                || adType.equals("double_rare_mfzs"); // 双倍奖励
    }

    public boolean CheckAdIsReady(String adType) {
        Debug.Log("Native: CheckAdIsReady " + adType);
        return ADNative.isAdReady(adType);
    }

    public boolean CheckIsAdOpen(String adType) {
        Debug.Log("Native: CheckAdIsReady " + adType);
        return ADNative.isAdOpen(adType);
    }

    public void CloseAds(String adType) {
        Debug.Log("Native: CheckAdIsReady " + adType);
        ADNative.closeAd(adType);
    }

    public int GetVideoLimitOpenNum() {
        Debug.Log("Native: GetVideoLimitOpenNum ");
        return ADNative.getVideoLimitOpenNum();
    }

    /**
     * The three notify methods below share one pattern: serialize the result to JSON, log it, and
     * send it to the game under its own message name.
     */
    final void OnAdsStatusChanged(final AdsStatusChanged adsStatusResult) {
        String jsonString = adsStatusResult.ToJson();
        Debug.Log("OnAdsStatusChanged: " + jsonString);
        UnityPlayer.UnitySendMessage(TargetGameObject, TargetMethod, Utility.GetJavaMessage("OnAdsStatusChanged", jsonString));
    }

    final void OnOpenAdsResult(final AdsOpenResult adsOpenResult) {
        String jsonString = adsOpenResult.ToJson();
        Debug.Log("OnAdsOpenResult: " + jsonString);
        UnityPlayer.UnitySendMessage(TargetGameObject, TargetMethod, Utility.GetJavaMessage("OnAdsOpenResult", jsonString));
    }

    final void OnAdsRequestAddGameCoin(final RequestAdsAddGameCoinResult requestAdsAddGameCoinResult) {
        String jsonString = requestAdsAddGameCoinResult.ToJson();
        Debug.Log("OnAdsRequestAddGameCoin: " + jsonString);
        UnityPlayer.UnitySendMessage(TargetGameObject, TargetMethod, Utility.GetJavaMessage("OnAdsRequestAddGameCoin", jsonString));
    }


    /**
     * The level, item and coin methods below pass their arguments straight to TJNative without
     * checks or conversion.
     */
    public void StartLevelEvent(String level) {
        TJNative.startLevel(level);
    }

    public void FailLevelEvent(String level, String cause) {
        TJNative.failLevel(level, cause);
    }

    public void FinishLevelEvent(String level, String score) {
        TJNative.finishLevel(level, score);
    }

    public void SetPlayerLevelEvent(int grade) {
        TJNative.setPlayerLevel(grade);
    }

    public void UseItemEvent(String item, int number, double price) {
        TJNative.use(item, number, price);
    }

    public void BonusCoinEvent(double coins, int source) {
        TJNative.bonus(coins, source);
    }

    public void BonusItemEvent(String item, int number, double price, int source) {
        TJNative.bonus(item, number, price, source);
    }

    public void BuyItemEvent(String item, int number, double price) {
        TJNative.buy(item, number, price);
    }

    /**
     * Picks the TJNative.event overload by the parsed type: id only, id plus label, or id plus
     * attributes. A type matching none of the three constants sends nothing.
     */
    public void SendEvent(String jsonString) {
        Debug.Log("SendEvent : " + jsonString);
        EventInfo eventInfo = new EventInfo();
        eventInfo.FromJson(jsonString);

        if (eventInfo.type == EventInfo.EventId) {
            Debug.Log("SendEvent EventId = " + eventInfo.eventId);
            TJNative.event(eventInfo.eventId);
        } else if (eventInfo.type == EventInfo.Label) {
            Debug.Log("SendEvent Label = " + eventInfo.eventId + ", Lable = " + eventInfo.eventLabel);
            TJNative.event(eventInfo.eventId, eventInfo.eventLabel);
        } else if (eventInfo.type == EventInfo.Attributes) {
            Debug.Log("SendEvent Attributes = " + eventInfo.eventId + ", Lable = " + eventInfo.attributes);
            TJNative.event(eventInfo.eventId, eventInfo.attributes);
        }
    }

    /**
     * Reads the label through the package manager for this activity's package and casts it to
     * String; needs OnActivityStart to have set mainActivity.
     */
    public String getApplicationName(){
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = mainActivity.getApplicationContext().getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(mainActivity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            applicationInfo = null;
        }

        return (String)packageManager.getApplicationLabel(applicationInfo);
    }

    public void openPrivacyPolicy(){
        ProtocolUtil.openPrivacyPolicy();
    }
}
