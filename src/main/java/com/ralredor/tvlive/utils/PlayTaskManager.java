package com.ralredor.tvlive.utils;

import android.app.Activity;
import android.content.Context;

import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.manager.RecommendPageDataManager;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.widget.toast.ToastUtil;

import java.util.List;

import io.reactivex.Observable;

/**
 * The "watch TV" task: opens the first of the hot channels to play, which is where the program
 * counts the watching time of the task; without hot channels it only says so.
 */
public class PlayTaskManager {

    private static final PlayTaskManager INSTANCE = new PlayTaskManager();

    public static PlayTaskManager getInstance() {
        return INSTANCE;
    }

    private PlayTaskManager() {
    }

    public void startPlayTask(final Context context) {
        Observable.fromCallable(RecommendPageDataManager::getHotChannelsBlocking)
                .compose(RxSchedulers.ioToMain())
                .subscribe(channels -> play(context, channels), e -> play(context, null));
    }

    private void play(Context context, List<ChannelEntity> channels) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        if (channels == null || channels.isEmpty()) {
            ToastUtil.show("去看电视就可以完成任务哦");
            return;
        }
        IntentHelper.goPlayActivityReal(context, channels.get(0), "我的金币-每日任务");
    }
}
