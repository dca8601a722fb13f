/*
 * Robolectric tests drive the video ad SDK both directly through VideoAdSingleton and through the
 * game's ad layer via WBServiceProvider, recording listener callbacks as strings in events. Each
 * test starts the game with AppDriver after clearing the SDK's static latestAd, and the After hook
 * resets the local admin endpoint that breaks the first platform's video download. Helpers set the
 * shadow network type, read TextViews by id and settle until ads load. Assertions cover load
 * failure messages, the non-WiFi dialogs, reward and close rules, open results sent to Unity, the
 * details page and the APK download.
 */
package cn.m4399.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.m4399.ad.advert.abs.AbsAdvert;
import cn.m4399.ad.advert.abs.AbsRewardedVideoAd;
import cn.m4399.ad.api.AdLoader;
import cn.m4399.ad.api.Advert;
import cn.m4399.ad.api.VideoAdListener;
import cn.m4399.ad.api.VideoAdSingleton;
import cn.m4399.ad.control.ui.AndroidGameDetails;
import cn.m4399.ad.control.ui.VideoPortActivity;
import cn.m4399.ad.core.AdSdk;
import cn.m4399.ad.model.material.AdPreloader;

import com.daltetia.rollball.AppDriver;
import com.daltetia.rollball.RollBallActivity;
import com.daltetia.rollball.wb.WBServiceProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The 4399 video ad through its public entries, as AdUnion's platform "4" drives it. */
@RunWith(RobolectricTestRunner.class)
public class VideoAdTest {
    /**
     * Listener callbacks in arrival order; load clears it before each request.
     */
    private final List<String> events = new ArrayList<>();
    private final Listener listener = new Listener();
    private AppDriver driver;

    /**
     * One object is both the load listener and the video listener, so load and show events land in
     * the same list.
     */
    class Listener implements AdLoader.Listener, VideoAdListener {
        public void onAdLoadFailed(String errMsg) { events.add("failed " + errMsg); }
        public void onAdLoaded(Advert ad) { events.add("loaded"); }
        public void onAdShown() { events.add("shown"); }
        public void onAdClicked() { events.add("clicked"); }
        public void onAdClosed() { events.add("closed"); }
        public void onAdError(String message) { events.add("error " + message); }
        public void onVideoCompleted(double reward) { events.add("completed " + reward); }
    }

    /** As a user waits a while: the ad SDK has no recent request to cool down from. */
    private static void coolDown() {
        try {
            // Without this reset, a request from an earlier test or step could make the next load
            // fail as too frequent.
            Field latestAd = AdPreloader.class.getDeclaredField("latestAd");
            latestAd.setAccessible(true);
            latestAd.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The game as a new process starts it: the ad SDK has no request of a former test to cool down from. */
    private static AppDriver startGame() {
        coolDown();
        return AppDriver.startGame();
    }

    private String load(String unit) {
        events.clear();
        // clean drops any earlier ad so initialize and load start fresh.
        VideoAdSingleton.getInstance().clean();
        VideoAdSingleton.getInstance().initialize(new AbsRewardedVideoAd.Prototype().withUnitId(unit), listener);
        VideoAdSingleton.getInstance().load();
        // Settles up to 20 times until an event arrives; if none does, events.get(0) throws
        // IndexOutOfBoundsException and fails the test.
        for (int i = 0; i < 20 && events.isEmpty(); i++) driver.settle();
        return events.get(0);
    }

    private void network(int type) {
        ConnectivityManager manager = (ConnectivityManager) driver.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A negative type means no active network; otherwise a connected network of the given
        // ConnectivityManager type is set.
        shadowOf(manager).setActiveNetworkInfo(type < 0 ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private String text(String id) {
        return ((TextView) driver.view(id)).getText().toString();
    }

    private String lastMessage() {
        List<String> messages = AppDriver.messages();
        // Throws when no message has been sent yet.
        return messages.get(messages.size() - 1);
    }

    // The game opens its video, which AdUnion loaded at start from platform "4".
    private void openVideo() {
        // Asserting readiness first makes a failed load fail here instead of at a missing dialog.
        assertTrue(WBServiceProvider.GetInstance().CheckAdIsReady("rank_energy_mfzs"));
        WBServiceProvider.GetInstance().OpenAds("rank_energy_mfzs");
        driver.settle();
    }

    private void awaitReady(String position) {
        // Polls up to 20 settles, then asserts, so a timeout fails here.
        for (int i = 0; i < 20 && !WBServiceProvider.GetInstance().CheckAdIsReady(position); i++) driver.settle();
        assertTrue(WBServiceProvider.GetInstance().CheckAdIsReady(position));
    }

    // video-1 (home_mfzs) falls over to the 4399 video: the video of its first platform, Mobgi, fails to download.
    private void openTakenOverVideo() throws Exception {
        // Tells the local server to break the first platform's video file before the game starts,
        // so home_mfzs falls over to the SDK video.
        new URL("http://localhost/admin/mobgi/broken?file=adx-video.mp4").openStream().close();
        driver = startGame();
        awaitReady("home_mfzs");
        // Clears latestAd again so the takeover request is not refused as too soon after the
        // start-up loads.
        coolDown();
        WBServiceProvider.GetInstance().OpenAds("home_mfzs");
        driver.settle();
    }

    private void openAgain() {
        WBServiceProvider.GetInstance().OpenAds("home_mfzs");
        driver.settle();
        // Seeing the non-WiFi consent dialog again shows the position loaded and opened once more.
        assertEquals("当前为非WiFi网络，播放视频将消耗流量，是否继续？", text("android:alertTitle"));
    }

    @After
    public void mobgiAsUsual() throws Exception {
        // An empty file name restores normal downloads for the next test, also after a failed
        // test.
        new URL("http://localhost/admin/mobgi/broken?file=").openStream().close();
    }

    @Test
    public void preloadFailsWithTheReason() {
        driver = startGame();
        // An empty key leaves the SDK uninitialized, so the load fails with the not-initialized
        // message.
        AdSdk.getInstance().init(driver.app, "");
        assertEquals("failed 广告SDK未初始化", load("m4399-video-none"));

        AdSdk.getInstance().init(driver.app, "m4399-rollball-key");
        // Failures are checked in turn: empty unit id, no network, no ad for the unit, then a
        // repeat request without coolDown.
        assertEquals("failed 广告位ID为空", load(""));
        network(-1);
        assertEquals("failed 网络不可用，请检查网络设置", load("m4399-video-none"));
        network(ConnectivityManager.TYPE_MOBILE);
        assertEquals("failed 广告位暂无广告", load("m4399-video-none"));
        // Same unit straight after the previous load, with no coolDown, hits the request-frequency
        // limit.
        assertEquals("failed 广告请求过于频繁，请稍后再试", load("m4399-video-none"));
    }

    @Test
    public void videoRewardsTheGameWhenClosed() {
        driver = startGame();
        openVideo();
        // The network here is not WiFi, so the consent dialog comes first; button1 accepts it.
        assertEquals("当前为非WiFi网络，播放视频将消耗流量，是否继续？", text("android:alertTitle"));
        driver.click("android:button1");
        assertTrue(driver.foreground() instanceof VideoPortActivity);
        driver.click("m4399ad_id_btn_close_video");
        assertTrue(driver.foreground() instanceof RollBallActivity);
        assertTrue(AppDriver.messages().contains(
                "UnitySendMessage WBServiceProvider NotifyCallback {\"method\":\"OnAdsOpenResult\",\"data\":{\"adID\":18,\"status\":7,\"result\":0}}"));
        // The SDK's ad request must carry the app key passed at init.
        assertTrue(AppDriver.serverRequests().toString().contains("POST ad4399.example/v1/ad {\"app\":{\"appKey\":\"m4399-rollball-key\""));
        assertTrue(driver.requested("GET ad4399.example/m4399ad/track?event=complete&ad=rb-1001"));
    }

    @Test
    public void showFailsWithoutConsentOrAd() {
        driver = startGame();
        openVideo();
        // button2 declines the dialog; the open then reports result 1 and the game stays in front.
        driver.click("android:button2");
        assertTrue(lastMessage().contains("\"method\":\"OnAdsOpenResult\"") && lastMessage().endsWith("\"result\":1}}"));
        assertTrue(driver.foreground() instanceof RollBallActivity);

        VideoAdSingleton.getInstance().clean();
        // With the ad cleaned, show has nothing to play and reports an error instead of opening a
        // page.
        VideoAdSingleton.getInstance().show(driver.foreground(), listener);
        assertEquals(Arrays.asList("error 暂无可播放的广告"), events);
    }

    @Test
    public void refusedVideoThatTookOverFailsTheOpenAtOnce() throws Exception {
        openTakenOverVideo();
        // Declining the taken-over video must report the failed open at once; openAgain then
        // checks that the position can still open.
        driver.click("android:button2");
        assertEquals("UnitySendMessage WBServiceProvider NotifyCallback {\"method\":\"OnAdsOpenResult\",\"data\":{\"adID\":13,\"status\":4,\"result\":1}}", lastMessage());
        openAgain();
    }

    @Test
    public void videoThatTookOverIsLoadedAgainAfterItsClose() throws Exception {
        openTakenOverVideo();
        driver.click("android:button1");
        driver.click("m4399ad_id_btn_close_video");
        // Plays the start-up video of rank_energy_mfzs too, then checks that home_mfzs became
        // ready again after its own close.
        openVideo();
        driver.click("android:button1");
        driver.click("m4399ad_id_btn_close_video");
        assertTrue(AppDriver.messages().contains("UnitySendMessage WBServiceProvider NotifyCallback {\"method\":\"OnAdsOpenResult\",\"data\":{\"adID\":18,\"status\":7,\"result\":0}}"));
        awaitReady("home_mfzs");
        openAgain();
    }

    @Test
    public void videoClosesOnlyAtItsEnd() {
        driver = startGame();
        network(ConnectivityManager.TYPE_WIFI);
        assertEquals("loaded", load("m4399-video-long"));
        VideoAdSingleton.getInstance().show(driver.foreground(), listener);
        driver.step();

        // The video has just started: no close, no reward yet; back plays on to its end.
        assertTrue(driver.foreground() instanceof VideoPortActivity);
        // Right after start the close button is hidden and no reward has been given.
        assertEquals(View.GONE, driver.view("m4399ad_id_btn_close_video").getVisibility());
        assertFalse(events.contains("completed 20.0"));
        driver.back();
        assertTrue(driver.foreground() instanceof VideoPortActivity);
        // The 20.0 reward is only present after back, when the close button can end the page.
        assertTrue(events.contains("shown") && events.contains("completed 20.0"));
        driver.click("m4399ad_id_btn_close_video");
        assertTrue(events.contains("closed"));

    }

    @Test
    public void actionAreaOpensTheAppDetailsWithItsGallery() {
        driver = startGame();
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.m4399.marble.adventure";
        // With the target package installed on the shadow package manager, the action button
        // offers to open instead of download.
        shadowOf(driver.app.getPackageManager()).installPackage(installed);
        network(ConnectivityManager.TYPE_WIFI);
        openVideo();

        assertEquals("弹珠大冒险", text("m4399ad_id_tv_target_name"));
        assertEquals("打开", text("m4399ad_id_btn_ad_action"));
        // Clicking the action container, not the button, opens the details page.
        driver.click("m4399ad_id_ll_action_container");
        assertTrue(driver.foreground() instanceof AndroidGameDetails);
        assertEquals("24.00M", text("m4399ad_id_tv_target_apk_size"));
        assertEquals("18.7万次下载", text("m4399ad_id_tv_target_download_amount"));
        assertEquals("一款轻松的弹珠闯关游戏。\n\n百余关卡，随时开玩。", text("m4399ad_id_tv_target_desc").trim());

        ((ViewGroup) driver.view("m4399ad_id_ll_target_screenshot_container")).getChildAt(1).performClick();
        driver.settle();
        assertEquals(View.VISIBLE, driver.view("m4399ad_id_fl_target_screenshot_container").getVisibility());
        assertEquals("2/3", text("m4399ad_id_target_screenshot_indicator"));
        driver.back();
        assertEquals(View.GONE, driver.view("m4399ad_id_fl_target_screenshot_container").getVisibility());
        driver.back();
        assertTrue(driver.foreground() instanceof VideoPortActivity);
    }

    @Test
    public void downloadsTheAppThenAsksToInstallIt() {
        driver = startGame();
        openVideo();
        driver.click("android:button1");

        driver.click("m4399ad_id_btn_ad_action");
        assertEquals("当前为非WiFi网络，下载将消耗流量，是否继续？", text("android:alertTitle"));
        driver.click("android:button1");

        // The last external intent is the install request for the downloaded APK.
        Intent install = driver.external.get(driver.external.size() - 1);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Strips the numbered APK file name so only the FileProvider path is compared.
        assertEquals("content://com.daltetia.rollball.FileProvider/m4399ad/", install.getData().toString().replaceAll("m4399ad_\\d+\\.apk$", ""));
        // The downloaded file must exist in the app's files directory and be non-empty.
        assertTrue(new File(driver.app.getFilesDir(), "m4399ad/" + install.getData().getLastPathSegment()).length() > 0);
        assertTrue(AppDriver.serverRequests().toString().contains("GET ad4399.example/m4399ad/game.apk"));
    }

    @Test
    public void detailsButtonDownloadsTheApp() {
        driver = startGame();
        openVideo();
        driver.click("android:button1");
        driver.click("m4399ad_id_ll_action_container");

        driver.click("m4399ad_id_btn_ad_action");
        assertEquals("当前为非WiFi网络，下载将消耗流量，是否继续？", text("android:alertTitle"));
        driver.click("android:button1");
        // Downloading from the details page keeps that page in front while the install intent is
        // sent.
        assertTrue(driver.foreground() instanceof AndroidGameDetails);
        assertEquals("application/vnd.android.package-archive", driver.external.get(driver.external.size() - 1).getType());
    }

    @Test
    public void videoPageRestoredInANewProcessCloses() throws Exception {
        driver = startGame();
        openVideo();
        driver.click("android:button1");
        Intent page = driver.foreground().getIntent();

        // The new process that Android restores the page in shows no ad.
        Field showing = AbsAdvert.class.getDeclaredField("showing");
        showing.setAccessible(true);
        showing.set(null, null);
        // Recreating the page from its intent with a saved state must finish it at once when no ad
        // is showing.
        assertTrue(Robolectric.buildActivity(VideoPortActivity.class, page).create(new Bundle()).get().isFinishing());
    }
}
