package com.ralredor.tvlive.utils.m4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubs.server.StubServer;

// The machine id is probed once per class loader: a looper mode of its own gives this test its own
// sandbox (class loader), so that the probe runs here, against the test's server.
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class SnowflakeIdGeneratorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void idsRiseAndCarryTheMachineIdThatTheIpProbeAnswered() throws Exception {
        File data = tmp.newFolder("data");
        Files.write(new File(data, "ip-info.json").toPath(), "{\"addr\":\"5\",\"geo\":\"x\"}".getBytes(StandardCharsets.UTF_8));
        try (StubServer server = StubServer.start(data)) {
            long first = SnowflakeIdGenerator.nextId();
            long second = SnowflakeIdGenerator.nextId();
            assertTrue(second > first);
            assertEquals(5, first & 0x1f);
            assertEquals(5, second & 0x1f);
            // seconds since 2000-01-01 UTC in the high bits
            long seconds = first >>> 21;
            long expected = System.currentTimeMillis() / 1000 - 946684800L;
            assertTrue(Math.abs(expected - seconds) < 60);
        }
    }
}
