/*
 * Holds two TrialConfigModel values, one under isEndImmediately and one under isNotEndImmediately.
 * The class neither extends BaseRes nor implements Serializable, and both fields stay null until
 * set.
 */
package com.ralredor.tvlive.entity.resp;

import com.ralredor.tvlive.entity.TrialConfigModel;

public class TrialConfigResponse {

    private TrialConfigModel isEndImmediately;
    private TrialConfigModel isNotEndImmediately;

    public TrialConfigModel getIsEndImmediately() {
        return isEndImmediately;
    }

    public TrialConfigModel getIsNotEndImmediately() {
        return isNotEndImmediately;
    }

    public void setIsEndImmediately(TrialConfigModel isEndImmediately) {
        this.isEndImmediately = isEndImmediately;
    }

    public void setIsNotEndImmediately(TrialConfigModel isNotEndImmediately) {
        this.isNotEndImmediately = isNotEndImmediately;
    }
}
