package com.ralredor.tvlive.update;

import android.content.Intent;
import android.os.Looper;

import com.ralredor.tvlive.base.BaseApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubs.server.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** App update: the bound download service fetches the new version from the backend and reports progress. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class DownloadServiceTest {

    private static final File DATA = new File("src/test/resources/server/home");
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(DATA);
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void downloadsTheApkAndReportsCompletion() throws Exception {
        Intent intent = new Intent().putExtra("download_url", server.baseUrl() + "/download/tvlive-9.9.9.apk");
        DownloadService service = Robolectric.buildService(DownloadService.class, intent).create().get();
        final List<Float> progress = new ArrayList<>();
        service.setOnProgressListener(progress::add);
        DownloadService.DownloadBinder binder = (DownloadService.DownloadBinder) service.onBind(intent);
        assertEquals(service, binder.getService());

        long deadline = System.currentTimeMillis() + 10_000;
        while ((progress.isEmpty() || progress.get(progress.size() - 1) != 2.0f) && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2.0f, progress.get(progress.size() - 1), 0f);
        assertTrue(progress.size() > 1 && progress.get(progress.size() - 2) <= 1.0f);
        File apk = new File(service.getFilesDir(), "update.apk");
        assertArrayEquals(Files.readAllBytes(new File(DATA, "static/download/tvlive-9.9.9.apk").toPath()), Files.readAllBytes(apk.toPath()));
    }

    /** A download that the server refuses (no such file), or that finds no server, ends with -1. */
    @Test
    public void aRefusedOrUnreachableDownloadReportsFailure() throws Exception {
        Intent intent = new Intent().putExtra("download_url", server.baseUrl() + "/download/tvlive-0.0.1.apk");
        for (int attempt = 0; attempt < 2; attempt++) {
            if (attempt == 1) {
                server.close();
            }
            DownloadService service = Robolectric.buildService(DownloadService.class, intent).create().get();
            final List<Float> progress = new ArrayList<>();
            service.setOnProgressListener(progress::add);
            service.onBind(intent);
            long deadline = System.currentTimeMillis() + 10_000;
            while (progress.isEmpty() && System.currentTimeMillis() < deadline) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(Collections.singletonList(-1.0f), progress);
        }
    }
}
