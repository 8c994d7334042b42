package com.ralredor.tvlive.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.api.ApiService;
import com.ralredor.tvlive.database.db.DbManager;
import com.ralredor.tvlive.entity.HotRecommendBean;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.manager.HomeDataCacheManager;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.ui.adapter.HotRecommendAdapter;
import com.ralredor.tvlive.utils.LogUtil;

import java.util.Collections;

import io.reactivex.disposables.Disposable;

/**
 * The "hot now" block of the home feed (GET /api/recommend/home/hotPlay): the last answer is shown
 * at once from the cache and replaced when the server answers. While the block is out of sight no
 * request runs. Each entry names its channel by code (cCode); the block gives it that channel, which
 * its card opens.
 */
public class HotRecommendView extends FrameLayout {

    private final RecyclerView list;
    private Disposable request;
    private boolean loaded;

    public HotRecommendView(Context context) {
        this(context, null);
    }

    public HotRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setNestedScrollingEnabled(false);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void init() {
        HotRecommendBean cached = HomeDataCacheManager.INSTANCE.getHomeRecommendCache();
        if (cached != null) {
            show(cached);
        }
        load();
    }

    public void onVisible() {
        if (!loaded) {
            load();
        }
    }

    public void onInvisible() {
        if (request != null) {
            request.dispose();
            request = null;
        }
    }

    private void load() {
        onInvisible();
        request = ApiService.getApi().getHotPlay()
                .map(response -> {
                    if (response != null && response.isSuccess() && response.getData() != null) {
                        attachChannels(response.getData());
                    }
                    return response;
                })
                .compose(RxSchedulers.applySchedulers())
                .subscribe(response -> {
                    if (response != null && response.isSuccess() && response.getData() != null) {
                        loaded = true;
                        HomeDataCacheManager.INSTANCE.addHomeRecommendCacahe(response.getData());
                        show(response.getData());
                    }
                }, LogUtil::logThrowable);
    }

    /**
     * The program's own channel of each entry's code (a database read: on a worker); while the
     * channels are not stored yet, a channel of that code and title, which the card's tap looks up
     * again.
     */
    private static void attachChannels(HotRecommendBean bean) {
        if (bean.getChannels() == null) {
            return;
        }
        for (HotRecommendBean.Channels item : bean.getChannels()) {
            String code = item.getCCode();
            if (item.getEntity() != null || TextUtils.isEmpty(code)) {
                continue;
            }
            ChannelEntity channel = DbManager.getInstance().queryChannelEntityById(code);
            if (channel == null) {
                channel = new ChannelEntity();
                channel.setId(code);
                channel.setChannelId(code);
                channel.setName(item.getTitle());
            }
            item.setEntity(channel);
        }
    }

    private void show(HotRecommendBean bean) {
        list.setAdapter(new HotRecommendAdapter(Collections.singletonList(bean)));
        setVisibility(VISIBLE);
    }
}
