/*
 * Opens a PrefsHelper on the preferences store named redirect_urls when constructed.
 */
package com.ralredor.tvlive.net;

import android.content.Context;

import com.ralredor.tvlive.dal.PrefsHelper;

public class RedirectRecord {

    private PrefsHelper urlCache;

    public RedirectRecord(Context context) {
        urlCache = new PrefsHelper(context, "redirect_urls");
    }
}
