/*
 * Contract through which BaseRvAdapter gets its view-type-to-layout map and hands off binding,
 * once plainly and once with the payload list.
 */
package com.ralredor.tvlive.base;

import android.util.SparseIntArray;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public interface BaseRvAdapterCallback<T extends MultiItemEntity> {
    SparseIntArray getMultiItemType();

    void convert(BaseViewHolder holder, T item);

    void convert(BaseViewHolder holder, T item, List<Object> payloads);
}
