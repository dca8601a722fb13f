/*
 * Tests the Mobgi SDK under Robolectric: initialisation, creative downloads, splash ads,
 * interstitials, and the path from the game's OpenAds through the ad union. Every listener appends
 * a short string to the shared events list, so most tests compare events.toString() with the exact
 * order of callbacks. standIn reads admin paths from a server on localhost that reset and list the
 * requests it recorded, or switch its failure modes on and off. Each test that turns a failure on
 * switches it off again in finally, so later tests start from a working server. start initialises
 * the SDK on the foreground activity before the ad is built, which is why many expected lists
 * begin with init ok.
 */
package com.mobgi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltetia.rollball.AppDriver;
import com.elvatix.adunion.splash.SplashAdManager;
import com.mobgi.adutil.network.DownloadListener;
import com.mobgi.adx.cache.CacheDownloadManager;
import com.mobgi.core.strategy.InsertAdStrategy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MobgiAdsTest {
    /**
     * Shared by every listener below; JUnit builds a new test object for each test method, so the
     * list starts empty in each test.
     */
    private final List<String> events = new ArrayList<>();

    private final IMobgiAdsListener splashListener = new IMobgiAdsListener() {
        public void onAdsReady(String blockId) { events.add("ready " + blockId); }
        public void onAdsPresent(String blockId) { events.add("present " + blockId); }
        public void onAdsClick(String blockId) { events.add("click " + blockId); }
        // Only the finish state is logged here, not the block id, so expected strings read
        // "dismissed COMPLETED".
        public void onAdsDismissed(String blockId, MobgiAds.FinishState state) { events.add("dismissed " + state); }
        public void onAdsFailure(String blockId, MobgiAdsError error, String msg) { events.add("failure " + error + " " + msg); }
    };

    private final MobgiInterstitialAd.AdInteractionListener interstitialListener = new MobgiInterstitialAd.AdInteractionListener() {
        public void onAdClicked() { events.add("clicked"); }
        public void onAdDisplayed() { events.add("displayed"); }
        public void onAdDismissed() { events.add("dismissed"); }
        // Only the code is logged, so an unknown block shows up as "error 10001".
        public void onAdError(int code, String msg) { events.add("error " + code); }
    };

    private final MobgiAds.InitCallback initCallback = new MobgiAds.InitCallback() {
        public void onSuccess() { events.add("init ok"); }
        public void onError(Throwable th) { events.add("init error " + th.getMessage()); }
    };

    private static String standIn(String path) throws Exception {
        try (InputStream in = new URL("http://localhost" + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Passing initCallback makes the init result the first entry in events, "init ok" on success.
     */
    private AppDriver start(String appKey) {
        AppDriver driver = AppDriver.startGame();
        MobgiAds.init(driver.foreground(), appKey, initCallback);
        return driver;
    }

    private FrameLayout splash(AppDriver driver) {
        return splash(driver, "mobgi-splash");
    }

    /**
     * Adds a full-size FrameLayout to the foreground activity and builds the splash into it; the
     * ad object is not kept, since building it is enough to start the load and the listener
     * reports the rest.
     */
    private FrameLayout splash(AppDriver driver, String blockId) {
        Activity activity = driver.foreground();
        FrameLayout container = new FrameLayout(activity);
        activity.addContentView(container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        new MobgiSplashAd(activity, container, blockId, splashListener);
        return container;
    }

    /** Runs what is due on the main looper, without moving the clock, until the event came. */
    private void awaitEvent(String event) throws InterruptedException {
        // Gives up after 500 rounds, about 5 seconds of sleeping; the sleep lets work on other
        // threads progress between idles, and the assertion then fails with the events seen so
        // far.
        for (int i = 0; i < 500 && !events.contains(event); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(events + " has " + event, events.contains(event));
    }

    @Test
    public void initSetsUpTheSdkAndReportsAChangedUdid() throws Exception {
        AppDriver driver = AppDriver.launch();
        // A saved old udid makes the successful init report the change; the first init, with an
        // empty key, must fail with its message before the second one succeeds.
        driver.app.getSharedPreferences("mobgi_udid", Context.MODE_PRIVATE).edit().putString("udid", "old-udid").commit();
        MobgiAds.init(driver.app, "", initCallback);
        MobgiAds.init(driver.app, "mobgi-rollball-key", initCallback);
        driver.settle();
        Thread.sleep(800);
        assertEquals("[init error The appKey is empty., init ok]", events.toString());
        // The update request must carry the udid now stored under the same preferences key,
        // together with old_udid=old-udid.
        assertTrue(driver.requested("/udid/v1/update?udid=" + driver.app.getSharedPreferences("mobgi_udid", Context.MODE_PRIVATE).getString("udid", "") + "&old_udid=old-udid"));
        assertTrue(driver.requested("/stat/v1/report?appKey=mobgi-rollball-key"));
    }

    @Test
    public void aCreativeAskedForWhileItDownloadsReachesEveryPath() throws Exception {
        AppDriver driver = AppDriver.launch();
        File icon = new File(driver.app.getFilesDir(), "native/splash.png");
        File image = new File(driver.app.getFilesDir(), "image/splash.png");
        // Both downloads of the same URL start before settle, so the second request arrives while
        // the first is still running; both listeners must complete, in the order started, with
        // files of equal non-zero length.
        for (File file : new File[] {icon, image}) {
            CacheDownloadManager.getInstance().download("https://api.mobgi.example/creative/splash.png", file.getPath(), new DownloadListener() {
                public void onDownloadStarted() { }
                public void onDownloadProcess(double percent, long speed) { }
                public void onDownloadCompleted() { events.add("completed " + file.getParentFile().getName()); }
                public void onDownloadFailed(String msg) { events.add("failed " + msg); }
            });
        }
        driver.settle();
        assertEquals("[completed native, completed image]", events.toString());
        assertTrue(icon.length() > 0 && icon.length() == image.length());
    }

    @Test
    public void splashShowsTheAdxImageCountsDownAndEnds() throws Exception {
        AppDriver driver = start("mobgi-rollball-key");
        FrameLayout container = splash(driver);
        // Once present, the icon ImageView holds the creative; after settle, the close button text
        // must start with its fixed label followed by a space for the countdown, and the splash
        // ends with COMPLETED.
        awaitEvent("present mobgi-splash");
        assertNotNull(((ImageView) container.findViewById(android.R.id.icon)).getDrawable());
        driver.settle();
        assertTrue(((TextView) container.findViewById(android.R.id.closeButton)).getText().toString().startsWith("跳过广告 "));
        assertEquals("[init ok, ready mobgi-splash, present mobgi-splash, dismissed COMPLETED]", events.toString());
        assertTrue(driver.requested("/adx/v1/report?appKey=mobgi-rollball-key"));
    }

    @Test
    public void splashClickOpensTheInAppBrowserAndEndsWhenItCloses() throws Exception {
        AppDriver driver = start("mobgi-rollball-key");
        splash(driver);
        awaitEvent("present mobgi-splash");
        // Clicking the creative opens the in-app browser, whose address field shows the landing
        // URL; the splash must not finish until the browser is closed with button3.
        driver.click("android:icon");
        assertEquals("https://api.mobgi.example/landing.html", ((TextView) driver.view("android:edit")).getText().toString());
        assertTrue(events.toString(), !events.contains("dismissed COMPLETED"));
        driver.click("android:button3");
        assertEquals("[init ok, ready mobgi-splash, present mobgi-splash, click mobgi-splash, dismissed COMPLETED]", events.toString());
    }

    @Test
    public void splashOfAPriorPlatformAtItsShowLimitComesFromTheGeneralPlatform() throws Exception {
        AppDriver driver = start("mobgi-rollball-key");
        // events is cleared each round, so only the second splash is checked; by then the block's
        // prior platform has reached its show limit and the ad must come from adx-splash-b.
        for (int i = 0; i < 2; i++) {
            events.clear();
            splash(driver, "mobgi-splash-limited");
            awaitEvent("present mobgi-splash-limited");
            driver.settle();
        }
        assertEquals("[ready mobgi-splash-limited, present mobgi-splash-limited, dismissed COMPLETED]", events.toString());
        assertTrue(driver.requested("blockId=adx-splash-b"));
    }

    @Test
    public void splashOfGeneralPlatformsWithoutRatesFails() throws Exception {
        AppDriver driver = start("mobgi-rollball-key");
        // A block whose general platforms have no rates fails with CONFIG_DATA_ERROR and never
        // reports ready.
        splash(driver, "mobgi-splash-norate");
        driver.settle();
        assertEquals("[init ok, failure CONFIG_DATA_ERROR The selected platform of the splash AD is null.]", events.toString());
    }

    @Test
    public void splashOfAClosedAppFailsAndIsRefusedAfterwards() throws Exception {
        // The first splash of the closed app fails; after the request log is reset, the second one
        // fails the same way, and the log must show no /config/ request, so the closed state is
        // kept rather than fetched again.
        AppDriver driver = start("rollball-mobgi-closed");
        splash(driver);
        driver.settle();
        standIn("/admin/reset");
        splash(driver);
        driver.settle();
        assertEquals("[init ok, failure CONFIG_ERROR App state is closed., failure CONFIG_ERROR App state is closed.]", events.toString());
        assertTrue(!standIn("/admin/requests").contains("/config/"));
    }

    @Test
    public void serverFailureUsesTheCachedConfigs() throws Exception {
        AppDriver driver = start("mobgi-rollball-key");
        // The first round loads the splash and interstitial configs while the server works; then
        // the server goes down, the log is reset and the SDK is initialised again.
        splash(driver);
        driver.settle();
        new MobgiInterstitialAd(driver.foreground());
        driver.settle();
        try {
            standIn("/admin/mobgi/down?on=1");
            standIn("/admin/reset");
            MobgiAds.init(driver.app, "mobgi-rollball-key", initCallback);
            events.clear();
            splash(driver);
            // With the server down, the splash still presents, and the logged block ids adx-splash
            // and adx-plaque show that the cached configs were used.
            awaitEvent("present mobgi-splash");
            new MobgiInterstitialAd(driver.foreground());
            driver.settle();
        } finally {
            standIn("/admin/mobgi/down?on=0");
        }
        assertEquals("[ready mobgi-splash, present mobgi-splash, dismissed COMPLETED]", events.toString());
        String requests = standIn("/admin/requests");
        assertTrue(requests, requests.contains("blockId=adx-splash") && requests.contains("blockId=adx-plaque"));
    }

    @Test
    public void interstitialShowsAndClosesAndItsClickOpensTheBrowser() throws Exception {
        AppDriver driver = start("mobgi-rollball-key");
        MobgiInterstitialAd ad = new MobgiInterstitialAd(driver.foreground());
        driver.settle();
        // After settle the plaque block must be ready; a click on the creative opens the external
        // browser with the landing URL, and closing it ends with dismissed.
        assertTrue(ad.isReady("mobgi-plaque"));
        ad.show(driver.foreground(), "mobgi-plaque", interstitialListener);
        driver.settle();
        assertNotNull(((ImageView) driver.view("android:icon")).getDrawable());
        driver.click("android:icon");
        Intent browser = driver.external.get(0);
        assertEquals(Intent.ACTION_VIEW + " https://api.mobgi.example/landing.html", browser.getAction() + " " + browser.getData());
        driver.click("android:closeButton");
        assertEquals("[init ok, displayed, clicked, dismissed]", events.toString());
        ad.show(driver.foreground(), "unknown-block", interstitialListener);
        // Index 4 follows init ok, displayed, clicked and dismissed; an unknown block must report
        // code 10001.
        assertEquals("error 10001", events.get(4));
    }

    @Test
    public void launchSplashAndPlaqueOfTheGameComeThroughAdUnion() throws Exception {
        // The SplashAdManager singleton is told that splash-1 is gone before the game starts, and
        // starting the game must launch the Ad4399SplashActivity and request the mobgi-splash
        // position.
        SplashAdManager.getInstance().onDestroy("splash-1");
        AppDriver driver = AppDriver.startGame();
        assertTrue(driver.started.contains("com.norneVio.ADAgents.Ad4399SplashActivity"));
        assertTrue(driver.requested("platform=2&positionId=mobgi-splash"));

        // Waits at most 50 settles for the plaque to be ready; after pause_plaque is opened and
        // closed, the game must receive an open result of adID 19 with status 7 and result 0, and
        // then a status change to 9.
        for (int i = 0; i < 50 && !InsertAdStrategy.get().isReady("mobgi-plaque"); i++) driver.settle();
        com.daltetia.rollball.wb.WBServiceProvider.GetInstance().OpenAds("pause_plaque");
        driver.settle();
        driver.click("android:closeButton");
        String messages = AppDriver.messages().toString();
        assertTrue(messages, messages.contains("{\"method\":\"OnAdsOpenResult\",\"data\":{\"adID\":19,\"status\":7,\"result\":0}}"));
        assertTrue(messages, messages.contains("{\"method\":\"OnAdsStatusChanged\",\"data\":{\"adID\":19,\"status\":9}}"));
        assertTrue(driver.requested("platform=2&positionId=mobgi-plaque&adType=3"));
    }
}
