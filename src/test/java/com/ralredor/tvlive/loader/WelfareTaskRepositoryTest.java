package com.ralredor.tvlive.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralredor.tvlive.entity.SignTaskPageUseData;
import com.ralredor.tvlive.entity.TaskResultV2;
import com.ralredor.tvlive.manager.AccountSession;
import com.ralredor.tvlive.theme.LoginUserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WelfareTaskRepositoryTest {

    private StubServer server;

    @Before
    public void signIn() throws Exception {
        server = AccountSession.startServer();
        AccountSession.signIn("13800000001", "246810");
    }

    @After
    public void stopServer() {
        LoginUserManager.getInstance().clearLoginState();
        server.close();
    }

    /** The newcomer tasks are listed, a task done once pays its coins, and a second time is an error (-1). */
    @Test
    public void newcomerTaskIsListedAndPaysOnce() throws Exception {
        AtomicReference<List<SignTaskPageUseData>> rows = new AtomicReference<>();
        WelfareTaskRepository.fetchWelfareTasks("新人福利").subscribe(rows::set);
        assertTrue(AccountSession.await(() -> rows.get() != null));
        boolean listed = false;
        for (SignTaskPageUseData row : rows.get()) {
            listed |= "new_watchvideo".equals(row.getCode());
        }
        assertTrue(listed);

        AtomicReference<TaskResultV2> first = new AtomicReference<>();
        WelfareTaskRepository.completeWelfareTask("new_watchvideo").subscribe(first::set);
        assertTrue(AccountSession.await(() -> first.get() != null));
        assertEquals(0, first.get().errCode);
        assertEquals(30, first.get().getData().getGetCoin());

        AtomicReference<TaskResultV2> again = new AtomicReference<>();
        WelfareTaskRepository.completeWelfareTask("new_watchvideo").subscribe(again::set);
        assertTrue(AccountSession.await(() -> again.get() != null));
        assertEquals(-1, again.get().errCode);
        assertEquals(130, StubServer.find(server.kept("users"), "userid", "20001").get("totalCoin").getAsInt());
    }

    /** Two header rows (no task code) are equal, so a hash set keeps one of them. */
    @Test
    public void equalRowsWithoutACodeHashAlike() {
        Set<SignTaskPageUseData> rows = new HashSet<>();
        for (int i = 0; i < 2; i++) {
            SignTaskPageUseData header = new SignTaskPageUseData();
            header.setViewType(SignTaskPageUseData.COIN_PAGE_TYPE_HEADER);
            rows.add(header);
        }
        assertEquals(1, rows.size());
    }
}
