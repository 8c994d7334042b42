package com.ralredor.tvlive.ui.activity;

import static com.ralredor.tvlive.shortvideo.ShortVideoTestData.waitFor;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.view.ViewGroup;

import com.ralredor.tvlive.entity.news.NewsInfo;
import com.ralredor.tvlive.shortvideo.ShortVideoTestData;
import com.ralredor.tvlive.ui.minipage.ShareVideoContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** A news video on its own screen plays full screen, over the whole window. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest {

    @Test
    public void playsTheNewsVideoFullScreen() throws Exception {
        File data = ShortVideoTestData.serverData("src/test/resources/server/news");
        NewsInfo news = new NewsInfo();
        news.setCode("n1");
        news.setTitle("新闻 1");
        news.setVideoUrl(new File(data, "media/n1.m3u8").getPath());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class).putExtra("news_info", news);
        NewsDetailActivity page = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();

        waitFor(() -> ShareVideoContext.getPlayController2(page).isPlaying());
        ViewGroup window = (ViewGroup) page.getWindow().getDecorView();
        assertSame(window, ShareVideoContext.getPlayController2(page).getVideoView().getParent().getParent());
    }
}
