/*
 * Renders one channel card as a view in a Tangram layout. loadChannel reads a channel id from JSON
 * and cancels any load still pending. It then zips a database lookup of the channel with a
 * playbill request, attaches the playbills to the channel and hands it to a single observer. The
 * observer stores the entity, draws the poster, badge and title through bindEntity, and sets the
 * programme subtitle. postBindView records the cell position, which getClickEvent pairs with the
 * last loaded entity.
 */
package com.ralredor.tvlive.local.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.database.db.DbManager;
import com.ralredor.tvlive.entity.ContentEntity;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.imagelib.ImageViewTarget;
import com.ralredor.tvlive.localchannel.event.ChannelClickEvent;
import com.ralredor.tvlive.loader.VideoDetailDataManager;
import com.ralredor.tvlive.plugin.TrackFix;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.ImageViewLoader;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.Utils;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.net.RxSchedulers;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ChannelLarge extends ConstraintLayout implements ITangramViewLifeCycle {
    private AppCompatImageView poster;
    private AppCompatTextView vipIcon;
    private AppCompatTextView titleView;
    private AppCompatTextView epgView;
    private Handler handler;
    /**
     * Stays null until the first load delivers a channel, so getClickEvent can carry a null entity
     * before then.
     */
    private ChannelEntity entity = null;
    /**
     * Kept so the next loadChannel can dispose it; a disposed observer drops its result, so a slow
     * earlier load cannot overwrite a newer card.
     */
    private DisposableObserver pendingObserver;

    /**
     * Stays 0 until postBindView has run.
     */
    private int position = 0;

    public ChannelLarge(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // inflate with this as the root attaches the layout directly to the card.
        inflate(getContext(), R.layout.appview_channel, this);
        poster = findViewById(R.id.poster);
        vipIcon = findViewById(R.id.vip_icon);
        titleView = findViewById(R.id.channel_title);
        epgView = findViewById(R.id.channel_epg_subhead);
        // 20dp of horizontal padding and none vertically.
        int padding = DisplayUtil.dpToPx(GlobalApplication.getAppInstance(), 20f);
        DisplayUtil.dpToPx(GlobalApplication.getAppInstance(), 14f);
        this.setPadding(padding, 0, padding, 0);

    }

    public ChannelClickEvent getClickEvent() {
        return new ChannelClickEvent(entity, position);
    }


    public ChannelEntity getEntity() {
        return entity;
    }

    /**
     * The URL is chosen the same way as in the list rows: TrackFix first, then posterUrl when that
     * is empty.
     */
    public void bindEntity(ChannelEntity channelEntity) {
        String url = TrackFix.getInstance().handlerPoser(channelEntity.cover, channelEntity.getChannelId());
        String finalUrl = TextUtils.isEmpty(url) ? channelEntity.posterUrl : url;
        // Corner radius of 6dp, converted to pixels for both loaders.
        int RADIUS_DP_ROUND = DisplayUtil.dpToPx(GlobalApplication.getAppInstance(), 6f);

        // The check is a case-sensitive suffix match, so "a.gif" uses the GIF loader while "a.GIF"
        // goes to ImageLoader2.
        if (!TextUtils.isEmpty(finalUrl) && finalUrl.endsWith(".gif")) {
            ImageViewLoader.loadGifWithRadius(poster, finalUrl, RADIUS_DP_ROUND);
        } else {
            ImageLoader2.getInstance().loadImage(poster, new ImageOptions.ImageOptionsBuilder().url
                    (finalUrl).radius(RADIUS_DP_ROUND).placeholder(R.drawable.ic_default_poster)
                    .target(new ImageViewTarget(poster))
                    .animate(false)
                    .build());
        }
        vipIcon.setVisibility(channelEntity.isVip == 1 ? View.VISIBLE : View.GONE);
        titleView.setText(channelEntity.getName());
    }


    public void loadChannel(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        String channelId;
        try {
            // A missing key or bad JSON throws here; the card is then left unchanged and no load
            // starts.
            channelId = new JSONObject(json).getString("channelId");
        } catch (Throwable throwable) {
            LogUtil.i(throwable);
            return;
        }
        if (TextUtils.isEmpty(channelId)) {
            return;
        }
        // Cancels the previous card's load before starting a new one.
        if (pendingObserver != null) {
            pendingObserver.dispose();
        }
        DisposableObserver observer = new DisposableObserver<ChannelEntity>() {

            @Override
            public void onNext(@io.reactivex.annotations.NonNull ChannelEntity channel) {
                // The entity is stored before binding, so a click reflects the newest channel.
                entity = channel;
                bindEntity(channel);
                String name = channel.getName();
                /*
                 * if epg doesn't exist, then get random epg title
                 */
                if (channel.isEpgValid()) {
                    epgView.setText(channel.getCurrentEpgItem().getShowTitle());
                } else {
                    // The tag is set only when the database returned the channel. Without it, or
                    // without a name, no random subtitle is shown.
                    if (name == null || !name.equals(epgView.getTag())) {
                        return;
                    }
                    String playRandom = Utils.getEpg_SubTitleRandom(channel.getSubName());
                    if (!TextUtils.isEmpty(playRandom)) {
                        epgView.setText(playRandom);
                        ViewUtils.showViews(epgView);
                    }
                }
            }

            // Both sources already turn failures into an empty channel or an empty playbill list
            // upstream, so this is left empty.
            @Override
            public void onError(@io.reactivex.annotations.NonNull Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
        Observable.create(new ObservableOnSubscribe<ChannelEntity>() {
            @Override
            public void subscribe(ObservableEmitter<ChannelEntity> e) {
                ChannelEntity dbChannelEntity = null;
                try {
                    // The JSON is parsed again here because this code runs at subscription, apart
                    // from the parse above.
                    String channelId = new JSONObject(json).getString("channelId");
                    // try to load from database
                    dbChannelEntity = DbManager.getInstance().queryChannelEntityById(channelId);
                } catch (Throwable e1) {
                    LogUtil.i(e1);
                } finally {
                    if (dbChannelEntity != null) {
                        /*
                         * set tag to subtitle
                         * */

                        try {
                            // The database name becomes the tag that onNext compares against
                            // before showing a random subtitle.
                            epgView.setTag(dbChannelEntity.getName());
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                        e.onNext(dbChannelEntity);
                    } else {
                        // An empty ChannelEntity stands in when the lookup failed, so the zip
                        // still gets one item.
                        e.onNext(new ChannelEntity());
                    }
                    e.onComplete();
                }
            }
        })
                .onErrorResumeNext(new Function<Throwable, ObservableSource<ChannelEntity>>() {
                    @Override
                    public ObservableSource<ChannelEntity> apply(@io.reactivex.annotations.NonNull Throwable throwable) {
                        return Observable.just(new ChannelEntity());
                    }
                })
                .zipWith(VideoDetailDataManager.getInstance().loadPlaybills(channelId, 0).compose(RxSchedulers.requestTransformer()).onErrorReturnItem(new ArrayList<ContentEntity>()), new BiFunction<ChannelEntity, List<ContentEntity>, ChannelEntity>() {
                    @io.reactivex.annotations.NonNull
                    @Override
                    public ChannelEntity apply(@io.reactivex.annotations.NonNull ChannelEntity channelEntity, @io.reactivex.annotations.NonNull List<ContentEntity> playbills) {
                        // The playbills are set on the emitted entity itself, which is the object
                        // the observer later stores.
                        channelEntity.setPlaybills(playbills);
                        return channelEntity;
                    }
                })
                .compose(RxSchedulers.resultTransformer())
                .subscribe(observer);
        // Saved after subscribing, so the next call can dispose this load.
        pendingObserver = observer;
    }

    @Override
    public void cellInited(BaseCell cell) {

    }

    @Override
    public void postBindView(BaseCell cell) {
        // The cell's pos value is kept as the position reported in click events.
        this.position = cell.pos;
    }

    /**
     * Leaves the pending load and the entity in place; both are replaced only by the next
     * loadChannel.
     */
    @Override
    public void postUnBindView(BaseCell cell) {

    }
}
