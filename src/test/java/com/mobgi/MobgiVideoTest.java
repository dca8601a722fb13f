package com.mobgi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.daltetia.rollball.AppDriver;
import com.mobgi.adx.AdxVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MobgiVideoTest {
    private final List<String> events = new ArrayList<>();

    private final IMobgiAdsListener listener = new IMobgiAdsListener() {
        public void onAdsReady(String blockId) { events.add("ready " + blockId); }
        public void onAdsPresent(String blockId) { events.add("present " + blockId); }
        public void onAdsClick(String blockId) { events.add("click " + blockId); }
        public void onAdsDismissed(String blockId, MobgiAds.FinishState state) { events.add("dismissed " + blockId + " " + state); }
        public void onAdsFailure(String blockId, MobgiAdsError error, String msg) { events.add("failure " + blockId + " " + error); }
    };

    private MobgiVideoAd start(AppDriver driver) {
        MobgiAds.init(driver.foreground(), "mobgi-rollball-key", null);
        MobgiVideoAd ad = new MobgiVideoAd(driver.foreground(), listener);
        driver.settle();
        return ad;
    }

    @Test
    public void adxVideoPlaysRewardsAndItsEndCardDownloadsTheApp() throws Exception {
        AppDriver driver = AppDriver.startGame();
        MobgiVideoAd ad = start(driver);
        ad.show(driver.foreground(), "mobgi-video");
        driver.settle();
        assertTrue(driver.foreground() instanceof AdxVideoActivity);
        driver.js("mobgi", "onDownloadClick");
        driver.click("android:button1");
        events.removeIf(event -> event.contains("broken"));
        assertEquals("[ready mobgi-video, present mobgi-video, click mobgi-video, dismissed mobgi-video COMPLETED, ready mobgi-video]", events.toString());
        assertTrue(AppDriver.serverRequests().contains("GET api.mobgi.example/creative/ballgame.apk"));
        assertEquals("application/vnd.android.package-archive", driver.external.get(0).getType());
    }

    @Test
    public void aVideoThatFailsToDownloadReportsItsFailure() throws Exception {
        AppDriver driver = AppDriver.startGame();
        MobgiVideoAd ad = start(driver);
        ad.show(driver.foreground(), "mobgi-video-broken");
        assertTrue(events.toString(), events.contains("failure mobgi-video-broken THIRD_PARTY_ERROR"));
        assertTrue(events.toString(), events.contains("failure mobgi-video-broken INTERNAL_ERROR"));
        assertTrue(AppDriver.serverRequests().contains("GET api.mobgi.example/creative/adx-broken.mp4"));
    }
}
