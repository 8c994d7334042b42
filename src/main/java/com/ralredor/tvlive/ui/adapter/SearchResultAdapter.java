/*
 * Lists search results as single text rows, highlighting the current keyword, and posts a
 * SearchClickEvent carrying the tapped row's item. A row can hold a plain string, a RadioChannel
 * or a HotProgramListEntity, and binding picks the displayed text by that type. Binding also tags
 * the click area with the item itself, and one shared listener reads the tag back. setKeyword only
 * stores the keyword, so rows pick it up the next time they are bound.
 */
package com.ralredor.tvlive.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.entity.HotProgramListEntity;
import com.ralredor.tvlive.entity.db.RadioChannel;
import com.ralredor.tvlive.entity.event.SearchClickEvent;
import com.ralredor.tvlive.utils.TextHelper;
import com.ralredor.tvlive.widget.MyTextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private String keyword = "";
    private final List<Object> items = new ArrayList<>();

    /**
     * Replaces all rows and refreshes the whole list; null or empty input leaves the list empty.
     */
    public void setItems(List<String> data) {
        items.clear();
        if (data != null && !data.isEmpty()) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        // A null entry is skipped, leaving whatever the recycled row showed before.
        if(item==null){
            return;
        }
        if (holder instanceof ResultViewHolder) {
            ResultViewHolder resultViewHolder = (ResultViewHolder) holder;
            if(item instanceof  String){
                String text = (String) item;
                // Plain strings fall back to unhighlighted text when the keyword is empty. The
                // channel and program branches always go through the highlighter.
                if(!TextUtils.isEmpty(keyword)) {
                    TextHelper.highlightKeyword(resultViewHolder.textView, text, keyword, 2131099787, false);
                }else {
                    resultViewHolder.textView.setText(text);
                }
            }else if(item instanceof RadioChannel){
                RadioChannel channel = (RadioChannel) item;
                String channelName = channel.getName();
                TextHelper.highlightKeyword(resultViewHolder.textView, channelName, keyword, 2131099787, false);
            }else if(item instanceof HotProgramListEntity){
                HotProgramListEntity program = (HotProgramListEntity) item;
                String title = program.getTitle();
                TextHelper.highlightKeyword(resultViewHolder.textView, title, keyword, 2131099787, false);
            }
            // The tag is the item object, so the event carries the item rather than its position.
            resultViewHolder.clickArea.setTag(R.id.search_hot_click_tag_id,item);
            resultViewHolder.clickArea.setOnClickListener(itemClickListener);
        }
    }
    View.OnClickListener itemClickListener  = v->{
        Object tag = v.getTag(R.id.search_hot_click_tag_id);
        if(tag==null){
            return;
        }
        SearchClickEvent event = new SearchClickEvent(tag);
        EventBus.getDefault().post(event);
    };

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ResultViewHolder(LayoutInflater.from(GlobalApplication.getAppInstance()).inflate(R.layout.item_search_result, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports the same view type, so all rows share one layout.
        return 0;
    }

    static class ResultViewHolder extends RecyclerView.ViewHolder {
        MyTextView textView;
        View clickArea;

        public ResultViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_keyword);
            clickArea = itemView.findViewById(R.id.ll_search_keyword_container);
        }
    }
}
