/*
 * Shows the provinces stored in the local database as a three-column grid and returns the short
 * name of the tapped province to the caller as an activity result. initViews builds the adapter
 * over the shared provinces list, and loadData then fills that list and refreshes the adapter.
 * loadData therefore depends on initViews having run first, because provinceAdapter is null until
 * then.
 */
package com.ralredor.tvlive.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.base.BaseActivity;
import com.ralredor.tvlive.database.db.DbManager;
import com.ralredor.tvlive.entity.AreaEntity;
import com.ralredor.tvlive.utils.AdapterUtils;
import com.ralredor.tvlive.utils.event_report.ContentEventReporter;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.widget.itemdecoration.GridItemDecoration1;
import com.gyf.immersionbar.ImmersionBar;
import com.yalantis.ucrop.R;

import java.util.ArrayList;
import java.util.List;

public class SelectProvinceActivity extends BaseActivity {

    private ConstraintLayout titleLayout;
    private AppCompatImageView backIcon;
    private TextView titleText;
    private TextView rightText;
    private ImageView headerImage;
    private RecyclerView provinceList;

    /**
     * loadData adds to this same list rather than replacing it, and then notifies the adapter that
     * was created over it.
     */
    private List<AreaEntity> provinces = new ArrayList<>();
    private RecyclerView.Adapter<AdapterUtils.RecyclerViewHolder> provinceAdapter;

    @Override
    protected int inflateLayoutId() {
        return 2131492940;
    }

    public static void start(Activity activity) {
        // Launches with request code 0. The caller gets RESULT_OK with a "province" extra when a
        // cell is tapped; the back icon finishes without a result, which arrives as
        // RESULT_CANCELED.
        activity.startActivityForResult(new Intent(activity, SelectProvinceActivity.class), 0);
    }

    @Override
    protected void initViews() {
        super.initViews();

        titleLayout = findViewById(R.id.layout_title);
        backIcon = findViewById(2131296650);
        titleText = findViewById(butterknife.R.id.title);
        rightText = findViewById(2131298689);
        headerImage = findViewById(2131297572);
        provinceList = findViewById(2131298763);

        ImmersionBar.with(this).statusBarView(2131297123).statusBarColor(com.bytedance.sdk.openadsdk.R.color.white).statusBarDarkFont(true).navigationBarEnable(false).init();

        titleLayout.setBackgroundColor(Color.WHITE);
        backIcon.setImageResource(2131231209);
        titleText.setText("选择省份");
        titleText.setTextColor(getResources().getColor(2131099777));

        backIcon.setOnClickListener(v -> {
            finish();
        });

        // Three columns; the decoration's 10dp spacing is converted to pixels before it is passed
        // in.
        provinceList.setLayoutManager(new GridLayoutManager(mContext, 3));
        provinceList.setHasFixedSize(true);
        provinceList.addItemDecoration(new GridItemDecoration1(DisplayUtil.dpToPx(10.0F)));

        // The binder runs for each row with its position, holder and entity, and styles the row's
        // TextView and sets its click handler.
        provinceAdapter = AdapterUtils.createAdapter(mContext, provinces, 2131493186, (position, holder, entity) -> {
            TextView item = (TextView) holder.itemView;
            // Matching the parent's width lets each cell fill its grid column, while the height is
            // fixed at 35dp.
            item.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            item.getLayoutParams().height = DisplayUtil.dpToPx(35.0F);
            item.setText(entity.getShortName());
            item.setGravity(Gravity.CENTER);
            item.setTextColor(mContext.getResources().getColor(2131099777));
            item.setTextSize(14);

            item.setBackgroundResource(2131232092);

            // The short name is both the shown text and the returned value, so the caller gets
            // exactly what the user tapped.
            item.setOnClickListener(v -> {
                Intent intent = new Intent();
                intent.putExtra("province", entity.getShortName());
                setResult(RESULT_OK, intent);
                finish();
            });
        });

        provinceList.setAdapter(provinceAdapter);

        ContentEventReporter.reportChangeProvincePageView();
    }

    @Override
    protected void loadData() {
        super.loadData();
        List<AreaEntity> proinvces = DbManager.getInstance().getNationLocalAllProvinces();
        provinces.addAll(proinvces);
        // A full refresh is used because the rows arrive in one batch; an empty query result
        // leaves the grid empty.
        provinceAdapter.notifyDataSetChanged();
    }
}
