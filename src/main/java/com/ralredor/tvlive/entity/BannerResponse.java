package com.ralredor.tvlive.entity;

import com.ralredor.tvlive.entity.resp.BaseRes;
import java.util.List;

/**
 * The banner list of a banner answer.
 */
public class BannerResponse extends BaseRes {

    private List<BannerInfo> data;

    public List<BannerInfo> getData() {
        return data;
    }
}
