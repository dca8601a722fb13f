/*
 * Recounts a cache directory and writes the totals back to the manager. For each entry it adds the
 * manager's calculated size, increments a count and records the file's last-modified time in
 * lastUsageDates. The finished totals are stored in cacheSize and cacheCount.
 */
package unnamed;

import com.mobgi.core.cache.ACache;

import java.io.File;

public class CacheSizeCalculatorTask implements Runnable {

    final ACache.ACacheManager manager;

    public CacheSizeCalculatorTask(ACache.ACacheManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        File[] files = this.manager.cacheDir.listFiles();
        // listFiles returns null when the directory is missing or cannot be read; the totals are
        // then left as they were.
        if (files != null) {
            // The running total is an int, so a sum above Integer.MAX_VALUE wraps around.
            int size = 0;
            int count = 0;
            for (File cachedFile : files) {
                size += this.manager.calculateSize(cachedFile);
                count += 1;
                this.manager.lastUsageDates.put(cachedFile, cachedFile.lastModified());
            }
            this.manager.cacheSize.set(size);
            this.manager.cacheCount.set(count);
        }
    }
}
