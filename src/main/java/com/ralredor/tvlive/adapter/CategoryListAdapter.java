/*
 * Supplies the rows of a category ListView, one per CategoryEntity, and draws the selected row
 * with a highlight color and a visible underline. The selection is an index kept in
 * selectedPosition. setSelectedPosition moves it, scrolls the attached ListView to that row and
 * triggers a redraw, so every visible row is rebuilt through createView. Rows are recycled with a
 * view holder stored in each view's tag.
 */
package com.ralredor.tvlive.adapter;

import android.content.Context;
import android.graphics.Color;
import androidx.core.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.entity.CategoryEntity;
import com.ralredor.uicompat.scale.ScaleBaseAdapter;

import java.util.List;

public class CategoryListAdapter extends ScaleBaseAdapter {
    private final List<CategoryEntity> categories;
    private final LayoutInflater inflater;
    private Context context;
    /**
     * -1 matches no row, so no category is highlighted until a real index is set.
     */
    private int selectedPosition = -1;
    /**
     * May be null, in which case setSelectedPosition redraws without scrolling.
     */
    private ListView listView;

    public CategoryListAdapter(Context context, int selectedPosition, ListView channelListView, List<CategoryEntity> categories) {
        this.context = context;
        this.selectedPosition = selectedPosition;
        this.listView = channelListView;
        this.categories = categories;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View createView(int position, View convertView, ViewGroup parent) {
        CategoryViewHolder holder;
        // A new view has its child lookups cached once in a holder. A recycled view reuses that
        // holder, which avoids calling findViewById on every bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_category, parent, false);
            holder = new CategoryViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.category_item);
            holder.lineView = convertView.findViewById(R.id.category_view_line);
            convertView.setTag(holder);
        } else {
            holder = (CategoryViewHolder) convertView.getTag();
        }
        holder.nameView.setText(getCategory(position).getChineseName());
        // Both branches set the text color and the underline visibility, because a recycled view
        // may still carry the previous row's highlight.
        if (position == selectedPosition) {
            holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.category_list_item_selected));
            holder.lineView.setVisibility(View.VISIBLE);
        } else {
            holder.nameView.setTextColor(Color.BLACK);
            holder.lineView.setVisibility(View.INVISIBLE);
            convertView.setBackgroundColor(Color.TRANSPARENT);
        }
        return convertView;
    }

    public CategoryEntity getCategory(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list.
        return categories.get(position);
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        if (listView != null) {
            // Scrolls before notifyDataSetChanged so the newly selected category is brought into
            // view. PortraitChannelAdapter calls this while its channel list scrolls.
            listView.smoothScrollToPosition(position);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows instead of failing.
        int size = categories == null ? 0 : categories.size();
        Log.d("CategoryListAdapter", "list data size is:" + size);
        return size;
    }

    @Override
    public Object getItem(int position) {
        return getCategory(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay stable when the data changes.
        return position;
    }

    private static class CategoryViewHolder {
        TextView nameView;
        View lineView;
    }
}
