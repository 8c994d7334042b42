package com.ralredor.tvlive.adinit.step;

import com.ralredor.tvlive.adinit.chain.AdChainContext;
import com.ralredor.tvlive.config.ApiUrls;
import com.ralredor.tvlive.config.HttpClientHelper;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.adutil.adswitch.AdSwitchUtil;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Step 5 of the ad start chain: fetches the ad switch and weight configuration (which ad source
 * serves each position) from the server and hands it to AdSwitchUtil. The request runs on the
 * chain's executor.
 */
public class AdStep5 extends AdStep {
    public static final String PATH = "/api/ad/v1/switch/config";

    @Override
    public void run(AdChainContext context) {
        context.execute(AdStep5::fetch);
    }

    static void fetch() {
        Request request = new Request.Builder().get().url(ApiUrls.getUrl(PATH)).build();
        try (Response response = HttpClientHelper.executeSync(request)) {
            ResponseBody body = response.body();
            if (response.isSuccessful() && body != null) {
                AdSwitchUtil.getInstance().initConfig(body.string());
                // The per-position types cached from the old configuration are worked out anew.
                AdSwitchUtil.getInstance().resetCacheAdConfigCache();
            }
        } catch (Exception e) {
            LogUtil.d("AD_Load_tag", "ad switch config: " + e);
        }
    }
}
