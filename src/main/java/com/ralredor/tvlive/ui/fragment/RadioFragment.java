/*
 * Lists every radio channel stored in the local database as cards and opens RadioPlayActivity with
 * the tapped channel. onCreateView binds the reused root view, and initView sets up the list,
 * shows the loading bar and fills the category header. fetchData then queries the database through
 * RxSchedulers. Each result replaces channelList and the adapter's data together, so a tap
 * position picks the same channel in both. The header text is the page key name, renamed when an
 * asset JSON file maps it to another value.
 */
package com.ralredor.tvlive.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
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
import com.ralredor.tvlive.entity.db.RadioChannel;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.ui.activity.RadioPlayActivity;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.DownloadFileUtils;
import com.ralredor.tvlive.utils.IntentHelper;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.widget.TvLiveProgressBar;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("NonConstantResourceId")
public class RadioFragment extends CommonFragmentV2 {
    @BindView(R.id.radio_rv)
    RecyclerView mRadioRv;
    @BindView(R.id.loading_view)
    TvLiveProgressBar mLoadingView;
    @BindView(R.id.channel_group_cate_name)
    TextView mChannelGroupCateNameView;
    private RadioAdapter adapter;
    private View rootView;
    private Unbinder unbinder;
    private CompositeDisposable disposables = new CompositeDisposable();
    private List<RadioChannel> channelList = new ArrayList<>();
    private JSONObject filterJson;

    /**
     * The page key name is compared with each key of the asset file, and a match replaces it with
     * that key's value. For example, if the file maps the page key to an empty string, the header
     * is hidden. A read or parse failure is only logged.
     */
    private void loadCategoryName() {
        try {
            String json = DownloadFileUtils.readAssetFile(getActivity(), "channel_list_name_filter.json");
            if (json != null && json.length() > 0) {
                filterJson = new JSONObject(json);
            }
        } catch (Throwable e) {
            LogUtil.logThrowable(e);
        }
        String name = getsPageKeyName();
        if (filterJson != null) {
            // Keys of a JSON object are unique, so at most one key can match.
            for (Iterator<String> it = filterJson.keys(); it.hasNext(); ) {
                String next = it.next();
                String nameNew = filterJson.optString(next, "");
                if (TextUtils.equals(next, name)) {
                    name = nameNew;
                }
            }
        }
        // An empty name hides the header view instead of showing blank text.
        if (TextUtils.isEmpty(name)) {
            ViewUtils.hideViews(mChannelGroupCateNameView);
        } else {
            ViewUtils.showViews(mChannelGroupCateNameView);
            mChannelGroupCateNameView.setText(name);
        }
    }

    public void fetchData() {
        final DisposableObserver<List<RadioChannel>> observer = new DisposableObserver<List<RadioChannel>>() {
            @Override
            public void onNext(List<RadioChannel> result) {
                LogUtil.debug("RadioUpdate", "Radio Query Result: " + result.size());
                ViewUtils.hideViews(mLoadingView);
                // channelList is refilled before the adapter gets the result, which keeps click
                // positions and rows in step.
                channelList.clear();
                channelList.addAll(result);
                adapter.setData(result);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                // On failure only the loading bar is hidden, and the earlier list stays.
                ViewUtils.hideViews(mLoadingView);
            }

            @Override
            public void onComplete() {
            }
        };

        Observable.create(new ObservableOnSubscribe<List<RadioChannel>>() {
            @Override
            public void subscribe(ObservableEmitter<List<RadioChannel>> emitter) throws Exception {
                // A null list passed to onNext makes RxJava signal an error instead, which reaches
                // onError.
                List<RadioChannel> list = DbManager.getInstance().queryAllRadioChannelList();
                emitter.onNext(list);
                emitter.onComplete();
            }
        }).compose(RxSchedulers.<List<RadioChannel>>applySchedulers()).subscribe(observer);
        // Disposes the previous query's observer so only the newest result reaches the adapter;
        // the new observer is added after the clear, so it survives it.
        disposables.clear();
        disposables.add(observer);
    }

    protected void initView() {
        mRadioRv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mRadioRv.setHasFixedSize(true);
        Context context = GlobalApplication.appContext;
        // The RecyclerView lives inside the reused rootView, so the divider is added only once.
        if (mRadioRv.getItemDecorationCount() == 0) {
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.divider_channel_group);
            if (drawable != null) {
                dividerItemDecoration.setDrawable(drawable);
            }
            mRadioRv.addItemDecoration(dividerItemDecoration);
        }
        mRadioRv.setItemAnimator(null);
        mDsjFragmentImgOptimizer.bindRecyclerView(this, mRadioRv);
        adapter = new RadioAdapter(this);
        adapter.setListener(new BaseRecyclerViewOnClickListener<BaseRecyclerViewHolder>() {
            @Override
            public void onClick(BaseRecyclerViewHolder holder) {
                int adapterPosition = holder.getAdapterPosition();
                // NO_POSITION means the row is no longer bound to an item, so the tap is ignored.
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                Intent intent = new Intent(getActivity(), RadioPlayActivity.class);
                // The channel travels as a Serializable extra under radio_data, so RadioChannel
                // must be Serializable at run time or this cast throws.
                intent.putExtra("radio_data", (Serializable) channelList.get(adapterPosition));
                IntentHelper.goPage(getActivity(), intent);
            }
        });
        mRadioRv.setAdapter(adapter);
        // Shown here and hidden again by fetchData's observer on a result or on failure.
        ViewUtils.showViews(mLoadingView);
        loadCategoryName();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (unbinder != null) {
            // The previous binding is released before the same rootView is bound again.
            unbinder.unbind();
        }
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
        }
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        fetchData();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposables != null) {
            // Disposes a query still in flight so that its observer does not touch the views after
            // destruction.
            disposables.clear();
        }
        if (mRadioRv != null) {
            mRadioRv.clearOnScrollListeners();
        }
    }

    public int getLayoutId() {
        return R.layout.fragment_radio;
    }

    /**
     * Static, holding the fragment only weakly; once the fragment is gone, cards still bind and
     * the image loader receives a null fragment.
     */
    public static class RadioAdapter extends AbsRecyclerViewAdapter<RadioChannel, BaseRecyclerViewHolder> {
        private WeakReference<RadioFragment> fragmentRef;

        RadioAdapter(RadioFragment fragment) {
            if (fragment == null) {
                fragmentRef = null;
            } else {
                fragmentRef = new WeakReference<>(fragment);
            }
        }

        private RadioFragment getFragment() {
            // Null when the adapter was built without a fragment or the fragment has been
            // collected.
            return fragmentRef != null ? fragmentRef.get() : null;
        }

        @Override
        public int obtainLayoutId() {
            return R.layout.item_radio_card;
        }

        @Override
        public int obtainAdLayoutId() {
            return 0;
        }

        @Override
        public void bindHolder(BaseRecyclerViewHolder holder, RadioChannel channel) {
            // set up a channel card
            ImageView channelImg = (ImageView) holder.findViewById(R.id.card_img);
            ImageLoader2 imageLoader = ImageLoader2.getInstance();
            RadioFragment fragment = getFragment();
            ImageOptions.ImageOptionsBuilder builder = new ImageOptions.ImageOptionsBuilder();
            builder.setUrl(channel.getPicUrl());
            // The image is requested at 120 by 75 dp, converted to pixels with the application
            // context.
            builder.setSize(DisplayUtil.dpToPx(GlobalApplication.appContext, 120f), DisplayUtil.dpToPx(GlobalApplication.appContext, 75f));
            builder.setPlaceholder(R.drawable.logo_default3);
            builder.setErrorImage(R.drawable.logo_default3);
            imageLoader.display(fragment, channelImg, builder.build());

            holder.setText(R.id.card_title, channel.getName());
            // The description view is hidden on every card, and only the title is shown.
            ViewUtils.hideViews(holder.findViewById(R.id.card_description));
        }

        @Override
        public BaseRecyclerViewHolder createHolder(View layoutView) {
            return new BaseRecyclerViewHolder(layoutView);
        }
    }
}
