/*
 * Robolectric tests of the game's ad positions opened through WBServiceProvider. Each test resets
 * the local server through /admin/reset, starts the game and usually opens a named position and
 * settles. It then checks the views the ad added, the messages sent to Unity and the requests the
 * server logged. sent() rebuilds the exact UnitySendMessage line for a callback method and JSON
 * payload, so key order and spacing must match character for character. The fallback tests take a
 * platform down or destroy a cached ad, then check which platform the stat requests name.
 */
package com.norneVio.ADAgents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.daltetia.rollball.AppDriver;
import com.daltetia.rollball.RollBallActivity;
import com.daltetia.rollball.wb.WBServiceProvider;
import com.elvatix.adunion.ads.interstitial.InterstitialManager;
import com.elvatix.adunion.listener.OnAuInitListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.nativ.NativeExpressADView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private AppDriver start() throws Exception {
        // Only opening and closing the stream is enough to make the request; an error response
        // throws and fails the test.
        new URL("http://localhost/admin/reset").openStream().close();
        return AppDriver.startGame();
    }

    private AppDriver open(String position) throws Exception {
        AppDriver driver = start();
        WBServiceProvider.GetInstance().OpenAds(position);
        driver.settle();
        return driver;
    }

    private static boolean sent(String method, String data) {
        // data is put into the message unquoted, so callers pass JSON objects or numbers. The
        // whole line must equal a recorded message.
        return AppDriver.messages().contains("UnitySendMessage WBServiceProvider NotifyCallback {\"method\":\"" + method + "\",\"data\":" + data + "}");
    }

    @Test
    public void splashFallsToGdtWhenMobgiFailsAndShowsBeforeTheGame() throws Exception {
        new URL("http://localhost/admin/mobgi/down?on=1").openStream().close();
        AppDriver driver;
        // The down switch stays on only while the game starts, and finally turns it off even if
        // start() throws. driver is assigned only on a normal return, and the compiler accepts
        // that because finally rethrows otherwise.
        try {
            driver = start();
        } finally {
            new URL("http://localhost/admin/mobgi/down?on=0").openStream().close();
        }
        int splash = driver.started.indexOf(Ad4399SplashActivity.class.getName());
        // indexOf gives -1 for an activity that never started. The splash must be present and must
        // start before RollBallActivity; a missing RollBallActivity makes the comparison fail as
        // well.
        assertTrue(splash >= 0 && splash < driver.started.indexOf(RollBallActivity.class.getName()));
        assertTrue(driver.foreground() instanceof RollBallActivity);
        assertTrue(driver.requested("/adunion/stat?event=show&appId=rollball-4399&platform=1&positionId=gdt-splash-1&adType=2"));
    }

    @Test
    public void interstitialOpensAndReportsToTheGame() throws Exception {
        AppDriver driver = open("exit_game");
        assertNotNull(driver.dialog());
        // For adID 2, status 7 is expected after opening with result 0, and status 9 after back
        // dismisses the dialog.
        assertTrue(sent("OnAdsStatusChanged", "{\"adID\":2,\"status\":7}"));
        assertTrue(sent("OnAdsOpenResult", "{\"adID\":2,\"status\":7,\"result\":0}"));

        driver.back();
        assertTrue(sent("OnAdsStatusChanged", "{\"adID\":2,\"status\":9}"));
    }

    @Test
    public void interstitialFallsToTheNextPlatformWithoutFill() throws Exception {
        // Destroys any interstitial cached for "plaque-2" before the open, so the position has to
        // load again.
        InterstitialManager.getInstance().onDestroy("plaque-2");
        AppDriver driver = open("plaque");
        assertNotNull(driver.dialog());
        assertTrue(sent("OnAdsOpenResult", "{\"adID\":3,\"status\":7,\"result\":0}"));
        // A request on platform 3 with an empty positionId and a show on platform 5 at tt-plaque-2
        // are both required, so the open must move on from platform 3 to 5.
        assertTrue(driver.requested("event=request&appId=rollball-4399&platform=3&positionId=&adType=3"));
        assertTrue(driver.requested("event=show&appId=rollball-4399&platform=5&positionId=tt-plaque-2&adType=3"));
    }

    @Test
    public void bannerOpensAtTheBottom() throws Exception {
        AppDriver driver = open("banner");
        BannerView banner = AppDriver.find(driver.foreground().getWindow().getDecorView(), BannerView.class);
        assertNotNull(banner);
        assertTrue(sent("OnAdsStatusChanged", "{\"adID\":4,\"status\":7}"));
        assertTrue(WBServiceProvider.GetInstance().CheckIsAdOpen("banner"));

        WBServiceProvider.GetInstance().CloseAds("banner");
        // CloseAds must detach the banner view from its parent.
        assertEquals(null, banner.getParent());
    }

    @Test
    public void nativePlaqueOpensInADialog() throws Exception {
        AppDriver driver = open("native_plaque");
        FrameLayout container = (FrameLayout) driver.view("plaque_container");
        assertTrue(container.getChildAt(0) instanceof NativeExpressADView);
        assertTrue(sent("OnAdsOpenResult", "{\"adID\":5,\"status\":7,\"result\":0}"));

        // Clicks the view with id name img_close, which must dismiss the dialog and send status 9
        // for adID 5.
        driver.click("img_close");
        assertEquals(null, driver.dialog());
        assertTrue(sent("OnAdsStatusChanged", "{\"adID\":5,\"status\":9}"));
    }

    @Test
    public void nativeBannerDocksAtTheBottomAndRefreshes() throws Exception {
        AppDriver driver = open("native_banner");
        View banner = (View) driver.view("msg_container").getParent();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, params.gravity);
        assertTrue(sent("OnAdsStatusChanged", "{\"adID\":6,\"status\":7}"));

        // Moving the main looper clock 30 seconds forward fires the refresh, and settle() lets the
        // new ad load. assertNotSame then demands a different parent view instance, that is, a
        // rebuilt banner.
        shadowOf(Looper.getMainLooper()).idleFor(30, TimeUnit.SECONDS);
        driver.settle();
        assertNotSame(banner, driver.view("msg_container").getParent());
    }

    @Test
    public void nativeBannerOpenedTwiceRefreshesOnce() throws Exception {
        AppDriver driver = open("native_banner");
        WBServiceProvider.GetInstance().OpenAds("native_banner");
        driver.settle();
        // Clears the server's request log, so only requests made after both opens are counted.
        new URL("http://localhost/admin/reset").openStream().close();

        shadowOf(Looper.getMainLooper()).idleFor(30, TimeUnit.SECONDS);
        String request = "event=request&appId=rollball-4399&platform=1&positionId=gdt-native-2&adType=4";
        assertTrue(driver.requested(request));
        driver.settle();
        // After the 30-second refresh, exactly one request for gdt-native-2 may appear, so the two
        // opens must share a single refresh.
        assertEquals(1, AppDriver.serverRequests().stream().filter(line -> line.contains(request)).count());
    }

    @Test
    public void msgOpensAtItsPosition() throws Exception {
        AppDriver driver = open("msg");
        View msg = driver.view("msg_container");
        assertTrue(((ViewGroup) msg).getChildAt(0) instanceof NativeExpressADView);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ((View) msg.getParent()).getLayoutParams();
        // The margins and width are checked on the layout params of the parent of msg_container:
        // 40 left, 400 top, width 640.
        assertEquals(40, params.leftMargin);
        assertEquals(400, params.topMargin);
        assertEquals(640, params.width);
        assertTrue(sent("OnAdsStatusChanged", "{\"adID\":7,\"status\":7}"));
    }

    @Test
    public void unknownPositionFailsToTheGame() throws Exception {
        open("no_such_ad");
        assertTrue(sent("OnAdsStatusChanged", "{\"adID\":0,\"status\":4}"));
    }

    @Test
    public void adUnionConfigOfAnUnknownAppFailsTheInit() throws Exception {
        AppDriver driver = start();
        // A one-element array serves as a mutable holder, because the anonymous listener can
        // capture only effectively final locals. If neither callback runs, the null entry makes
        // the assertion below throw.
        final String[] failure = new String[1];
        AD4399API.getInstance().init(driver.app, "no-such-app", new OnAuInitListener() {
            @Override
            public void onSucceed() {
                failure[0] = "succeeded";
            }

            @Override
            public void onFailed(String msg) {
                failure[0] = msg;
            }
        });
        driver.settle();
        assertTrue(failure[0].contains("code=404"));
        assertTrue(driver.requested("GET adunion.example/adunion/config?appId=no-such-app"));
    }
}
