/*
 * Loads an image from the app's assets as a drawable.
 */
package com.mobgi.common.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

public class ResourceUtil {
    private static final String TAG = "MobgiAds_ResourceUtil";

    /**
     * The image of the app's assets with the file name.
     */
    public static Drawable getDrawableResource(Context context, String fileName) {
        // try-with-resources closes the asset stream on success and on failure.
        try (InputStream in = context.getAssets().open(fileName)) {
            // decodeStream returns null for data it cannot decode, which yields a BitmapDrawable
            // without a bitmap rather than null.
            return new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            LogUtil.e(TAG, "Can not read the asset " + fileName + ", " + e);
            // Null only when the asset cannot be opened or read.
            return null;
        }
    }
}
