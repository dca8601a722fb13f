/*
 * Starts the app through AppDriver and drives helper classes directly, checking what reaches the
 * device or the log. The checks cover social login, share and user-info results logged under
 * SocialManagerNative, an update download resuming from a partial APK, and toasts and vibration.
 * Results posted by the helpers appear only after driver.settle() runs them, so checks on them
 * follow a settle. The update tests change the local server's behaviour through admin URLs and
 * reset it in a finally block, so later tests see the default.
 */
package com.daltetia.rollball;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.widget.Toast;

import com.google.extra.update.DownloadTask;
import com.libSocial.SocialManager;
import com.libVigame.CoreManager;
import com.taldera.vibratetool.VibrateTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;

import unnamed.LongToastRunnable;
import unnamed.SocialResultCallback;
import unnamed.ToastTask;

@RunWith(RobolectricTestRunner.class)
public class VigameHelpersTest {
    /**
     * Most recent message for the tag; this throws when nothing has been logged under it.
     */
    private static String lastLog(String tag) {
        return ShadowLog.getLogsForTag(tag).get(ShadowLog.getLogsForTag(tag).size() - 1).msg;
    }

    @Test
    public void socialRequestsReachTheAgentAndResultsComeBack() {
        AppDriver driver = AppDriver.startGame();
        SocialManager social = SocialManager.getInstance();

        social.login(1);
        driver.settle();
        // Platform 1 is answered with result 1 and the reason shown, with the platform echoed
        // back.
        assertEquals("login result of platform 1: {result=1, reason=微信服务不可用, platform=1}", lastLog("SocialManagerNative"));

        HashMap<String, String> share = new HashMap<>();
        share.put("platform", "1");
        social.share(share);
        driver.settle();
        assertEquals("share result: {result=1, reason=微信服务不可用, platform=1}", lastLog("SocialManagerNative"));

        social.updateUserInfo(1, 2);
        driver.settle();
        assertTrue(lastLog("SocialManagerNative").startsWith("user info of platform 1:"));

        final HashMap<String, String> unknown = new HashMap<>();
        SocialResultCallback callback = result -> unknown.put("result", String.valueOf(result));
        // An unknown platform reaches the callback with a null result, recorded as the string
        // "null".
        social.login(7, callback);
        driver.settle();
        assertEquals("null", unknown.get("result"));
    }

    /** Starts the app up to its update dialog, with the first 5000 bytes of the new APK downloaded before. */
    private static AppDriver updateDialog(byte[] apk) throws Exception {
        AppDriver driver = AppDriver.launch();
        driver.click("vigame_protocol_agree");
        driver.click("vigame_permission_request");
        driver.grantAll();
        File dir = new File(driver.app.getExternalFilesDir(null), "GCUpdate");
        dir.mkdirs();
        // Five thousand bytes already on disk make the download resume from that offset; copyOf
        // pads with zeros if the APK is shorter.
        Files.write(new File(dir, "rollball-2.apk").toPath(), java.util.Arrays.copyOf(apk, 5000));
        return driver;
    }

    @Test
    public void updateDownloadsResumesAndInstalls() throws Exception {
        byte[] apk = Files.readAllBytes(Paths.get("stubs/standin/data/vigame/rollball-2.apk"));
        AppDriver driver = updateDialog(apk);

        // button1 is the dialog's positive button, which starts the update download.
        driver.click("android:button1");
        // The install request is the latest intent sent outside the app.
        Intent install = driver.external.get(driver.external.size() - 1);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Equality with the full APK shows the resumed part was appended after the existing 5000
        // bytes.
        assertArrayEquals(apk, Files.readAllBytes(new File(DownloadTask.getDownloadDir(), "rollball-2.apk").toPath()));
    }

    @Test
    public void updateFromAServerIgnoringTheRangeInstallsTheWholeApk() throws Exception {
        byte[] apk = Files.readAllBytes(Paths.get("stubs/standin/data/vigame/rollball-2.apk"));
        AppDriver driver = updateDialog(apk);

        // This request switches the local server into ignoring the requested range; the request in
        // finally restores normal serving even if the click throws.
        new URL("http://localhost/admin/vigame/apk?range=0").openStream().close();
        try {
            driver.click("android:button1");
        } finally {
            new URL("http://localhost/admin/vigame/apk").openStream().close();
        }
        // Even with a partial file present, the result is exactly the APK, so the full response
        // replaced the stored prefix instead of being appended to it.
        assertArrayEquals(apk, Files.readAllBytes(new File(DownloadTask.getDownloadDir(), "rollball-2.apk").toPath()));
    }

    @Test
    public void updateCutShortShowsTheFailure() throws Exception {
        AppDriver driver = updateDialog(Files.readAllBytes(Paths.get("stubs/standin/data/vigame/rollball-2.apk")));

        // cut=1 makes the server end the transfer early, and the update dialog then shows the
        // failure message.
        new URL("http://localhost/admin/vigame/apk?cut=1").openStream().close();
        try {
            driver.click("android:button1");
        } finally {
            new URL("http://localhost/admin/vigame/apk").openStream().close();
        }
        assertEquals("网络故障", shadowOf((AlertDialog) driver.dialog()).getMessage().toString());
    }

    @Test
    public void vibrationAndToastsReachTheDevice() {
        AppDriver driver = AppDriver.startGame();
        new VibrateTool().showToast("你好");
        assertEquals("你好", ShadowToast.getTextOfLatestToast());
        assertTrue(AppDriver.messages().contains("UnitySendMessage Main Camera FromAndroid hello unity i'm android"));

        // The pattern waits 100 ms, then vibrates for 400 ms; a repeat index of -1 plays it once.
        new VibrateTool().StartShock(new long[]{100, 400}, -1);
        Vibrator vibrator = (Vibrator) driver.app.getSystemService(Context.VIBRATOR_SERVICE);
        assertArrayEquals(new long[]{100, 400}, shadowOf(vibrator).getPattern());

        // This toast is posted rather than shown at once, so it appears only after settle runs it.
        CoreManager.getInstance().showToast("网络异常");
        driver.settle();
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
        new ToastTask(driver.app, "短提示").run();
        assertEquals("短提示", ShadowToast.getTextOfLatestToast());
        new LongToastRunnable(driver.app, "长提示").run();
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }
}
