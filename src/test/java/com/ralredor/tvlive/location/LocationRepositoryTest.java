package com.ralredor.tvlive.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralredor.tvlive.CatalogueSession;
import com.ralredor.tvlive.entity.AreaEntity;
import com.ralredor.tvlive.preference.PreferenceStore;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

/** Locating by IP: the place the lookup answers becomes the app's city, from the area list. */
@RunWith(RobolectricTestRunner.class)
public class LocationRepositoryTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A district of a city that is not its province's capital (厦门's 思明, 350203) locates to that city. */
    @Test
    public void ipLocationFindsACityBesidesTheCapital() throws Exception {
        File data = folder.newFolder("server");
        Files.write(new File(data, "ip-location.json").toPath(), ("{\"lat\":24.45,\"lon\":118.08,\"adcode\":\"350203\","
                + "\"city\":\"厦门市\",\"province\":\"福建省\"}").getBytes(StandardCharsets.UTF_8));
        try (StubServer server = StubServer.start(data)) {
            // As the program's own IP location does, so that the answer replaces any city kept.
            LocationRepository.getInstance().ipLocating.set(true);
            LocationRepository.getInstance().fetchLocationByIp();
            // The city is read only once its last preference is written, so a read cannot catch it half saved.
            assertTrue(CatalogueSession.await(() -> "厦门".equals(PreferenceStore.getInstance().getString("KEY_DSJ_APP_LOCATION_CITY_SHORT_NAME"))
                    && "350200".equals(LocationRepository.getInstance().getAppCityCode(""))));
        }
        AreaEntity city = LocationRepository.getInstance().getAppLocation();
        assertEquals("厦门", city.getShortName());
        assertEquals("350000", city.getParentCode());
    }
}
