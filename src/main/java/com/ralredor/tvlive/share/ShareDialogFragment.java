/*
 * Shows a full-window share dialog with two share targets, each sending a web page link with text
 * that names the current channel. newInstance sets the no-title style, and fitWindow stretches the
 * dialog window once the activity is created and again on every configuration change. onCreateView
 * binds the two image views, builds the share text from ChannelManager's current channel, and
 * wires the clicks. Each target calls WeChatShareHelper.shareWebpage with a different final
 * argument and then dismisses; a tap on the root view only dismisses.
 */
package com.ralredor.tvlive.share;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.bll.ChannelManager;
import com.ralredor.tvlive.entity.ChannelEntity;
import com.ralredor.tvlive.fragment.BaseDialogFragment;

public class ShareDialogFragment extends BaseDialogFragment {
    @BindView(R.id.iv_wechat_people)
    ImageView mWeChatSceneSession;
    @BindView(R.id.iv_wechat_circle)
    ImageView mWeChatSceneTimeline;

    /**
     * Static, so it outlives any one dialog. If there is no current channel when a view is
     * created, the text from an earlier dialog is kept, or it stays null on first use.
     */
    private static String shareText = null;

    public static ShareDialogFragment newInstance() {
        ShareDialogFragment fragment = new ShareDialogFragment();
        // The style is set before the dialog exists so that it takes effect when the dialog is
        // built.
        fragment.setStyle(STYLE_NO_TITLE, R.style.ShareDialogStyle);
        return fragment;
    }

    /**
     * Sets both window dimensions to MATCH_PARENT. Does nothing while the dialog or its window is
     * not there yet.
     */
    private void fitWindow() {
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(lp);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog exists by this point, so its window can be resized.
        fitWindow();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Applies full size again after rotation or other configuration changes.
        fitWindow();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share, container, false);
        // This must run before the listeners below, because they use the bound image views.
        ButterKnife.bind(this, view);

        ChannelEntity channelEntity = ChannelManager.getCurrentChannel();
        // Without a current channel, shareText is left as it was.
        if (channelEntity != null) {
            shareText = "Hey，我正在看《" + channelEntity.getName() + "》，有时间的话和我一起看会儿好不好？";
        }

        mWeChatSceneSession.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
                // Passes 0 as the final argument, while the timeline target passes 1. Dismisses
                // right after handing off the share.
                WeChatShareHelper.getInstance().shareWebpage("http://share.example/tvlive/apk/wx.html?&?", shareText, bitmap, "\n高清、流畅的电视直播", 0);
                dismissAllowingStateLoss();
            }
        });

        mWeChatSceneTimeline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the helper reports no support, shows a failure toast and leaves the dialog
                // open.
                if (WeChatShareHelper.getInstance().isWxSupported()) {
                    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
                    WeChatShareHelper.getInstance().shareWebpage("http://share.example/tvlive/apk/wx.html?&?", shareText, bitmap,
                            "\n高清、流畅的电视直播", 1);
                    dismissAllowingStateLoss();
                } else {
                    Toast.makeText(context, R.string.share_to_wechat_failed, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Taps on the root view outside the two targets close the dialog, because each image view
        // handles its own clicks.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });

        return view;
    }
}
