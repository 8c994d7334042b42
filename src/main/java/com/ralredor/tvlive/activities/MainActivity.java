/*
 * Hosts LiveFragment, ShortVideoFragment, ShoppingFragment and UserCenterFragment under a four-tab
 * bottom bar and swaps them inside R.id.frameLayout. initView sets the layout, starts
 * MultiscreenService, creates all four fragments but adds only the first, then builds the tabs. A
 * tab tap goes through tabClickListener to switchFragment, which hides the visible fragment and
 * then shows or adds the target. currentFragment and selectedIndex record what is visible, and
 * back-key and key-down routing read them. Overlays tagged "EpgMainFragment" and
 * "GoodsDetailFragment" are removed by tag when tabs change.
 */
package com.ralredor.tvlive.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.bottompager.PagerTabController;
import com.ralredor.tvlive.bottompager.PagerTabLayout;
import com.ralredor.tvlive.bottompager.listener.PagerTabListener;
import com.ralredor.tvlive.dal.PrefsHelper;
import com.ralredor.tvlive.fragment.BackHandlerFragment;
import com.ralredor.tvlive.fragment.ExitDialogFragment;
import com.ralredor.tvlive.fragment.LiveFragment;
import com.ralredor.tvlive.fragment.ShortVideoFragment;
import com.ralredor.tvlive.fragment.UserCenterFragment;
import com.ralredor.tvlive.fragment.VideoDetailFragment;
import com.tg.brick.net.NetworkManager;
import com.ralredor.tvlive.shop.BackHandledInterface;
import com.ralredor.tvlive.shop.ShoppingFragment;
import com.ralredor.tvlive.utils.LogUtil;
import com.selnofen.multiscreen.MultiscreenService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面，底部有四个tab
 */
public class MainActivity extends BaseActivity implements BackHandledInterface {

    /**
     * The fragment now shown in the frame. switchFragment compares the target against it to skip
     * redundant transactions, and onKeyDown checks its type.
     */
    private Fragment currentFragment;

    /**
     * Holds tab positions 0 to 3 in the same order as the tabs added in initTabs.
     */
    private List<Fragment> fragments;

    /**
     * Runs parallel to fragments. Each title is used as that fragment's tag when it is added to
     * the frame.
     */
    private List<String> fragmentTitles;

    /**
     * Position of the last selected tab. It stays 0 at start because initFragments shows index 0,
     * and both onBackPressed and isFirstTab read it.
     */
    private int selectedIndex;

    private PagerTabLayout pagerTabLayout;

    private PagerTabController tabController;

    /**
     * Preferences file "update". Its "needToUpdate" flag decides the badge on tab 1.
     */
    private PrefsHelper updateStore;

    /**
     * Built during construction on the main thread, so the delayed orientation and badge runnables
     * run there.
     */
    private Handler handler = new Handler();

    /**
     * Supplied by a fragment through setSelectedFragment. On every tab except 1, it gets the first
     * chance to consume a back press.
     */
    private BackHandlerFragment backHandlerFragment;

    private View dividerView;

    private FragmentManager fragmentManager = getSupportFragmentManager();

    private LiveFragment liveFragment;
    /**
     * Created on the first exit prompt and reused afterwards, so the confirm listener is attached
     * once.
     */
    private ExitDialogFragment exitDialog;

    /**
     * A context that is not an Activity has no task to launch into, so FLAG_ACTIVITY_NEW_TASK is
     * added in that case.
     */
    public static void start(Context context) {
        LogUtil.log("MainActivity", "Go to the main activity");
        Intent intent = new Intent(context, MainActivity.class);
        if (context instanceof Activity) {
            context.startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Maps tab position 0 to 3 to a new fragment. Any other index falls through and returns null.
     */
    private Fragment createFragment(int index) {
        BaseFragment baseFragment = null;
        switch (index) {
            case 0:
                baseFragment = LiveFragment.newInstance();
                break;
            case 1:
                baseFragment = ShortVideoFragment.newInstance();
                break;
            case 2:
                baseFragment = ShoppingFragment.newInstance();
                break;
            case 3:
                baseFragment = UserCenterFragment.newInstance();
                break;
        }
        return baseFragment;
    }

    /**
     * Tab 0 leaves orientation to the sensor, while tabs 1 to 3 lock portrait. Each branch
     * switches the fragment and then records selectedIndex. Tab 2 removes only the EPG overlay and
     * leaves any goods detail in place. Tab 3 also calls refreshTabs on every selection.
     */
    private PagerTabListener tabClickListener = new PagerTabListener() {
        @Override
        public void onTabSelected(int index, Object tag) {//切换fragment
            if (index == 0) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                switchFragment(currentFragment, fragments.get(0), fragmentTitles.get(0));
                selectedIndex = index;
                removeGoodsFragment();
                removeEpgFragment();
            } else if (index == 1) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                switchFragment(currentFragment, fragments.get(1), fragmentTitles.get(1));
                // 统计短视频 使用量
                MobclickAgent.onEvent(MainActivity.this, "click_item_video_rectangle");
                selectedIndex = index;
                removeGoodsFragment();
                removeEpgFragment();
            } else if (index == 2) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                switchFragment(currentFragment, fragments.get(2), fragmentTitles.get(2));
                // 统计购物 使用量
                MobclickAgent.onEvent(MainActivity.this, "click_buy_goods_item");
                selectedIndex = index;
                removeEpgFragment();
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                switchFragment(currentFragment, fragments.get(3), fragmentTitles.get(3));
                ((UserCenterFragment) fragments.get(3)).refreshTabs();
                selectedIndex = 3;
                removeGoodsFragment();
                removeEpgFragment();
            }
        }

        // Only logs the event. tag.toString() needs a non-null tag.
        @Override
        public void onTabRepeated(int index, Object tag) {
            Log.i("MainActivity", "onRepeatClick:" + index + "   TAG: " + tag.toString());

        }
    };

    private void startMultiscreenService() {
        Intent service = new Intent(this, MultiscreenService.class);
        startService(service);
    }


    /**
     * All four fragments are created here, but only index 0 is added. The others are added the
     * first time switchFragment targets them. commitAllowingStateLoss lets the commit go through
     * even if instance state was already saved.
     */
    private void initFragments() {
        fragments = new ArrayList<>();
        fragmentTitles = new ArrayList<>();
        fragments.add(createFragment(0));
        fragmentTitles.add("LiveFragment");
        fragments.add(createFragment(1));
        fragmentTitles.add("ShortVideoFragment");
        fragments.add(createFragment(2));
        fragmentTitles.add("ShoppingFragment");
        fragments.add(createFragment(3));
        fragmentTitles.add("UserCenterFragment");

        currentFragment = fragments.get(0);
        liveFragment = (LiveFragment) fragments.get(0);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.frameLayout, fragments.get(0), fragmentTitles.get(0));


        transaction.commitAllowingStateLoss();
    }

    /**
     * The dialog's confirm button finishes this activity.
     */
    private void showExitDialog() {
        if (exitDialog == null) {
            exitDialog = ExitDialogFragment.newInstance();
            exitDialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity.this.finish();
                }
            });
        }
        exitDialog.show(getSupportFragmentManager(), "ExitDialogFragment");
    }

    /**
     * Locks portrait, then returns to sensor orientation after two seconds.
     */
    private void resetOrientationDelayed() {
        // Forcing portrait while in landscape takes the screen out of landscape. After 2000 ms the
        // sensor is allowed to rotate it again.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        }, 2000);

    }

    /**
     * init the tab controller
     */
    private void initTabs() {
        // The tabs are added in the order 0 to 3, so tab indices line up with the fragments list
        // and the switch in tabClickListener.
        pagerTabLayout = (PagerTabLayout) findViewById(R.id.tab_main);
        dividerView = findViewById(R.id.divider_main);
        tabController = pagerTabLayout.builder()
                .addTab(R.drawable.ic_live, "电视台", ContextCompat.getColor(this, R.color.user_center_color))
                .addTab(R.drawable.ic_video_rectangle, "奇闻", ContextCompat.getColor(this, R.color.user_center_color))
                .addTab(R.drawable.ic_shopping, "福利", ContextCompat.getColor(this, R.color.user_center_color))
                .addTab(R.drawable.ic_user_center, "我的", ContextCompat.getColor(this, R.color.user_center_color))
                .build();
        // The update badge is checked 3000 ms after the tabs are built.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshUpdateBadge();
            }
        }, 3000);
        tabController.setTabListener(tabClickListener);
    }

    /**
     * Shows or hides the badge on tab 1 from the stored "needToUpdate" flag.
     */
    private void refreshUpdateBadge() {
        if (updateStore.getBoolean("needToUpdate")) {
            tabController.setBadgeVisible(1, true);
        } else {
            tabController.setBadgeVisible(1, false);
        }
    }

    /**
     * setContentView must run before initTabs looks up R.id.tab_main and R.id.divider_main. The
     * fragments are added before the tab listener is attached.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_main);
        updateStore = new PrefsHelper(this, "update");
        startMultiscreenService();
        initFragments();
        initTabs();
    }

    @Override
    protected void initData() {

    }

    public void selectTab(int index) {
        tabController.setSelected(index);
    }

    /**
     * Does nothing when the target is already current. The old fragment is hidden rather than
     * removed, so it keeps its state. Example: the first switch from 0 to 1 hides LiveFragment and
     * adds ShortVideoFragment with tag "ShortVideoFragment". Going back to 0 finds LiveFragment
     * already added, so it hides ShortVideoFragment and shows LiveFragment.
     */
    public void switchFragment(Fragment fromFragment, Fragment toFragment, String tag) {
        if (currentFragment != toFragment) {
            currentFragment = toFragment;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (!toFragment.isAdded()) {
                transaction.hide(fromFragment).add(R.id.frameLayout, toFragment, tag).commitAllowingStateLoss();
            } else {
                transaction.hide(fromFragment).show(toFragment).commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void setSelectedFragment(BackHandlerFragment backFragment) {
        backHandlerFragment = backFragment;
    }

    /**
     * 第一个tab
     */
    public boolean isFirstTab() {
        return selectedIndex == 0;
    }

    /**
     * Removes the overlay tagged "EpgMainFragment" if one is present, and does nothing otherwise.
     */
    public void removeEpgFragment() {
        Fragment searchEGPFrag = fragmentManager.findFragmentByTag("EpgMainFragment");
        if (searchEGPFrag != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.remove(searchEGPFrag);
            ft.commitAllowingStateLoss();
        }
    }

    public void removeGoodsFragment() {
        Fragment searchGoodFrag = fragmentManager.findFragmentByTag("GoodsDetailFragment");
        if (searchGoodFrag != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.remove(searchGoodFrag);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * On tab 1, the back press goes only to the VideoDetailFragment returned by
     * ShortVideoFragment.getCurrentFragment. If that fragment does not consume it, the exit dialog
     * opens, and if no such fragment exists nothing happens. On other tabs, a consumed press from
     * backHandlerFragment also removes the goods overlay. Otherwise a landscape screen reverts to
     * portrait for two seconds and a portrait screen opens the exit dialog. Any other orientation
     * value does nothing.
     */
    @Override
    public void onBackPressed() {
        //short video back handled by video detail.
        if (selectedIndex == 1) {
            ShortVideoFragment shortVideoFragment = (ShortVideoFragment) fragments.get(1);
            if (shortVideoFragment != null && shortVideoFragment.getCurrentFragment() != null) {
                VideoDetailFragment videoDetailFragment = (VideoDetailFragment) shortVideoFragment.getCurrentFragment();
                if (videoDetailFragment != null && !videoDetailFragment.handleBackPressed()) {
                    showExitDialog();
                }
            }
        } else if (backHandlerFragment != null && backHandlerFragment.handleBackPress()) {
            removeGoodsFragment();
        } else {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                resetOrientationDelayed();
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                showExitDialog();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // In landscape, the tab bar and its divider are hidden so the content fills the screen.
        // Any other orientation shows them.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ) {
            pagerTabLayout.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        } else {
            pagerTabLayout.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NetworkManager.release();
        System.exit(0);
    }

    /**
     * When LiveFragment is current, every key goes to it first. Its result is ignored, so default
     * key handling still runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (currentFragment instanceof LiveFragment) {
            liveFragment.onVolumeKey(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
}
