/*
 * Screen that sets up an immersive status bar and toolbar, then on loadData immediately shows a
 * notice dialog and hides the loading view. The dialog's only click target, ok_btn, dismisses it,
 * and the dismiss listener finishes the activity, so closing the dialog also leaves this screen.
 */
package com.ralredor.tvlive.ui.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.BaseActivity;
import com.ralredor.tvlive.widget.dialog.DialogClickListener;
import com.ralredor.tvlive.widget.dialog.DialogViewBinder;
import com.ralredor.tvlive.widget.dialog.DialogViewHolder;
import com.ralredor.tvlive.widget.dialog.OxDialog;
import com.ralredor.tvlive.widget.loading.DSJGifLoadingView;
import com.gyf.immersionbar.ImmersionBar;

public class IReaderActivity extends BaseActivity {

    @BindView(R.id.tool)
    Toolbar mTool;
    @BindView(R.id.loading)
    DSJGifLoadingView mLoading;
    @BindView(R.id.container)
    LinearLayout mContainer;

    @Override
    protected void initViews() {
        super.initViews();
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarView(R.id.top_view);
        if (ImmersionBar.isSupportStatusBarDarkFont()) {
            immersionBar.statusBarDarkFont(true, 0.2f);
        }
        immersionBar.init();

        // The toolbar becomes the action bar with its title hidden. Its back arrow goes through
        // onBackPressed.
        setSupportActionBar(mTool);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        mTool.setNavigationIcon(R.drawable.icon_back_black);
        mTool.setNavigationOnClickListener(v -> onBackPressed());
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The dialog is 85% of the width and uses the ireader_pop layout. setCancelable(false) and
        // setCanceledOnTouchOutside(true) are both set on the builder.
        OxDialog.Builder builder = new OxDialog.Builder(this);
        builder.setLayoutRes(R.layout.ireader_pop);
        builder.setWidthScale(0.85f);
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(true);
        builder.addClickViewId(R.id.ok_btn);
        builder.setViewBinder(new DialogViewBinder() {
            @Override
            public void bindView(DialogViewHolder dialogViewHolder) {
                AppCompatTextView title = dialogViewHolder.getView().findViewById(R.id.title);
                title.setText("抱歉，掌阅暂时下架！");
            }
        });
        builder.setOnViewClickListener(new DialogClickListener() {
            @Override
            public void click(View v, OxDialog oxDialog) {
                oxDialog.dismiss();
            }
        });
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        builder.build().show();
        // The loading indicator is hidden as soon as the dialog is shown.
        mLoading.setVisibility(View.GONE);
    }


    @Override
    protected int inflateLayoutId() {
        return R.layout.activity_ireader;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers the case where the container field has already been cleared by
        // unbind.
        if(mContainer != null){
            mContainer.removeAllViews();
        }
    }
}
