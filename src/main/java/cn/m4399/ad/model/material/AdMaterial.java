package cn.m4399.ad.model.material;

import cn.m4399.ad.model.action.AdAction;
import cn.m4399.ad.model.track.AdTrackReceiver;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * An ad creative as the server sends it: what its action does, and where its events are reported.
 */
public abstract class AdMaterial implements Serializable {
    private final AdAction adAction;
    private final AdTrackReceiver tracker;

    AdMaterial(JSONObject json) {
        adAction = AdAction.parse(json.optJSONObject("action"));
        tracker = new AdTrackReceiver(json.optJSONObject("track"));
    }

    public AdAction getAdAction() {
        return adAction;
    }

    public AdTrackReceiver getTracker() {
        return tracker;
    }
}
