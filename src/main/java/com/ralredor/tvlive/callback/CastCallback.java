package com.ralredor.tvlive.callback;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

/** What the cast device panel of the play page tells its host. */
public interface CastCallback {
    void onDeviceSelected(LelinkServiceInfo device);

    void onHelpClick();

    void onClose();
}
