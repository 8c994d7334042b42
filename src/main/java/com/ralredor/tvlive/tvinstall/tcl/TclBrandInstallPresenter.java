package com.ralredor.tvlive.tvinstall.tcl;

import android.content.Context;

import com.ralredor.tvlive.tvinstall.InstallCallback;
import com.ralredor.tvlive.tvinstall.remote.TvInstaller;

/**
 * Installer of the TCL screen: the TV's app store service takes the install job (the extra
 * parameter is the package name to install), through the same assistant protocol as TvInstaller.
 */
public class TclBrandInstallPresenter extends TvInstaller {
    public TclBrandInstallPresenter(Context context, InstallCallback callback) {
        super(context, callback);
    }
}
