/*
 * Narrows CommonFragment to a page identified by a key read from its arguments, and uses that key
 * to decide visibility and to time tab access. Inside a HomeTabFragment the page counts as shown
 * only while the parent reports its key as the current page; elsewhere it uses the user-visible
 * hint. Visible and hidden transitions, including those from PageHiddenListener, start and stop
 * timing in DsjContentOperateManager, and the exposure flag makes repeated calls count once.
 */
package com.ralredor.tvlive.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.ralredor.tvlive.manager.DsjContentOperateManager;
import com.ralredor.tvlive.ui.fragment.HomeTabFragment;
import com.ralredor.tvlive.ui.tools.PageHiddenListener;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.adutil.FeedAdHelper;

public class CommonFragmentV2 extends CommonFragment implements PageHiddenListener {

    private static final String TAG = CommonFragmentV2.class.getSimpleName();
    public static final String PAGE_KEY = "common_fragment_v2_page_key";
    public static final String PAGE_KEY2 = "common_fragment_v2_page_key_name";

    private String sPageKey;
    private String sPageKeyName;

    /**
     * 信息流
     */
    protected FeedAdHelper mFeedUtil = null;

    public String getsPageKey() {
        return sPageKey;
    }

    public String getsPageKeyName() {
        return sPageKeyName;
    }

    @Override
    public boolean isForegroundInActivity() {
        if (getParentFragment() instanceof HomeTabFragment) {
            return isInCurTab();
        } else {
            return super.isForegroundInActivity();
        }
    }

    protected boolean isHostActivityValid() {
        return getActivity() != null && !getActivity().isFinishing();
    }

    public boolean isInCurTab() {
        Fragment parent = getParentFragment();
        if (parent instanceof HomeTabFragment) {
            // Only a HomeTabFragment parent can make this true; any other parent or none gives
            // false.
            return ((HomeTabFragment) parent).isCurrentPage(getsPageKey());
        }
        return false;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // Arguments are read after super.onAttach, so a visible hook fired from inside the
        // parent's attach sees a key only if setPageKey ran earlier; with a null key the timing
        // guard skips it. Missing argument entries become empty strings.
        super.onAttach(context);
        Bundle bundle = getArguments();
        // 获取参数
        if (bundle != null) {
            sPageKey = bundle.getString(PAGE_KEY, "");
            sPageKeyName = bundle.getString(PAGE_KEY2, "");
        }

        if (isCCTVPage()) {
            LogUtil.d(TAG, "onAttach-" + "------------------->");
        }
    }

    private boolean isWSPage() {
        return TextUtils.equals("ws", getsPageKey());
    }

    private boolean isCCTVPage() {
        return TextUtils.equals("CCTV", getsPageKey());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (isCCTVPage()) {
            LogUtil.d(TAG, "onDetach" + "------------------->");
        }
    }

    @Override
    public void onFragmentInVisible() {
        LogUtil.d(TAG, "onFragmentInVisible");
        // Checked before super resets the flag, so timing stops once per visible period even when
        // this hook runs twice, as in onStop, which calls it and then sets a false hint.
        if (isHaveBeenExposured) {
            DsjContentOperateManager.getInstance().stopTime();
        }
        super.onFragmentInVisible();

    }

    @Override
    public void onFragmentVisible() {
        LogUtil.d(TAG, "onFragmentVisible--->" + getsPageKey() + " | " + getsPageKeyName());
        // Counts and timing start only on the first visible call since the last hidden one, and
        // never for an empty key or "-1"; super sets the flag afterwards, so onResume and
        // setUserVisibleHint together count once.
        if (!isHaveBeenExposured && !TextUtils.isEmpty(getsPageKey()) && !"-1".equals(getsPageKey())) {
            DsjContentOperateManager.getInstance().startTabAccessTime("tv", getsPageKey());
            DsjContentOperateManager.getInstance().addClickTabCount("tv", getsPageKey());
        }

        super.onFragmentVisible();
    }

    @Override
    public void onPageHiddenChange(boolean hidden) {
        if (isCCTVPage()) {
            LogUtil.d(TAG, "onPageHiddenChange" + "------------------->" + "hidden:" + hidden);
        }
        // Showing again goes through the same visible-or-hidden choice as onResume, so a page
        // hidden in its parent tab is not counted.
        if (hidden) {
            onFragmentInVisible();
        } else {
            if (canInvokeFragmentVisible()) {
                onFragmentVisible();
            } else {
                onResumeInFragmentInVisible();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isCCTVPage()) {
            LogUtil.d(TAG, "onResume" + "------------------->");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (isCCTVPage()) {
            LogUtil.d(TAG, "onStop" + "------------------->");
        }
    }

    public void setPageKey(String pageKey) {
        this.sPageKey = pageKey;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Unlike the parent, a false hint also fires the hidden hook, and both hooks are skipped
        // while the host activity is missing or finishing.
        if (isCCTVPage()) {
            LogUtil.d(TAG, "setUserVisibleHint" + "------------------->" + "isVisibleToUser:" + isVisibleToUser);
        }

        try {
            super.onUserVisibleHint(isVisibleToUser);
            this.isVisibleToUser = isVisibleToUser;
            if (isHostActivityValid()) {
                if (isVisibleToUser) {
                    this.onFragmentVisible();
                } else {
                    this.onFragmentInVisible();
                }
            }
        } catch (Exception e) {
            LogUtil.d(TAG, Log.getStackTraceString(e));
        }
    }
}
