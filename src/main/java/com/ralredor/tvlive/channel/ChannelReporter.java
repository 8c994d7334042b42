/*
 * Serves search and EPG helpers to the channel pages. The keyword searches (channel words,
 * channels, radio channels) each first check the key against a block list read from preferences,
 * and return without calling the callback if the key is blocked. Otherwise they query the local
 * database inside an Observable that HttpRequestHelper.execute runs. News and hot-program searches
 * go to the server through ApiService. bindEpgTitle shows a channel's current programme title,
 * loading playbills first when the channel's EPG is not valid. reportHotProgram posts a form
 * through ApiRequester.
 */
package com.ralredor.tvlive.channel;

import android.text.TextUtils;
import android.widget.TextView;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.api.ApiService;
import com.ralredor.tvlive.config.ApiRequester;
import com.ralredor.tvlive.config.ApiUrls;
import com.ralredor.tvlive.database.dao.ChannelInfoDao;
import com.ralredor.tvlive.database.db.DbManager;
import com.ralredor.tvlive.entity.ContentEntity;
import com.ralredor.tvlive.entity.HotProgramListEntity;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.db.RadioChannel;
import com.ralredor.tvlive.entity.news.NewsInfo;
import com.ralredor.tvlive.loader.VideoDetailDataManager;
import com.ralredor.tvlive.net.HttpCallback;
import com.ralredor.tvlive.net.HttpRequestHelper;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.ViewUtils;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Request;

public class ChannelReporter {

    /**
     * Stays null until a preference value containing '#' is found, so while the value has no '#'
     * the preference is read again on every check.
     */
    private String[] blockedWords = null;

    public void searchChannelWords(final int limit, final String key, final HttpCallback<List<String>> callback) {
        final List<String> channelWords = new ArrayList<>();
        // A blocked key ends the call without invoking the callback at all.
        if (isBlockedWord(key)) {
            return;
        }
        // The query runs when execute subscribes; a throw is only printed, so the emitter then
        // sends neither a value nor an error.
        Observable<List<String>> observable = Observable.create(emitter -> {
            try {
                ChannelInfoDao dao = ChannelInfoDao.getInstance(GlobalApplication.appContext);
                String[] array = dao.getLikeChannelWord(key, limit);
                if (array != null) {
                    for (String item : array) {
                        // Each suggested word is checked against the block list on its own, so
                        // blocked words drop out of the results.
                        if (isBlockedWord(item)) {
                            continue;
                        }
                        channelWords.add(item);
                    }
                }
                emitter.onNext(channelWords);
                emitter.onComplete();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        });
        HttpRequestHelper.execute(observable, callback);
    }

    // The block list is read once from the '#'-separated BLOCK_SEARCH preference.
    public synchronized boolean isBlockedWord(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        if (blockedWords == null) {
            String blockSearASString = PreferenceStore.getInstance().getString("BLOCK_SEARCH");
            // A value without '#' is never split; for example "a#b" gives ["a","b"], but a lone
            // "a" blocks nothing.
            if (!TextUtils.isEmpty(blockSearASString) && blockSearASString.contains("#")) {
                blockedWords = blockSearASString.split("#");
            }
        }
        boolean isBlocked = false;
        if (blockedWords != null && blockedWords.length > 0) {
            for (String item : blockedWords) {
                if (TextUtils.isEmpty(item)) {
                    continue;
                }
                // The text is trimmed but the list entries are not, and the comparison is exact
                // and case-sensitive; " news " matches "news", but "News" does not.
                if (item.equals(text.trim())) {
                    isBlocked = true;
                    break;
                }
            }
        }
        return isBlocked;
    }

    // The view's tag holds the channel id so late results for a recycled view are ignored.
    public void bindEpgTitle(final ChannelEntity channel, final TextView epgTitleView) {
        // A channel without an id cannot be matched against the view's tag later, so it is not
        // bound.
        if (channel == null || TextUtils.isEmpty(channel.getChannelId())) {
            return;
        }
        if (TextUtils.isEmpty(channel.getChannelId()) || epgTitleView == null) {
            return;
        }
        final String channelId = channel.getChannelId();
        epgTitleView.setTag(channel.getChannelId());
        // When the EPG is invalid, the view stays hidden until the playbills arrive, so a stale
        // title is never shown.
        if (!channel.isEpgValid()) {
            ViewUtils.hideViews(epgTitleView);
            DisposableObserver<List<ContentEntity>> disposableObserver = new DisposableObserver<List<ContentEntity>>() {
                @Override
                public void onNext(@NonNull List<ContentEntity> entityList) {
                    // Playbills are stored on the channel even when the view has moved on to
                    // another channel, so a later bind can take the quick branch below.
                    channel.setPlaybills(entityList);
                    try {
                        // A recycled view now tagged with another channel id is left alone.
                        if (!channelId.equals(epgTitleView.getTag())) {
                            return;
                        }
                        if (channel.isEpgValid()) {
                            ViewUtils.showViews(epgTitleView);
                            epgTitleView.setText(channel.getCurrentEpgItem().getShowTitle());
                        } else {
                            ViewUtils.hideViews(epgTitleView);
                        }
                    } catch (Throwable e) {
                        LogUtil.printThrowable(e);
                    }
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    try {
                        if (!channelId.equals(epgTitleView.getTag())) {
                            return;
                        }
                        ViewUtils.hideViews(epgTitleView);
                    } catch (Throwable throwable) {
                        LogUtil.printThrowable(throwable);
                    }
                }

                @Override
                public void onComplete() {

                }

            };
            // The threads come from RxSchedulers.applySchedulers; onNext and onError touch the
            // view only after the tag check.
            VideoDetailDataManager.getInstance().loadPlaybills(channel.getChannelId(), 0).compose(RxSchedulers.applySchedulers()).subscribe(disposableObserver);
        } else {
            // The EPG is already valid, so the current item's title is shown without a request.
            ViewUtils.showViews(epgTitleView);
            epgTitleView.setText(channel.getCurrentEpgItem().getShowTitle());
        }

    }

    public void searchNewsPrograms(int page, int pageSize, String key, HttpCallback<List<NewsInfo>> callback) {
        // This search goes to the server and is not checked against the block list.
        HttpRequestHelper.executeForData(ApiService.getApi().searchNewsPrograms(page, pageSize, key), callback);
    }

    public void searchRadioChannels(final int page, final int pageSize, final String key, final HttpCallback<List<RadioChannel>> callback) {
        final List<RadioChannel> itemList = new ArrayList<>();
        // Only the key is checked here; the returned radio channels are not filtered by name.
        if (isBlockedWord(key)) {
            return;
        }
        Observable<List<RadioChannel>> observable = Observable.create(emitter -> {
            try {
                List<RadioChannel> radioChannels = DbManager.getInstance().queryRadioChannelListByKeyword(page, pageSize, key);
                if (radioChannels != null && !radioChannels.isEmpty()) {
                    itemList.addAll(radioChannels);
                }
                emitter.onNext(itemList);
                emitter.onComplete();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        });
        HttpRequestHelper.execute(observable, callback);
    }

    /**
     * Both values are required; if either is empty, nothing is sent.
     */
    public void reportHotProgram(String type, String id) {
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(type)) {
            return;
        }
        final String url = ApiUrls.buildUrl("/api/programs/hotReport");
        FormBody formBody = new FormBody.Builder()
                .add("type", type)
                .add("id", id)
                .build();
        Request.Builder builder = new Request.Builder();
        Request request = builder.url(url).post(formBody).build();
        // The form POST is handed to ApiRequester.prefetch, and this method does not read any
        // reply.
        ApiRequester.prefetch(request);
    }

    public void searchChannels(final int page, final int pageSize, final String key, final HttpCallback<List<ChannelEntity>> callback) {
        final List<ChannelEntity> itemList = new ArrayList<>();
        if (isBlockedWord(key)) {
            return;
        }
        Observable<List<ChannelEntity>> observable = Observable.create(emitter -> {
            try {
                ChannelInfoDao dao = ChannelInfoDao.getInstance(GlobalApplication.appContext);
                List<ChannelEntity> list = dao.getChannelsByKeyword(page, pageSize, key);
                if (list != null) {
                    for (ChannelEntity item : list) {
                        // Unlike the radio search, each matching channel is also dropped if its
                        // name is on the block list.
                        if (isBlockedWord(item.getName())) {
                            continue;
                        }
                        itemList.add(item);
                    }
                }
                emitter.onNext(itemList);
                emitter.onComplete();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        });
        HttpRequestHelper.execute(observable, callback);
    }

    public void searchHotPrograms(int page, int pageSize, String key, HttpCallback<List<HotProgramListEntity>> httpCallback) {
        // Only the keyword is sent to the server search; the callback receives the unwrapped list.
        HttpRequestHelper.executeForData(ApiService.getApi().searchPrograms(key), httpCallback);
    }

}
