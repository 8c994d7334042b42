package com.ralredor.tvlive.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralredor.tvlive.plugin.TrackFix;
import com.ralredor.tvlive.utils.DisplayUtil;

/**
 * The app-market campaign dialog: the campaign's H5 page (link and title from TrackFix) with a
 * close button. A tap on the page is handed to TrackFix.clickMarket.
 */
public class DynamicDiagMarket extends Dialog {

    public DynamicDiagMarket(Context context) {
        super(context);
    }

    public void initView() {
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        TextView title = new TextView(context);
        title.setText(TrackFix.getInstance().getMarket_H5WebTitle());
        title.setGravity(Gravity.CENTER);
        title.setTextSize(16f);
        int padding = DisplayUtil.dpToPx(context, 12f);
        title.setPadding(padding, padding, padding, padding);
        root.addView(title);

        WebView webView = new WebView(context);
        String link = TrackFix.getInstance().getMarket_H5WebLink();
        if (!TextUtils.isEmpty(link)) {
            webView.loadUrl(link);
        }
        webView.setOnClickListener(v -> TrackFix.getInstance().clickMarket(v));
        GestureDetector tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                webView.performClick();
                return false;
            }
        });
        webView.setOnTouchListener((v, event) -> {
            tapDetector.onTouchEvent(event);
            return false;
        });
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayUtil.dpToPx(context, 360f)));

        TextView close = new TextView(context);
        close.setText("关闭");
        close.setGravity(Gravity.CENTER);
        close.setPadding(padding, padding, padding, padding);
        close.setOnClickListener(v -> dismiss());
        root.addView(close);

        setContentView(root);
    }
}
