/*
 * Counts user actions on the video detail page between uploads. Each counting method bumps one
 * counter, and uploadEvent sends all five as string params of a single Play_page_operation event.
 * The counters are plain ints with no synchronization.
 */
package com.ralredor.tvlive.livevideo;

import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.event_report.TeaReporter;

public class VideoDetailPageEventUploader {

    private int switchChannelCounter = 0;
    private int switchShortVideoCounter = 0;
    private int clickMoreChannelCounter = 0;
    private int clickMorePlaybillCounter = 0;
    private int clickMoreShortVideoCounter = 0;

    /**
     * 点击频道 - 更多
     */
    public void clickMoreChannelCount() {
        ++clickMoreChannelCounter;
    }

    /**
     * 点击节目单 - 更多
     */
    public void clickMorePlaybillCount() {
        ++clickMorePlaybillCounter;
    }

    /**
     * 点击短视频 - 更多
     */
    public void clickMoreShortVideoCount() {
        ++clickMoreShortVideoCounter;
    }

    /**
     * 切换频道
     */
    public void switchChannelCount() {
        ++switchChannelCounter;
    }

    /**
     * 切换短视频
     */
    public void switchShortVideoCount() {
        ++switchShortVideoCounter;
    }

    /**
     * The finally block zeroes every counter whether or not the send succeeded, so counts from a
     * failed upload are dropped rather than carried into the next one. Any Throwable thrown while
     * building or sending the event is only logged.
     */
    public void uploadEvent() {
        try {
            TeaReporter event = new TeaReporter("Play_page_operation");
            event.addParam("Switch_channels", switchChannelCounter + "");
            event.addParam("Switch_short_video", switchShortVideoCounter + "");
            event.addParam("channels_more", clickMoreChannelCounter + "");
            event.addParam("program_guides_more", clickMorePlaybillCounter + "");
            event.addParam("short_video_more", clickMoreShortVideoCounter + "");

            event.send();
        } catch (Throwable e) {
            LogUtil.i(e);
        }finally {
            switchChannelCounter = 0;
            switchShortVideoCounter = 0;
            clickMoreChannelCounter = 0;
            clickMorePlaybillCounter = 0;
            clickMoreShortVideoCounter = 0;
        }
    }
}
