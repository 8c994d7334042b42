/*
 * Plays the videos of one collection in the short-video player and offers a bottom sheet to jump
 * between them. loadData fetches the collection by the id read in handleIntent and falls back to
 * the static cache when the request yields nothing. applyCollectionData then turns the video list
 * into ShortVideo items for the base player. The same SvDetailInfo list backs the sheet with one
 * more row appended, so a sheet position is used directly as the player's currentPosition.
 * removeVideoAt drops an entry from both lists to keep them in step, and an empty player list
 * posts a sticky clear event and closes the screen.
 */
package com.ralredor.tvlive.shortvideo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.config.ApiUrls;
import com.ralredor.tvlive.config.HttpClientHelper;
import com.ralredor.tvlive.entity.event.ShortVideoCompilationsClearEvent;
import com.ralredor.tvlive.entity.program.SvCollectionData;
import com.ralredor.tvlive.entity.program.SvCollectionDetailResponse;
import com.ralredor.tvlive.entity.program.SvDetailInfo;
import com.ralredor.tvlive.entity.shortvideo.ShortVideo;
import com.ralredor.tvlive.entity.shortvideonew.SvCompilationMoreItem;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.GsonUtil;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.event_report.ShowEventReporter;
import com.ralredor.tvlive.widget.dialog.AdapterItemListener;
import com.ralredor.tvlive.widget.dialog.DialogClickListener;
import com.ralredor.tvlive.widget.dialog.DialogViewBinder;
import com.ralredor.tvlive.widget.dialog.DialogViewHolder;
import com.ralredor.tvlive.widget.dialog.OxDialog;
import com.ralredor.tvlive.widget.dialog.OxDialogAdapterViewHolder;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

@SuppressLint("NonConstantResourceId")
public class SvCompilationsPlayActivity extends AbsSvPlayActivity {
    /**
     * Static, so it outlives the activity. Callers seed it through setCollectionData, and
     * every successful load overwrites it.
     */
    private static SvCollectionData cachedCollectionData;
    /**
     * Read from the sv_collection_id extra, empty if that extra is absent, still null if the
     * intent has no extras; sent as the id query parameter.
     */
    private String collectionId;
    /**
     * Videos of the last applied collection in player order; null until a non-empty list arrives,
     * and while null the sheet does not open.
     */
    private List<SvDetailInfo> detailInfos;
    /**
     * One adapter reused by every sheet; its rows are replaced each time the sheet opens.
     */
    private final SvCompilationsDialogAdapter compilationsAdapter = new SvCompilationsDialogAdapter(null);

    /**
     * Until a load succeeds, the value set here is what the fallback paths and onShareClick use.
     */
    public static void setCollectionData(SvCollectionData data) {
        cachedCollectionData = data;
    }

    private void applyCollectionData(SvCollectionData data) {
        // A null collection or an empty video list leaves the current list and title untouched, so
        // a failed load keeps whatever was shown.
        List<SvDetailInfo> skos = data == null ? null : data.getVideos();
        if (skos != null && !skos.isEmpty()) {
            this.detailInfos = skos;
            setData(toShortVideos(skos));
            setCompilationsText(data.getTitle());
            scrollToPosition(this.mShortVideoRecyclerView, this.currentPosition, false, 3);
        }
    }

    private void showCompilationsDialog(String title) {
        if (this.detailInfos == null) {
            return;
        }
        // Copied so appending the more row never touches detailInfos; the SvDetailInfo rows keep
        // the same positions they have in detailInfos.
        List<Object> rows = new ArrayList<>(this.detailInfos);
        rows.add(new SvCompilationMoreItem());
        this.compilationsAdapter.setData(rows);
        OxDialog.Builder builder = new OxDialog.Builder(this);
        builder.setTag("SvCompilationsListDialog");
        // The sheet takes the full width and 0.625 of the height.
        builder.setGravity(Gravity.BOTTOM);
        builder.setLayoutRes(2131493580);
        builder.setWidthScale(1.0f);
        builder.setHeightScale(0.625f);
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(true);
        builder.setAdapter(2131298776, this.compilationsAdapter);
        builder.setViewBinder(new DialogViewBinder() {
            @Override
            public void bindView(DialogViewHolder holder) {
                TextView tvTitle = (TextView) holder.getView(2131299495);
                if (tvTitle != null && !TextUtils.isEmpty(title)) {
                    tvTitle.setText(title);
                }
                // Runs when the sheet's views are bound: highlights the playing video and scrolls
                // the sheet to it.
                SvCompilationsPlayActivity.this.compilationsAdapter.setCheckedItem(SvCompilationsPlayActivity.this.currentPosition);
                DeviceInfoUtil.scrollToPositionSafely((RecyclerView) holder.getView(2131298776), SvCompilationsPlayActivity.this.currentPosition);
            }
        });
        builder.setOnAdapterItemClickListener(new AdapterItemListener<Object>() {
            @Override
            public void bindView(OxDialogAdapterViewHolder holder, int position, Object itemObj, OxDialog dialog) {
                // Only video rows react, so a tap on the trailing more row leaves the sheet open.
                // The row position becomes the player index, relying on the row order built above.
                if (itemObj instanceof SvDetailInfo) {
                    SvCompilationsPlayActivity.this.compilationsAdapter.setCheckedItem(position);
                    SvCompilationsPlayActivity.this.currentPosition = position;
                    SvCompilationsPlayActivity.this.scrollToPosition(SvCompilationsPlayActivity.this.mShortVideoRecyclerView, position, true, 5);
                    dialog.dismissAllowingStateLoss();
                }
            }
        });
        // A click on the registered view only dismisses the sheet.
        builder.addOnClickIds(2131298710);
        builder.setOnViewClickListener(new DialogClickListener() {
            @Override
            public void click(View view, OxDialog dialog) {
                dialog.dismissAllowingStateLoss();
            }
        });
        builder.create().show();
    }

    @Override
    protected boolean useStableIds() {
        return true;
    }

    @Override
    protected void removeVideoAt(int index, int videoComplete) {
        // The caller's videoComplete is replaced by 4 for every removal here. The same index is
        // then removed from detailInfos so sheet positions keep matching; a failure there, such as
        // a null list or an index out of range, is only logged.
        super.removeVideoAt(index, 4);
        try {
            this.detailInfos.remove(index);
        } catch (Throwable th) {
            LogUtil.i(th);
        }
    }

    @Override
    protected void initCompilations(RelativeLayout layout, TextView textView, SvAdapter adapter) {
        GradientDrawable drawable;
        super.initCompilations(layout, textView, adapter);
        try {
            // With 50 dp of extra padding, SvAdapter.bindHolder shows each row's loading view at
            // that height. The button gets a half-transparent black rectangle and icons at its
            // start and end; errors are logged after the base setup has already run.
            adapter.setExtraPadding(DisplayUtil.dpToPx(GlobalApplication.appContext, 50.0f));
            drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setColor(Color.parseColor("#80000000"));
            layout.setBackground(drawable);
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(GlobalApplication.appContext, 2131231288), null, ContextCompat.getDrawable(GlobalApplication.appContext, 2131231695), null);
        } catch (Throwable th) {
            LogUtil.i(th);
        }
    }

    @Override
    protected void onDataEmpty() {
        super.onDataEmpty();
        // Sticky, so a subscriber that registers after this screen closes still receives it;
        // finish follows because nothing is left to play.
        EventBus.getDefault().postSticky(new ShortVideoCompilationsClearEvent());
        finish();
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        Bundle extras = intent.getExtras();
        if (extras != null) {
            this.collectionId = extras.getString("sv_collection_id", "");
            extras.getString("page_source", "");
        }
    }

    @Override
    protected void onShareClick() {
        super.onShareClick();
        // Does nothing until a collection is cached, either by setCollectionData or by a
        // successful load; the sheet title and the reported id and title all come from that cache.
        if (cachedCollectionData != null) {
            showCompilationsDialog(cachedCollectionData.getTitle());
            ShowEventReporter.reportVideoCollectionDownClick(cachedCollectionData.getId(), cachedCollectionData.getTitle());
        }
    }

    @Override
    protected void loadData() {
        // onNext applies whatever the source emits; onError falls back to the cache, which
        // applyCollectionData ignores if it is null or has no videos.
        DisposableObserver<SvCollectionData> detailObserver = new DisposableObserver<SvCollectionData>() {
            @Override
            public void onNext(@NonNull SvCollectionData data) {
                applyCollectionData(data);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                applyCollectionData(cachedCollectionData);
            }

            @Override
            public void onComplete() {
            }
        };
        Observable.create(new ObservableOnSubscribe<SvCollectionData>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<SvCollectionData> emitter) {
                SvCollectionData data = null;
                try {
                    // A GET with the collection id as the id query parameter, run synchronously
                    // inside subscribe. Any failure here, from URL parsing, the call, the body or
                    // the JSON, is caught and logged, leaving data null.
                    HttpUrl requestHttpUrl = HttpUrl.parse(ApiUrls.getUrl("/api/shortVideo/v1/svCollection/detail")).newBuilder().addQueryParameter("id", collectionId).build();
                    Request request = new Request.Builder().url(requestHttpUrl).build();
                    String body = HttpClientHelper.executeSync(request).body().string();
                    SvCollectionDetailResponse response = GsonUtil.getInstance().fromJson(body, SvCollectionDetailResponse.class);
                    // Only errCode 0 together with a data object counts as success.
                    if (response.getErrCode() == 0 && response.getData() != null) {
                        data = response.getData();
                    }
                } catch (Throwable th) {
                    // This inner catch runs only if logging itself throws: it emits the cache or
                    // an empty collection, completes, and rethrows.
                    try {
                        LogUtil.i(th);
                    } catch (Throwable e) {
                        emitter.onNext(cachedCollectionData != null ? cachedCollectionData : new SvCollectionData());
                        emitter.onComplete();
                        throw e;
                    }
                }
                // Fall back to the cached collection (or an empty one) when the request gave nothing
                if (data == null) {
                    if (cachedCollectionData == null) {
                        // An empty collection is still emitted so onNext runs; applyCollectionData
                        // leaves the screen as is when it carries no videos.
                        data = new SvCollectionData();
                    } else {
                        data = cachedCollectionData;
                    }
                } else {
                    // Only a successful response refreshes the static cache, so later failures and
                    // share clicks use the latest good collection.
                    cachedCollectionData = data;
                }
                emitter.onNext(data);
                emitter.onComplete();
            }
        }).compose(RxSchedulers.ioToMain()).subscribe(detailObserver);
        // Registered with getDispos() so that container can dispose the observer together with the
        // rest.
        getDispos().add(detailObserver);
    }

    @Override
    protected void loadMoreIfNeeded(RecyclerView view) {
    }

    @Override
    protected String getExitReason() {
        return "退出合集";
    }

    private List<ShortVideo> toShortVideos(List<SvDetailInfo> info) {
        // Returns null, not an empty list, for null or empty input, and skips null entries.
        List<ShortVideo> shortVideos;
        if (info != null && !info.isEmpty()) {
            shortVideos = new ArrayList<>();
            for (SvDetailInfo detailInfo : info) {
                ShortVideo sv = toShortVideo(detailInfo);
                if (sv != null) {
                    shortVideos.add(sv);
                }
            }
        } else {
            shortVideos = null;
        }
        return shortVideos;
    }

    private ShortVideo toShortVideo(SvDetailInfo info) {
        if (info == null) {
            return null;
        }
        // Copies the fields the player uses: svId becomes the video id, source the play URL,
        // authorName the uploader and isLike the love flag.
        ShortVideo shortVideo = new ShortVideo();
        shortVideo.setTitle(info.getTitle());
        shortVideo.setLove(info.isLike());
        shortVideo.setLoveNum(info.getLikeCount());
        shortVideo.setVideoId(info.getSvId());
        shortVideo.setCover(info.getCover());
        shortVideo.setType(info.getType());
        shortVideo.setUrl(info.getSource());
        shortVideo.setDuration(info.getDuration());
        shortVideo.setUploader(info.getAuthorName());
        return shortVideo;
    }
}
