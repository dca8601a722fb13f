/*
 * Supplies the child views for a ViewSwitcher. Each makeView call builds a new, empty FrameLayout
 * on the stored context with a solid rgb(100, 232, 55) background.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ViewSwitcher;

import com.mobgi.core.banner.BaseBannerView;

/**
 * The factory is used to show view
 * The AD layout is FrameLayout
 */
public class BannerViewFactory implements ViewSwitcher.ViewFactory {

    final BaseBannerView bannerView;
    final Context context;

    public BannerViewFactory(BaseBannerView bannerView, Context context) {
        this.bannerView = bannerView;
        this.context = context;
    }

    @Override
    public View makeView() {
        // A new layout is made on every call, because ViewSwitcher asks its factory for two
        // separate children.
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setBackgroundColor(Color.rgb(100, 232, 55));
        return frameLayout;
    }
}
