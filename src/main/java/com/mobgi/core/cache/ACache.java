/*
 * Disk key-value cache in the app's cache directory under ACache, with one instance per directory
 * path. Strings, byte arrays and serialized objects are each stored as one file named by the key's
 * hash. ACacheManager tracks the entry count, total size and a last-usage time per file. Before
 * recording a new file, it evicts the least recently used ones until the file fits within 500
 * entries and 5 MiB. At construction it runs CacheSizeCalculatorTask on the IO pool.
 */
package com.mobgi.core.cache;

import android.content.Context;

import com.mobgi.common.utils.ThreadPoolExecutorManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import unnamed.CacheSizeCalculatorTask;

public class ACache {
    /**
     * 5 MiB, 5,242,880 bytes.
     */
    private static final int MAX_SIZE = 5 * 1024 * 1024;
    private static final int MAX_COUNT = 500;
    /**
     * Keyed by absolute directory path; only accessed inside the synchronized get.
     */
    private static final Map<String, ACache> sInstances = new HashMap<>();

    private final ACacheManager mCache;

    public static synchronized ACache get(Context context) {
        File cacheDir = new File(context.getCacheDir(), "ACache");
        ACache cache = sInstances.get(cacheDir.getAbsolutePath());
        if (cache == null) {
            cache = new ACache(cacheDir);
            sInstances.put(cacheDir.getAbsolutePath(), cache);
        }
        return cache;
    }

    private ACache(File cacheDir) {
        cacheDir.mkdirs();
        mCache = new ACacheManager(cacheDir, MAX_SIZE, MAX_COUNT);
    }

    private void put(String key, byte[] value) {
        // Removing first keeps a replaced key from being counted twice in count and size.
        mCache.remove(key);
        File file = mCache.newFile(key);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(value);
        } catch (IOException e) {
            // On a write failure the file is not recorded with the manager.
            return;
        }
        mCache.put(file);
    }

    private byte[] getAsBinary(String key) {
        File file = mCache.get(key);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[4096];
            // read returns -1 at end of file, which ends the loop.
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                bytes.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // A missing file throws FileNotFoundException, an IOException, so an absent key gives
            // null.
            return null;
        }
        return bytes.toByteArray();
    }

    public void put(String key, String value) {
        // Stored as UTF-8 and read back as UTF-8 by getAsString.
        put(key, value.getBytes(StandardCharsets.UTF_8));
    }

    public String getAsString(String key) {
        byte[] value = getAsBinary(key);
        return value == null ? null : new String(value, StandardCharsets.UTF_8);
    }

    public void put(String key, Serializable value) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
        } catch (IOException e) {
            // If serialization fails nothing is written, and any old value for the key stays.
            return;
        }
        put(key, bytes.toByteArray());
    }

    public Object getAsObject(String key) {
        byte[] value = getAsBinary(key);
        if (value == null) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(value))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            // Null for a missing key, unreadable bytes or an unknown class.
            return null;
        }
    }

    public void remove(String key) {
        mCache.remove(key);
    }

    public class ACacheManager {
        public final AtomicLong cacheSize = new AtomicLong();
        public final AtomicInteger cacheCount = new AtomicInteger();
        /**
         * File to last-usage time in ms; its entries are the files counted in cacheCount and
         * cacheSize.
         */
        public final Map<File, Long> lastUsageDates = Collections.synchronizedMap(new HashMap<File, Long>());
        public final File cacheDir;
        private final long sizeLimit;
        private final int countLimit;

        ACacheManager(File cacheDir, long sizeLimit, int countLimit) {
            this.cacheDir = cacheDir;
            this.sizeLimit = sizeLimit;
            this.countLimit = countLimit;
            ThreadPoolExecutorManager.getInstance().executeIo(new CacheSizeCalculatorTask(this));
        }

        void put(File file) {
            // Evicts the oldest files while one more entry would pass 500, or the new file would
            // push the size past 5 MiB. The new file is not yet in lastUsageDates, so it cannot
            // evict itself. When nothing is left to evict, it is added even if over the limit.
            while (cacheCount.get() + 1 > countLimit || cacheSize.get() + calculateSize(file) > sizeLimit) {
                if (!removeNext()) {
                    break;
                }
            }
            cacheCount.addAndGet(1);
            cacheSize.addAndGet(calculateSize(file));
            long now = System.currentTimeMillis();
            file.setLastModified(now);
            lastUsageDates.put(file, now);
        }

        File get(String key) {
            File file = newFile(key);
            long now = System.currentTimeMillis();
            file.setLastModified(now);
            // The time is stamped on the file even if it is absent, but the usage map is updated
            // only for a file that exists; the file is returned either way.
            if (file.exists()) {
                lastUsageDates.put(file, now);
            }
            return file;
        }

        File newFile(String key) {
            // Two keys with the same hashCode, such as "Aa" and "BB" (both 2112), share one file,
            // so storing one replaces the other.
            return new File(cacheDir, key.hashCode() + "");
        }

        void remove(String key) {
            File file = newFile(key);
            // Count and size drop only for a tracked file, and the size is read before the delete.
            if (lastUsageDates.remove(file) != null) {
                cacheCount.addAndGet(-1);
                cacheSize.addAndGet(-calculateSize(file));
            }
            file.delete();
        }

        private boolean removeNext() {
            File oldest = null;
            // Iterating a synchronized map needs its lock held; the linear scan keeps the first of
            // equal times.
            synchronized (lastUsageDates) {
                for (Map.Entry<File, Long> entry : lastUsageDates.entrySet()) {
                    if (oldest == null || entry.getValue() < lastUsageDates.get(oldest)) {
                        oldest = entry.getKey();
                    }
                }
            }
            if (oldest == null) {
                return false;
            }
            lastUsageDates.remove(oldest);
            cacheCount.addAndGet(-1);
            // Length is read before the delete, since a deleted file reports 0.
            cacheSize.addAndGet(-calculateSize(oldest));
            oldest.delete();
            return true;
        }

        public long calculateSize(File file) {
            return file.length();
        }
    }
}
