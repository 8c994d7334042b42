package com.ralredor.tvlive.base;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

/**
 * 默认的DiffUtil 帮助类
 * @param <T> 数据类型
 */
public abstract class DefaultDiffUtilCallback<T> extends DiffUtil.Callback {

    /**
     * Either list may be null and then counts as empty. DiffUtil only passes positions below the
     * reported sizes, so the item methods never index a null list.
     */
    private List<T> oldData;
    private List<T> newData;

    public DefaultDiffUtilCallback(List<T> oldData, List<T> newData) {
        this.oldData = oldData;
        this.newData = newData;
    }

    @Override
    public int getOldListSize() {
        return oldData == null ? 0 : oldData.size();
    }

    @Override
    public int getNewListSize() {
        return newData == null ? 0 : newData.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return checkItemIdentical(oldData.get(oldItemPosition), newData.get(newItemPosition));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return checkContentConsistent(oldData.get(oldItemPosition), newData.get(newItemPosition));
    }

    @Nullable
    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        // The returned object reaches onBindViewHolder as a payload. Returning null makes
        // RecyclerView fall back to a full bind.
        return getChangeContent(oldData.get(oldItemPosition), newData.get(newItemPosition));
    }

    /**
     * 检查两个对象是否一致
     * @param oldItem 旧的数据
     * @param newItem 新的数据
     * @return true,相同,否则为false
     */
    public abstract boolean checkItemIdentical(T oldItem, T newItem);

    /**
     * 检查两个 Item 具体信息是否一致
     * @param oldItem 旧的数据
     * @param newItem 新的数据
     * @return true,相同,否则为false
     */
    public abstract boolean checkContentConsistent(T oldItem, T newItem);

    /**
     * 获取变化的内容
     * @param oldItem 旧的数据
     * @param newItem 新的数据
     * @return payload,通过 {@link androidx.recyclerview.widget.RecyclerView.Adapter#onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder, int, List)} 获取
     */
    public abstract Object getChangeContent(T oldItem, T newItem);
}
