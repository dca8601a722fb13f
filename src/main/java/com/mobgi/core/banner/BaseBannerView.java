package com.mobgi.core.banner;

import android.content.Context;
import android.widget.ViewSwitcher;

import unnamed.BannerViewFactory;

/**
 * The banner: each AD loaded into it is put into the next of its two frames, which is then shown.
 */
public class BaseBannerView extends ViewSwitcher {
    public BaseBannerView(Context context) {
        super(context);
        setFactory(new BannerViewFactory(this, context));
    }
}
