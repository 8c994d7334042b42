package com.ralredor.tvlive.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.ralredor.tvlive.CatalogueSession;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.database.db.DbManager;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.preference.PreferenceStore;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** Own channels: the list is shared under a six-digit code that the page shows and copies; no own channels, no code. */
@RunWith(RobolectricTestRunner.class)
public class UserChannelActivityTest {

    @Before
    @After
    public void forgetCode() throws Exception {
        CatalogueSession.awaitLeftThreads();
        DbManager.getInstance().iniDb(); // an earlier test may have closed the store under DbManager's handles
        DbManager.getInstance().delChannelsByTypeId("-2");
        PreferenceStore.getInstance().putString("KEY_SP_SHARE_CODE", "");
        // A channel page of an earlier test leaves a sticky UserChannelChangeEvent; the page would
        // then load its code twice at once, and the two loads may keep different codes.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void ownChannelsGetAShareCodeThatIsCopiedAndKept() throws Exception {
        DbManager.getInstance().insertAllChannelsByBatch(Arrays.asList(own("u1", "家乡卫视"), own("u2", "湖南卫视")));
        UserChannelActivity page = Robolectric.buildActivity(UserChannelActivity.class).setup().get();
        assertTrue(CatalogueSession.await(() -> page.mShareCode.getText().length() > 0));
        String code = page.mShareCode.getText().toString();
        assertTrue(code, code.matches("4\\d{5}"));
        assertEquals(View.VISIBLE, page.mUserChannelInfoGroup.getVisibility());

        page.handleOnclick(page.findViewById(R.id.btn_copy));
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getText().toString());

        UserChannelActivity again = Robolectric.buildActivity(UserChannelActivity.class).setup().get();
        assertTrue(CatalogueSession.await(() -> code.equals(again.mShareCode.getText().toString())));
    }

    @Test
    public void withoutOwnChannelsNoCodeIsShown() throws Exception {
        UserChannelActivity page = Robolectric.buildActivity(UserChannelActivity.class).setup().get();
        CatalogueSession.settle(300);
        assertEquals(View.GONE, page.mUserChannelInfoGroup.getVisibility());
        assertEquals("", page.mShareCode.getText().toString());
    }

    private static ChannelEntity own(String id, String name) {
        ChannelEntity channel = CatalogueSession.channel(id, name);
        channel.setParentItemId("-2");
        return channel;
    }
}
