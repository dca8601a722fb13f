package com.norneVio;

import android.app.Activity;
import android.util.Log;

import com.libVigame.VigameLoader;
import com.vigame.tj.TJNative;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

public class ADManager {
    private static final String TAG = "ADManager";

    public interface AdParamCallback {
        void onStatusChanged(ADParam adParam, int status);

        void onRequestAddGameCoin(ADParam adParam, int resultCode, int num, String reason);

        void onOpenResult(ADParam adParam, int result);
    }

    private static ADManager instance;

    private Activity activity;
    private AdParamCallback callback;
    private final HashMap<String, BaseADAgent> agents = new HashMap<>();
    private final HashMap<String, ADSourceParam> sources = new HashMap<>();
    private final LinkedHashMap<String, ADParam> positions = new LinkedHashMap<>();

    public static ADManager getInstance() {
        if (instance == null) {
            instance = new ADManager();
        }
        return instance;
    }

    public void init(Activity activity) {
        this.activity = activity;
        positions.clear();
        HashMap<String, ADParam> items = new HashMap<>();
        for (HashMap<String, String> item : VigameLoader.getConfigItems("ADPosition")) {
            String key = item.get("agent") + "/" + item.get("type") + "/" + item.get("code");
            if (!items.containsKey(key)) {
                items.put(key, new ADParam(items.size() + 1, item.get("name"), item.get("type"), item.get("agent"), item.get("code"), item));
            }
            positions.put(item.get("name"), items.get(key));
        }
        for (HashMap<String, String> item : VigameLoader.getConfigItems("ADSource")) {
            String name = item.get("agent");
            sources.put(name, new ADSourceParam(name, item.get("appid")));
            try {
                BaseADAgent agent = (BaseADAgent) Class.forName("com.norneVio.ADAgents." + name + "Agent")
                        .getDeclaredConstructor().newInstance();
                agents.put(name, agent);
                agent.init(activity);
            } catch (ReflectiveOperationException e) {
                Log.w(TAG, "ad agent " + name + " absent: " + e);
            }
        }
    }

    public Activity getActivity() {
        return activity;
    }

    public void setAdParamCallback(AdParamCallback callback) {
        this.callback = callback;
    }

    void onAgentInitFinish(BaseADAgent agent) {
        agent.loadAdSource(sources.get(agent.getAgentName()));
        for (ADParam param : new LinkedHashSet<>(positions.values())) {
            if (agent.getAgentName().equals(param.getAgentName())) loadAd(param);
        }
    }

    private void loadAd(ADParam param) {
        BaseADAgent agent = agents.get(param.getAgentName());
        if (agent == null) return;
        param.setStatusLoading();
        switch (param.getType()) {
            case "splash": agent.loadSplash(param); break;
            case "plaque": agent.loadIntersitial(param); break;
            case "banner": agent.loadBanner(param); break;
            case "video": agent.loadVideo(param); break;
            case "msg": agent.loadMsg(param); break;
            default: agent.loadOfferWall(param);
        }
    }

    public void openAd(String position) {
        ADParam param = positions.get(position);
        if (param == null) {
            Log.w(TAG, "no ad position " + position);
            param = new ADParam(0, position, "", "", "", new HashMap<String, String>());
            param.setStatusLoadFail();
            param.openFail();
            return;
        }
        BaseADAgent agent = agents.get(param.getAgentName());
        if (agent == null) {
            param.openFail();
            return;
        }
        switch (param.getType()) {
            case "splash": agent.openSplash(param); break;
            case "plaque": agent.openIntersitial(param); break;
            case "banner": agent.openBanner(param); break;
            case "video": agent.openVideo(param); break;
            case "msg": agent.openMsg(param); break;
            default: agent.openOfferWall(param);
        }
    }

    public boolean isAdReady(String position) {
        ADParam param = positions.get(position);
        return param != null && param.getStatus() == ADParam.ADItemStaus_LoadSuccess;
    }

    public boolean isAdOpen(String position) {
        ADParam param = positions.get(position);
        return param != null && param.getStatus() == ADParam.ADItemStaus_Opened;
    }

    public void closeAd(String position) {
        ADParam param = positions.get(position);
        BaseADAgent agent = param == null ? null : agents.get(param.getAgentName());
        if (agent == null) return;
        switch (param.getType()) {
            case "plaque": agent.closeIntersitial(param); break;
            case "banner": agent.closeBanner(param); break;
            case "video": agent.closeVideo(param); break;
            case "msg": agent.closeMsg(param); break;
        }
    }

    public int getVideoLimitOpenNum() {
        String limit = VigameLoader.getConfig("VideoLimitOpenNum");
        return limit.isEmpty() ? -1 : Integer.parseInt(limit);
    }

    public boolean isAwakenADSuitable() {
        for (ADParam param : positions.values()) {
            if (param.getStatus() == ADParam.ADItemStaus_Opened
                    && (param.getType().equals("plaque") || param.getType().equals("video"))) {
                return false;
            }
        }
        return true;
    }

    public void onADTJ(ADParam param, int type, int result) {
        HashMap<String, String> event = new HashMap<>();
        event.put("id", String.valueOf(param.getId()));
        event.put("agent", param.getAgentName());
        event.put("type", String.valueOf(type));
        event.put("result", String.valueOf(result));
        TJNative.event("ad_tj", event);
    }

    private ADParam original(ADParam param) {
        ADParam own = positions.get(param.getPosition());
        return own != null && own.getId() == param.getId() ? own : param;
    }

    void onStatusChanged(ADParam param, int status) {
        ADParam own = original(param);
        if (own != param) own.setStatusQuietly(status);
        if (callback != null) callback.onStatusChanged(own, status);
        if (status == ADParam.ADItemStaus_Closed) loadAd(own);
    }

    void onOpenResult(ADParam param, int result) {
        if (callback != null) callback.onOpenResult(original(param), result);
    }
}
