package com.hpplay.sdk.source.browse.api;

import java.util.List;

/** Stand-in for the cast source SDK's browse result listener. */
public interface IBrowseListener {
    void onBrowse(int resultCode, List<LelinkServiceInfo> result);
}
