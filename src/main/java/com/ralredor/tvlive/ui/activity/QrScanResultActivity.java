/*
 * Shows the result of a QR scan that arrives in the launching Intent. By default it shows the
 * scanned text. When a boolean extra is set, it hides that text, re-centres the content and shows
 * a logo with a fixed prompt instead. handleIntent uses the bound view fields, so they must be set
 * before it runs. initViews sets the title bar and page title, and the back icon closes the page.
 */
package com.ralredor.tvlive.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.BaseActivity;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.ViewUtils;

public class QrScanResultActivity extends BaseActivity {
    @BindView(R.id.rootView)
    ConstraintLayout mRootView;

    @BindView(R.id.title)
    TextView mTitleTv;

    @BindView(R.id.tv_qr_scan_result_title)
    TextView mQrResultTitleView;

    @BindView(R.id.tv_qr_result)
    TextView mQrResultTextView;


    @Override
    protected int inflateLayoutId() {
        return R.layout.activity_qr_scan_result;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        String result = intent.getStringExtra("key_qr_scan_result");
        // The default of false means a missing flag falls through to the plain-result branch.
        boolean qrWechatEvent = intent.getBooleanExtra(" key_qr_scan_wx", false);

        if (qrWechatEvent) {
            ViewUtils.hideViews(mQrResultTextView);

            ConstraintSet constraintSet = new ConstraintSet();
            // Cloning copies the root's current constraints, so only the edits below differ from
            // the inflated layout.
            constraintSet.clone(mRootView);

            // Clearing drops every constraint on the hidden result view, so it no longer positions
            // anything around it.
            constraintSet.clear(R.id.tv_qr_result);

            // Pinning the content view to all four root edges centres it both ways.
            constraintSet.connect(R.id.tv_qr_scan_result_content, ConstraintSet.TOP, R.id.rootView, ConstraintSet.TOP);
            constraintSet.connect(R.id.tv_qr_scan_result_content, ConstraintSet.BOTTOM, R.id.rootView, ConstraintSet.BOTTOM);
            constraintSet.connect(R.id.tv_qr_scan_result_content, ConstraintSet.START, R.id.rootView, ConstraintSet.START);
            constraintSet.connect(R.id.tv_qr_scan_result_content, ConstraintSet.END, R.id.rootView, ConstraintSet.END);

            // Nothing changes on screen until the set is applied to the root.
            constraintSet.applyTo(mRootView);

            Drawable drawable = ContextCompat.getDrawable(GlobalApplication.getAppInstance(), R.drawable.ic_qr_scan_wx_logo);

            if (drawable != null) {
                // setCompoundDrawables draws nothing without bounds, so the drawable's intrinsic
                // size is set here first.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                mQrResultTitleView.setCompoundDrawables(null, drawable, null, null);
                // The 12dp gap is converted to pixels for the device density, e.g. 36 px at
                // density 3.
                mQrResultTitleView.setCompoundDrawablePadding(DisplayUtil.dpToPx(GlobalApplication.getAppInstance(), 12.0F));
            }

            mQrResultTitleView.setText("请打开微信客户端扫码登录");
            mQrResultTitleView.setTextColor(ContextCompat.getColor(GlobalApplication.getAppInstance(), R.color.dsj_white));
        } else {
            // A null or empty result shows a placeholder instead of a blank view.
            mQrResultTextView.setText(TextUtils.isEmpty(result) ? " 空 " : result);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        DeviceInfoUtil.setupTitleBar(this);
        mTitleTv.setText("扫码结果");
    }

    @OnClick(R.id.iv_back)
    void onPageClick(View view) {
        // The id check keeps finish tied to the back icon if more ids are later routed here.
        if (view.getId() == R.id.iv_back)
            finish();
    }
}
