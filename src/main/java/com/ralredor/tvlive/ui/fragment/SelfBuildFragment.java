/*
 * Shows the user's self-built channels as a vertical list, reading them from the local database
 * under parent id "-2", with a fixed entry row at the top that opens UserChannelActivity.
 * onCreateView keeps one inflated view and rebinds it, builds a fresh adapter in initView, then
 * calls fetchData. fetchData loads through ChannelImageCache and RxSchedulers and fills both
 * channelList and the adapter. channelList mirrors the shown channels, maps click positions back
 * to items, and reloading happens only while it is empty. A sticky UserChannelChangeDispatchEvent,
 * received while registered between onStart and onStop, empties the list and reloads it.
 */
package com.ralredor.tvlive.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.AbsRecyclerViewAdapter;
import com.ralredor.tvlive.base.BaseRecyclerViewHolder;
import com.ralredor.tvlive.base.BaseRecyclerViewOnClickListener;
import com.ralredor.tvlive.base.CommonFragmentV2;
import com.ralredor.tvlive.database.db.DbManager;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.event.UserChannelChangeDispatchEvent;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.ui.activity.UserChannelActivity;
import com.ralredor.tvlive.utils.ChannelImageCache;
import com.ralredor.tvlive.utils.IntentHelper;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.widget.TvLiveProgressBar;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelfBuildFragment extends CommonFragmentV2 {

  @BindView(R.id.movie_list)
  RecyclerView mMovieList;

  @BindView(R.id.loading)
  TvLiveProgressBar mLoadingProgress;

  @BindView(R.id.empty_view)
  RelativeLayout mEmptyView;

  @BindView(R.id.data_view)
  FrameLayout mDataView;

  private SelfBuildChannelListAdapter adapter;

  /**
   * Holds the observer of the current load; fetchData clears it before adding a new one, and
   * onDestroy clears it so a late result no longer reaches the views.
   */
  private CompositeDisposable disposables = new CompositeDisposable();

  private Unbinder unbinder;

  /**
   * The fragment's own copy of the loaded channels: index i shows at adapter position i + 1, and
   * it outlives view recreation to seed the next adapter.
   */
  private List<ChannelEntity> channelList = new ArrayList<>();

  /**
   * Inflated once and reused across onCreateView calls, so initView may run again on the same
   * RecyclerView.
   */
  private View rootView;

  /**
   * Loads only while the list is empty; the change event empties the list first so that it
   * reloads.
   */
  public void fetchData() {
    if (channelList.isEmpty()) {
      ViewUtils.showViews(mLoadingProgress);

      DisposableObserver<List<ChannelEntity>> observer = new DisposableObserver<List<ChannelEntity>>() {
        @Override
        public void onNext(List<ChannelEntity> channelEntities) {
          ViewUtils.hideViews(mLoadingProgress);
          // Cleared before adding, so a result replaces earlier items instead of being appended to
          // them.
          channelList.clear();
          if (channelEntities.isEmpty()) {
            ViewUtils.showViews(mEmptyView);
          } else {
            ViewUtils.hideViews(mEmptyView);
            channelList.addAll(channelEntities);
            // The adapter gets the emitted list, while channelList holds its own copy of the same
            // items.
            adapter.setData(channelEntities);
            // Posted to the list's message queue so the return to position 0, the entry row, runs
            // after the new data has been handed over.
            mMovieList.post(new Runnable() {
              @Override
              public void run() {
                mMovieList.scrollTo(0, -1);
                mMovieList.scrollToPosition(0);
              }
            });
          }
        }

        @Override
        public void onError(Throwable e) {
          // Reached when the database gives null or no channels, or when a later step fails; the
          // empty view then stands in for the list.
          ViewUtils.hideViews(mLoadingProgress);
          ViewUtils.showViews(mEmptyView);
        }

        @Override
        public void onComplete() {

        }
      };

      Observable.create(new ObservableOnSubscribe<List<ChannelEntity>>() {
        @Override
        public void subscribe(ObservableEmitter<List<ChannelEntity>> emitter) throws Exception {
          // A null or empty query result becomes an error rather than an empty list, so the empty
          // view is shown through onError.
          List<ChannelEntity> envoyChannels = DbManager.getInstance().getChannelByParentId("-2");
          if (envoyChannels != null && !envoyChannels.isEmpty()) {
            emitter.onNext(envoyChannels);
            emitter.onComplete();
          } else {
            emitter.onError(new IllegalStateException("Diy Data is null !"));
          }
        }
      }).flatMap(ChannelImageCache.createChannelImagesFetcher())
              .compose(RxSchedulers.<List<ChannelEntity>>applySchedulers())
              .subscribe(observer);

      // clear disposes the observer of any earlier load that is still running, so only the newest
      // subscription can update the views.
      if (disposables == null) {
        disposables = new CompositeDisposable();
      }
      disposables.clear();
      disposables.add(observer);
    }
  }

  protected void initView() {
    ViewUtils.loadImageSizedDp(rootView.findViewById(R.id.no_collect_image), R.drawable.image_empty, 89, 78);

    mMovieList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
    mMovieList.setHasFixedSize(true);
    mDsjFragmentImgOptimizer.attachRecyclerView(this, mMovieList);

    Context context = GlobalApplication.appContext;
    // Because the RecyclerView is reused when the view is recreated, the count check keeps a
    // second divider from being added on each call.
    if (mMovieList.getItemDecorationCount() == 0) {
      DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
      Drawable drawable = ContextCompat.getDrawable(context, R.drawable.detail_recycler_view_divider);
      if (drawable != null) {
        dividerItemDecoration.setDrawable(drawable);
      }

      mMovieList.addItemDecoration(dividerItemDecoration);
    }

    mMovieList.setItemAnimator(null);

    // A new adapter is built each time, seeded with a copy of channelList so a recreated view
    // shows channels already loaded; fetchData will not reload them while the list is non-empty.
    adapter = new SelfBuildChannelListAdapter(SelfBuildFragment.this);
    adapter.setData(new ArrayList<>(channelList));

    adapter.setListener(new BaseRecyclerViewOnClickListener<BaseRecyclerViewHolder>() {
      @Override
      public void onClick(BaseRecyclerViewHolder holder) {
        // NO_POSITION means the item has left the adapter or is still pending layout, so the click
        // is ignored.
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
          return;
        }
        if (channelList == null) {
          return;
        }
        // position 0 is the user channel entry, so channels start at position 1
        ChannelEntity item = channelList.get(position - 1);
        // Channels whose id equals the string form of Integer.MAX_VALUE are ignored on click.
        if (item == null || TextUtils.equals(item.getChannelId(), String.valueOf(Integer.MAX_VALUE))) {
          return;
        }

        // playIndex comes from comparing the adapter position with channelList.size() - 1: with
        // five channels at positions 1 to 5, position 1 gives 1, position 4 gives 2, and positions
        // 2, 3 and 5 give 1.
        int playIndex;
        if (position == 0 || position == 1) {
          playIndex = position;
        } else if (position == channelList.size() - 1){
          playIndex = 2;
        } else {
          playIndex = 1;
        }
        IntentHelper.goPlayActivityWithIndex(getContext(), item, playIndex, "频道组-自建");
      }
    });
    mMovieList.setAdapter(adapter);
  }

  /**
   * Adds one leading row before the data: position 0 is the user-channel entry row and positions 1
   * to n show data items 0 to n - 1, so every lookup by position must shift by one.
   */
  public static class SelfBuildChannelListAdapter extends AbsRecyclerViewAdapter<ChannelEntity, BaseRecyclerViewHolder> {

    private static final int viewTypeUserChannelEntry = 0;
    private static final int viewTypeContent = 1;

    /**
     * Holds the fragment weakly, so get may return null once the fragment has been collected.
     */
    private WeakReference<SelfBuildFragment> fragmentRef;

    public SelfBuildChannelListAdapter(SelfBuildFragment outerFragment) {
      if (outerFragment == null) {
        this.fragmentRef = null;
      } else {
        this.fragmentRef = new WeakReference<>(outerFragment);
      }
    }

    private SelfBuildFragment getFragment() {
      return (fragmentRef != null) ? fragmentRef.get() : fragmentRef.get();
    }

    @Override
    public int getItemCount() {
      // One extra row for the entry; an empty list still gives a count of 1.
      return data.size() + 1;
    }

    @Override
    public void bindHolder(BaseRecyclerViewHolder holder, ChannelEntity model) {
      // This is the unshifted adapter position, one above the data index, and it drives the icon
      // choice below.
      int position = holder.getAdapterPosition();
      if (position == RecyclerView.NO_POSITION) {
        return;
      }

      ImageView channelLogImageView = holder.findViewById(R.id.channel_img);
      ConstraintLayout defaultLayout = holder.findViewById(R.id.container);
      // The cast needs the image's parent to be a RelativeLayout; on every bind its size is forced
      // to 50 by 50 dp with a 15 dp start margin, whatever the layout set.
      RelativeLayout.LayoutParams channelLogImageLayoutParams = (RelativeLayout.LayoutParams) channelLogImageView.getLayoutParams();
      channelLogImageLayoutParams.width = DisplayUtil.dpToPx(channelLogImageView.getContext(), 50.0F);
      channelLogImageLayoutParams.height = DisplayUtil.dpToPx(channelLogImageView.getContext(), 50.0F);
      channelLogImageLayoutParams.setMarginStart(DisplayUtil.dpToPx(channelLogImageView.getContext(), 15.0F));
      channelLogImageView.setLayoutParams(channelLogImageLayoutParams);

      holder.setText(R.id.channel_name_label, model.getName());
      TextView channelListTvCurrentProgramLabel = holder.findViewById(R.id.player_current_item_label);
      // The current programme title is shown only while the channel's EPG is valid, and hidden
      // otherwise so a recycled row keeps no stale title.
      if (model.isEpgValid()) {
        ViewUtils.showViews(channelListTvCurrentProgramLabel);
        channelListTvCurrentProgramLabel.setText(model.getCurrentEpgItem().getShowTitle());
      } else {
        ViewUtils.hideViews(channelListTvCurrentProgramLabel);
      }

      // Source types 11 and 10 each pick one of four icons by position, tested in the order mod 4,
      // mod 2, mod 3: positions 4 and 8 give _0, 2 and 6 give _1, 3 and 9 give _2, and 1, 5 and 7
      // give _3; every other type gets one shared icon.
      int userSelfSourceType = model.getUserSelfSourceType();
      if (userSelfSourceType == 11) {
        if (position % 4 == 0) {
          holder.setImageResId(getFragment(), R.id.channel_img, R.drawable.ic_user_resource_0);
        } else if (position % 2 == 0) {
          holder.setImageResId(getFragment(), R.id.channel_img, R.drawable.ic_user_resource_1);
        } else if (position % 3 == 0) {
          holder.setImageResId(getFragment(), R.id.channel_img, R.drawable.ic_user_resource_2);
        } else {
          holder.setImageResId(getFragment(), R.id.channel_img, R.drawable.ic_user_resource_3);
        }
      } else if (userSelfSourceType == 10) {
        if (position % 4 == 0) {
          holder.setImageResId(getFragment(), R.id.channel_img, R.drawable.ic_user_channel_0);
        } else if (position % 2 == 0) {
          holder.setImageResId(getFragment(), R.id.channel_img, R.drawable.ic_user_channel_1);
        } else if (position % 3 == 0) {
          holder.setImageResId(getFragment(), R.id.channel_img, R.drawable.ic_user_channel_2);
        } else {
          holder.setImageResId(getFragment(), R.id.channel_img, R.drawable.ic_user_channel_3);
        }
      } else {
        holder.setImageResId(getFragment(), R.id.channel_img, R.drawable.ic_player_channel_other);
      }

      TextView diyActionView = holder.findViewById(R.id.channel_action_diy);
      TextView internalActionView = holder.findViewById(R.id.channel_action);

      // Both action views are set on every bind because holders are recycled: the diy action is
      // hidden and the regular one is shown.
      ViewUtils.hideViews(diyActionView);
      ViewUtils.showViews(internalActionView);
    }

    @Override
    public BaseRecyclerViewHolder createHolder(View itemView) {
      return new BaseRecyclerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
      // The entry row only gets a click listener; every other row is shifted down by one, so
      // position 3 binds data item 2.
      if (holder instanceof UserChannelEntryHolder) {
        UserChannelEntryHolder userChannelEntryHolder = (UserChannelEntryHolder) holder;
        userChannelEntryHolder.entryLayout.setOnClickListener(v -> {
          // Any failure, such as a fragment already collected behind the weak reference, is caught
          // and printed, and the click then does nothing.
          try {
            FragmentActivity activity = getFragment().getActivity();
            IntentHelper.goPage(activity, new Intent(activity, UserChannelActivity.class));
          } catch (Exception e) {
            e.printStackTrace();
          }
        });
      } else {
        super.onBindViewHolder(holder, position - 1);
      }
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Only the content type uses the base holder; any other type, which here means the entry
      // row, inflates its own layout with the application context.
      if (viewType == viewTypeContent) {
        return super.onCreateViewHolder(parent, viewType);
      }
      View v = LayoutInflater.from(GlobalApplication.getInstance()).inflate(R.layout.list_item_user_channel_entry, parent, false);
      return new UserChannelEntryHolder(v);
    }

    @Override
    public int getItemViewType(int position) {
      if (position == 0) {
        return viewTypeUserChannelEntry;
      }

      return viewTypeContent;
    }

    @Override
    public int obtainAdLayoutId() {
      return R.layout.channel_home_item;
    }

    @Override
    public int obtainLayoutId() {
      return R.layout.channel_home_item;
    }

    private static class UserChannelEntryHolder extends BaseRecyclerViewHolder {
      private LinearLayout entryLayout;

      public UserChannelEntryHolder(View itemView) {
        super(itemView);
        entryLayout = itemView.findViewById(R.id.user_channel_entry_layout);
      }
    }
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // rootView is reused, so the previous binding is released before the same view is bound again.
    if (null != unbinder) {
      unbinder.unbind();
    }

    if (rootView == null) {
      rootView = inflater.inflate(getLayoutId(), container, false);
    }
    unbinder = ButterKnife.bind(this, rootView);

    // initView must run first, because fetchData's result handler writes to the adapter it
    // creates.
    initView();
    fetchData();

    return rootView;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (disposables != null) {
      disposables.clear();
    }

    if (mMovieList != null) {
      mMovieList.clearOnScrollListeners();
    }
  }

  /**
   * Because the subscription is sticky, the event is delivered on registration in onStart even if
   * it was posted while this fragment was stopped.
   */
  @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
  public void onMessageEvent(final UserChannelChangeDispatchEvent changeDispatchEvent) {
    final UserChannelChangeDispatchEvent stickyEvent = EventBus.getDefault().getStickyEvent(UserChannelChangeDispatchEvent.class);
    if (stickyEvent != null) {
      // Better check that an event was actually posted before
      EventBus.getDefault().removeStickyEvent(stickyEvent);
    }
    // Emptying channelList lets fetchData pass its empty check and reload; registration happens in
    // onStart, after onCreateView, so adapter is already set.
    channelList.clear();
    adapter.setData(new ArrayList<>());
    fetchData();
  }

  @Override
  public void onStart() {
    super.onStart();
    // EventBus throws if the same subscriber registers twice, so the check guards a repeated
    // onStart.
    if (!(EventBus.getDefault().isRegistered(this))) {
      EventBus.getDefault().register(this);
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    // Unregistering on every stop means changes posted while stopped arrive as the sticky event on
    // the next onStart.
    EventBus.getDefault().unregister(this);
  }

  public int getLayoutId() {
    return R.layout.fragment_self_build;
  }
}
