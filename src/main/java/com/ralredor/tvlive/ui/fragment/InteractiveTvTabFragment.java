/*
 * Hosts two pages, a TV install page and a voice page, in a view pager that cannot be swiped. It
 * forwards pause and resume to the install page. onCreateView keeps one root view across view
 * recreations, rebinds the views to it and rebuilds both pages each time. onResume resumes the
 * install page only when this fragment is the selected one on the home screen and the first page
 * is showing. A main-thread handler is cleared of pending work when the view is destroyed.
 */
package com.ralredor.tvlive.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.CommonFragment;
import com.ralredor.tvlive.ui.activity.HomeActivity;
import com.ralredor.tvlive.utils.HandlerUtil;
import com.ralredor.tvlive.widget.DsjTabLayout;
import com.ralredor.tvlive.widget.FixFlashViewPager;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;

@SuppressLint("NonConstantResourceId")
public class InteractiveTvTabFragment extends CommonFragment {
    protected View rootView;
    private Unbinder unbinder;
    private VoiceFragment voiceFragment;
    private TvInstallFragment tvInstallFragment;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Last known pager page. It stays 0 until the pager has been read, and it is returned as is
     * when no pager is bound.
     */
    private int currentTabIndex = 0;

    @BindView(R.id.status_bar_view2)
    View mStatusBarView;
    @BindView(R.id.tab_header)
    DsjTabLayout mTabHeader;
    @BindView(R.id.view_pager)
    FixFlashViewPager mViewPager;

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        ImmersionBar.with(this)
                .statusBarView(mStatusBarView)
                .transparentBar()
                .statusBarDarkFont(false)
                .init();

        ArrayList<Fragment> fragments = new ArrayList<>();
        // New page instances replace the fields on every initView, so pause and resume always
        // reach the latest install page.
        tvInstallFragment = new TvInstallFragment();
        voiceFragment = new VoiceFragment();
        fragments.add(tvInstallFragment);
        fragments.add(voiceFragment);
        //让viewpager不随意翻页
        mViewPager.setOnTouchListener((v, event) -> true);
        // Along with the touch listener above, which consumes every touch, this keeps swiping from
        // changing the page.
        mViewPager.setCanScroll(false);
        // Label order matches the fragment list: index 0 is the install page and index 1 is the
        // voice page.
        mTabHeader.setViewPager(mViewPager, new String[]{"电视安装", "语音遥控"}, getActivity(), fragments);
    }

    public int getCurrentTabIndex() {
        if (mViewPager != null) {
            currentTabIndex = mViewPager.getCurrentItem();
        }
        return currentTabIndex;
    }

    /**
     * 是否在首页展示
     *
     * @return true 是
     */
    public boolean isShowingInHome() {
        // Each condition must hold before the home fragment is asked for its selected page. The
        // check tests the selected fragment's type, not whether it is this instance.
        if (getActivity() != null && getActivity() instanceof HomeActivity && !getActivity().isFinishing()) {
            HomeActivity activity = (HomeActivity) getActivity();
            HomeFragment homeFragment = activity.getHomeFragment();
            if (homeFragment != null) {
                Fragment fragment = homeFragment.getSelectedFragment();
                return fragment instanceof InteractiveTvTabFragment;
            }
        }
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The root view is reused, so any earlier binding is released before binding again.
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Inflated only the first time; later calls return the same view tree.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_interactive_tv_tab, container, false);
        }
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HandlerUtil.cancelAll(mainHandler);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pause is forwarded unconditionally, while resume below is conditional, so the install
        // page is paused even when it is not visible.
        if (tvInstallFragment != null) {
            tvInstallFragment.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isShowingInHome()) {
            // Index 0 is the install page, so it resumes only when that page is the current one.
            if (tvInstallFragment != null && getCurrentTabIndex() == 0) {
                tvInstallFragment.onResume();
            }
        }
    }
}
