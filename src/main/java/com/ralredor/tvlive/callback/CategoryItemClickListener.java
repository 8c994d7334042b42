package com.ralredor.tvlive.callback;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.ralredor.tvlive.adapter.CategoryListAdapter;
import com.ralredor.tvlive.bll.ChannelManager;
import com.ralredor.tvlive.fragment.LiveBottomFragment;
import com.ralredor.tvlive.view.SlideListView;
import com.umeng.analytics.MobclickAgent;

public class CategoryItemClickListener implements AdapterView.OnItemClickListener {

	private LiveBottomFragment fragment;
	private final CategoryListAdapter adapter;
	private SlideListView listView;
	private Context context;

	public CategoryItemClickListener(Context context,
			LiveBottomFragment fragment, CategoryListAdapter adapter,
			SlideListView listView) {
		super();
		this.context = context;
		this.adapter = adapter;
		this.fragment = fragment;
		this.listView = listView;
	}
	
	/**
	 * 改变被选中标志及样式
	 *
	 * @param position
	 *            被选中位置
	 */
	private  void onCategorySelected(int position) {
		if (adapter != null) {
			adapter.setSelectedPosition(position);
			// Invalidating rebuilds all rows, so the new selection style is drawn.
			adapter.notifyDataSetInvalidated();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		try {
			onCategorySelected(position);
			// The category index is stored globally before the tab switch, so later reads see the
			// new value.
			ChannelManager.setCategoryIndex(position);
			
			MobclickAgent.onEvent(context, "category_click");
			if (fragment != null) {
				fragment.switchTab(position);
			}
			
			try {
				// The value at this position is used as the list index to scroll to. Any failure
				// (null, out of range or not an Integer) falls back to index 1.
				int start = ChannelManager.getCategoryCounts().get(position);
				listView.setSelection(start);
			} catch (Exception e) {
				listView.setSelection(1);
			}
		} catch (Exception e) {
			// Other failures are printed and reported, not thrown to the click dispatcher.
			e.printStackTrace();
			MobclickAgent.reportError(context, e);
		}

	}

}
