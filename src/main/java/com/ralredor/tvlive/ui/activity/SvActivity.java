/*
 * Hosts one short-video home fragment in a container and lets that fragment intercept the back
 * key. initViews reuses a fragment already registered under the tag sv_fragment and otherwise adds
 * a new one synchronously. onKeyDown then asks that fragment whether to handle back before default
 * handling runs.
 */
package com.ralredor.tvlive.ui.activity;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.BaseActivity;
import com.ralredor.tvlive.ui.fragment.ShortVideoHomeFragment;

public class SvActivity extends BaseActivity {

    /**
     * Holds the fragment initViews found or created; onKeyDown only acts on it when it is a
     * ShortVideoHomeFragment.
     */
    private Fragment shortVideoFragment;

    @Override
    protected int inflateLayoutId() {
        return R.layout.activity_sv;
    }

    @Override
    protected void initViews() {
        super.initViews();
        FragmentManager fragmentManager = getSupportFragmentManager();
        shortVideoFragment = fragmentManager.findFragmentByTag("sv_fragment");
        // Returning early avoids adding a second copy when the fragment manager already holds one
        // under the same tag.
        if (shortVideoFragment != null) {
            return;
        }
        shortVideoFragment = Fragment.instantiate(GlobalApplication.appContext, ShortVideoHomeFragment.class.getName());
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.sv_container_frame_layout, shortVideoFragment, "sv_fragment");
        // Committing now attaches the fragment before initViews returns, and allowing state loss
        // avoids an exception if state was already saved.
        fragmentTransaction.commitNowAllowingStateLoss();
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (shortVideoFragment instanceof ShortVideoHomeFragment) {
                // When the current page is ready, back switches to portrait and consumes the key
                // instead of closing the activity; otherwise the default back handling runs.
                if (((ShortVideoHomeFragment) shortVideoFragment).isCurrentPageReady()) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
