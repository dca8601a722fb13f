/*
 * init stores the application context and builds a started Volley request queue, with a disk cache
 * in the app cache dir, plus an image loader over one shared in-memory bitmap cache. The getters
 * return null until init has run.
 */
package cn.m4399.support;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;

import java.io.File;

/**
 * Holds the app context, the request queue and the image loader of the SDK.
 */
public final class AppContextProvider {
    @SuppressLint("StaticFieldLeak")
    private static Context appContext;
    private static RequestQueue requestQueue;
    private static ImageLoader imageLoader;
    private static final ImageLoader.ImageCache imageCache = new ImageLoader.ImageCache() {
        // With the default sizeOf of LruCache each entry counts as 1, so at most 32 bitmaps are
        // kept and the least recently used is evicted first.
        private final LruCache<String, Bitmap> bitmaps = new LruCache<>(32);

        @Override
        public Bitmap getBitmap(String url) {
            return bitmaps.get(url);
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            bitmaps.put(url, bitmap);
        }
    };

    public static void init(Context context) {
        // Calling init again with the same application context keeps the existing queue. A
        // different context gets a new queue and loader, while the static bitmap cache carries
        // over.
        if (appContext != context.getApplicationContext()) {
            appContext = context.getApplicationContext();
            requestQueue = new RequestQueue(new DiskBasedCache(new File(appContext.getCacheDir(), "m4399ad_volley")),
                    new BasicNetwork(new HurlStack()));
            requestQueue.start();
            imageLoader = new ImageLoader(requestQueue, imageCache);
        }
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public static ImageLoader getImageLoader() {
        return imageLoader;
    }

    public static ImageLoader.ImageCache getImageCache() {
        return imageCache;
    }

    private AppContextProvider() {
    }
}
