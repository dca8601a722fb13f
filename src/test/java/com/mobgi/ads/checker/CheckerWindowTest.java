/*
 * Robolectric tests of the floating Mobgi info window and of the manifest package checker, with
 * AppDriver running the game. Each window test first calls startInTestMode. That sets the app's
 * "mobgi_mode" meta-data to "test" and clears the static ActivityLifecycleWatcher instance, then
 * starts the game. window() finds the FloatMobgiInfoView among the views added to the shadowed
 * WindowManager, and click() finds buttons by their exact label. loadSplash records listener
 * callbacks in the shared events list and turns the main looper until one arrives. The
 * config-error test flips a switch on the local server through standIn and flips it back in a
 * finally block.
 */
package com.mobgi.ads.checker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daltetia.rollball.AppDriver;
import com.mobgi.IMobgiAdsListener;
import com.mobgi.MobgiAds;
import com.mobgi.MobgiAdsError;
import com.mobgi.MobgiSplashAd;
import com.mobgi.ads.checker.checker.CheckListener;
import com.mobgi.ads.checker.checker.PackageChecker;
import com.mobgi.ads.checker.view.FloatMobgiInfoView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityLifecycleWatcher;

@RunWith(RobolectricTestRunner.class)
public class CheckerWindowTest {
    /**
     * Sends a GET to the local server at the given path and reads the whole body, then discards
     * it. The call matters only for its effect on the server. A failed connection or an error
     * response throws and fails the test, and try-with-resources closes the stream either way.
     */
    private static void standIn(String path) throws Exception {
        try (InputStream in = new URL("http://localhost" + path).openStream()) {
            in.readAllBytes();
        }
    }

    /** Starts the game with Mobgi in its test mode, set by the app's manifest meta-data "mobgi_mode". */
    private static AppDriver startInTestMode() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // This is the package info that the shadowed PackageManager serves, so later reads of the
        // meta-data see "test". metaData must already be non-null, which means the manifest must
        // declare some meta-data, or putString throws.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("mobgi_mode", "test");
        // as in a new process: the watcher of the activities is bound to the application that made it
        Field watcher = ActivityLifecycleWatcher.class.getDeclaredField("instance");
        watcher.setAccessible(true);
        // A null target is accepted only because instance is static. Clearing it drops the watcher
        // that an earlier test's application left behind.
        watcher.set(null, null);
        return AppDriver.startGame();
    }

    /**
     * Returns the first FloatMobgiInfoView attached through the window manager, or null when none
     * is attached. The tests read null as the window being gone.
     */
    private static FloatMobgiInfoView window() {
        WindowManager manager = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(manager)).getViews()) {
            if (view instanceof FloatMobgiInfoView) return (FloatMobgiInfoView) view;
        }
        return null;
    }

    /**
     * Depth-first search that checks the root before its children, in index order, and matches
     * only the whole text exactly. It returns null when nothing matches, so in click() a missing
     * label fails with a NullPointerException.
     */
    private static TextView withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        // The instanceof test is part of the loop condition, so a view that is not a group skips
        // the loop entirely.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static void click(AppDriver driver, View window, String text) {
        withText(window, text).performClick();
        // settle() runs the work the click handler posted before the caller asserts anything.
        driver.settle();
    }

    /**
     * Filled by the loadSplash listener. JUnit makes a new instance for each test, so the list
     * starts empty in each one.
     */
    private final List<String> events = new ArrayList<>();

    /** A splash AD as the app loads one through the SDK, waited for without moving the clock past its timeout. */
    private void loadSplash(AppDriver driver) throws Exception {
        // Nothing is called after construction, so the wait below can only end early if the
        // constructor itself starts the load.
        new MobgiSplashAd(driver.foreground(), new FrameLayout(driver.app), "mobgi-splash", new IMobgiAdsListener() {
            public void onAdsReady(String blockId) { events.add("ready"); }
            public void onAdsPresent(String blockId) { }
            public void onAdsClick(String blockId) { }
            public void onAdsDismissed(String blockId, MobgiAds.FinishState state) { }
            public void onAdsFailure(String blockId, MobgiAdsError error, String msg) { events.add("failure " + msg); }
        });
        // Runs at most 500 rounds of a real 10 ms sleep, about 5 seconds, and stops at the first
        // ready or failure event. idle() runs only tasks already due and does not advance the
        // paused clock, so an SDK timeout never fires. If no event comes, the loop ends quietly
        // and the later assertions fail.
        for (int i = 0; i < 500 && events.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Runs whatever the last sleep or the callback itself posted, such as updates to the
        // window.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheAppInfoConfigIdsAndCacheStatesAsASplashLoads() throws Exception {
        AppDriver driver = startInTestMode();
        loadSplash(driver);
        FloatMobgiInfoView window = window();
        String info = window.mAppInfoView.getText().toString();
        assertTrue(info, info.startsWith("应用: RollBall\n包名: com.daltetia.rollball\n版本: 1.0\nAppKey: mobgi-rollball-key\n"));
        // (?s) lets the dot cross newlines, and matches() needs the whole text. So the text must
        // end with a config-ID line whose braces hold key 4 with a lowercase hex value.
        assertTrue(info, info.matches("(?s).*\n配置ID: \\{.*4=[0-9a-f]+.*\\}"));
        assertEquals("[ready]", events.toString());
        assertEquals("[MobgiSplash] 就绪 \n", window.mCacheView.tvInfo.getText().toString());
        String log = window.mLogView.tvInfo.getText().toString();
        // The load line must come before the ready line.
        assertTrue(log, log.matches("(?s).*MobgiSplash 加载 \n.*MobgiSplash 就绪 .*"));
    }

    @Test
    public void showsAConfigErrorWhenTheConfigCanNotBeLoaded() throws Exception {
        AppDriver driver = startInTestMode();
        standIn("/admin/mobgi/down?on=1");
        try {
            loadSplash(driver);
            // An extra settle lets the failure reach the cache view after the listener has fired.
            driver.settle();
        } finally {
            standIn("/admin/mobgi/down?on=0");
        }
        String states = window().mCacheView.tvInfo.getText().toString();
        assertTrue(states, states.contains("[配置] 广告类型4 异常 300101\n"));
    }

    @Test
    public void buttonsHideCancelAndCloseTheWindow() throws Exception {
        AppDriver driver = startInTestMode();
        FloatMobgiInfoView window = window();
        click(driver, window, "隐藏");
        // isShown() is also false when any ancestor is hidden or the view is detached.
        assertFalse(window.mCacheView.isShown());
        click(driver, window, "展开");
        assertTrue(window.mCacheView.isShown());

        // 取消 removes the window only until the app returns to the foreground, while 关闭 below keeps
        // it away after that.
        click(driver, window, "取消");
        assertNull(window());
        driver.toBackground();
        driver.toForeground();
        assertNotNull(window());

        click(driver, window, "关闭");
        driver.toBackground();
        driver.toForeground();
        assertNull(window());
    }

    @Test
    public void releaseModeHasNoWindow() {
        AppDriver.startGame();
        assertNull(window());
    }

    @Test
    public void packageCheckReportsWhatTheManifestHasAndLacks() throws Exception {
        AppDriver driver = AppDriver.launch();
        List<String> results = new ArrayList<>();
        PackageChecker checker = new PackageChecker();
        // Responses and failure messages go into one list in call order, so index 0 belongs to the
        // first check.
        checker.addCheckListener(new CheckListener() {
            public void onResponse(String response) { results.add(response); }
            public void onFailed(String msg) { results.add(msg); }
        });
        checker.check(driver.app, new JSONObject("{\"Mobgi\":{\"service\":[\"com.mobgi.adutil.download.ApkDownloadService\"],"
                + "\"meta-data\":[\"mobgi_mode\"]},\"GDT\":{\"activity\":[\"com.qq.e.ads.ADActivity\"],\"meta-data\":[\"gdt_app_id\"]}}"));
        driver.settle();
        // Here "activity" is a plain string rather than an array, which is expected to give the
        // JSON parse failure checked on the last line.
        checker.check(driver.app, new JSONObject("{\"GDT\":{\"activity\":\"com.qq.e.ads.ADActivity\"}}"));
        driver.settle();
        assertEquals("[Mobgi]\n通过: [com.mobgi.adutil.download.ApkDownloadService, mobgi_mode]\n未通过: []\n"
                + "[GDT]\n通过: []\n未通过: [com.qq.e.ads.ADActivity, gdt_app_id]\n", results.get(0));
        assertTrue(results.get(1), results.get(1).startsWith("JSON解析异常 : "));
    }
}
