package com.ralredor.tvlive.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ralredor.tvlive.CatalogueSession;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.database.db.DbManager;
import com.ralredor.tvlive.entity.db.RadioChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** Radio: a station of the local store plays, and "next" steps through the stored list, wrapping from the last to the first. */
@RunWith(RobolectricTestRunner.class)
public class RadioPlayActivityTest {

    @Test
    public void playsAStationAndStepsToTheNext() throws Exception {
        // An earlier test may have closed the store under the manager's kept DAOs: fetch them anew.
        DbManager.getInstance().iniDb();
        DbManager.getInstance().insertRadioChannel(Arrays.asList(
                station("中国之声"), station("经济之声"), station("音乐之声")));
        List<RadioChannel> stored = DbManager.getInstance().queryAllRadioChannelList();
        RadioChannel last = stored.get(stored.size() - 1);

        // (the taps go to the bound click handler: ButterKnife's debouncer is static and may be left shut by an earlier test)
        // as the radio list opens it: the tapped station as "radio_data"
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RadioPlayActivity.class).putExtra("radio_data", last);
        RadioPlayActivity page = Robolectric.buildActivity(RadioPlayActivity.class, intent).setup().visible().get();
        assertEquals(last.getName(), page.mRadioTitle.getText().toString());

        CatalogueSession.settle(1000);
        page.handleOnclick(page.findViewById(R.id.rl_next));
        assertEquals(stored.get(0).getName(), page.mRadioTitle.getText().toString());
        CatalogueSession.settle(1000);
        page.handleOnclick(page.findViewById(R.id.rl_next));
        assertEquals(stored.get(1).getName(), page.mRadioTitle.getText().toString());
    }

    private static RadioChannel station(String name) {
        RadioChannel channel = new RadioChannel();
        channel.setName(name);
        channel.setLiveUrl("http://media.example/radio/" + name.hashCode() + ".m3u8");
        return channel;
    }
}
