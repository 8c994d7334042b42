/*
 * Shows a popup list of three fixed scale-mode labels. Tapping a row marks it as selected in the
 * adapter and passes its position to the presenter through showStatus.
 */
package com.ralredor.tvlive.popwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.adapter.LandCommonAdapter;
import com.ralredor.tvlive.presenter.MainPresenter;

import java.util.ArrayList;
import java.util.List;

public class ScalePopWindow extends PopupWindow{

    private MainPresenter.MainView presenter;

    private List<String> scaleModes;

    private LandCommonAdapter scaleAdapter;

    public ScalePopWindow(MainPresenter.MainView presenter){
        super(presenter.getActivity2());
        this.presenter = presenter;
        setupView(presenter.getActivity2());
    }

    private void setupView(Context context){
        LayoutInflater themeInflater = LayoutInflater.from(context);
        View root = themeInflater.inflate(R.layout.layout_scale_pop_window, null);

        setContentView(root);

        ListView listView = (ListView) root.findViewById(R.id.lv_land_scale);

        // The constructor is the only caller of setupView, so both null checks pass on setup; the
        // label order sets the position passed to showStatus and matches the order in
        // MoreSettingPopWindow.
        if (scaleModes == null){
            scaleModes = new ArrayList<String>();
            scaleModes.add("原始比例");
            scaleModes.add("智能全屏");
            scaleModes.add("全屏拉伸");
        }

        if (scaleAdapter == null){
            scaleAdapter = new LandCommonAdapter(context, scaleModes);
        }

        listView.setAdapter(scaleAdapter);

        listView.setOnItemClickListener(itemClickListener);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.PopWindow);

        ColorDrawable colorDrawable = new ColorDrawable(0x9A000000);
        setBackgroundDrawable(colorDrawable);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // The adapter holds the selection, and notifyDataSetChanged redraws the rows so the
            // highlight follows the tap; the row position, 0 to 2, goes straight to the presenter.
            scaleAdapter.setSelectedPosition(position);
            scaleAdapter.notifyDataSetChanged();
            presenter.showStatus(position);

        }
    };

}
