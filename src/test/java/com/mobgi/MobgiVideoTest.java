/*
 * Tests rewarded video through the game's OpenAds, where each position maps to a Mobgi video block
 * on one platform. start resets the server's request log before the game starts, so request checks
 * see only this test. Outcomes are read back from the messages sent to the game: an
 * OnAdsOpenResult ending in result 0 counts as rewarded, and one ending in result 1 as failed.
 * Show reports are checked by their eventType, block id and dspId.
 */
package com.mobgi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.daltetia.rollball.AppDriver;
import com.daltetia.rollball.wb.WBServiceProvider;
import com.mobgi.adx.AdxVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MobgiVideoTest {
    /**
     * Prefix shared by every open-result message the game receives.
     */
    private static final String RESULT = "UnitySendMessage WBServiceProvider NotifyCallback {\"method\":\"OnAdsOpenResult\"";

    static AppDriver start() throws Exception {
        new URL("http://localhost/admin/reset").openStream().close();
        return AppDriver.startGame();
    }

    /**
     * Scans from the newest message back, skipping other message types such as status changes; it
     * returns an empty string when no result was sent yet.
     */
    static String lastResult() {
        List<String> messages = AppDriver.messages();
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i).startsWith(RESULT)) return messages.get(i);
        }
        return "";
    }

    @Test
    public void adxVideoPlaysRewardsTheGameAndItsEndCardDownloadsTheApp() throws Exception {
        AppDriver driver = start();
        WBServiceProvider.GetInstance().OpenAds("home_mfzs");
        driver.settle();
        assertTrue(driver.foreground() instanceof AdxVideoActivity);
        assertTrue(driver.requested("blockId=mobgi-video-1&pBlockId=adx-video&eventType=08"));
        // A download click from the end card, sent through the mobgi JavaScript bridge, sends no
        // result yet; result 0 only comes after button1, followed by the APK request and an
        // install intent through the FileProvider content URI.
        driver.js("mobgi", "onDownloadClick");
        assertEquals("", lastResult());
        driver.click("android:button1");
        assertTrue(lastResult().endsWith("\"result\":0}}"));
        assertTrue(AppDriver.serverRequests().contains("GET api.mobgi.example/creative/ballgame.apk"));
        assertEquals("application/vnd.android.package-archive", driver.external.get(0).getType());
        assertEquals("content://com.daltetia.rollball.FileProvider/mobgi/ballgame.apk", driver.external.get(0).getData().toString());
    }

    @Test
    public void aVideoThatFailsToDownloadFailsToTheGame() throws Exception {
        AppDriver driver = start();
        WBServiceProvider.GetInstance().OpenAds("level_fail_mfzs");
        driver.settle();
        assertTrue(lastResult().endsWith("\"result\":1}}"));
        assertTrue(AppDriver.serverRequests().contains("GET api.mobgi.example/creative/adx-broken.mp4"));
    }

    /**
     * Counts over the whole message log, so the total grows by one per rewarded position.
     */
    private static long rewardedResults() {
        return AppDriver.messages().stream().filter(m -> m.startsWith(RESULT) && m.endsWith("\"result\":0}}")).count();
    }

    @Test
    public void eachThirdPartyPlatformPlaysAndRewardsTheGameAndNoFillTriesTheNext() throws Exception {
        AppDriver driver = start();
        // Each row holds the game position, the block suffix and the dspId expected in the show
        // report; the nofill row's first platform, GDT, reports no fill, with eventType 03, before
        // Toutiao plays it.
        String[][] positions = {{"level_win_mfzs", "baidu", "Baidu"}, {"skin", "gdt", "GDT"}, {"dj_mfzs", "mintegral", "Mobvista"},
                {"rotary_mfzs", "oneway", "Oneway"}, {"gift_mfzs", "toutiao", "Toutiao"}, {"add_energy_mfzs", "uniplay", "Uniplay"},
                {"fast_mfzs", "nofill", "Toutiao"}};
        for (int i = 0; i < positions.length; i++) {
            WBServiceProvider.GetInstance().OpenAds(positions[i][0]);
            driver.settle();
            // back closes the video before the next position opens, so after row i exactly i + 1
            // rewards must have been sent.
            driver.back();
            assertEquals(positions[i][0], i + 1, rewardedResults());
            String report = "eventType=08&blockId=mobgi-video-" + positions[i][1] + "&dspId=" + positions[i][2];
            assertTrue(report, driver.requested(report));
        }
        assertTrue(driver.requested("eventType=03&blockId=mobgi-video-nofill&dspId=GDT"));
    }

    @Test
    public void ysVideoShowsTheNativeAdInTheTemplateAndRewardsAfterItsTime() throws Exception {
        AppDriver driver = start();
        WBServiceProvider.GetInstance().OpenAds("double_mfzs");
        driver.settle();
        // Closing the template must reward once, with the show report naming Mobgi_YS.
        driver.click("android:closeButton");
        assertEquals(1, rewardedResults());
        assertTrue(driver.requested("eventType=08&blockId=mobgi-video-ys&dspId=Mobgi_YS"));
    }

    @Test
    public void ysVideoWhoseNativeAdFailsToDownloadReportsTheFailedLoad() throws Exception {
        new URL("http://localhost/admin/reset").openStream().close();
        // The broken image is set before the game starts, so the native ad loaded at startup
        // fails; the game must receive a status change for adID 16 with status 4.
        new URL("http://localhost/admin/mobgi/broken?file=plaque.png").openStream().close();
        try {
            AppDriver.startGame().settle();
        } finally {
            new URL("http://localhost/admin/mobgi/broken?file=").openStream().close();
        }
        assertTrue(AppDriver.messages().contains("UnitySendMessage WBServiceProvider NotifyCallback "
                + "{\"method\":\"OnAdsStatusChanged\",\"data\":{\"adID\":16,\"status\":4}}"));
    }
}
