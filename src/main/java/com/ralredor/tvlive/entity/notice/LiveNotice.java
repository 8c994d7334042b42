/*
 * Response wrapper extending BaseRes with a list of GuideEntity items. The data field is public,
 * so code can replace it without going through the setter.
 */
package com.ralredor.tvlive.entity.notice;

import com.ralredor.tvlive.entity.resp.BaseRes;
import com.ralredor.tvlive.liveguide.entity.GuideEntity;

import java.util.List;

public class LiveNotice extends BaseRes {
    public List<GuideEntity> data;

    public List<GuideEntity> getData() {
        return data;
    }

    public void setData(List<GuideEntity> data) {
        this.data = data;
    }
}
