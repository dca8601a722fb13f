/*
 * Wraps a video material as an advert that asks for confirmation in a dialog before it plays. It
 * then picks a landscape or portrait player activity from the host activity's requested
 * orientation. Prototype holds request, unit id and close mode; incubate pairs it with a material
 * in a new advert, and dismiss drops both references.
 */
package cn.m4399.ad.advert.abs;

import static cn.m4399.support.ResourceLookup.stringId;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;

import cn.m4399.ad.advert.AdArchetype;
import cn.m4399.ad.api.AdCloseMode;
import cn.m4399.ad.api.AdListener;
import cn.m4399.ad.api.AdRequest;
import cn.m4399.ad.api.Advert;
import cn.m4399.ad.api.VideoAdListener;
import cn.m4399.ad.control.ui.NetworkConfirmDialog;
import cn.m4399.ad.control.ui.VideoLandActivity;
import cn.m4399.ad.control.ui.VideoPortActivity;
import cn.m4399.ad.model.material.AdMaterial;
import cn.m4399.ad.model.material.VideoMaterial;
import cn.m4399.support.NetworkUtil;
import cn.m4399.support.ResourceLookup;

/**
 * Rewarded video advert for ad player.
 */
public class AbsRewardedVideoAd extends AbsAdvert {
    @Override
    public void dismiss() {
        // Clears archetype and material after the parent's dismiss, so getReward returns 0 from
        // then on.
        super.dismiss();
        archetype = null;
        material = null;
    }

    public double getReward() {
        // Returns 0 when there is no material; otherwise the cast requires a VideoMaterial and
        // throws ClassCastException for any other material type.
        return material == null ? 0 : ((VideoMaterial) material).getReward();
    }

    @Override
    public void show(final Activity activity, final AdListener l) {
        // A null listener is allowed; any listener that is not a VideoAdListener fails here,
        // before any UI is shown.
        if (!(l == null || l instanceof VideoAdListener)) {
            throw new IllegalArgumentException(
                    "Only VideoAdListener acceptable for Rewarded video here");
        }

        // An invalid activity is reported through the listener, and no dialog is opened.
        if (!NetworkUtil.isActivityValid(activity)) {
            if (l != null) {
                l.onAdError(ResourceLookup.getString("m4399ad_error_invalid_context"));
            }
            return;
        }

        NetworkConfirmDialog.show(activity, new int[]{
                        stringId("m4399ad_dialog_title_confirm_video"),
                        stringId("m4399ad_action_display_ad"),
                        stringId("m4399ad_action_cancel_display")},
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button proceeds; any other button reports a denial
                        // error instead.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            // Calls the parent's show directly, skipping this override so the
                            // confirmation dialog is not shown again.
                            AbsRewardedVideoAd.super.show(activity, l);
                        } else if (l != null) {
                            l.onAdError(ResourceLookup.getString("m4399ad_error_denied_for_non_wifi"));
                        }
                    }
                });
    }

    @Override
    Class<? extends Activity> getActivityClass(Activity activity) {
        // For example, SENSOR_LANDSCAPE maps to VideoLandActivity, while UNSPECIFIED or any other
        // unlisted value falls through to the portrait player.
        switch (activity.getRequestedOrientation()) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
                return VideoLandActivity.class;
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
            default:
                return VideoPortActivity.class;
        }
    }

    public final static class Prototype extends AdArchetype {
        public Prototype() {
            // New prototypes default to a video close mode built with false, which withCloseMode
            // can replace.
            mAdCloseMode = new AdCloseMode.VideoCloseMode(false);
        }

        @Override
        public Prototype withRequest(AdRequest adRequest) {
            super.withRequest(adRequest);
            return this;
        }

        @Override
        public Prototype withUnitId(String adUnitId) {
            super.withUnitId(adUnitId);
            return this;
        }

        @Override
        public Prototype withCloseMode(AdCloseMode closeMode) {
            super.withCloseMode(closeMode);
            return this;
        }

        @Override
        public Advert incubate(AdMaterial material) {
            // Each call makes a fresh advert that shares this prototype instance.
            AbsAdvert advert = new AbsRewardedVideoAd();
            advert.archetype = this;
            advert.material = material;
            return advert;
        }
    }
}
