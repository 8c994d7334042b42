package com.ralredor.tvlive.entity;

import com.ralredor.tvlive.entity.resp.BaseRes;
import java.util.List;

/**
 * An answer whose data is a list of JSON objects, counted or read by the caller.
 */
public class CommonObjRes extends BaseRes {

    private List<Object> data;

    public List<Object> getData() {
        return data;
    }
}
