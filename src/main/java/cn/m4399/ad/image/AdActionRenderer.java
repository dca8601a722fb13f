package cn.m4399.ad.image;

import static cn.m4399.support.ResourceLookup.dimenId;
import static cn.m4399.support.ResourceLookup.layoutId;
import static cn.m4399.support.ResourceLookup.stringId;
import static cn.m4399.support.ResourceLookup.viewId;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.m4399.ad.model.action.AdAction;
import cn.m4399.support.InflaterProvider;
import cn.m4399.support.image.ImageLoadListener;

import com.android.volley.toolbox.NetworkImageView;

/**
 * Action rendering in video landing page.
 */
public class AdActionRenderer {
    /**
     * Shows the icon, name and short description of a {@link AdAction.TargetApk}.
     *
     * @param app Target action info.
     * @param actionView The view to show action.
     */
    public void bindApkAction(AdAction.TargetApk app, ViewGroup actionView) {
        View area = inflateActionArea(app.getIconUrl(), app.getAppName(), app.getShortDesc(),
                layoutId("m4399ad_merge_app_action_area"), actionView);
        // For an already installed app the button text becomes the play string.
        if (app.isAppInstalled()) {
            // Installed apps get a play action.
            TextView actionText = area.findViewById(viewId("m4399ad_id_btn_ad_action"));
            actionText.setText(stringId("m4399ad_action_play"));
        }
    }

    /**
     * Shows the description of the target site of a {@link AdAction.TargetUrl}.
     *
     * @param page Target action info.
     * @param actionView The view to show action.
     */
    public void bindUrlAction(AdAction.TargetUrl page, ViewGroup actionView) {
        View action =
                InflaterProvider.getInflator().inflate(layoutId("m4399ad_merge_url_action_area"), actionView, true);
        TextView urlDesc = action.findViewById(viewId("m4399ad_id_tv_target_desc"));
        urlDesc.setText(page.getUrlDesc());
    }

    /**
     * Shows the icon, name and description of a {@link AdAction.TargetMiniGame}.
     *
     * @param game mini game.
     * @param actionView The view to show action.
     */
    public void bindMiniGameAction(AdAction.TargetMiniGame game, ViewGroup actionView) {
        inflateActionArea(game.getGameIcon(),
                game.getGameName(),
                game.getGameDesc(),
                layoutId("m4399ad_merge_minigame_action_area"),
                actionView);
    }

    private View inflateActionArea(String icon, String appName, String shortDesc, int layoutId,
                                   ViewGroup parent) {
        // Returns the parent, so every findViewById below searches all of parent, not only the new
        // views.
        View actionArea = InflaterProvider.getInflator().inflate(layoutId, parent, true);

        final NetworkImageView iconView = actionArea.findViewById(viewId("m4399ad_id_iv_target_icon"));
        // The downloaded icon is passed through the rounding step before it is delivered to the
        // view.
        iconView.setImageUrl(icon, new ImageLoadListener() {
            @Override
            public void onGetImageSuccess(String url, Bitmap bitmap) {
                super.onGetImageSuccess(url, toRoundedBitmap(iconView, bitmap));
            }
        });
        TextView nameView = actionArea.findViewById(viewId("m4399ad_id_tv_target_name"));
        nameView.setText(appName);
        TextView descView = actionArea.findViewById(viewId("m4399ad_id_tv_target_desc"));
        descView.setText(shortDesc);
        return actionArea;
    }

    /**
     * Create icon in round corner.
     *
     * @param networkImageView the view to show icon.
     * @param sourceBitmap The original picture.
     * @return Rounded icon corner.
     */
    private Bitmap toRoundedBitmap(NetworkImageView networkImageView, Bitmap sourceBitmap) {
        // The output is a square of the shorter side, e.g. 120x80 becomes 80x80.
        Bitmap dest = Bitmap.createBitmap(Math.min(sourceBitmap.getWidth(), sourceBitmap.getHeight()),
                Math.min(sourceBitmap.getWidth(), sourceBitmap.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dest);

        // Only the mask's alpha matters; SRC_IN later takes colour from the source, so this shade
        // never shows.
        int color = 0xff424242;
        int width = sourceBitmap.getWidth();
        if (sourceBitmap.getWidth() > sourceBitmap.getHeight()) {
            width = sourceBitmap.getHeight();
        }
        Paint paint = new Paint();
        // The source region starts at the top-left corner, so non-square images lose their right
        // or bottom edge rather than being centred.
        Rect rect = new Rect(0, 0, width, width);
        RectF rectF = new RectF(rect);
        float roundPx = networkImageView.getResources().getDimensionPixelOffset(
                dimenId("m4399ad_video_down_app_icon"));

        paint.setAntiAlias(true);
        // Start fully transparent so the areas outside the rounded corners stay clear.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        // The mask has to be drawn before the xfermode is set; SRC_IN then keeps source pixels
        // only where the mask is opaque.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(sourceBitmap, rect, rect, paint);
        return dest;
    }
}
