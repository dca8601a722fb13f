/*
 * Robolectric tests of each payment channel on the recharge screen, driven end to end through
 * AppDriver and the server's pay admin endpoints. Most tests buy product 1, pick a channel by its
 * grid position and tap goto_pay. They then check the logged orders, the screen that follows, and
 * the last OnLaunchGoodsPay line printed for the game. A payment is completed on the server with
 * pay/paid?porder=..., after which the app's background inquiries deliver the result. until()
 * polls with settle() because those answers arrive on other threads. get, buy, text and
 * lastAgentLog come from RechargeTest.
 */
package cn.m4399.recharge;

import static cn.m4399.recharge.RechargeTest.buy;
import static cn.m4399.recharge.RechargeTest.get;
import static cn.m4399.recharge.RechargeTest.lastAgentLog;
import static cn.m4399.recharge.RechargeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.telephony.SmsManager;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.daltetia.rollball.AppDriver;
import com.daltetia.rollball.RollBallActivity;

import cn.m4399.operate.SingleOperateCenter;
import cn.m4399.recharge.control.inquiry.InquiryDispatcher;
import cn.m4399.recharge.model.order.PaymentData;
import cn.m4399.recharge.ui.activity.RechargeActivity;
import cn.m4399.recharge.ui.widget.VerifyCodeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PayChannelsTest {
    /**
     * Format of the line the app prints for the game. Result 0 is PAID and 1 is FAILED, and
     * lastMessage() is compared with them verbatim.
     */
    private static final String RESULT = "UnitySendMessage WBServiceProvider NotifyCallback "
            + "{\"method\":\"OnLaunchGoodsPay\",\"data\":{\"result\":%d,\"extendInfo\":\"\"}}";
    private static final String FAILED = String.format(RESULT, 1), PAID = String.format(RESULT, 0);
    /**
     * Positions in payment_gridview, in the six-item order RechargeTest asserts for the grid: CARD
     * at 0 through BANK at 5.
     */
    private static final int CARD = 0, ALIPAY = 1, WECHAT = 2, QQ = 3, SMS = 4, BANK = 5;

    /** A fresh app start: the inquiries a former start queued, and its threads that take them, are gone with its process. */
    @SuppressWarnings("removal")
    private static AppDriver start() throws Exception {
        get("pay/reset");
        // Stops every live thread whose class is nested in InquiryDispatcher, then clears its
        // queue. This way inquiries left by an earlier test cannot answer into this one.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getEnclosingClass() == InquiryDispatcher.class) thread.stop();
        }
        InquiryDispatcher.clearInquiries();
        return RechargeTest.startGame();
    }

    /** Buys product 1 (6 yuan) and taps a channel of the grid. */
    private static AppDriver channel(int position) throws Exception {
        AppDriver driver = start();
        buy(driver, 1);
        driver.clickItem("payment_gridview", position);
        return driver;
    }

    private static String lastMessage() {
        List<String> messages = AppDriver.messages();
        // messages() builds a fresh list, so filtering it in place touches nothing shared. An
        // empty result gives "", which tests use to assert that no result has reached the game
        // yet.
        messages.removeIf(message -> !message.contains("OnLaunchGoodsPay"));
        return messages.isEmpty() ? "" : messages.get(messages.size() - 1);
    }

    private static String fetch(String url) throws Exception {
        // Reads the whole body as UTF-8. The shadow WebView only records URLs, so pages are
        // fetched here.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static int orders() {
        try {
            // Splitting on ac=order gives one piece more than there are matches: "a ac=order b
            // ac=order c" gives 3 pieces, so 2 orders. The checked exception becomes
            // AssertionError so this can run inside an until() lambda.
            return get("requests").split("ac=order").length - 1;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String lastOrder() throws Exception {
        String requests = get("requests");
        // Takes the text from the last ac=order to the end of the log, so later requests are
        // included. With no order logged, lastIndexOf gives -1 and substring throws.
        return requests.substring(requests.lastIndexOf("ac=order"));
    }

    private static String porder(AppDriver driver) {
        // Removes the label prefix from the pay_eorder text, leaving the order number the server
        // knows.
        return text(driver, "pay_eorder").replace("订单号:", "");
    }

    /** The pay page in the dialog's WebView (which loads nothing here): its link, followed as the user taps it. */
    private static void followPayPage(AppDriver driver, boolean fails) throws Exception {
        WebView web = (WebView) driver.view("pay_webview");
        ShadowWebView shadow = shadowOf(web);
        // Takes the text between the first href=" and the first "> of the fetched page as the link
        // the user would tap.
        String page = fetch(shadow.getLastLoadedUrl());
        String link = page.substring(page.indexOf("href=\"") + 6, page.indexOf("\">"));
        // When fails is true, the link is reported as an unknown-scheme error, as a WebView
        // reports a link to another app's scheme. Otherwise it is reported as a started page, and
        // the test waits for pay_result.
        if (fails) {
            shadow.getWebViewClient().onReceivedError(web, -10, "net::ERR_UNKNOWN_URL_SCHEME", link);
        } else {
            shadow.getWebViewClient().onPageStarted(web, link, null);
            until(driver, () -> shown(driver, "pay_result"));
        }
        driver.settle();
    }

    private static void install(AppDriver driver, String pkg, String scheme) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(driver.app.getPackageManager()).installPackage(info);
        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new android.content.pm.ActivityInfo();
        handler.activityInfo.packageName = pkg;
        shadowOf(driver.app.getPackageManager()).addResolveInfoForIntent(new Intent().setData(Uri.parse(scheme + "://")), handler);
    }

    /** Settles until the condition holds: an answer of the server may come later than one settle notices. */
    private static void until(AppDriver driver, BooleanSupplier done) {
        // Gives up quietly after 20 s. Callers follow with an assertion that reports the failure.
        for (long end = System.currentTimeMillis() + 20_000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            driver.settle();
        }
    }

    private static boolean shown(AppDriver driver, String id) {
        // view() throws IllegalArgumentException when no dialog, popup or activity holds the id,
        // and that is read as not shown.
        try {
            return driver.view(id) != null;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private static void tap(AppDriver driver, String id, String next) {
        driver.click(id);
        until(driver, () -> shown(driver, next));
    }

    private static void awaitMessage(AppDriver driver, String message) {
        // Only the last payment line counts, so a later PAID replaces an earlier FAILED.
        until(driver, () -> lastMessage().equals(message));
        assertEquals(message, lastMessage());
    }

    @Test
    public void alipayAnswersUnpaidSoTheGameGetsAFailureAfterTheSecondTry() throws Exception {
        AppDriver driver = channel(ALIPAY);
        Activity first = driver.foreground();
        driver.click("goto_pay");
        // The order request and the channel page arrive asynchronously, so this waits for the
        // foreground activity to change.
        until(driver, () -> driver.foreground() != first);
        assertTrue(lastOrder().contains("pay_id=69&body=RollBall"));
        assertTrue(driver.foreground() instanceof RechargeActivity);
        assertEquals("支付宝支付", text(driver, "sdk_title"));
        assertEquals("", lastMessage());
        // The game must still have no result on the channel page. FAILED is expected only once
        // both back presses have returned to the game.
        driver.back();
        driver.back();
        assertTrue(driver.foreground() instanceof RollBallActivity);
        assertEquals(FAILED, lastMessage());
    }

    @Test
    public void paidAlipayOrderIsInquiredInTheBackgroundAndDelivered() throws Exception {
        AppDriver driver = channel(ALIPAY);
        // PayTask answers paid until the finally resets it, so later tests see the unpaid answer
        // again.
        PayTask.answerPaid(true);
        try {
            tap(driver, "goto_pay", "pay_result");
        } finally {
            PayTask.answerPaid(false);
        }
        assertTrue(text(driver, "pay_result").endsWith("充值成功"));
        get("pay/paid?porder=" + porder(driver));
        awaitMessage(driver, PAID);
        assertTrue(driver.requested("ac=offcall&mode=checkmark"));
        NotificationManager notifications = (NotificationManager) driver.app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());
    }

    /** Buys product 1 with the QQ wallet: QQ opens, and the order's inquiry page shows. */
    private static AppDriver qqWalletInquiry() throws Exception {
        AppDriver driver = start();
        // The package and its mqqapi handler are registered before the purchase, so the QQ channel
        // finds its app.
        install(driver, "com.tencent.mobileqq", "mqqapi");
        buy(driver, 1);
        driver.clickItem("payment_gridview", QQ);
        tap(driver, "goto_pay", "m4399_id_inquiry_order");
        return driver;
    }

    @Test
    public void qqWalletOpensQqThenInquiresUntilTheUserGivesUp() throws Exception {
        AppDriver driver = qqWalletInquiry();
        assertTrue(driver.external.get(0).getDataString().startsWith("mqqapi://wallet/pay?order="));
        // Waits up to 20 s for the timer view to switch to its give-up text.
        until(driver, () -> text(driver, "m4399_id_inquiry_timer").equals("放弃等待"));
        assertEquals("放弃等待", text(driver, "m4399_id_inquiry_timer"));
        // Giving up, confirming the cancel, and then two back presses hand FAILED to the game.
        driver.click("m4399_id_inquiry_timer");
        driver.click("m4399_id_inquiry_btn_cancel");
        driver.back();
        driver.back();
        assertEquals(FAILED, lastMessage());
    }

    @Test
    public void wechatPageHandsOverToWechatAndThePaidOrderIsDelivered() throws Exception {
        AppDriver driver = start();
        install(driver, "com.tencent.mm", "weixin");
        buy(driver, 1);
        driver.clickItem("payment_gridview", WECHAT);
        tap(driver, "goto_pay", "pay_webview");
        // The pay page must be loaded with this exact Referer header.
        assertEquals("http://pay.shop.example", shadowOf((WebView) driver.view("pay_webview")).getLastAdditionalHttpHeaders().get("Referer"));
        // The failing link makes the app hand over to the weixin scheme, which lands in external.
        followPayPage(driver, true);
        assertTrue(driver.external.get(0).getDataString().startsWith("weixin://wap/pay"));
        // A background and foreground round trip comes before the payment. The order number is
        // then read from the inquiry page on screen.
        driver.toBackground();
        driver.toForeground();
        get("pay/paid?porder=" + text(driver, "m4399_id_inquiry_order").replace("订单号:", ""));
        until(driver, () -> shown(driver, "pay_result"));
        assertTrue(text(driver, "pay_result").endsWith("充值成功"));
        awaitMessage(driver, PAID);
    }

    @Test
    public void bankPaymentOpensThePayPageOfTheChosenBankAndReadsItsResult() throws Exception {
        AppDriver driver = channel(BANK);
        driver.click("goto_pay");
        // Picks the second bank of rmd_gridview. The order then carries mode=url and pay_bank=CCB.
        driver.clickItem("rmd_gridview", 1);
        tap(driver, "goto_pay", "pay_webview");
        assertTrue(lastOrder().contains("mode=url") && lastOrder().contains("pay_bank=CCB"));
        // Followed as an ordinary page, the link leads to the result text checked next.
        followPayPage(driver, false);
        assertTrue(text(driver, "pay_result").endsWith("订单未支付"));
        driver.click("sdk_help_link");
        // The help link loads its page into the same pay_webview.
        assertTrue(fetch(shadowOf((WebView) driver.view("pay_webview")).getLastLoadedUrl()).contains("充值帮助"));
        driver.back();
        driver.click("sdk_cancel");
        assertEquals(FAILED, lastMessage());
    }

    @Test
    public void cardNumberOfTheWrongLengthIsRefusedOnThePage() throws Exception {
        AppDriver driver = channel(CARD);
        driver.click("goto_pay");
        // A 4-digit serial is refused with a toast before any order exists, which the absence of
        // ac=order in the log confirms.
        driver.type("serial", "1234");
        driver.type("passwd", "1234567890123456");
        driver.click("goto_pay");
        assertEquals("移动卡卡号应为16位", ShadowToast.getTextOfLatestToast());
        assertTrue(!get("requests").contains("ac=order"));
    }

    @Test
    public void cardIsCheckedOnItsPayPage() throws Exception {
        AppDriver driver = channel(CARD);
        driver.click("goto_pay");
        driver.type("serial", "1234567890123456");
        driver.type("passwd", "6543210987654321");
        tap(driver, "goto_pay", "pay_webview");
        // The serial reaches the server as kastr.
        assertTrue(lastOrder().contains("kastr=1234567890123456"));
        followPayPage(driver, false);
        assertTrue(text(driver, "pay_result").endsWith("充值卡卡号或密码无效"));
        driver.click("sdk_cancel");
        assertEquals(FAILED, lastMessage());
    }

    @Test
    public void smsSendsTheOrderMessageThenWaitsForItsResult() throws Exception {
        AppDriver driver = channel(SMS);
        driver.click("goto_pay");
        assertEquals("资费:10元", text(driver, "sms_good_fee"));
        driver.click("goto_pay");
        // The SMS goes out on another thread, so this waits until the shadow SmsManager has
        // recorded it.
        until(driver, () -> shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams() != null);
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("10669588", sms.getDestinationAddress());
        // Sends the sent-SMS broadcast with RESULT_OK, in the system's place. After it the app
        // shows its waiting timer.
        driver.app.sendOrderedBroadcast(new Intent("SENT_SMS_ACTION"), null, null, null, Activity.RESULT_OK, null, null);
        until(driver, () -> shown(driver, "left_time_text"));
        assertTrue(text(driver, "left_time_text").startsWith("正在等待短信结果"));
        get("pay/paid?porder=" + sms.getText().replace("4399#", ""));
        awaitMessage(driver, PAID);
    }

    @Test
    public void leavingTheSmsTimerStopsItsInquiries() throws Exception {
        AppDriver driver = channel(SMS);
        driver.click("goto_pay");
        driver.click("goto_pay");
        until(driver, () -> shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams() != null);
        driver.app.sendOrderedBroadcast(new Intent("SENT_SMS_ACTION"), null, null, null, Activity.RESULT_OK, null, null);
        until(driver, () -> shown(driver, "left_time_text"));
        // Counts the split pieces of ac=display before leaving. click() settles, so an equal count
        // afterwards shows that no inquiry was sent after the cancel.
        int inquiries = get("requests").split("ac=display").length;
        driver.click("sdk_cancel");
        driver.settle();
        assertEquals(inquiries, get("requests").split("ac=display").length);
    }

    @Test
    public void leavingTheQqWalletInquiryStopsItsRequests() throws Exception {
        AppDriver driver = qqWalletInquiry();
        // Same check as for the SMS timer, taken on the wallet's inquiry page.
        int inquiries = get("requests").split("ac=display").length;
        driver.click("sdk_cancel");
        assertEquals(inquiries, get("requests").split("ac=display").length);
    }

    @Test
    public void unusualRequestsAskForACaptchaFirst() throws Exception {
        AppDriver driver = channel(ALIPAY);
        // Five attempts in a row. When an attempt left the recharge screen, a new purchase starts
        // first, and each wait ends on a new foreground activity or a VerifyCodeDialog.
        for (int i = 0; i < 5; i++) {
            if (!(driver.foreground() instanceof RechargeActivity)) buy(driver, 1);
            Activity before = driver.foreground();
            driver.click("goto_pay");
            until(driver, () -> driver.foreground() != before || driver.dialog() instanceof VerifyCodeDialog);
        }
        assertTrue(((android.widget.ImageView) driver.view("id_code")).getDrawable() != null);
        // A wrong code shows id_message. The right code comes from pay/captcha, after which the
        // sixth order request goes out.
        driver.type("id_edittext", "0");
        driver.click("id_ok");
        until(driver, () -> driver.view("id_message").isShown());
        assertTrue(driver.view("id_message").isShown());
        driver.type("id_edittext", get("pay/captcha"));
        driver.click("id_ok");
        until(driver, () -> orders() == 6);
        assertEquals(6, orders());
    }

    @Test
    public void oneTimeProductIsRefusedOnceItIsPaid() throws Exception {
        AppDriver driver = start();
        // Buys the vip product through SingleOperateCenter rather than buy(). After payment, the
        // app must have sent the pay-singleMark.html request.
        SingleOperateCenter.getInstance().recharge(driver.foreground(), "vip", "6", "会员");
        driver.settle();
        driver.clickItem("payment_gridview", ALIPAY);
        PayTask.answerPaid(true);
        try {
            tap(driver, "goto_pay", "pay_result");
        } finally {
            PayTask.answerPaid(false);
        }
        assertTrue(get("requests").contains("pay-singleMark.html"));
        get("pay/paid?porder=" + porder(driver));
        driver.click("sdk_cancel");
        SingleOperateCenter.getInstance().recharge(driver.foreground(), "vip", "6", "会员");
        driver.settle();
        driver.clickItem("payment_gridview", ALIPAY);
        // The same product bought a second time must be refused on the result page.
        tap(driver, "goto_pay", "pay_result");
        assertTrue(text(driver, "pay_result").endsWith("该商品只能购买一次,已购买"));
    }

    @Test
    public void historyListsTheOrdersMade() throws Exception {
        AppDriver driver = channel(BANK);
        driver.click("goto_pay");
        tap(driver, "goto_pay", "pay_webview");
        followPayPage(driver, false);
        // The record list shows porder.substring(6, 18), while the long-press copy must give the
        // full number.
        String porder = porder(driver);
        driver.click("sdk_cancel");
        buy(driver, 1);
        driver.back();
        driver.click("order_record_entry");
        assertEquals(porder.substring(6, 18), text(driver, "tv_record_porder"));
        assertEquals("处理中", text(driver, "tv_record_pstate"));
        get("pay/paid?porder=" + porder);
        driver.click("ll_refresh_order");
        // Refreshing re-inquires the pending order, and the toast arrives after the server
        // answers.
        until(driver, () -> "已刷新1个订单".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已刷新1个订单", ShadowToast.getTextOfLatestToast());
        assertEquals("成功", text(driver, "tv_record_pstate"));
        ((android.view.View) driver.view("tv_record_porder").getParent()).performLongClick();
        driver.click("btn_paste");
        ClipboardManager clip = (ClipboardManager) driver.app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(porder, clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void instructionsHotlineAndHelp() throws Exception {
        AppDriver driver = channel(ALIPAY);
        driver.click("sdk_instruction");
        assertEquals("使用支付宝账户余额或银行卡付款，即时到账。", text(driver, "instruction"));
        driver.click("ins_close");
        driver.click("sdk_telephone");
        driver.click("call_now");
        // The dial intent names no app activity, so AppDriver keeps it in external.
        assertEquals("tel:4008-4399-00", driver.external.get(0).getDataString());
    }

    @Test
    public void orderForAnotherAccountIsRefusedOnceWithItsReason() throws Exception {
        AppDriver driver = channel(ALIPAY);
        PaymentData.getInstance().setUid("1"); // the account an earlier player left on the device
        try {
            driver.click("goto_pay");
            // The refusal arrives as a toast after the order request, so this waits for any toast.
            until(driver, () -> ShadowToast.getLatestToast() != null);
        } finally {
            // Clears the uid again so the foreign account does not reach later tests.
            PaymentData.getInstance().setUid(null);
        }
        assertEquals("下单失败（充值账号异常,请联系客服）", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wechatLinkThatNoAppTakesEndsThePayWithItsReason() throws Exception {
        AppDriver driver = start();
        install(driver, "com.tencent.mm", "weixin");
        buy(driver, 1);
        driver.clickItem("payment_gridview", WECHAT);
        tap(driver, "goto_pay", "pay_webview");
        shadowOf(driver.app).checkActivities(true);
        followPayPage(driver, true);
        assertTrue(text(driver, "pay_result").endsWith("无法启动微信支付"));
    }

    @Test
    public void screenRecreatedByAConfigurationChangeKeepsThePayOpen() throws Exception {
        AppDriver driver = channel(ALIPAY);
        // recreate() destroys and rebuilds the activity as a configuration change does. The
        // channel page must survive, and the agent tag must have logged nothing.
        driver.foreground().recreate();
        driver.settle();
        assertTrue(driver.foreground() instanceof RechargeActivity);
        assertEquals("支付宝支付", text(driver, "sdk_title"));
        assertEquals("", lastAgentLog());
    }
}
