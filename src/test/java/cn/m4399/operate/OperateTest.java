/*
 * Robolectric tests of the in-app update check and the session reports. Each test sets up the
 * server at localhost through its /admin/ endpoints, launches the app through AppDriver, and then
 * checks what is on screen and which requests the server logged. start() sets the upgrade flags,
 * clears the log, clicks through consent when asked, and polls until the update dialog shows.
 * update() taps that dialog's confirm button and returns the first intent the driver could not
 * start itself. The @After hook restores the default upgrade answer, so one test's flags do not
 * reach the next.
 */
package cn.m4399.operate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.daltetia.rollball.AppDriver;

import cn.m4399.recharge.utils.common.FtnnRes;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class OperateTest {
    private static void admin(String path) throws Exception {
        // Opening the stream sends the GET, and reading to the end makes the call wait until the
        // server has answered. An I/O failure is thrown out of the test.
        try (InputStream in = new URL("http://localhost/admin/" + path).openStream()) {
            in.readAllBytes();
        }
    }

    /** Starts the game against a stand-in set up by the flags (consent given once in a test); waits for the update dialog. */
    private static AppDriver start(String flags, boolean first) throws Exception {
        admin("operate/upgrade?" + flags);
        // Runs after the flags are set, so the log that requests() reads holds only what this
        // launch sends.
        admin("reset");
        AppDriver driver = AppDriver.launch();
        // A second start in the same test passes false, so the consent and permission screens are
        // not clicked again.
        if (first) {
            driver.click("vigame_protocol_agree");
            driver.click("vigame_permission_request");
            driver.grantAll();
        }
        // The update check answers from a background request, so this polls for up to 10 s of wall
        // time and settles each round. On timeout it returns quietly, and callers then fail on a
        // null dialog.
        for (long end = System.currentTimeMillis() + 10_000; updateDialog() == null && System.currentTimeMillis() < end; ) driver.settle();
        return driver;
    }

    /** The 4399 update dialog, shown beside the vigame one. */
    private static Dialog updateDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The right-button id tells this dialog apart from other shown dialogs, and
            // isShowing() skips those already dismissed.
            if (dialog.isShowing() && dialog.findViewById(FtnnRes.RId("btn_dialog_right")) != null) return dialog;
        }
        return null;
    }

    /** Taps "update now": the intent that leaves the app, if any. */
    private static Intent update(AppDriver driver) {
        // Throws NullPointerException when no update dialog is showing.
        updateDialog().findViewById(FtnnRes.RId("btn_dialog_right")).performClick();
        driver.settle();
        // Only the first outside intent is returned. With none, as after a failed download, the
        // result is null.
        return driver.external.isEmpty() ? null : driver.external.get(0);
    }

    private static void assertInstallsVersion2(AppDriver driver, Intent intent) throws Exception {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        // The package is handed over through the app's FileProvider authority, not a plain file
        // URI.
        assertEquals("com.daltetia.rollball.FileProvider", intent.getData().getAuthority());
        // Resolves the URI path under the app cache dir and byte-compares that file with
        // rollball-2.apk in the directory named by the standin.apks property. The patch path and
        // the full-download path must both produce exactly this file.
        assertArrayEquals(Files.readAllBytes(new File(System.getProperty("standin.apks"), "rollball-2.apk").toPath()),
                Files.readAllBytes(new File(driver.app.getCacheDir(), intent.getData().getPath()).toPath()));
    }

    private static String requests() {
        return String.join("\n", AppDriver.serverRequests());
    }

    private static String collected(AppDriver driver, String action) {
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; driver.settle()) {
            for (String line : AppDriver.serverRequests()) {
                // The endpoint and the action must appear in the same logged line. The search
                // retries with settle() for 10 s and returns "" on timeout, so assertions print
                // text rather than null.
                if (line.contains("/openapi/data-collect.html") && line.contains("action=" + action)) return line;
            }
        }
        return "";
    }

    @After
    public void serverAsUsual() throws Exception {
        // The upgrade endpoint with no flags puts the server back to its default answer after
        // every test.
        admin("operate/upgrade");
    }

    @Test
    public void checkAfterStartFindsNewerVersion() throws Exception {
        start("auto=1", true);
        assertEquals("发现新版本1.1", ((TextView) updateDialog().findViewById(FtnnRes.RId("tv_dialog_title"))).getText().toString());
        // On failure the message argument prints the whole log. (?s) lets .* run across the
        // newline-joined lines.
        assertTrue(requests(), requests().matches("(?s).*game-upgrade\\.html.*version_code=1.*"));
    }

    @Test
    public void patchDownloadInstallsInstalledApkPatched() throws Exception {
        AppDriver driver = start("auto=1", true);
        assertInstallsVersion2(driver, update(driver));
        // Patching is on unless patch=0 is given, so only the patch endpoint may be hit here.
        assertTrue(requests().contains("/upgrade/patch?") && !requests().contains("/upgrade/apk?"));
    }

    @Test
    public void fullDownloadInstallsServedApk() throws Exception {
        AppDriver driver = start("auto=1&patch=0", true);
        assertInstallsVersion2(driver, update(driver));
        assertTrue(requests().contains("/upgrade/apk?"));
    }

    @Test
    public void failedDownloadReportsItsCodeAndRetrySucceeds() throws Exception {
        AppDriver driver = start("auto=1&down=1", true);
        // down=1 makes the download fail. Nothing leaves the app, and the toast carries the error
        // code.
        assertEquals(null, update(driver));
        assertEquals("更新下载失败,错误码:503", ShadowToast.getTextOfLatestToast());

        // The second start reuses the consent given above. Its flags drop down=1, so this download
        // succeeds.
        driver = start("auto=1", false);
        assertInstallsVersion2(driver, update(driver));
    }

    @Test
    public void sessionStartAndEndReachTheServer() throws Exception {
        admin("reset");
        // With the server in its default upgrade setup, this start must send no game-upgrade
        // request.
        AppDriver driver = AppDriver.startGame();
        String start = collected(driver, "start");
        assertTrue(start, start.contains("client_id=35281") && start.contains("game_key=") && start.contains("device="));
        assertFalse(requests().contains("game-upgrade"));

        // Finishing the foreground activity is what triggers the end report carrying duration.
        driver.foreground().finish();
        assertTrue(collected(driver, "end").contains("duration="));
    }
}
