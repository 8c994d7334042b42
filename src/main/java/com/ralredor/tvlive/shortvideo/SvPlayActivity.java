/*
 * Extends the shared short video play screen with a double back press to leave, a skip to the next
 * regular video on the first press, automatic advance when a video ends, and coin task reporting
 * for signed-in users. On close, the current video is passed back to the cache that supplied the
 * list, and a launch from the splash screen returns to the home screen. Two sticky EventBus events
 * from the compilation views update the current video's liked state or remove the video at the
 * current position.
 */
package com.ralredor.tvlive.shortvideo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.base.BaseRecyclerViewAdapter;
import com.ralredor.tvlive.entity.VipClickEntiey;
import com.ralredor.tvlive.entity.coin.UserCoinDataModel;
import com.ralredor.tvlive.entity.event.ShortVideoCompilationCollectStateEvent;
import com.ralredor.tvlive.entity.event.ShortVideoCompilationsClearEvent;
import com.ralredor.tvlive.entity.shortvideo.ShortVideo;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.ui.activity.HomeActivity;
import com.ralredor.tvlive.utils.IntentHelper;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.widget.toast.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("NonConstantResourceId")
public class SvPlayActivity extends AbsSvPlayActivity {
    private long lastBackPressTime = 0;
    private boolean fromSplash;

    private void scrollToNextVideo() {
        if (layoutManager == null || mShortVideoRecyclerView == null) {
            return;
        }
        // The search starts just after the last visible item and skips items whose showType is 1;
        // for example, with item 4 last visible, item 5 of type 1 and item 6 of another type, the
        // list scrolls to 6 and makes it current.
        int mn = layoutManager.findLastVisibleItemPosition() + 1;
        BaseRecyclerViewAdapter adapter = null;
        if (mShortVideoRecyclerView.getAdapter() != null && (mShortVideoRecyclerView.getAdapter() instanceof SvAdapter)) {
            adapter = (SvAdapter) mShortVideoRecyclerView.getAdapter();
        }
        int future = -1;
        if(adapter != null && adapter.getData() != null && adapter.getData().size() > mn) {
            for (int i = mn; i < adapter.getData().size(); i++) {
                ShortVideo video = (ShortVideo) adapter.getData().get(i);
                if(video != null && video.getShowType() != 1) {
                    future = i;
                    break;
                }
            }
        }
        // Nothing happens when no later item qualifies or the adapter is not an SvAdapter.
        if (future > 0) {
            currentPosition = future;
            scrollToPosition(mShortVideoRecyclerView, future, true, 1);
        }
    }

    @Override
    protected void exitPage() {
        // When launched from the splash screen, leaving opens the home screen and clears the back
        // stack before the normal exit.
        if (fromSplash) {
            IntentHelper.goPageAndClear(this, HomeActivity.class);
        }
        super.exitPage();
    }

    @Override
    protected void onFirstFrame() {
        super.onFirstFrame();
        // Only signed-in users report a play; the id is null when no video is current.
        if (!LoginUserManager.getInstance().isLoggedIn()) {
            return;
        }
        String id = currentVideo == null ? null : currentVideo.getVideoId();
        UserCoinDataModel.getInstance().completePlayShortVideo(id);
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // A missing extra means a normal launch, so exitPage does not open the home screen.
        fromSplash = intent.getBooleanExtra("isFromSplash", false);
    }

    @Override
    protected void initViews() {
        super.initViews();

        ViewUtils.hideViews(shortVideoNewCompilationsBtnLayout, shortVideoNewCompilationsBtn);
        showGuide();
    }


    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        // A first press, or one more than 3000 ms after the last, shows a toast and skips ahead;
        // presses at 10000 and 11500 ms exit on the second.
        if (currentTime - lastBackPressTime > 3000) {
            lastBackPressTime = currentTime;
            ToastUtil.show("再按一次退出");
            scrollToNextVideo();
        } else {
            exitPage();
        }
    }

    @Override
    public void onDestroy() {
        // The current video goes to the feed cache when it came from local data, and otherwise to
        // the channel cache stored under cacheDataKey.
        if (currentVideo != null) {
            if (fromLocal) {
                if (ShortVideoCache.getInstance().getFeed() != null) {
                    ShortVideoCache.getInstance().getFeed().setVideo(currentVideo);
                }
            } else {
                if (ShortVideoCache.getInstance().getChannel(cacheDataKey) != null) {
                    ShortVideoCache.getInstance().getChannel(cacheDataKey).dispatchSelected(currentVideo);
                }
            }
        }
        // beforePlay also cancels the coin task, so a pending play reward is dropped when the
        // screen closes.
        beforePlay();
        super.onDestroy();
        dismissGuide();
    }

    /**
     * 悬浮运营位点击事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VipClickEntiey clickMaterialEvent) {
        if (TextUtils.equals(clickMaterialEvent.message, "KEY_USER_CLICK_FLOAT_OPERATE")) {
            GlobalApplication.getInstance().clickMarketMaterial();
        }
    }

    @Override
    protected void playComplete() {
        try {
            if (mShortVideoRecyclerView == null || mShortVideoRecyclerView.getLayoutManager() == null) {
                return;
            }
            // getChildCount counts attached item views rather than all items, so advancing only
            // scrolls when the next index is below that count; otherwise, and on any exception,
            // the parent's completion handling runs.
            int newIndex = currentPosition + 1;
            RecyclerView.LayoutManager layoutManager = mShortVideoRecyclerView.getLayoutManager();
            if (layoutManager != null && newIndex < layoutManager.getChildCount()) {
                layoutManager.smoothScrollToPosition(mShortVideoRecyclerView, null, newIndex);
            } else {
                super.playComplete();
            }
        } catch (Exception ignored) {
            super.playComplete();
        }
    }

    @Override
    protected void beforePlay() {
        super.beforePlay();
        // The pending short video coin task is cancelled each time a play is about to start.
        UserCoinDataModel.getInstance().cancleShortVideoTask();
    }

    @Subscribe(sticky = true)
    public void onMessageEvent(ShortVideoCompilationCollectStateEvent event) {
        // The sticky copy is removed so the event is not delivered again to a later registration.
        ShortVideoCompilationCollectStateEvent stickyEvent = EventBus.getDefault().getStickyEvent(ShortVideoCompilationCollectStateEvent.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
        if (null != currentVideo) {
            currentVideo.setLove(event.isLove());
        }
    }

    @Subscribe(sticky = true)
    public void onMessageEvent(ShortVideoCompilationsClearEvent event) {
        // As with the liked-state event, the sticky copy is removed before the current video is
        // taken out of the list.
        ShortVideoCompilationsClearEvent stickyEvent = EventBus.getDefault().getStickyEvent(ShortVideoCompilationsClearEvent.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
        removeVideoAt(currentPosition, 4);
    }
}
