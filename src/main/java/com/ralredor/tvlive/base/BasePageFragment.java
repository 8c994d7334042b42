/*
 * Base fragment for paged screens that inflates its layout once, binds views with ButterKnife and
 * loads data lazily. onViewCreated marks the view ready and setUserVisibleHint records visibility;
 * lazyLoad calls fetchData only when both flags are set, then clears both, so later visibility
 * changes do not fetch again until onViewCreated runs once more. Visibility and start/stop changes
 * go to the empty checkVideoPlay and onPageVisible hooks, and onDestroyView unbinds views and
 * cancels pending main-thread work. Helpers set up grid or list RecyclerViews and throttle clicks.
 */
package com.ralredor.tvlive.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.HandlerUtil;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.widget.itemdecoration.GridItemDecoration1;

public abstract class BasePageFragment extends Fragment {
    private static final String TAG = BasePageFragment.class.getSimpleName();
    protected View mContentView;
    protected Handler mUIHandler;
    /**
     * Cleared by lazyLoad after a successful fetch, so it does not always match the last
     * visibility hint.
     */
    protected boolean isVisibleToUser;
    protected boolean isViewInitiated;
    protected boolean isDataInitiated;
    protected boolean isPageStopped;
    private Unbinder mUnBinder;

    static {
        // Runs once when the class loads and turns on process-wide AppCompat support for vector
        // drawables referenced from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public abstract void fetchData();

    public abstract int getLayoutId();

    protected void initRecyclerView(RecyclerView recyclerView, int spanCount) {
        if (recyclerView == null) {
            return;
        }
        if (getContext() == null) {
            return;
        }
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        // The decoration is added only when none exists, so calling this again on the same
        // RecyclerView does not stack spacing.
        if (recyclerView.getItemDecorationCount() == 0) {
            // 5 dp spacing converted to pixels with the application context.
            recyclerView.addItemDecoration(new GridItemDecoration1(DisplayUtil.dpToPx(GlobalApplication.appContext, 5.0F)));
        }
        recyclerView.setHasFixedSize(true);
        // Without an item animator, rebound or changed items are redrawn without animation.
        recyclerView.setItemAnimator(null);
    }

    protected void  initRecyclerView(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        if (getContext() == null) {
            return;
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        final Context context = GlobalApplication.appContext;
        if (recyclerView.getItemDecorationCount() == 0) {
            DividerItemDecoration itemDecoration = new DividerItemDecoration(context, RecyclerView.VERTICAL);
            // If the drawable cannot be loaded, the divider keeps the default drawable of
            // DividerItemDecoration.
            Drawable drawable = ContextCompat.getDrawable(context, 2131232074);
            if (drawable != null) {
                itemDecoration.setDrawable(drawable);
            }
            recyclerView.addItemDecoration(itemDecoration);
        }
        recyclerView.setItemAnimator(null);
    }

    protected void refreshFeedAd() {
    }

    /**
     * Returns true only when at least 800 ms passed since the previous call. The time is stored
     * even on rejected calls: calls at 1000, 1500 and 2100 ms give true, false (500 ms), false
     * (600 ms), because each rejection restarts the window. The first call compares against 0 and
     * passes.
     */
    protected boolean isEnableClick() {
        long currTime = System.currentTimeMillis();
        long clickInterval = currTime - lastClickTime;
        lastClickTime = currTime;
        return clickInterval >= 800;
    }

    private long lastClickTime = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            LogUtil.debug(TAG,BasePageFragment.class.getSimpleName() + " page is recycled!!!");
        }

        // The view is kept in a field and reused when the fragment creates its view again, so the
        // layout is inflated once per fragment instance.
        if (mContentView == null) {
            mContentView = inflater.inflate(getLayoutId(), container, false);
        }
        // Binding runs on every onCreateView and is undone in onDestroyView.
        mUnBinder = ButterKnife.bind(this, mContentView);
        // A new main-thread handler per view; its pending callbacks are cancelled and it is
        // dropped in onDestroyView.
        mUIHandler = new Handler(Looper.getMainLooper());
        // Runs after binding, so subclass code in initView can use the bound views.
        initView();
        return mContentView;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        isPageStopped = false;
        LogUtil.debug(TAG, "onStart  ....");
        // isPageStopped was just cleared, so this depends only on the visibility flag.
        if (isVisibleToUser && !isPageStopped) {
            checkVideoPlay(true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        isPageStopped = true;
        LogUtil.debug(TAG, "onStop  ....");
        // Playback is told to stop on every stop, whatever the visibility.
        checkVideoPlay(false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtil.debug(TAG,"onViewCreated  ....");
        isViewInitiated = true;
        // lazyLoad fetches here only if a visibility hint already set isVisibleToUser.
        isDataInitiated = true;
        lazyLoad();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.debug(TAG,"onDestroyView  ....");
        isViewInitiated = false;
        isDataInitiated = false;
        if (this.mUnBinder != null) {
            // Unbind failures are logged and the binder is cleared either way.
            try {
                this.mUnBinder.unbind();
            } catch (Exception e) {
                LogUtil.logException(e);
            } finally {
                this.mUnBinder = null;
            }
        }

        if (this.mUIHandler != null) {
            HandlerUtil.cancelAll(this.mUIHandler);
            this.mUIHandler = null;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.debug(TAG,"onDestroy  ....");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // lazyLoad runs before the check below; that check reads the parameter, not the field
        // lazyLoad may have cleared.
        lazyLoad();
        // A visible page with a ready view starts playback; every other case, including a visible
        // page whose view is not yet created, reports not visible.
        if (isVisibleToUser && isViewInitiated) {
            checkVideoPlay(true);
            onPageVisible(true);
        } else {
            checkVideoPlay(false);
            onPageVisible(false);
        }
    }

    protected void checkVideoPlay(boolean isVisible) {

    }

    protected void onPageVisible(boolean isVisible) {

    }

    protected void lazyLoad() {
        try {
            // If fetchData throws, the exception is logged and both flags stay set, so a later
            // call can try again.
            if (isVisibleToUser && isDataInitiated) {
                fetchData();
                isVisibleToUser = false;
                isDataInitiated = false;
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    protected void initView() {

    }

    /**
     * Public entry that only runs the refreshFeedAd hook, which is empty by default.
     */
    public void refreshFromHome() {
        refreshFeedAd();
    }
}
