/*
 * Exercises the WBServiceProvider singleton of a started game under Robolectric, and checks what
 * reaches the game and the outside world. Each test starts the game through AppDriver, calls one
 * or more provider methods, calls settle, and then inspects one of four things: the messages
 * AppDriver recorded for the game, the URL last loaded into the WebView of the shown dialog, the
 * intents in driver.external, or the requests that driver.requested reports. Expected game
 * messages are built as SEND followed by a JSON body, so equality checks compare the whole
 * message.
 */
package com.daltetia.rollball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.webkit.WebView;

import com.daltetia.rollball.wb.WBServiceProvider;
import com.google.psoffers.PsWebView;
import com.libVigame.VigameLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VigameServicesTest {
    /**
     * Ends in a space because the JSON payload follows directly after the callback name.
     */
    private static final String SEND = "UnitySendMessage WBServiceProvider NotifyCallback ";

    /**
     * Gives the newest recorded message, or an empty string when nothing was recorded, so the
     * startsWith and contains checks fail instead of throwing on an empty list.
     */
    private static String lastMessage() {
        List<String> messages = AppDriver.messages();
        return messages.isEmpty() ? "" : messages.get(messages.size() - 1);
    }

    /**
     * Looks up a WebView under the decor view of the driver's current dialog and asks its
     * Robolectric shadow for the URL it last loaded, so it only works for pages shown in a dialog.
     */
    private static String pageUrl(AppDriver driver) {
        return shadowOf(AppDriver.find(driver.dialog().getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
    }

    @Test
    public void exitGameAsksThenTellsTheGame() {
        AppDriver driver = AppDriver.startGame();
        WBServiceProvider game = WBServiceProvider.GetInstance();
        assertFalse(game.IsExitGame());

        // The first round dismisses with button2, the negative AlertDialog button, and no
        // OnGameExit may follow; the second round confirms with button1, the positive button, and
        // the game must receive data true.
        game.ExitGame();
        driver.settle();
        driver.click("android:button2");
        assertFalse(String.join("\n", AppDriver.messages()).contains("OnGameExit"));

        game.ExitGame();
        driver.settle();
        driver.click("android:button1");
        assertEquals(SEND + "{\"method\":\"OnGameExit\",\"data\":true}", lastMessage());
    }

    @Test
    public void webPagesOpenFromConfigAndAssets() {
        AppDriver driver = AppDriver.startGame();
        WBServiceProvider game = WBServiceProvider.GetInstance();

        // The activity, notice and rank pages come from the configured host, the licence page from
        // the APK assets and the privacy page from a separate host; back closes each page before
        // the next call, so every check reads the page just opened.
        game.OpenActivityPage();
        driver.settle();
        assertEquals("http://vigame.example/page/activity.html", pageUrl(driver));
        driver.back();

        // The notice check is asserted first, since the notice page is only expected when it
        // reports true.
        assertTrue(game.CheckIsHaveNotice());
        game.OpenNoticePage();
        driver.settle();
        assertEquals("http://vigame.example/page/notice.html", pageUrl(driver));
        driver.back();

        game.OpenRank();
        driver.settle();
        assertEquals("http://vigame.example/page/rank.html", pageUrl(driver));
        driver.back();

        game.OpenUserLisence();
        driver.settle();
        assertEquals("file:///android_asset/agrement.html", pageUrl(driver));
        driver.back();

        game.openPrivacyPolicy();
        driver.settle();
        assertEquals("http://pro.privacy.example/pro/statement.html?t=1", pageUrl(driver));
    }

    @Test
    public void offlineActivityPageOffersNetworkSettings() {
        AppDriver driver = AppDriver.startGame();
        ConnectivityManager connectivity = (ConnectivityManager) driver.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes ConnectivityManager report no connection, so the activity
        // page shows a dialog instead of loading; its positive button must fire the wireless
        // settings intent, recorded as the first external intent.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        WBServiceProvider.GetInstance().OpenActivityPage();
        driver.settle();
        driver.click("android:button1");
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, driver.external.get(0).getAction());
    }

    @Test
    public void exchangeCodeIsCheckedByTheServer() {
        AppDriver driver = AppDriver.startGame();
        WBServiceProvider game = WBServiceProvider.GetInstance();

        // The same code is redeemed twice: the first time gives state 0 with price 600, the second
        // gives state 2, and an unknown code gives state 1 with its own message.
        game.UserExchangeCode("ROLL2026");
        driver.settle();
        assertEquals(SEND + "{\"method\":\"OnUserExchangeCode\",\"data\":{\"price\":600,\"message\":\"兑换成功\",\"state\":0}}", lastMessage());

        game.UserExchangeCode("ROLL2026");
        driver.settle();
        assertTrue(lastMessage().contains("\"state\":2"));

        game.UserExchangeCode("NOSUCHCODE");
        driver.settle();
        assertTrue(lastMessage().contains("\"message\":\"兑换码无效\",\"state\":1"));
    }

    @Test
    public void promotedAppsAreListedShownAndOpened() {
        AppDriver driver = AppDriver.startGame();
        WBServiceProvider game = WBServiceProvider.GetInstance();

        // Checked without settle, so the list reaches the game during the call; the JSON escapes
        // slashes as \/, and app 1 carries icon 101 and app 2 icon 102.
        game.GetPromoteApps();
        assertEquals(SEND + "{\"method\":\"OnGetPromoteApps\",\"data\":{\"appInfoList\":["
                + "{\"appId\":\"1\",\"icon\":\"http:\\/\\/vigame.example\\/xyx\\/icon\\/101.png\"},"
                + "{\"appId\":\"2\",\"icon\":\"http:\\/\\/vigame.example\\/xyx\\/icon\\/102.png\"}]}}", lastMessage());

        // The show of app 2 and the click of app 1 each report with the number of their icon, 102
        // and 101; the click also opens the activity page with from=xyx101 in a PsWebView that
        // becomes the foreground activity.
        game.ShowPromoteApp("2");
        game.ClickPromoteApp("1");
        driver.settle();
        assertTrue(driver.requested("GET vigame.example/xyx/report?action=show&id=102\n"));
        assertTrue(driver.requested("GET vigame.example/xyx/report?action=click&id=101\n"));
        PsWebView page = (PsWebView) driver.foreground();
        assertEquals("http://vigame.example/page/activity.html?from=xyx101",
                shadowOf(AppDriver.find(page.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
    }

    @Test
    public void statisticsReachTheServer() {
        AppDriver driver = AppDriver.startGame();
        WBServiceProvider game = WBServiceProvider.GetInstance();
        // Each call maps to one GET with its arguments as query parameters, and price 6.0 is
        // written as 6.0; for SendEvent, type 1 sends only the event id, type 2 adds the label and
        // type 3 adds the attributes, while an empty label is left out, as in event=open_shop and
        // event=buy&item=ball.
        game.StartLevelEvent("3");
        game.FailLevelEvent("3", "fall");
        game.BonusItemEvent("skin", 1, 6.0, 2);
        game.SendEvent("{\"type\":1,\"eventId\":\"open_shop\",\"eventLabel\":\"\"}");
        game.SendEvent("{\"type\":2,\"eventId\":\"share\",\"eventLabel\":\"wechat\"}");
        game.SendEvent("{\"type\":3,\"eventId\":\"buy\",\"eventLabel\":\"\",\"attributes\":{\"item\":\"ball\"}}");
        driver.settle();

        assertTrue(driver.requested("GET vigame.example/tj/event?event=startLevel&level=3\n"));
        assertTrue(driver.requested("GET vigame.example/tj/event?event=failLevel&level=3&cause=fall\n"));
        assertTrue(driver.requested("GET vigame.example/tj/event?event=bonus&item=skin&number=1&price=6.0&source=2\n"));
        assertTrue(driver.requested("GET vigame.example/tj/event?event=open_shop\n"));
        assertTrue(driver.requested("GET vigame.example/tj/event?event=share&label=wechat\n"));
        assertTrue(driver.requested("GET vigame.example/tj/event?event=buy&item=ball\n"));
    }

    @Test
    public void videoThatFailsToLoadFailsToTheGame() {
        AppDriver driver = AppDriver.startGame();
        WBServiceProvider game = WBServiceProvider.GetInstance();
        // Before any load this position has no ready video and the open limit reads -1; after
        // OpenAds the game gets an OnAdsOpenResult ending in result 1, and the ad is not marked
        // open.
        assertFalse(game.CheckAdIsReady("level_fail_mfzs"));
        assertEquals(-1, game.GetVideoLimitOpenNum());

        game.OpenAds("level_fail_mfzs");
        driver.settle();
        assertTrue(lastMessage().startsWith(SEND + "{\"method\":\"OnAdsOpenResult\""));
        assertTrue(lastMessage().endsWith("\"result\":1}}"));
        assertFalse(game.CheckIsAdOpen("level_fail_mfzs"));
    }

    @Test
    public void backgroundIsTrackedByStartedActivities() {
        AppDriver driver = AppDriver.startGame();
        // isInBackground follows the driver moving the started activities to the background and
        // back.
        assertFalse(VigameLoader.isInBackground());
        driver.toBackground();
        assertTrue(VigameLoader.isInBackground());
        driver.toForeground();
        assertFalse(VigameLoader.isInBackground());
    }
}
