/*
 * Shows one channel as a small poster tile with a name, an optional VIP badge and an EPG line,
 * inside a two-column list. loadChannel reads a channel id from JSON. It then combines a database
 * lookup of that channel with a playbill request, and binds the result through bindEntity once
 * both have produced a value. Only the latest request may deliver, because each call first
 * disposes the observer held in pendingObserver. postBindView records the cell position, and
 * getClickEvent later pairs that position with the last bound entity.
 */
package com.ralredor.tvlive.local.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.database.db.DbManager;
import com.ralredor.tvlive.entity.ContentEntity;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.localchannel.event.ChannelClickEvent;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.imagelib.ImageViewTarget;
import com.ralredor.tvlive.loader.VideoDetailDataManager;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.plugin.TrackFix;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.ImageViewLoader;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.Utils;
import com.ralredor.tvlive.utils.ViewUtils;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ChannelSmall extends ConstraintLayout implements ITangramViewLifeCycle {
    private AppCompatImageView posterView;
    private AppCompatTextView vipBadge;
    private AppCompatTextView nameView;
    private AppCompatTextView epgView;
    /**
     * Stays null until the first successful onNext, so a click event built before then carries a
     * null entity.
     */
    private ChannelEntity channelEntity = null;
    private int position = 0;
    private Handler handler;
    /**
     * Observer of the most recent loadChannel call, kept so that the next call can cancel it.
     */
    private DisposableObserver<ChannelEntity> pendingObserver;
    public ChannelSmall(Context context) {
        super(context);
        initView();
    }
    private void initView()
    {
        inflate(getContext(), R.layout.channel_small,this);
        posterView = findViewById(R.id.iv_poster);
        vipBadge = findViewById(R.id.vip_badge);
        nameView = findViewById(R.id.tv_channel_name);
        epgView = findViewById(R.id.tv_epg);
    }
    /**
     * Pairs the last bound entity with the position stored by postBindView.
     */
    public ChannelClickEvent getClickEvent()
    {
        return new ChannelClickEvent(channelEntity,position);
    }
    public ChannelEntity getEntity()
    {
        return channelEntity;
    }
    /**
     * Expects a non-null entity. The poster URL from TrackFix takes priority and posterUrl is only
     * the fallback. URLs ending in .gif go through the GIF loader, and all others go through
     * ImageLoader2 with a placeholder; both use corners of 6dp.
     */
    public void bindEntity(ChannelEntity channelEntity) {
        String poster = TrackFix.getInstance().handlerPoser(channelEntity.cover, channelEntity.getChannelId());
        if (TextUtils.isEmpty(poster)) {
            poster = channelEntity.posterUrl;
        }
        int radius = DisplayUtil.dpToPx(GlobalApplication.getAppInstance(), 6);
        if (!TextUtils.isEmpty(poster) && poster.endsWith(".gif")) {
            ImageViewLoader.loadGifWithRadius(posterView, poster, radius);
        } else {
            ImageLoader2.getInstance().load(posterView, new ImageOptions.ImageOptionsBuilder().setCircle(false).setRadius(radius).setUrl(poster).setPlaceholder(R.drawable.img_loading).setTarget(new ImageViewTarget(posterView)).build());
        }
        vipBadge.setVisibility(channelEntity.isVip == 1 ? VISIBLE : GONE);
        nameView.setText(channelEntity.getName());
        // This tag is what loadChannel checks to decide whether an earlier image has to be cleared
        // from posterView.
        posterView.setTag(R.id.tag_channel_small,poster);
    }

    /**
     * An empty string returns before any earlier request is cancelled. Invalid JSON or a missing
     * channelId still cancels the earlier request first and then returns.
     */
    public void loadChannel(final String channelJson)
    {
        if (TextUtils.isEmpty(channelJson)) {
            return;
        }
        // Disposing stops the previous channel's result from reaching onNext, so a reused tile
        // cannot be overwritten by an older, slower load.
        if (pendingObserver != null) {
            pendingObserver.dispose();
            pendingObserver = null;
        }
        if(posterView!=null&&posterView.getTag(R.id.tag_channel_small)!=null)
        {
            // Runs only when bindEntity has bound a poster before, which keeps the old image from
            // showing while the new one loads.
            com.bumptech.glide.Glide.with(posterView.getContext()).clear(posterView);
        }
        if(handler==null)
        {
            handler = new Handler(Looper.getMainLooper());
        }
        String channelId = null;
        try {
            // getString throws when the key is absent. The catch logs the error and leaves
            // channelId null, so the method returns at the empty check below.
            channelId = new JSONObject(channelJson).getString("channelId");
        } catch (Throwable ex) {
            LogUtil.i(ex);
        }
        if (TextUtils.isEmpty(channelId)) {
            return;
        }
        DisposableObserver<ChannelEntity> channelObserver = new DisposableObserver<ChannelEntity>() {

            @Override
            public void onNext(@NonNull ChannelEntity channelEntity) {
                ChannelSmall.this.channelEntity = channelEntity;
                bindEntity(channelEntity);
                // Only show EPG text when the view still belongs to this channel
                if (channelEntity.getName() == null || !channelEntity.getName().equals(epgView.getTag()))
                {
                    return;
                }
                // A valid EPG shows the current programme title. Otherwise a subtitle derived from
                // getSubName is shown, but only if it is non-empty.
                if (channelEntity.isEpgValid()) {
                    epgView.setText(channelEntity.getCurrentEpgItem().getShowTitle());
                }else {
                    String epgSubTitle= Utils.getEpg_SubTitleRandom(channelEntity.getSubName());
                    if(!TextUtils.isEmpty(epgSubTitle)) {
                        epgView.setText(epgSubTitle);
                        ViewUtils.showViews(epgView);
                    }
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        };

        Observable<ChannelEntity> channelObe = Observable
                .create(new ObservableOnSubscribe<ChannelEntity>() {
                    @Override
                    public void subscribe(ObservableEmitter<ChannelEntity> emitter) {
                        // Each path emits exactly one entity and then completes. A parse or query
                        // exception, or a missing row, yields an empty ChannelEntity, so the zip
                        // below always gets a channel value.
                        ChannelEntity channelEntity;
                        try {
                            String channelId = new JSONObject(channelJson).getString("channelId");
                            channelEntity = DbManager.getInstance().queryChannelEntityById(channelId);
                        } catch (Throwable ex) {
                            try {
                                LogUtil.i(ex);
                            } finally {
                                emitter.onNext(new ChannelEntity());
                                emitter.onComplete();
                            }
                            return;
                        }
                        if (channelEntity != null) {
                            try {
                                epgView.setTag(channelEntity.getName());
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                            emitter.onNext(channelEntity);
                            emitter.onComplete();
                            return;
                        } else {
                            channelEntity = new ChannelEntity();
                        }
                        emitter.onNext(channelEntity);
                        emitter.onComplete();
                    }
                })
                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends ChannelEntity>>() {
                    @Override
                    public ObservableSource<? extends ChannelEntity> apply(@NonNull Throwable throwable) {
                        // Catches anything thrown outside the inner try, for example by the
                        // emitter calls, and still supplies a single empty entity.
                        return Observable.just(new ChannelEntity());
                    }
                });


        // Playbills for the same id. A failure becomes an empty list, so a network error still
        // lets the channel bind with no playbills.
        Observable<List<ContentEntity>> observable = VideoDetailDataManager.getInstance().loadPlaybills(channelId, 0).compose(RxSchedulers.ioTransformer()).onErrorReturnItem(new ArrayList<ContentEntity>());
        // Attach the loaded playbills to the channel
        Observable<ChannelEntity> observable1 = Observable.zip(channelObe, observable, new BiFunction<ChannelEntity, List<ContentEntity>, ChannelEntity>() {

            @Override
            @NonNull
            public ChannelEntity apply(@NonNull ChannelEntity channelEntity, @NonNull List<ContentEntity> contentEntities) {
                channelEntity.setPlaybills(contentEntities);
                return channelEntity;
            }
        });
        // Stored before subscribing so that the next loadChannel call can dispose it even while it
        // is still in flight.
        pendingObserver = channelObserver;
        observable1.compose(RxSchedulers.ioToMainTransformer()).subscribe(channelObserver);
    }


    @Override
    public void cellInited(BaseCell cell) {

    }

    @Override
    public void postBindView(BaseCell cell) {
        // Even positions are in the left column
        boolean  isLeft=cell.pos%2==0;
        setPadding(DisplayUtil.dpToPx(GlobalApplication.getAppInstance(),isLeft?20:6),0,DisplayUtil.dpToPx(GlobalApplication.getAppInstance(),isLeft?6:20),0);
        position =cell.pos;
    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }
}
