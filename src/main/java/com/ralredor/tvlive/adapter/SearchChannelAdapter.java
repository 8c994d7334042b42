/*
 * Shows channel search results, with each row giving the channel name and link text from a
 * SearchChannelEntity. The results list is held as passed, and the adapter keeps no selection
 * state.
 */
package com.ralredor.tvlive.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.entity.SearchChannelEntity;
import com.ralredor.uicompat.scale.ScaleBaseAdapter;

import java.util.List;

public class SearchChannelAdapter extends ScaleBaseAdapter {
  private List<SearchChannelEntity> results;
  private Context context;

  public SearchChannelAdapter(List<SearchChannelEntity> results, Context context) {
    this.results = results;
    this.context = context;
  }

  @Override
  public View createView(int position, View convertView, ViewGroup parent) {
    SearchViewHolder holder;
    // New views cache their two text views in a holder stored in the tag, so recycled views skip
    // findViewById.
    if (convertView == null) {
      holder = new SearchViewHolder();
      convertView = LayoutInflater.from(context).inflate(R.layout.item_search_channel, parent, false);
      holder.linkView = (TextView) convertView.findViewById(R.id.item_search_link);
      holder.nameView = (TextView) convertView.findViewById(R.id.item_search_link_name);
      convertView.setTag(holder);
    } else {
      holder = (SearchViewHolder) convertView.getTag();
    }
    SearchChannelEntity channelEntity = results.get(position);
    holder.nameView.setText(channelEntity.getChannelName());
    holder.linkView.setText(channelEntity.getChannelLink());
    return convertView;
  }
  @Override
  public int getCount() {
    // A null list counts as empty.
    return results == null ? 0 : results.size();
  }

  @Override
  public Object getItem(int position) {
    // Throws for a position outside the list.
    return results.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  /**
   * Public static holder for the link and name text views of one result row.
   */
  public static class SearchViewHolder{
    TextView linkView;
    TextView nameView;
  }
}
