package com.ralredor.tvlive.manager;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.RandomAccessFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Settings: the cache size shown and the cache cleared. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CacheDataCleanerTest {

    @Test
    public void sizeCountsNestedFilesAndClearEmptiesTheCache() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File nested = new File(context.getCacheDir(), "images/a");
        assertTrue(nested.mkdirs() || nested.isDirectory());
        try (RandomAccessFile f = new RandomAccessFile(new File(nested, "big.bin"), "rw")) {
            f.setLength(3 * 1024 * 1024 + 512 * 1024);
        }
        try (RandomAccessFile f = new RandomAccessFile(new File(context.getCacheDir(), "small.txt"), "rw")) {
            f.setLength(512 * 1024);
        }
        assertEquals("4.00MB", CacheDataCleaner.getTotalCacheSize(context));

        CacheDataCleaner.clearAllCache(context);
        assertEquals("0B", CacheDataCleaner.getTotalCacheSize(context));
        assertTrue(context.getCacheDir().exists());
        assertEquals("1.50KB", CacheDataCleaner.formatSize(1536));
    }
}
