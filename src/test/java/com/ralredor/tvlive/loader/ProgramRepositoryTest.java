package com.ralredor.tvlive.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralredor.tvlive.entity.program.AllProgramCateData;
import com.ralredor.tvlive.entity.program.AllProgramInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;

import stubs.server.StubServer;

/** The program's own request code fetches from the replacement backend and parses the answers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ProgramRepositoryTest {

    private StubServer server;
    private AllProgramCateData cateData;
    private List<AllProgramInfo> programs;
    private Throwable error;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(new File("src/test/resources/server/all-programs"));
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void loadsTheCategoryTreeThenTheProgramsOfTheFirstCategory() throws Exception {
        new ProgramRepository().loadCategoryPrograms("", "", new ProgramRepository.CategoryProgramsCallback() {
            @Override
            public void onSuccess(AllProgramCateData data, List<AllProgramInfo> list) {
                cateData = data;
                programs = list;
            }

            @Override
            public void onError(Throwable e) {
                error = e;
            }
        });
        for (long end = System.currentTimeMillis() + 5000; programs == null && error == null
                && System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertNull(error);
        assertEquals(2, cateData.getType().size());
        assertEquals("电视剧", cateData.getType().get(0).getName());
        assertEquals("都市", cateData.getType().get(0).getCategory().get(1).getName());
        assertEquals(2, programs.size());
        assertEquals("山海之间", programs.get(0).getName());
        assertEquals("长安旧事", programs.get(1).getName());
        assertEquals("p3", programs.get(1).getFeedId());
    }
}
