package com.ralredor.tvlive.ui.fragment;

import com.ralredor.tvlive.manager.DsjLoginMgr;
import com.ralredor.tvlive.operate.listener.MaterialListener;
import com.ralredor.tvlive.operate.entity.Material;

import java.util.List;

class MaterialLoginCallback implements MaterialListener {
    final HomeFragment.HomeFragmentCallback owner;

    MaterialLoginCallback(HomeFragment.HomeFragmentCallback homeFragmentCallback) {
        this.owner = homeFragmentCallback;
    }

    @Override
    public void loadHomeIcon(List<Material> materials) {

    }

    @Override
    public void loadMaterial(List<Material> materials) {

    }

    /**
     * Stores the material on the home fragment before opening the login dialog; the icon and
     * material list callbacks do nothing.
     */
    @Override
    public void loadLogin(Material material) {
        owner.homeFragment.loginMaterial = material;
        DsjLoginMgr.getInstance().showLoginDialog(30015, null);
    }
}
