package com.ralredor.tvlive.ui.fragment;

import com.ralredor.tvlive.manager.DsjLoginMgr;
import com.ralredor.tvlive.operate.listener.MaterialListener;
import com.ralredor.tvlive.operate.entity.Material;

import java.util.List;

class MaterialLoginCallback implements MaterialListener {
    final HomeFragment owner;

    MaterialLoginCallback(HomeFragment homeFragment) {
        this.owner = homeFragment;
    }

    @Override
    public void loadHomeIcon(List<Material> materials) {

    }

    @Override
    public void loadMaterial(List<Material> materials) {

    }

    /**
     * Keeps the material on the home fragment, which replays it after the login (type 30015), then
     * opens the login dialog; the icon and
     * material list callbacks do nothing.
     */
    @Override
    public void loadLogin(Material material) {
        owner.pendingStartMaterial = material;
        DsjLoginMgr.getInstance().showLoginDialog(30015, null);
    }
}
