/*
 * Carries one SportData payload and adds null-tolerant checks on its two lists.
 */
package com.ralredor.tvlive.entity.sport;

import com.ralredor.tvlive.entity.resp.BaseRes;

import java.util.List;

public class SportResponse extends BaseRes {
    private SportData data;

    public SportData getData() {
        return data;
    }

    public void setData(SportData data) {
        this.data = data;
    }


    /**
     * True when data is null, the category list is null, or the list has no elements.
     */
    public boolean typeEmpty() {
        if (data != null) {
            List<SportType> list = data.getTypeList();
            if (list != null && !list.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns 0 in the same cases in which typeEmpty is true, otherwise the list size.
     */
    public int getTypeSize() {
        if (data != null) {
            List<SportType> list = data.getTypeList();
            if (list != null && !list.isEmpty()) {
                return list.size();
            }

        }
        return 0;
    }

    /**
     * Same check as typeEmpty, applied to the entry list from getDataList.
     */
    public boolean dataEmpty() {
        if (data != null) {
            List<SportData.SportEntity> list = data.getDataList();
            if (list != null && !list.isEmpty()) {
                return false;
            }
        }
        return true;
    }
}
