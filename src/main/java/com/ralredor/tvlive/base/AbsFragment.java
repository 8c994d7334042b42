package com.ralredor.tvlive.base;

import com.tg.virtualbox.baseactivity.output.VBBaseFragment;

/**
 * The app's fragments stand on the base-activity library's fragment, which follows whether the
 * user can see them. Subclasses say when they count as shown (canInvokeFragmentVisible,
 * isForegroundInActivity) and hear of it (onFragmentVisible, onFragmentInVisible).
 */
public abstract class AbsFragment extends VBBaseFragment {

    /** Whether a resume may report the fragment as shown; by default when it is in front. */
    public boolean canInvokeFragmentVisible() {
        return isForegroundInActivity();
    }

    /** Whether the fragment is the one its activity shows; by default as the library sees it. */
    public boolean isForegroundInActivity() {
        return isFragmentVisible();
    }

    /** The fragment is shown to the user. */
    public void onFragmentVisible() {
    }

    /** The fragment is no longer shown to the user. */
    public void onFragmentInVisible() {
    }
}
