/*
 * Tests banner, fixed native and feed ads of the Mobgi SDK against the server on localhost. start
 * initialises the SDK without a callback and only then resets the server's request log, so
 * /admin/requests lists only what each test itself caused. The listeners log to events and keep
 * the loaded banner view or feed ads for later checks on images and files. Failure modes (down,
 * broken, slow) are switched on inside try and off in finally. Error codes and messages are
 * compared exactly, so each test pins one failure path.
 */
package com.mobgi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.daltetia.rollball.AppDriver;
import com.mobgi.ads.api.AdError;
import com.mobgi.ads.api.AdSlot;
import com.mobgi.ads.api.FeedAdLoadListener;
import com.mobgi.ads.api.MobgiFeedAd;
import com.mobgi.ads.api.MobgiFixedNativeAd;
import com.mobgi.ads.widget.NativeAdContainer;
import com.mobgi.core.strategy.FeedAdStrategy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MobgiBannerNativeFeedTest {
    private final List<String> events = new ArrayList<>();
    private final List<MobgiFeedAd> ads = new ArrayList<>();
    /**
     * Set only by onAdLoaded, so it stays null unless a banner loaded.
     */
    private View banner;

    private final MobgiBannerAd.AdLoadListener bannerListener = new MobgiBannerAd.AdLoadListener() {
        public void onAdLoaded(String adId, View bannerView) { events.add("loaded " + adId); banner = bannerView; }
        public void onAdLoadFailed(String adId, int code, String msg) { events.add("failed " + adId + " " + code + " " + msg); }
    };

    private final MobgiFixedNativeAd.AdLoadListener nativeListener = new MobgiFixedNativeAd.AdLoadListener() {
        public void onAdLoaded(List<MobgiFeedAd> list) { events.add("loaded " + list.size()); ads.addAll(list); }
        public void onAdError(AdError error) { events.add("error " + error.getErrorCode() + " " + error.getErrorMsg()); }
    };

    private final FeedAdLoadListener feedListener = new FeedAdLoadListener() {
        public void onAdLoaded(List<MobgiFeedAd> list) { events.add("loaded " + list.size()); ads.addAll(list); }
        public void onAdError(int code, String msg) { events.add("error " + code + " " + msg); }
    };

    private static String standIn(String path) throws Exception {
        try (InputStream in = new URL("http://localhost" + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Reset comes after init so that the requests made by init do not show up in later log checks.
     */
    private AppDriver start(String appKey) throws Exception {
        AppDriver driver = AppDriver.startGame();
        MobgiAds.init(driver.foreground(), appKey, null);
        standIn("/admin/reset");
        return driver;
    }

    @Test
    public void bannerShowsTheAdxImageOfThePriorPlatform() throws Exception {
        AppDriver driver = start("mobgi-rollball-key");
        new MobgiBannerAd(driver.foreground()).loadAd("mobgi-banner", bannerListener);
        driver.settle();
        assertEquals("[loaded mobgi-banner]", events.toString());
        assertNotNull(((ImageView) banner.findViewById(android.R.id.icon)).getDrawable());
        String requests = standIn("/admin/requests");
        // The trailing newline ends the match at adx-banner, so adx-banner-b cannot satisfy the
        // first check; the second check proves the other platform was never asked.
        assertTrue(requests, requests.contains("blockId=adx-banner\n") && !requests.contains("adx-banner-b"));
        // The show report, eventType 05, names both the game block and the platform block.
        assertTrue(driver.requested("blockId=mobgi-banner&pBlockId=adx-banner&eventType=05"));
    }

    @Test
    public void bannerFailsWhenTheServerHasNoConfig() throws Exception {
        AppDriver driver = start("no-such-mobgi-app");
        new MobgiBannerAd(driver.foreground()).loadAd("mobgi-banner", bannerListener);
        driver.settle();
        // An app key unknown to the server fails the banner with 500101.
        assertEquals("[failed mobgi-banner 500101 Data error from server.]", events.toString());
    }

    @Test
    public void fixedNativeAdsAreLoadedAndReportedShownInTheirContainer() throws Exception {
        AppDriver driver = start("mobgi-rollball-key");
        new MobgiFixedNativeAd().loadAd(driver.foreground(), new AdSlot("mobgi-native", 3), nativeListener);
        driver.settle();
        // Exactly one ad arrives, with its icon and image already saved as files.
        assertEquals("[loaded 1]", events.toString());
        MobgiFeedAd ad = ads.get(0);
        assertEquals("滚动球球 一起来玩吧", ad.getTitle() + " " + ad.getDesc());
        assertTrue(new File(ad.getIconPath()).isFile() && new File(ad.getImagePath()).isFile());
        NativeAdContainer container = new NativeAdContainer(driver.foreground());
        // The show report is only checked after the ad is bound, the container is attached and
        // settle has run.
        ad.bindView(container);
        driver.foreground().addContentView(container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        driver.settle();
        assertTrue(driver.requested("blockId=mobgi-native&pBlockId=adx-native&eventType=05"));
    }

    @Test
    public void fixedNativeStopsAskingForTheConfigAfterThreeFailures() throws Exception {
        AppDriver driver = start("mobgi-rollball-key");
        try {
            standIn("/admin/mobgi/down?on=1");
            // Each of the first three loads asks for the config and fails with 300101; the fourth
            // fails with 5001 without asking. Splitting the log on /config/ gives one more piece
            // than there are occurrences, so 3 requests give 4 pieces.
            for (int i = 0; i < 4; i++) {
                new MobgiFixedNativeAd().loadAd(driver.foreground(), new AdSlot("mobgi-native", 1), nativeListener);
                driver.settle();
            }
        } finally {
            standIn("/admin/mobgi/down?on=0");
        }
        String failure = "error 300101 HTTP request error.";
        assertEquals("[" + failure + ", " + failure + ", " + failure + ", error 5001 HTTP request error.]", events.toString());
        assertEquals(3, standIn("/admin/requests").split("/config/").length - 1);
    }

    @Test
    public void feedAdsComeFromThePlatformThatHasThem() throws Exception {
        AppDriver driver = start("mobgi-rollball-key");
        FeedAdStrategy.get().loadAd(new AdSlot("mobgi-feed", 1), feedListener);
        driver.settle();
        assertEquals("[loaded 1]", events.toString());
        // The image path lies under the native platform directory, so the feed ad reuses the
        // native platform's downloaded image.
        assertEquals(MobgiAdsConfig.AD_NATIVE_PLATFORM_PATH + "plaque.png", ads.get(0).getImagePath());
        assertTrue(new File(ads.get(0).getIconPath()).isFile() && new File(ads.get(0).getImagePath()).isFile());
    }

    /** Loads the feed of the ADX block while the stand-in fails one of its files; gives back what the listener heard. */
    private String feedWithBroken(String file) throws Exception {
        AppDriver driver = start("mobgi-rollball-key");
        try {
            standIn("/admin/mobgi/broken?file=" + file);
            FeedAdStrategy.get().loadAd(new AdSlot("mobgi-feed-adx", 1), feedListener);
            driver.settle();
        } finally {
            // An empty file name switches the broken file off again.
            standIn("/admin/mobgi/broken?file=");
        }
        return events.toString();
    }

    @Test
    public void feedFailsWhenTheIconOfItsAdFailsToDownload() throws Exception {
        // The icon and the image both fail the whole feed with the same 5004 error.
        assertEquals("[error 5004 Failed to download the images of the AD.]", feedWithBroken("splash.png"));
    }

    @Test
    public void feedFailsWhenTheImageOfItsAdFailsToDownload() throws Exception {
        assertEquals("[error 5004 Failed to download the images of the AD.]", feedWithBroken("plaque.png"));
    }

    @Test
    public void feedFailsWhenTheConfigIsLate() throws Exception {
        AppDriver driver = start("mobgi-rollball-key");
        try {
            standIn("/admin/mobgi/slow?ms=1000");
            FeedAdStrategy.get().loadAd(new AdSlot("mobgi-feed", 1), feedListener);
            // The config answers after 1000 ms, but idleFor moves the Robolectric clock 3 seconds
            // at once, so the load times out with 5005 before the answer is used.
            shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
            driver.settle();
        } finally {
            standIn("/admin/mobgi/slow?ms=0");
        }
        assertEquals("[error 5005 Load config timeout.]", events.toString());
    }
}
