/*
 * Feeds a pager with one fragment per short-video category held in entities. getItem builds a new
 * fragment from the category, and instantiateItem tags it with the category name and caches it by
 * position in fragments until destroyItem drops it. setEntities and clearAll replace the list,
 * empty that cache and call notifyDataSetChanged, which also forgets primaryFragment.
 * getExistingFragment finds a live fragment by position, or failing that by its tag.
 */
package com.ralredor.tvlive.shortvideo;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.base.AbsFragmentStatePagerAdapter;
import com.ralredor.tvlive.base.CommonFragment;
import com.ralredor.tvlive.entity.ShortVideoTypeEntity;

import java.util.ArrayList;
import java.util.List;

public class SvFragmentAdapter extends AbsFragmentStatePagerAdapter {

    public ArrayList<ShortVideoTypeEntity> entities = new ArrayList<>();
    public SparseArray<Fragment> fragments = new SparseArray<>();
    private Fragment primaryFragment;

    public SvFragmentAdapter(FragmentManager fm) {
        super(fm);
    }


    /**
     * Type -1 gives SvWebFragment and any other type gives SvWtfNormalFragment; both get the id as
     * a string, the name and the web URL under the keys ID, Name and Url.
     */
    private synchronized Fragment createFragment(ShortVideoTypeEntity entity) {
        Bundle bundle = new Bundle();
        bundle.putString("ID", String.valueOf(entity.getCateId()));
        bundle.putString("Name", entity.getName());
        bundle.putString("Url", entity.getWebUrl());
        Fragment fragment = entity.getType() == -1 ? Fragment.instantiate(GlobalApplication.appContext, SvWebFragment.class.getName(), bundle) :
                Fragment.instantiate(GlobalApplication.appContext, SvWtfNormalFragment.class.getName(), bundle);
        return fragment;
    }

    public void clearAll() {
        entities.clear();
        fragments.clear();
        notifyDataSetChanged();
    }


    /**
     * An index outside 0..size-1 returns null instead of throwing.
     */
    public final ShortVideoTypeEntity getEntity(int position) {
        if (position >= 0 && position < entities.size()) {
            return entities.get(position);
        }
        return null;
    }


    /**
     * Returns the adapter's own list, not a copy, and getCount reads that same list.
     */
    public List<ShortVideoTypeEntity> getEntities() {
        return this.entities;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
        // If the leaving fragment is the remembered primary one, that reference is cleared along
        // with its cache entry.
        Fragment fragment = fragments.get(position);
        if (fragment == primaryFragment) {
            primaryFragment = null;
        }
        fragments.remove(position);
    }

    public Fragment getExistingFragment(int position) {
        int size = entities == null ? 0 : entities.size();
        if (position < 0 || position >= size) {
            return null;
        }
        int fragmentCount = fragments == null ? 0 : fragments.size();
        if (position < fragmentCount) {
            Fragment fragment = fragments.get(position);
            if (fragment != null) {
                return fragment;
            }
        }
        // Reached only when no fragment is cached for this position; the name is the tag
        // instantiateItem set, so an empty name or an empty cache cannot match.
        String name = entities.get(position).getName();
        if (TextUtils.isEmpty(name) || fragmentCount <= 0) {
            return null;
        }
        // Fall back to matching fragments by their tag (the category name)
        for (int i = 0; i < fragmentCount; i++) {
            Fragment candidate = fragments.valueAt(i);
            if (candidate instanceof CommonFragment) {
                CommonFragment commonFragment = (CommonFragment) candidate;
                if (TextUtils.equals(commonFragment.getFragmentTag(), name)) {
                    return candidate;
                }
            }
        }
        return null;
    }

    /**
     * The items are copied into the adapter's own list, and null or empty input leaves it empty;
     * cached fragments are dropped because their positions belong to the old list.
     */
    public void setEntities(List<ShortVideoTypeEntity> entities) {
        this.entities.clear();
        this.fragments.clear();
        if (entities != null && !entities.isEmpty()) {
            this.entities.addAll(entities);
        }
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return this.entities.size();
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built on every call; the first one built after a reset becomes
        // primaryFragment.
        Fragment fragment = createFragment(this.entities.get(position));
        if (primaryFragment == null) {
            primaryFragment = fragment;
        }
        return fragment;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ShortVideoTypeEntity entity = getEntity(position);
        // The fragment the base adapter returns is tagged with the category name, which
        // getExistingFragment uses as its fallback key, and is then cached by position.
        Fragment fragment = (Fragment) super.instantiateItem(container, position, true);
        if (fragment instanceof CommonFragment) {
            ((CommonFragment) fragment).setFragmentTag(entity.getName());
        }
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void notifyDataSetChanged() {
        // primaryFragment is reset before the base refresh, so the next getItem call picks it from
        // the new data.
        if (primaryFragment != null) {
            primaryFragment = null;
        }
        super.notifyDataSetChanged();
    }

}
