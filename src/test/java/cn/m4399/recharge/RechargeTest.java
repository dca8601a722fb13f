/*
 * Tests of the recharge entry point. A product bought through WBServiceProvider either opens
 * RechargeActivity with its channel grid, or returns failure to the game when the product or the
 * pay config is missing. startGame, get, text, buy and lastAgentLog are package-level and are also
 * used by PayChannelsTest. startGame resets the server log and waits until the app has asked for
 * the pay config, since a purchase made earlier would race that background fetch.
 */
package cn.m4399.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.AdapterView;
import android.widget.TextView;

import com.daltetia.rollball.AppDriver;
import com.daltetia.rollball.RollBallActivity;
import com.daltetia.rollball.wb.WBServiceProvider;

import cn.m4399.recharge.model.PayItem;
import cn.m4399.recharge.provider.PayConfigManager;
import cn.m4399.recharge.ui.activity.RechargeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest {
    static AppDriver startGame() throws Exception {
        get("reset");
        return awaitPayConfig(AppDriver.startGame());
    }

    /** The SDK fetches its online config, then preloads the pay config, in the background once the game starts. */
    private static AppDriver awaitPayConfig(AppDriver driver) throws Exception {
        // Polls the server log for ac=paycon for up to 10 s. The extra settle afterwards lets the
        // app handle the answer before a purchase.
        for (long end = System.currentTimeMillis() + 10_000; !get("requests").contains("ac=paycon") && System.currentTimeMillis() < end; ) {
            driver.settle();
        }
        driver.settle();
        return driver;
    }

    static String get(String admin) throws Exception {
        try (InputStream in = new URL("http://localhost/admin/" + admin).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static String text(AppDriver driver, String id) {
        return ((TextView) driver.view(id)).getText().toString();
    }

    static void buy(AppDriver driver, int productId) {
        // Calls the provider as the game does, with only productId in the JSON. settle() lets the
        // recharge screen or the failure line appear.
        WBServiceProvider.GetInstance().LaunchGoodsPay("{\"productId\":" + productId + "}");
        driver.settle();
    }

    private static void payconDown(boolean down) throws Exception {
        get("pay/paycon?down=" + (down ? 1 : 0));
    }

    static String lastAgentLog() {
        // Message of the last log entry under the agent tag, or "" when there is none.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("M4399Agent");
        return logs.isEmpty() ? "" : logs.get(logs.size() - 1).msg;
    }

    @Test
    public void productOfFeeFileOpensChannelGridThenChannelPage() throws Exception {
        AppDriver driver = startGame();
        buy(driver, 1);
        assertTrue(driver.foreground() instanceof RechargeActivity);
        assertEquals("6", text(driver, "sum"));
        AdapterView<?> grid = (AdapterView<?>) driver.view("payment_gridview");
        StringBuilder names = new StringBuilder();
        // The grid adapter holds PayItem entries, and their names are joined in grid order, each
        // followed by a space.
        for (int i = 0; i < grid.getCount(); i++) names.append(((PayItem) grid.getItemAtPosition(i)).name).append(' ');
        assertEquals("充值卡 支付宝 微信 QQ钱包 短信 网银 ", names.toString());

        driver.clickItem("payment_gridview", 1);
        assertEquals("支付宝支付", text(driver, "sdk_title"));
        assertEquals("6", text(driver, "sum"));
    }

    @Test
    public void productNotInFeeFileFailsToGame() throws Exception {
        AppDriver driver = startGame();
        buy(driver, 99);
        assertTrue(driver.foreground() instanceof RollBallActivity);
        assertEquals("UnitySendMessage WBServiceProvider NotifyCallback "
                        + "{\"method\":\"OnLaunchGoodsPay\",\"data\":{\"result\":1,\"extendInfo\":\"\"}}",
                AppDriver.messages().stream().filter(message -> message.contains("OnLaunchGoodsPay")).reduce("", (a, b) -> b));
    }

    @Test
    public void payConfigComesFromCacheWhenServerIsDownElseFails3008() throws Exception {
        payconDown(true);
        try {
            AppDriver driver = startGame();
            buy(driver, 1);
            assertTrue(driver.foreground() instanceof RollBallActivity);
            // With the server down and no config yet, the purchase returns to the game, and the
            // agent logs the failure.
            assertEquals("Pay: [获取充值配置失败,请检查网络后重试]", lastAgentLog());

            payconDown(false);
            // With the server back, the same driver's purchase opens the recharge screen.
            buy(driver, 1);
            assertTrue(driver.foreground() instanceof RechargeActivity);
            driver.back();

            payconDown(true);
            get("reset");
            // A new launch after reset, with the server down again, must still price product 3 at
            // 12 from the cached config.
            driver = awaitPayConfig(AppDriver.launch());
            assertTrue(driver.foreground() instanceof RollBallActivity);
            buy(driver, 3);
            assertTrue(driver.foreground() instanceof RechargeActivity);
            assertEquals("12", text(driver, "sum"));
            // Limit -1 keeps trailing empty pieces, so the count stays exact even when the log
            // ends with a match. Two paycon requests are expected since the reset.
            assertEquals(2, get("requests").split("ac=paycon", -1).length - 1);
        } finally {
            // Restores the server even when an assertion fails, so later tests get a config.
            payconDown(false);
        }
    }

    @Test
    public void emptyPayConfigFailsAsAServerThatIsDown() throws Exception {
        get("pay/paycon?empty=1");
        try {
            PayConfigManager.getInstance().setConfig(null); // a fresh process has no pay config yet
            AppDriver driver = startGame();
            buy(driver, 1);
            assertTrue(driver.foreground() instanceof RollBallActivity);
            assertEquals("Pay: [获取充值配置失败,请检查网络后重试]", lastAgentLog());
        } finally {
            get("pay/paycon?empty=0");
        }
    }
}
