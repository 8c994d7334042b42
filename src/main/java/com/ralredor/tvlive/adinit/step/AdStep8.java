package com.ralredor.tvlive.adinit.step;

import com.ralredor.tvlive.utils.adutil.xiaoman.XiaoManUtil;

import com.ralredor.tvlive.adinit.chain.AdChainContext;

/**
 * Step 8 of the ad start chain: sets up the H5 ad pages (XiaoMan): the WebView user agent they
 * send; the pages themselves load only while their switch is on.
 */
public class AdStep8 extends AdStep {

    @Override
    public void run(AdChainContext context) {
        XiaoManUtil.getInstance(context.appContext);
    }
}
