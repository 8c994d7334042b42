/*
 * Shows a popup list of stream names and reports the tapped row's position to the presenter
 * through hideStatus. MoreSettingPopWindow's stream arrows use the same call.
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

public class StreamPopWindow extends PopupWindow {

    private MainPresenter.MainView presenter;

    private LandCommonAdapter streamAdapter;

    private List<String> streams;

    public StreamPopWindow(MainPresenter.MainView presenter){
        super(presenter.getActivity2());
        this.presenter = presenter;
        setupView(presenter.getActivity2());
    }

    private void setupView(Context context){
        LayoutInflater themeInflater = LayoutInflater.from(context);
        View root = themeInflater.inflate(R.layout.layout_stream_pop_window, null);

        setContentView(root);

        ListView listView = (ListView) root.findViewById(R.id.lv_land_stream);

        // streams is null when the constructor calls setupView, so the adapter is built over a new
        // empty list.
        if (streams == null){
            streams = new ArrayList<String>();
        }

        if (streamAdapter == null){
            streamAdapter = new LandCommonAdapter(context, streams);
        }

        listView.setAdapter(streamAdapter);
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

            // The adapter keeps the selected row and redraws it; the position goes to hideStatus
            // as the stream index, e.g. tapping the third row sends 2.
            streamAdapter.setSelectedPosition(position);
            streamAdapter.notifyDataSetChanged();
            presenter.hideStatus(position);

        }
    };

}
