/*
 * Shows a list of channels as RecyclerView rows, each with a poster, a VIP badge, the channel name
 * and a subtitle for the programme. onBindViewHolder fills the static parts and tags the subtitle
 * view with the channel name. It then calls setEpgTitle, which either writes the current programme
 * title at once or starts a load: a database lookup of the channel, then its playbills. When that
 * load finishes, the subtitle is written only if the view's tag still equals the name it was
 * started for. updateChannels replaces the adapter's own list and redraws every row.
 */
package com.ralredor.tvlive.local.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.database.db.DbManager;
import com.ralredor.tvlive.entity.ContentEntity;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.localchannel.EventBusHelper;
import com.ralredor.tvlive.localchannel.event.ChannelChangeEvent;
import com.ralredor.tvlive.loader.VideoDetailDataManager;
import com.ralredor.tvlive.plugin.TrackFix;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.Utils;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.net.RxSchedulers;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LocalAdapter extends RecyclerView.Adapter<LocalAdapter.ChannelViewHolder2> {
    /**
     * The adapter keeps its own list; the constructor and updateChannels copy entries into it, so
     * later changes to a caller's list do not reach the rows.
     */
    private List<ChannelEntity> channels = new ArrayList<>();
    private Handler handler;
    private Context context;

    public LocalAdapter(Context context, List<ChannelEntity> channels) {
        this.context = context;
        if (channels != null) {
            this.channels.addAll(channels);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ChannelViewHolder2 holder, int position) {
        ChannelEntity channelEntity = channels.get(position);
        // The poster URL comes from TrackFix; when it is empty, the entity's posterUrl is used
        // instead.
        String url = TrackFix.getInstance().handlerPoser(channelEntity.cover, channelEntity.getChannelId());
        String finalUrl = TextUtils.isEmpty(url) ? channelEntity.posterUrl : TrackFix.getInstance().handlerPoser(channelEntity.cover, channelEntity.getChannelId());
        ImageLoader2.getInstance().loadInFragment(EventBusHelper.getLocalFragment(), holder.poster, new ImageOptions.ImageOptionsBuilder().url
                (finalUrl).placeholder(R.drawable.ic_default_poster).radius(3).build());
        // Only an isVip value of exactly 1 shows the badge; any other value hides it.
        holder.vipIcon.setVisibility(channelEntity.isVip == 1 ? View.VISIBLE : View.GONE);
        holder.titleView.setText(channelEntity.getName());
        // The tag marks which channel this recycled row currently shows. For example, a row bound
        // to "A" starts a load, then is rebound to "B"; the late callback for "A" sees tag "B" and
        // returns without writing.
        holder.epgView.setTag(channelEntity.getName());
        setEpgTitle(channelEntity, channelEntity.getName(), holder.epgView);

    }

    @NonNull
    @Override
    public ChannelViewHolder2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new ChannelViewHolder2(LayoutInflater.from(context).inflate(R.layout.appview_channel, parent, false));
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    /**
     * The ChannelChangeEvent is posted only for a non-empty list, while notifyDataSetChanged
     * always runs, so a null or empty list clears every row without an event.
     */
    public void updateChannels(List<ChannelEntity> channels) {
        this.channels.clear();
        if (channels != null && !channels.isEmpty()) {
            this.channels.addAll(channels);
            EventBus.getDefault().postSticky(new ChannelChangeEvent());
        }
        notifyDataSetChanged();
    }


    /**
     * Returns early when any input is missing, so the subtitle keeps whatever text the view showed
     * before.
     */
    private synchronized void setEpgTitle(ChannelEntity entity, String name, TextView epgView) {
        if (entity == null || TextUtils.isEmpty(entity.getChannelId()) || TextUtils.isEmpty(name) || epgView == null) {
            return;
        }

        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }

        //set epg title
        if (entity.isEpgValid()) {
            // A valid EPG means the current item's title can be shown without any loading.
            epgView.setText(entity.getCurrentEpgItem().getShowTitle());
        } else {
            /**
             * to get next playbill
             * first load channel from database according to channel id, then to load next playbill
             */
            DisposableObserver observer = new DisposableObserver<List<ContentEntity>>() {


                @Override
                public void onNext(@io.reactivex.annotations.NonNull List<ContentEntity> playbills) {

                    // The playbills are stored on the entity before the tag check, so the entity
                    // keeps them even if the row now shows another channel.
                    entity.setPlaybills(playbills);

                    try {
                        if (!name.equals(epgView.getTag())) {
                            return;
                        }
                        if (entity.isEpgValid()) {
                            epgView.setText(entity.getCurrentEpgItem().getShowTitle());
                        } else {    //load Play Random
                            // Fallback text built from the channel's subName; when it is empty,
                            // the subtitle is left as it was.
                            String playRandom = Utils.getEpg_SubTitleRandom(entity.getSubName());
                            if (!TextUtils.isEmpty(playRandom)) {
                                epgView.setText(playRandom);
                                ViewUtils.showViews(epgView);
                            }
                        }
                    } catch (Throwable e) {
                        // Errors while updating the view are only logged, so they never reach the
                        // stream.
                        LogUtil.i(e);
                    }
                }

                @Override
                public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                    try {
                        if (!name.equals(epgView.getTag())) {
                            return;
                        }
                        // On a failed load the same random subtitle is used, but showViews is not
                        // called here.
                        String playRandom = Utils.getEpg_SubTitleRandom(entity.getSubName());
                        if (!TextUtils.isEmpty(playRandom)) {
                            epgView.setText(playRandom);
                        }

                    } catch (Throwable th) {
                        LogUtil.i(th);
                    }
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
                        String channelId = entity.getChannelId();
                        dbChannelEntity = DbManager.getInstance().queryChannelEntityById(channelId);
                    } catch (Throwable t) {
                        LogUtil.i(t);
                    } finally {
                        if (dbChannelEntity != null) {
                            e.onNext(dbChannelEntity);
                        } else {
                            e.onNext(new ChannelEntity());
                        }
                        e.onComplete();
                    }
                }
            }).flatMap(new Function<ChannelEntity, ObservableSource<List<ContentEntity>>>() {
                @Override
                public ObservableSource<List<ContentEntity>> apply(@io.reactivex.annotations.NonNull ChannelEntity channel) {
                    // Requests playbills for the channel id from the database entity. When the row
                    // was not found, this is the empty entity's id.
                    return VideoDetailDataManager.getInstance().loadPlaybills(channel.getChannelId(), 0).compose(RxSchedulers.requestTransformer());
                }
            }).compose(RxSchedulers.resultTransformer()).subscribe(observer);


        }
    }

    /**
     * Holds the four views of one row so binding does not look them up again.
     */
    static class ChannelViewHolder2 extends RecyclerView.ViewHolder {

        AppCompatImageView poster;
        AppCompatTextView vipIcon;
        AppCompatTextView titleView;
        AppCompatTextView epgView;

        public ChannelViewHolder2(@NonNull View itemView) {
            super(itemView);
            poster = itemView.findViewById(R.id.poster);
            vipIcon = itemView.findViewById(R.id.vip_icon);
            titleView = itemView.findViewById(R.id.channel_title);
            epgView = itemView.findViewById(R.id.channel_epg_subhead);
        }
    }
}
