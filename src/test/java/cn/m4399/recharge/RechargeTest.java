package cn.m4399.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.AdapterView;
import android.widget.TextView;

import com.daltetia.rollball.AppDriver;
import com.daltetia.rollball.wb.WBServiceProvider;

import cn.m4399.recharge.ui.activity.RechargeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest {
    private static AppDriver startGame() {
        AppDriver driver = AppDriver.launch();
        driver.click("vigame_protocol_agree");
        driver.click("vigame_permission_request");
        driver.grantAll();
        return driver;
    }

    private static String text(AppDriver driver, String id) {
        return ((TextView) driver.view(id)).getText().toString();
    }

    @Test
    public void productOfFeeFileOpensChannelGridThenChannelPage() {
        AppDriver driver = startGame();
        WBServiceProvider.GetInstance().LaunchGoodsPay("{\"productId\":1}");
        driver.settle();
        assertTrue(driver.foreground() instanceof RechargeActivity);
        assertEquals("6", text(driver, "sum"));
        AdapterView<?> grid = (AdapterView<?>) driver.view("payment_gridview");
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < grid.getCount(); i++) names.append(((cn.m4399.recharge.model.PayItem) grid.getItemAtPosition(i)).name).append(' ');
        assertEquals("充值卡 支付宝 微信 QQ钱包 短信 网银 ", names.toString());

        driver.clickItem("payment_gridview", 1);
        assertEquals("支付宝支付", text(driver, "sdk_title"));
        assertEquals("6", text(driver, "sum"));
    }
}
