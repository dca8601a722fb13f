/*
 * Static glue between the host Application or Activity and the SDK managers. At attach time it
 * parses ConfigVigame.xml from the assets into two maps, which getConfig and getConfigItems read.
 * Application onCreate registers lifecycle callbacks. Activity onCreate initializes the game
 * helper and the core, pay, AD and social managers, then starts the update check. An in-background
 * flag, set through its setter, decides in activityOnRestart whether a splash AD opens when the
 * app returns.
 */
package com.libVigame;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.util.Xml;
import android.view.View;

import com.google.extra.GameHelper;
import com.google.extra.update.UpdateCheckTask;
import com.lanreLio.PayManager;
import com.libSocial.SocialManager;
import com.norneVio.ADManager;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.VigameLifecycleCallbacks;

public class VigameLoader {
    private static final String TAG = "VigameLoader";

    public static ADManager mADManager;

    private static Application sApplication;
    /**
     * Holds text-only elements by tag name. A later element with the same tag replaces the earlier
     * value.
     */
    private static final HashMap<String, String> sConfig = new HashMap<>();
    /**
     * Holds elements that carry attributes, grouped by tag name in document order. Each element
     * becomes one map of its attributes.
     */
    private static final HashMap<String, List<HashMap<String, String>>> sConfigItems = new HashMap<>();
    private static int sStartedCount;
    private static boolean sInBackground;
    private static boolean sAwakenADSuitable;

    /**
     * Resets all state first, so a second attach starts from empty maps and a zero count. Depth 2
     * means direct children of the root. For <root><Key>v</Key><Item a="1"/></root>, sConfig gets
     * Key=v and sConfigItems gets Item=[{a=1}], and deeper elements are skipped. A read or parse
     * error is only logged, and whatever was parsed before it is kept.
     */
    public static void applicationAttachBaseContext(Application application, Context base) {
        sApplication = application;
        sStartedCount = 0;
        sInBackground = false;
        sConfig.clear();
        sConfigItems.clear();
        try (InputStream in = base.getAssets().open("ConfigVigame.xml")) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG || parser.getDepth() != 2) continue;
                String name = parser.getName();
                if (parser.getAttributeCount() > 0) {
                    HashMap<String, String> item = new HashMap<>();
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        item.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                    }
                    if (!sConfigItems.containsKey(name)) sConfigItems.put(name, new ArrayList<>());
                    sConfigItems.get(name).add(item);
                } else {
                    // nextText leaves the parser on the element's end tag, so the loop's next()
                    // continues after that tag.
                    sConfig.put(name, parser.nextText().trim());
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "ConfigVigame.xml unreadable: " + e);
        }
    }

    public static void applicationOnCreate(Application application) {
        application.registerActivityLifecycleCallbacks(new VigameLifecycleCallbacks());
    }

    public static Application getApplication() {
        return sApplication;
    }

    /**
     * A missing key gives the empty string, never null, so callers can compare the result
     * directly.
     */
    public static String getConfig(String key) {
        String value = sConfig.get(key);
        return value == null ? "" : value;
    }

    public static List<HashMap<String, String>> getConfigItems(String tag) {
        List<HashMap<String, String>> items = sConfigItems.get(tag);
        // A missing tag gives a new empty list. A present tag gives the stored list itself, so any
        // change the caller makes also changes the config.
        return items == null ? new ArrayList<>() : items;
    }

    public static void activityOnCreate(Activity activity) {
        GameHelper.getInstance().setActivity(activity);
        CoreManager.getInstance().init(activity);
        PayManager.getInstance().init(activity);
        ADManager.getInstance().init(activity);
        // Kept in a public static so that activityOnRestart can open the splash AD. It is set only
        // here, after init.
        mADManager = ADManager.getInstance();
        SocialManager.getInstance().init(activity);
        UpdateCheckTask.start(activity);
    }

    public static void activityOnDestroy(Activity activity) {
        PayManager.getInstance().onDestroy(activity);
    }

    public static void activityOnPause(Activity activity) {
        PayManager.getInstance().onPause(activity);
    }

    public static void activityOnResume(Activity activity) {
        PayManager.getInstance().onResume(activity);
    }

    public static void activityOnRestart(Activity activity) {
        // Only the first restart after the flag is set can open a splash AD, and only if
        // setAwakenADSuitable(true) was called. The flag is cleared either way.
        if (sInBackground) {
            sInBackground = false;
            if (sAwakenADSuitable && mADManager != null) {
                mADManager.openAd("splash");
            }
        }
    }

    public static void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "activity result " + requestCode + " " + resultCode);
    }

    public static void activityOnWindowFocusChanged(Activity activity, boolean hasFocus) {
        if (hasFocus) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    public static boolean isScreenPortrait() {
        // True only when the value is exactly "portrait". A missing key gives the empty string,
        // and so false.
        return getConfig("ScreenOrientation").equals("portrait");
    }

    public static String getCompanyIndex() {
        return getConfig("CompanyIndex");
    }

    /**
     * The count changes only through these two methods. The loader makes no decision on it itself.
     */
    public static void incrementStartedCount() {
        sStartedCount++;
    }

    public static void decrementStartedCount() {
        sStartedCount--;
    }

    public static int getStartedCount() {
        return sStartedCount;
    }

    public static void setInBackground(boolean inBackground) {
        sInBackground = inBackground;
    }

    public static boolean isInBackground() {
        return sInBackground;
    }

    public static void setAwakenADSuitable(boolean suitable) {
        sAwakenADSuitable = suitable;
    }
}
