/*
 * Loads the live programme guide and renders it into a RecyclerView through a Tangram engine.
 * loadNotices fetches the guide through ApiRequester and LiveNoticeResponseCallback on an Rx
 * stream. Its result goes to bindNotice, which flattens the guide into the JSON items array of
 * date rows and channel rows, with an optional sticky date bar first. The same array is then
 * searched by scrollToDate, scrollToChannel, onContentChanged and updateChannelContent, so those
 * expect bindNotice to have built items and engine first. A scroll listener keeps the sticky bar's
 * selected date in step with the first visible date row, and release tears the state down.
 */
package com.ralredor.tvlive.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.config.ApiRequester;
import com.ralredor.tvlive.config.ApiUrls;
import com.ralredor.tvlive.database.dao.ChannelInfoDao;
import com.ralredor.tvlive.entity.ContentEntity;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.notice.LiveNotice;
import com.ralredor.tvlive.entity.notice.sticky.NoticeScrollEvent;
import com.ralredor.tvlive.liveguide.entity.GuideChannel;
import com.ralredor.tvlive.liveguide.entity.GuideEntity;
import com.ralredor.tvlive.manager.OrderManager;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.widget.notice.LiveNoticeChannel;
import com.ralredor.tvlive.widget.notice.LiveNoticeTime;
import com.ralredor.tvlive.widget.notice.NoticeStickyHolder;
import com.ralredor.tvlive.widget.notice.StickyDateBar;
import com.tmall.wireless.tangram.structure.viewcreator.ViewHolderCreator;

import com.tmall.wireless.tangram.TangramBuilder;
import com.tmall.wireless.tangram.TangramEngine;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveNoticeManager {
    private RecyclerView recyclerView;
    /**
     * Static, so every instance adds its load subscription to one shared set. Any instance's
     * release clears them all.
     */
    private static CompositeDisposable disposables;
    private boolean showHeader = true;
    private ChannelInfoDao channelDao;
    /**
     * Code refers to these by index: 1 for date rows, 2 for channel rows, 3 for the sticky date
     * bar cell.
     */
    final String[] itemTypes = {"head", "date", "notice", "sticky"};

    public LiveNoticeManager(RecyclerView recyclerView, boolean showHeader) {
        this.recyclerView = recyclerView;
        this.showHeader = showHeader;
    }

    TangramBuilder.InnerBuilder builder = null;
    TangramEngine engine = null;
    /**
     * Programmes loaded from OrderManager, compared by markOrdered to flag channel rows as
     * ordered.
     */
    private List<ContentEntity> epgContents;

    /**
     * The tag form, month-day on one line and display format on the next, is the key used for
     * matching. updateSticky reads it from date rows, scrollToDate compares it with the event
     * date, and buildStickyContainer joins it into the bar's date list. The non-tag form is only
     * the visible title.
     */
    private String formatDate(String dateStr, boolean tag) throws ParseException {
        Date dt = DateUtil.getDashDateFormat().parse(dateStr);
        String result = "";
        if (tag) {
            result = String.format("%1s\n%2s", DateUtil.formatMonthDayTime(dt.getTime()), DateUtil.getDisplayFormat().format(dt));
        } else {
            result = String.format("%1s(%2s)", DateUtil.getDisplayFormat().format(dt), DateUtil.formatMonthDayTime(dt.getTime()));
        }
        return result;
    }

    /**
     * Row list in display order. Each index is used directly as the layout position when
     * scrolling.
     */
    private JSONArray items;


    /**
     * Rebuilds items from scratch, then builds a new engine, binds it to the RecyclerView and adds
     * a scroll listener. Calling it again replaces items and engine.
     */
    private void bindNotice(LiveNotice notice) {
        items = new JSONArray();
        try {
            List<GuideEntity> noticeList = notice.getData();
            // With showHeader set, index 0 is the sticky container. Date and channel rows then
            // start at index 1.
            if (showHeader) {
                JSONObject stickyData = buildStickyContainer(notice, null);
                items.put(stickyData);
            }
            // Only the first date row that is actually added gets the top line marker.
            boolean first_date = false;
            if (channelDao == null) {
                channelDao = ChannelInfoDao.getInstance(GlobalApplication.getAppContext());
            }
            for (GuideEntity entity : noticeList) {
                // Days with no channel entries produce neither a date row nor channel rows.
                if (entity == null || entity.getAdvanceInfos() == null || entity.getAdvanceInfos().isEmpty()) {
                    continue;
                }
                // A failure inside one day is caught here. Rows already added for that day stay,
                // and the loop moves on to the next day.
                try {
                    JSONObject dateObject = new JSONObject();
                    dateObject.put("type", itemTypes[1]);
                    dateObject.put("title", formatDate(entity.getDate(), false));
                    dateObject.put("tag", formatDate(entity.getDate(), true));
                    if (!first_date) {
                        dateObject.put("top", "line");
                        first_date = true;
                    }
                    items.put(dateObject);

                    for (GuideChannel channel : entity.getAdvanceInfos()) {
                        if (channel == null) {
                            continue;
                        }
                        // The channel name from the local database, looked up by channel code,
                        // replaces the one in the response whenever a record exists.
                        if (!TextUtils.isEmpty(channel.getChannelCode())) {
                            ChannelEntity channelEntity = channelDao.queryChannelById(channel.getChannelCode());
                            if (channelEntity != null)
                                channel.setChannelName(channelEntity.getName());
                        }

                        JSONObject channelObject = new JSONObject();
                        channelObject.put("type", itemTypes[2]);
                        // The GuideChannel object itself is stored, not a JSON form. Later lookups
                        // retrieve it with instanceof checks.
                        channelObject.put("data", channel);
                        channelObject.put("content", toContent(channel));
                        // This id is the card id that updateChannelContent looks up.
                        // onContentChanged rebuilds it from the same object's toString.
                        channelObject.put("id", channel.toString());
                        items.put(channelObject);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        } catch (Exception e) {
            // Any failure outside the per-day block, for example getData returning null, leaves an
            // empty list instead of a partial one.
            items = new JSONArray();
        }
        // The last row, of whatever type, gets the bottom line marker.
        if (items.length() > 0) {
            try {
                items.getJSONObject(items.length() - 1).put("bottom", "line");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        builder = TangramBuilder.newInnerBuilder(recyclerView.getContext());

        builder.registerCell(itemTypes[1], LiveNoticeTime.class);
        builder.registerCell(itemTypes[2], LiveNoticeChannel.class);
        // The sticky cell type is registered only when the container item was added above.
        if (showHeader) {
            builder.registerCell(itemTypes[3], StickyDateBar.class, new ViewHolderCreator<>(R.layout.item_notice_sticky_date_container, NoticeStickyHolder.class, FrameLayout.class));
        }


        engine = builder.build();

        engine.enableAutoLoadMore(false);
        engine.bindView(recyclerView);

        engine.setPreLoadNumber(2);
        engine.setData(items);


        // The listener reads this captured array, not the items field. It therefore keeps working
        // with the rows that engine was given, even after release sets items to null.
        final JSONArray snapshot = items;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Forwards the scroll to the engine before the sticky bar is updated.
                engine.onScrolled();
                VirtualLayoutManager vlm = engine.getLayoutManager();
                int min = vlm.findFirstVisibleItemPosition();
                int max = vlm.findLastVisibleItemPosition();
                View target = null;
                // look for the sticky date header among the visible children
                for (int p = min; p < max - min; ++p) {
                    target = LiveNoticeManager.this.recyclerView.getChildAt(p);
                    // The sticky view is looked up only until it is found. It is then cached until
                    // release clears it.
                    if (stickyView == null && target instanceof FrameLayout) {
                        Object tag = target.getTag(R.id.stickyHeader);
                        if (tag != null && TextUtils.equals(tag.toString(), "tag_sticky")) {
                            stickyView = (FrameLayout) target;
                        }
                    }
                }
                try {
                    // When nothing is visible, the first visible position is -1, so getJSONObject
                    // throws. The catch here absorbs that.
                    updateSticky(snapshot, min, max, notice);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Lazily creates the shared static set on first use.
     */
    private static CompositeDisposable getDisposables() {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        return disposables;
    }

    /**
     * Builds the sticky container item: one child cell of the sticky type, holding every date in
     * tag form. An optional selected date is included when one is given.
     */
    private JSONObject buildStickyContainer(LiveNotice notice, String selectedItem) throws Exception {
        JSONObject result;
        List<GuideEntity> noticeList = notice.getData();

        result = new JSONObject();
        result.put("type", "container-sticky");
        JSONObject stickyData = new JSONObject();
        stickyData.put("type", itemTypes[3]);
        StringBuilder builder = new StringBuilder();
        for (GuideEntity entity : noticeList) {
            if (entity == null) {
                continue;
            }
            builder.append(formatDate(entity.getDate(), true));
            builder.append("#");
        }
        // Each date is followed by '#', so three days give "d1#d2#d3#" with a trailing separator.
        stickyData.put("dates", builder.toString());
        JSONArray childrens = new JSONArray();
        childrens.put(stickyData);
        result.put("items", childrens);
        result.put("id", "sticky");
        if (!TextUtils.isEmpty(selectedItem)) {
            result.put("select", selectedItem);
        }
        return result;
    }

    private FrameLayout stickyView = null;

    /**
     * Last date sent to the sticky bar. It stops the bar from being scrolled again on every scroll
     * event while the same day stays on top.
     */
    private String lastStickyDate = null;

    /**
     * Finds the first date row in the visible range [min, max) and scrolls the sticky bar to it.
     * For example, with rows 4 to 9 visible and date rows at 6 and 8, row 6's tag is used. If no
     * date row is visible, nothing changes.
     */
    private void updateSticky(JSONArray items, int min, int max, LiveNotice liveNotice) throws Exception {
        if (items == null || items.length() == 0) {
            return;
        }

        String date = null;
        // max is excluded, so a date row that is only at the last visible position is not chosen.
        for (int i = min; i < max; ++i) {
            JSONObject item = items.getJSONObject(i);
            if (TextUtils.equals(item.getString("type"), itemTypes[1])) {
                date = item.getString("tag");
                break;
            }
        }

        if (!TextUtils.isEmpty(date) && !TextUtils.equals(date, lastStickyDate)) {
            lastStickyDate = date;
            if (stickyView != null) {
                StickyDateBar.scrollToDate(stickyView, date);
            }
        }
    }

    /**
     * Only ever sets the order flag and never clears it, so a flag set from the response stays
     * set. A match needs equal title, start time and end time.
     */
    private synchronized void markOrdered(ContentEntity content) {
        // The cached list is reloaded from OrderManager whenever it is null or empty.
        if (epgContents == null || epgContents.isEmpty()) {
            epgContents = OrderManager.getEpgContentList();
        }
        if (epgContents == null || epgContents.isEmpty()) {
            return;
        }
        for (ContentEntity epg : epgContents) {
            if (TextUtils.equals(epg.getTitle(), content.getTitle()) && epg.getStartTime() == content.getStartTime() && epg.getEndTime() == content.getEndTime()) {
                content.setOrder(true);
            }
        }
    }

    /**
     * Finds the date row whose tag equals the event date, expands the app bar through the
     * callback, and moves that row near the top. Without a match it returns before calling the
     * callback.
     */
    public void scrollToDate(NoticeScrollEvent event, final LiveNoticeCallback callback) {

        if (event == null || TextUtils.isEmpty(event.getDate()))
            return;
        if (items == null || items.length() <= 0) {
            return;
        }

        int i = 0;
        String targetDate = event.getDate();
        try {
            for (i = 0; i < items.length(); ++i) {
                JSONObject item = items.getJSONObject(i);
                if (item.has("type") && TextUtils.equals(item.getString("type"), itemTypes[1])) {
                    if (item.has("tag") && TextUtils.equals(item.getString("tag"), targetDate)) {
                        break;
                    }
                }
            }
            if (i >= items.length())
                return;


            if (callback != null) {
                callback.expandAppbar();
            }
            // A match at index 0 scrolls to the top and refreshes the engine.
            if (i == 0) {
                recyclerView.scrollTo(0, -1);
                if (engine != null)
                    engine.refresh();
                return;
            }
            VirtualLayoutManager vlm = engine.getLayoutManager();
            // Positions the row before the match at the top. A date at index 3 puts index 2 at
            // offset 0, so the date row sits just below it.
            vlm.scrollToPositionWithOffset(i - 1, 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the first channel row whose GuideChannel has the given ad image and scrolls it into
     * view. Items must already be built: a null items throws inside the try and is only printed.
     */
    public void scrollToChannel(String targetadImg, final LiveNoticeCallback callback) {

        if (TextUtils.isEmpty(targetadImg))
            return;

        int i = 0;
        try {
            for (i = 0; i < items.length(); ++i) {
                JSONObject item = items.getJSONObject(i);
                if (item.has("type") && TextUtils.equals(item.getString("type"), itemTypes[2])) {
                    if (item.has("data") && item.get("data") instanceof GuideChannel) {
                        GuideChannel channelInfo = (GuideChannel) item.get("data");
                        if (TextUtils.equals(channelInfo.getAdImg(), targetadImg)) {
                            break;
                        }
                    }
                }
            }
            if (i >= items.length())
                return;

            if (callback != null) {
                callback.expandAppbar();
            }
            if (i == 0) {
                recyclerView.scrollTo(0, -1);
            } else {
                VirtualLayoutManager vlm = engine.getLayoutManager();
                int min = vlm.findFirstVisibleItemPosition();
                int max = vlm.findLastVisibleItemPosition();
                // The target is at or above the first visible row, so the list smooth-scrolls up
                // to the row before it.
                if (min >= i) {
                    recyclerView.smoothScrollToPosition(i - 1);
                } else if (i >= max) {
                    recyclerView.smoothScrollToPosition(i - 1);
                    recyclerView.smoothScrollToPosition(i + 1);
                } else {
                    return;
                }
            }
            if (engine != null)
                engine.refresh();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts a guide channel into a ContentEntity. Times are multiplied by 1000, so a start of
     * 3600 becomes 3600000, treating the input as seconds and the result as milliseconds.
     */
    public ContentEntity toContent(GuideChannel channel) {
        ContentEntity content = new ContentEntity();
        content.setChannelId(channel.getChannelCode());
        content.setTitle(channel.getShowTitle());
        content.setChannelName(channel.getChannelName());
        content.setDesc(channel.getShowDescrip());
        content.setStartTime(channel.getStartTime() * 1000L);
        content.setEndTime(channel.getEndTime() * 1000L);
        // The order flag starts true only when getIsBook() returns 2. markOrdered may then also
        // set it.
        content.setOrder(channel.getIsBook() == 2);
        markOrdered(content);
        return content;
    }

    /**
     * Does nothing without a RecyclerView. Results are handled only while recyclerView is still
     * set, so a release during the request silences both outcomes.
     */
    public void loadNotices(LiveNoticeCallback callback) {
        if (recyclerView == null)
            return;
        DisposableObserver disposableObserver = new DisposableObserver<LiveNotice>() {
            @Override
            public void onNext(LiveNotice liveNotice) {
                if (recyclerView == null)
                    return;
                // The caller is notified before the rows are bound. Its loadSuc therefore runs
                // while items still holds the previous list.
                if (callback != null) {
                    callback.loadSuc(liveNotice);
                }
                bindNotice(liveNotice);

            }

            @Override
            public void onError(Throwable e) {
                if (recyclerView == null)
                    return;
                if (callback != null) {
                    callback.loadFail();
                }
            }

            @Override
            public void onComplete() {

            }
        };
        // Runs when subscribed: it refreshes the ordered programme list and then requests the
        // guide. The emitter is handed to LiveNoticeResponseCallback, which emits the parsed
        // result.
        Observable.create(emitter -> {
            epgContents = OrderManager.getEpgContentList();

            String url = ApiUrls.getUrl("/api/livePreview/v2/getAdvanceInfos");
            ApiRequester.fetchWithCache(new Request.Builder().url(url).get().build(), new LiveNoticeResponseCallback(this, emitter), "KEY_LIVE_GUIDE_DATA");
        }).compose(RxSchedulers.applySchedulers()).subscribe(disposableObserver);
        // Registered so that release can dispose the subscription.
        getDisposables().add(disposableObserver);
    }

    /**
     * Finds the channel row whose content has the same channel id, title, start time and end time.
     * It then rebuilds that row through updateChannelContent, using the id that row was given in
     * bindNotice.
     */
    public void onContentChanged(ContentEntity content) {
        if (content == null) {
            return;
        }
        int i = 0;
        try {
            int len = items.length();
            for (i = 0; i < len; ++i) {
                JSONObject item = items.getJSONObject(i);
                if (item.has("content") && item.get("content") instanceof ContentEntity && item.has("data") && item.get("data") instanceof GuideChannel) {
                    ContentEntity target = (ContentEntity) item.get("content");
                    if (TextUtils.equals(content.getChannelId(), target.getChannelId()) && TextUtils.equals(content.getTitle(), target.getTitle()) && content.getStartTime() == target.getStartTime() && content.getEndTime() == target.getEndTime()) {
                        break;
                    }
                }
            }
            String jsonStr = null;
            if (i < len) {
                JSONObject item = items.getJSONObject(i);
                jsonStr = ((GuideChannel) item.get("data")).toString();
            }

            if (!TextUtils.isEmpty(jsonStr)) {
                updateChannelContent(jsonStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void release() {
        // Clearing recyclerView first makes any load result that arrives later return early in the
        // observer.
        recyclerView = null;
        if (disposables != null) {
            disposables.clear();
        }
        builder = null;
        if (engine != null)
            engine.destroy();

        items = null;
        stickyView = null;
    }

    /**
     * Receives load results and requests to expand the app bar before a scroll.
     */
    public interface LiveNoticeCallback {
        public void loadSuc(LiveNotice notice);

        public void loadFail();

        public void expandAppbar();
    }

    /**
     * The engine must already exist. The card check comes first, so an unknown id returns before
     * items is touched.
     */
    public void updateChannelContent(String targetId) {

        if (engine.findCardById(targetId) == null) {
            return;
        }
        if (items == null || items.length() <= 0) {
            return;
        }
        int i = 0;
        try {
            for (i = 0; i < items.length(); ++i) {
                JSONObject item = items.getJSONObject(i);
                if (item.has("id") && TextUtils.equals(targetId, item.getString("id"))) {
                    if (item.has("content") && item.has("data")) {
                        ContentEntity oldContent = (ContentEntity) item.get("content");
                        ContentEntity newContent = toContent((GuideChannel) item.get("data"));
                        // Recomputing through toContent applies the current ordered list from
                        // markOrdered to that row.
                        item.put("content", newContent);
                        break;
                    }
                }
            }
            // The engine is refreshed whether or not a row matched.
            engine.refresh();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
