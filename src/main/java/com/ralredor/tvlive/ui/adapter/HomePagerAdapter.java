/*
 * Supplies the home ViewPager with one fragment page per ChannelType and controls when pages may
 * render. Before the first page reports that it has rendered, only the first fragment created in
 * that round may render and is registered for the callback; others are created with rendering off.
 * onViewFirstRendered then turns rendering on for every fragment tracked in fragmentsByPosition.
 * notifyDataSetChanged, also called by setChannelTypes and reset, drops the current fragment and
 * restarts this sequence.
 */
package com.ralredor.tvlive.ui.adapter;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ralredor.tvlive.base.AbsFragmentStatePagerAdapter;
import com.ralredor.tvlive.base.CommonFragment;
import com.ralredor.tvlive.base.CommonFragmentV2;
import com.ralredor.tvlive.entity.db.ChannelType;
import com.ralredor.tvlive.ui.tools.FragmentFactory;

import java.util.ArrayList;
import java.util.List;

public class HomePagerAdapter extends AbsFragmentStatePagerAdapter implements CommonFragment.ViewRenderCallback {

    public ArrayList<ChannelType> channelTypes = new ArrayList<>();
    /**
     * Live page fragments keyed by position; filled in instantiateItem and cleared in destroyItem
     * and reset.
     */
    public SparseArray<CommonFragmentV2> fragmentsByPosition = new SparseArray<>();
    /**
     * The fragment whose first render ends the waiting phase; it is the only one registered with
     * this adapter as its callback.
     */
    private CommonFragment currentFragment;
    public boolean firstRendered;

    public HomePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public final ChannelType getChannelType(int position) {
        if (position < 0 || position >= channelTypes.size()) return null;
        return channelTypes.get(position);
    }

    /**
     * Returns the position of the first type whose id equals typeId, or -1 when nothing matches or
     * there are no types.
     */
    public int indexOfChannel(String typeId) {
        if (channelTypes == null || channelTypes.isEmpty()) {
            return -1;
        }

        for (int i = 0; i < channelTypes.size(); ++i) {
            ChannelType type = channelTypes.get(i);
            if (TextUtils.equals(typeId, type.getId())) {
                return channelTypes.indexOf(type);
            }
        }
        return -1;
    }

    /**
     * A null or empty list is ignored, so the pages already shown stay as they are.
     */
    public void setChannelTypes(List<ChannelType> list) {
        if (list != null && !list.isEmpty()) {
            this.channelTypes.clear();
            this.channelTypes.addAll(list);
            this.notifyDataSetChanged();
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
        CommonFragment prev = fragmentsByPosition.get(position);
        // If the destroyed page was the one being waited on, its callback is cleared so a later
        // render of it cannot trigger onViewFirstRendered.
        if (prev != null && prev == this.currentFragment) {
            this.currentFragment.setCallback(null);
            this.currentFragment = null;
        }
        fragmentsByPosition.remove(position);
    }

    @Override
    public int getCount() {
        return this.channelTypes.size();
    }

    @Override
    public Fragment getItem(int position) {
        CommonFragment fragment = FragmentFactory.createChannelFragment(channelTypes.get(position));
        // Render flags are set only during the waiting phase; fragments created after the first
        // render are left as the factory made them.
        if (!firstRendered) {
            if (currentFragment == null) {
                currentFragment = fragment;
                fragment.setShouldRender(true);
                fragment.setCallback(this);
            } else {
                fragment.setCallback(null);
                fragment.setShouldRender(false);
            }
        }
        return fragment;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ChannelType channelType = getChannelType(position);

        CommonFragmentV2 fragment = (CommonFragmentV2) super.instantiateItem(container, position, true);
        // The type id serves as both the fragment tag and the page key.
        fragment.setFragmentTag(channelType.getId());
        fragment.setPageKey(channelType.getId());
        fragmentsByPosition.put(position, fragment);
        return fragment;
    }

    /** Rebinds the pages to the host's new child FragmentManager and builds them again. */
    public void reset(FragmentManager fm) {
        setFragmentManager(fm);
        // Clearing the map keeps fragments from the old manager from being switched on by a later
        // onViewFirstRendered.
        fragmentsByPosition.clear();
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        if (this.currentFragment != null) {
            this.currentFragment.setCallback(null);
            this.currentFragment = null;
        }
        // Clearing the flag means the next round of getItem calls once again lets only one
        // fragment render first.
        this.firstRendered = false;
        super.notifyDataSetChanged();
    }

    @Override
    public void onViewFirstRendered(CommonFragment fragment) {
        this.firstRendered = true;
        int size = fragmentsByPosition.size();
        for (int i = 0; i < size; ++i) {
            CommonFragmentV2 itemFragment = fragmentsByPosition.valueAt(i);
            itemFragment.setShouldRender(true);
        }
    }
}
