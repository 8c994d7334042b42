package com.ralredor.tvlive.operate.listener;

import com.ralredor.tvlive.operate.entity.Material;

import java.util.List;

/**
 * Receives the materials of an operation site and the materials whose jump needs a login first.
 */
public interface MaterialListener {

    void loadMaterial(List<Material> materials);

    /** A material that may only be followed after login. */
    void loadLogin(Material material);

    /** The icon materials of the home icon sites; most listeners show no icons. */
    default void loadHomeIcon(List<Material> materials) {
    }
}
