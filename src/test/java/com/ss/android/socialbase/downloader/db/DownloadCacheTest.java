/*
 * Checks that DownloadCache writes download records and chunks, and that a second instance reads
 * them back with certain changes. The record at status 4 reads back as -5. The record stored under
 * id 7 is found under the id IdResolver gives for its URL and folder. Records whose files do not
 * exist, c.apk and d.apk, are gone. Files a.apk, 100 bytes, and b.apk, 50 bytes, are written first
 * so only those two records have files on disk.
 */
package com.ss.android.socialbase.downloader.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.daltetia.rollball.AppDriver;
import com.ss.android.socialbase.downloader.downloader.DownloadComponents;
import com.ss.android.socialbase.downloader.downloader.IdResolver;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadCacheTest {
    @Test
    public void reopenedCacheReadsRecordsAndChunksBackWithInterruptedMarked() throws Exception {
        AppDriver driver = AppDriver.launch();
        // Accepts the protocol and permission screens so the app finishes launching before the
        // cache is used.
        driver.click("vigame_protocol_agree");
        driver.click("vigame_permission_request");
        driver.grantAll();
        String dir = driver.app.getFilesDir().getPath();
        new FileOutputStream(new File(dir, "a.apk")).write(new byte[100]);
        new FileOutputStream(new File(dir, "b.apk")).write(new byte[50]);
        IdResolver ids = DownloadComponents.getIdResolver();
        String a = "https://dl.example/a.apk", b = "https://dl.example/b.apk";
        DownloadInfo running = new DownloadInfo(ids.resolveId(a, dir), a, dir, "a.apk", 4, 100, true);
        DownloadInfo staleId = new DownloadInfo(7, b, dir, "b.apk", -2, 50, true);
        DownloadInfo finishedGone = new DownloadInfo(8, "https://dl.example/c.apk", dir, "c.apk", -3, 80, true);
        DownloadInfo pausedGone = new DownloadInfo(9, "https://dl.example/d.apk", dir, "d.apk", -2, 80, true);

        DownloadCache cache = new DownloadCache(driver.app);
        cache.init();
        cache.syncDownloadInfo(running, Arrays.asList(new DownloadChunk(running.getId(), 0, -1, 0, 60, 199),
                new DownloadChunk(running.getId(), 1, -1, 200, 240, 399)));
        cache.syncDownloadInfo(staleId, Arrays.asList(new DownloadChunk(7, 0, -1, 0, 50, 99)));
        cache.updateDownloadInfo(finishedGone);
        cache.updateDownloadInfo(pausedGone);
        // Moves chunk 1 of the running download to offset 250 before the reopen, and that value is
        // expected back.
        cache.updateDownloadChunk(running.getId(), 1, 250);

        DownloadCache reopened = new DownloadCache(driver.app);
        reopened.init();
        // Polls the loaded flag every 10 ms for up to about 2 seconds. Nothing asserts that it
        // became true, so a slow load shows up as failed assertions below.
        for (int i = 0; i < 200 && !reopened.loaded; i++) {
            Thread.sleep(10);
        }
        assertEquals(-5, reopened.getDownloadInfo(running.getId()).getStatus());
        List<DownloadChunk> chunks = reopened.getDownloadChunk(running.getId());
        assertEquals(2, chunks.size());
        assertEquals(250, chunks.get(1).getCurOffset());
        int resolved = ids.resolveId(b, dir);
        assertEquals(-2, reopened.getDownloadInfo(resolved).getStatus());
        assertEquals(50, reopened.getDownloadChunk(resolved).get(0).getCurOffset());
        // Id 7 is not what the resolver gives for b.apk, so nothing may stay under it.
        assertNull(reopened.getDownloadInfo(7));
        assertNull(reopened.getDownloadInfo(8));
        assertNull(reopened.getDownloadInfo(9));
    }
}
