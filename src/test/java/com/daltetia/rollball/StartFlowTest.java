/*
 * Walks the startup order through AppDriver: consent screen, then permission screen, then the
 * game. It also checks that a denial offers a retry and that exiting leaves no activity in front.
 */
package com.daltetia.rollball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.daltetia.rollball.wb.WBServiceProvider;
import com.libExtention.ProtocolDialogActivity;
import com.libVigame.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
    @Test
    public void consentThenPermissionsThenGame() {
        AppDriver driver = AppDriver.launch();
        assertTrue(driver.foreground() instanceof ProtocolDialogActivity);

        driver.click("vigame_protocol_agree");
        assertTrue(driver.foreground() instanceof PermissionActivity);

        driver.click("vigame_permission_request");
        // The permission request stays pending until grantAll answers it, which is what lets the
        // game activity start.
        driver.grantAll();
        assertTrue(driver.foreground() instanceof RollBallActivity);
        assertEquals("RollBall", WBServiceProvider.GetInstance().getApplicationName());
    }

    @Test
    public void deniedPermissionsOfferRetry() {
        AppDriver driver = AppDriver.launch();
        driver.click("vigame_protocol_agree");
        driver.click("vigame_permission_request");
        PermissionActivity screen = (PermissionActivity) driver.foreground();
        // Empty arrays for request code 1 give a result with nothing granted, which the screen
        // treats as a denial.
        screen.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertTrue(driver.view("vigame_permission_retry").isShown());

        driver.click("vigame_permission_exit");
        assertEquals(null, driver.foreground());
    }
}
