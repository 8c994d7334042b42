/*
 * Keeps a fragment's lifecycle callbacks flowing to registered proxies and tracks whether the
 * fragment is really visible to the user. Each lifecycle override runs the Fragment superclass
 * step first and then hands the same event to mFragmentProxyManager. Visibility is stored in
 * mFragmentVisible, and it only changes when three things are true together: the parent is
 * visible, Fragment.isVisible() is true and the user-visible hint is set. The parent is either an
 * enclosing VBBaseFragment or the resume/stop state of the host. When the result flips, child
 * fragments registered in onAttach are told first, and then the proxy manager is told, so a change
 * spreads down through nested fragments.
 */
package com.tg.virtualbox.baseactivity.output;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.RestrictTo;
import androidx.fragment.app.Fragment;

import com.tg.virtualbox.baseactivity.impl.IFragmentVisibilityListener;

import java.util.LinkedList;

/**
 * VBBaseFragment
 * Base fragment that forwards its lifecycle callbacks to a set of Fragment Proxy.
 * See {@link VBBaseFragmentProxyManager} for more information.
 */
public class VBBaseFragment extends Fragment implements View.OnAttachStateChangeListener, IFragmentVisibilityListener {
    /**
     * Created in the constructor and never replaced, so registerProxy and every lifecycle forward
     * work from the moment the fragment is constructed.
     */
    public VBBaseFragmentProxyManager mFragmentProxyManager;
    /**
     * Created lazily by getBaseInnerProxy, so it stays null until someone asks for it.
     */
    public BaseInnerProxy mBaseInnerProxy;
    /**
     * Last computed visibility, which only checkVisibility writes; onVisibleChanged fires only
     * when this value changes.
     */
    public boolean mFragmentVisible;
    /**
     * Set true in onResume and false in onStop, and read as the parent's visibility only when
     * there is no VBBaseFragment parent.
     */
    public boolean mParentActivityVisible;
    /**
     * Set in onAttach only when the parent fragment is a VBBaseFragment, and cleared at the end of
     * onDetach.
     */
    public VBBaseFragment mParentFragment;
    /**
     * Child fragments that registered themselves in their own onAttach; duplicates are not
     * filtered out, so a listener added twice is notified twice.
     */
    public LinkedList<IFragmentVisibilityListener> mVisibilityListeners;

    public VBBaseFragment() {
        mFragmentProxyManager = new VBBaseFragmentProxyManager();
        mFragmentVisible = false;
        mParentActivityVisible = false;
        mParentFragment = null;
        mVisibilityListeners = new LinkedList<>();
    }

    private void addOnVisibilityChange(IFragmentVisibilityListener onVisibilityChangeListener) {
        mVisibilityListeners.add(onVisibilityChangeListener);
    }

    /**
     * Recomputes visibility only when the expected value differs from the stored one. For example,
     * a visible fragment that gets onResume (expect true) skips the work entirely.
     */
    private void checkVisibility(boolean expectVisibility) {
        if (expectVisibility != mFragmentVisible) {
            boolean parent;
            if (mParentFragment != null) {
                parent = mParentFragment.isFragmentVisible();
            } else {
                parent = mParentActivityVisible;
            }
            boolean visible;
            // Example: hidden changes to false, the parent fragment is visible, isVisible() is
            // true and the hint is true, so visible becomes true; if the parent were invisible, it
            // would stay false.
            if (parent && super.isVisible() && getUserVisibleHint()) {
                visible = true;
            } else {
                visible = false;
            }
            // Only a real change updates the state and notifies, so repeated events with the same
            // outcome send no duplicate callbacks.
            if (visible != mFragmentVisible) {
                mFragmentVisible = visible;
                onVisibleChanged(visible);
            }
        }
    }

    /**
     * The field must be set before checkVisibility, because checkVisibility reads it when there is
     * no parent fragment.
     */
    private void onActivityVisibilityChanged(boolean expectVisibility) {
        mParentActivityVisible = expectVisibility;
        checkVisibility(expectVisibility);
    }

    private void removeOnVisibilityChange(IFragmentVisibilityListener onVisibilityChangeListener) {
        mVisibilityListeners.remove(onVisibilityChangeListener);
    }

    @NonNull
    public final IVBBaseFragmentProxy getBaseInnerProxy() {
        // Lazy creation returns the same instance on every call after the first.
        if (mBaseInnerProxy == null) {
            mBaseInnerProxy = new BaseInnerProxy();
        }
        return mBaseInnerProxy;
    }

    public LinkedList<IVBBaseFragmentProxy> getProxies() {
        return mFragmentProxyManager.getProxies();
    }

    public boolean isFragmentVisible() {
        return mFragmentVisible;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mFragmentProxyManager.doOnActivityCreated(this, savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mFragmentProxyManager.doOnActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a VBBaseFragment parent takes part in visibility chaining; any other parent, or
        // none, leaves mParentFragment null, and the host's resume state is used instead.
        Fragment parent = getParentFragment();
        if (parent instanceof VBBaseFragment) {
            mParentFragment = (VBBaseFragment) parent;
            mParentFragment.addOnVisibilityChange(this);
        }
        mFragmentProxyManager.doOnAttach(this, context);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mFragmentProxyManager.doOnConfigurationChanged(this, newConfig);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragmentProxyManager.doOnCreate(this, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mFragmentProxyManager.doOnDestroy(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mFragmentProxyManager.doOnDestroyView(this);
    }

    @Override
    public void onDetach() {
        // Unsubscribes from the parent before detaching, so the parent stops sending visibility
        // changes to a fragment that is going away.
        if (mParentFragment != null) {
            mParentFragment.removeOnVisibilityChange(this);
        }
        super.onDetach();
        // Runs while mParentFragment is still set, because checkVisibility may read the parent's
        // visibility.
        checkVisibility(false);
        mParentFragment = null;
        mFragmentProxyManager.doOnDetach(this);
    }

    /**
     * Called by the parent VBBaseFragment from its onVisibleChanged; it is final so a subclass
     * cannot stop the change from reaching its own children.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    @Override
    public final void onFragmentVisibilityChanged(boolean visible) {
        checkVisibility(visible);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Not hidden is treated as the expected visibility; the three-part check still decides the
        // actual result.
        checkVisibility(!hidden);
        mFragmentProxyManager.doOnHiddenChanged(this, hidden);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        mFragmentProxyManager.doOnMultiWindowModeChanged(this, isInMultiWindowMode);
    }

    @Override
    public void onPause() {
        super.onPause();
        mFragmentProxyManager.doOnPause(this);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode);
        mFragmentProxyManager.doOnPictureInPictureModeChanged(this, isInPictureInPictureMode);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The host's visibility follows resume and stop; onPause does not change it.
        onActivityVisibilityChanged(true);
        mFragmentProxyManager.doOnResume(this);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        mFragmentProxyManager.doOnSaveInstanceState(this, outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        mFragmentProxyManager.doOnStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        onActivityVisibilityChanged(false);
        mFragmentProxyManager.doOnStop(this);
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        // A view newly attached to the window may make the fragment visible again, subject to the
        // three-part check.
        checkVisibility(true);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registers for attach and detach events so that moving the view in or out of the window
        // triggers a visibility check.
        view.addOnAttachStateChangeListener(this);
        mFragmentProxyManager.doOnViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        // Removes the listener at the first detach, so later re-attachments of this view do not
        // cause checks; onViewCreated registers it again for a new view.
        v.removeOnAttachStateChangeListener(this);
        checkVisibility(false);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        mFragmentProxyManager.doOnViewStateRestored(this, savedInstanceState);
    }

    /**
     * Notifies children before the proxy manager, so nested fragments update their state before
     * proxies of this fragment hear about the change.
     */
    public void onVisibleChanged(boolean isVisible) {
        for (IFragmentVisibilityListener onVisibleChanged : mVisibilityListeners) {
            onVisibleChanged.onFragmentVisibilityChanged(isVisible);
        }
        mFragmentProxyManager.doOnVisibleChanged(this, isVisible);
    }

    /**
     * register a proxy
     * @param proxy   the proxy to add
     */
    public void registerProxy(@Nullable IVBBaseFragmentProxy proxy) {
        // Proxies registered here receive the lifecycle events forwarded by the overrides above.
        mFragmentProxyManager.registerLocalProxy(proxy);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint is stored by the superclass first, because checkVisibility reads
        // getUserVisibleHint().
        checkVisibility(isVisibleToUser);
        mFragmentProxyManager.doOnSetUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * unregister a proxy
     * @param proxy   the proxy to delete
     */
    public void unregisterProxy(@Nullable IVBBaseFragmentProxy proxy) {
        mFragmentProxyManager.unregisterLocalProxy(proxy);
    }

    /**
     * Every method calls the Fragment superclass implementation directly through
     * VBBaseFragment.super. This skips this class's overrides, so no proxy forwarding and no
     * visibility bookkeeping happens through it.
     */
    private final class BaseInnerProxy extends IVBBaseFragmentProxy {

        @Override
        public void doOnActivityCreated(@NonNull VBBaseFragment base, Bundle savedInstanceState) {
            // The base argument is ignored; the call always targets the outer instance that
            // created this proxy.
            VBBaseFragment.super.onActivityCreated(savedInstanceState);
        }

        @Override
        public void doOnActivityResult(@NonNull VBBaseFragment base, int requestCode, int resultCode, Intent data) {
            VBBaseFragment.super.onActivityResult(requestCode, resultCode, data);
        }

        @Override
        public void doOnAttach(@NonNull VBBaseFragment base, Context context) {
            VBBaseFragment.super.onAttach(context);
        }

        @Override
        public void doOnConfigurationChanged(@NonNull VBBaseFragment base, Configuration newConfig) {
            VBBaseFragment.super.onConfigurationChanged(newConfig);
        }

        @Override
        public void doOnCreate(@NonNull VBBaseFragment base, @Nullable Bundle savedInstanceState) {
            VBBaseFragment.super.onCreate(savedInstanceState);
        }

        @Override
        public void doOnDestroy(@NonNull VBBaseFragment base) {
            VBBaseFragment.super.onDestroy();
        }

        @Override
        public void doOnDestroyView(@NonNull VBBaseFragment base) {
            VBBaseFragment.super.onDestroyView();
        }

        @Override
        public void doOnDetach(@NonNull VBBaseFragment base) {
            VBBaseFragment.super.onDetach();
        }

        @Override
        public void doOnHiddenChanged(@NonNull VBBaseFragment base, boolean hidden) {
            VBBaseFragment.super.onHiddenChanged(hidden);
        }

        @Override
        public void doOnMultiWindowModeChanged(@NonNull VBBaseFragment base, boolean isInMultiWindowMode) {
            VBBaseFragment.super.onMultiWindowModeChanged(isInMultiWindowMode);
        }

        @Override
        public void doOnPause(@NonNull VBBaseFragment base) {
            VBBaseFragment.super.onPause();
        }

        @Override
        public void doOnPictureInPictureModeChanged(@NonNull VBBaseFragment base, boolean isInPictureInPictureMode) {
            VBBaseFragment.super.onPictureInPictureModeChanged(isInPictureInPictureMode);
        }

        @Override
        public void doOnResume(@NonNull VBBaseFragment base) {
            VBBaseFragment.super.onResume();
        }

        @Override
        public void doOnSaveInstanceState(@NonNull VBBaseFragment base, Bundle outState) {
            VBBaseFragment.super.onSaveInstanceState(outState);
        }

        @Override
        public void doOnStart(@NonNull VBBaseFragment base) {
            VBBaseFragment.super.onStart();
        }

        @Override
        public void doOnStop(@NonNull VBBaseFragment base) {
            VBBaseFragment.super.onStop();
        }

        @Override
        public void doOnViewCreated(@NonNull VBBaseFragment base, @NonNull View view, @Nullable Bundle savedInstanceState) {
            VBBaseFragment.super.onViewCreated(view, savedInstanceState);
        }

        @Override
        public void doOnViewStateRestored(@NonNull VBBaseFragment base, @Nullable Bundle savedInstanceState) {
            VBBaseFragment.super.onViewStateRestored(savedInstanceState);
        }
    }
}
