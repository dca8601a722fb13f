package cn.m4399.support.image;

import cn.m4399.support.AppContextProvider;

import com.android.volley.toolbox.ImageLoader;

/**
 * Image loader whose callers may change a loaded bitmap before it is cached and shown.
 */
public class ImageLoadListener extends ImageLoader {
    public ImageLoadListener() {
        super(AppContextProvider.getRequestQueue(), AppContextProvider.getImageCache());
    }
}
