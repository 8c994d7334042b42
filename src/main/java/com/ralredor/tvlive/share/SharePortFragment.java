/*
 * A full-screen share dialog with WeChat chat, WeChat Moments, QQ and Qzone targets. Creating the
 * view builds the share text from the current channel and binds the four buttons through
 * SharePortFragment_ViewBinding, which calls handleOnclick. That method passes the text to
 * WeChatShareHelper or QqShareHelper and closes the dialog. QQ results come back through
 * onActivityResult to qqListener. The window is stretched to match its parent when the activity is
 * created and on each configuration change.
 */
package com.ralredor.tvlive.share;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.bll.ChannelManager;
import com.ralredor.tvlive.entity.ChannelEntity;
import com.ralredor.tvlive.fragment.BaseDialogFragment;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class SharePortFragment extends BaseDialogFragment {

    /**
     * Static, so the text outlives each dialog. If no channel is current, the previous text or
     * null is shared.
     */
    private static String shareText = null;

    public static SharePortFragment newInstance() {
        SharePortFragment fragment = new SharePortFragment();
        fragment.setStyle(STYLE_NO_TITLE, R.style.ShareDialogStyle);
        return fragment;
    }

    /**
     * Completion and errors are only logged; only a cancel is shown to the user as a toast.
     */
    private IUiListener qqListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            Log.d("TAG_DEBUG", "qq分享完成");
        }

        @Override
        public void onError(UiError uiError) {
            Log.d("TAG_DEBUG", "qq分享失败" + uiError.errorDetail + "  " + uiError.errorCode);
        }

        @Override
        public void onCancel() {
            Toast.makeText(getContext(), "取消分享", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * The generated binding wires this to the four share buttons, and the view id picks the
     * target.
     */
    @OnClick
    public void handleOnclick(View view) {
        switch (view.getId()) {
            case R.id.share_wx:
                Bitmap decodeResource = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_logo);
                // The last argument is the scene: 0 shares to a chat and 1 to the Moments
                // timeline, following SendMessageToWX.Req's scene values. This chat share goes out
                // without the support check used for Moments below.
                WeChatShareHelper.getInstance().shareWebpage("http://a.app.qq.com/o/simple.jsp?pkgname=com.ralredor.tvlive", shareText,
                        decodeResource, "\n    打开手机看电视    ", 0);
                dismissAllowingStateLoss();
                break;
            case R.id.share_circle:
                // If WeChat is unsupported or the check throws, the dialog stays open and shows a
                // toast instead.
                if (WeChatShareHelper.getInstance().isWxSupported()) {
                    Bitmap shareImg = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_logo);
                    WeChatShareHelper.getInstance().shareWebpage("http://a.app.qq.com/o/simple.jsp?pkgname=com.ralredor.tvlive", shareText,
                            shareImg, "\n    打开手机看电视    ", 1);
                    dismissAllowingStateLoss();
                } else {
                    Toast.makeText(context, R.string.share_to_wechat_failed, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.share_qq:
                QqShareHelper.getInstance().shareToQq(getActivity(), shareText, qqListener);
                dismissAllowingStateLoss();
                break;
            case R.id.share_zone:
                QqShareHelper.getInstance().shareToQzone(getActivity(), shareText, qqListener);
                dismissAllowingStateLoss();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_share_port, container, false);
        // Creates SharePortFragment_ViewBinding, which attaches the click listeners that route to
        // handleOnclick.
        ButterKnife.bind(this, contentView);
        ChannelEntity channelEntity = ChannelManager.getCurrentChannel();
        if (channelEntity != null) {
            // The channel name is placed inside the 【】 brackets of a fixed sentence, and the
            // leading spaces are part of the text.
            shareText = "        我正在看【" + channelEntity.getName() + "】快来和我一起看电视直播吧~";
        }
        // A tap on the background outside the buttons closes the dialog, since each button handles
        // its own clicks.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Applied here and again in onConfigurationChanged, so the dialog still fills its parent
        // after rotation.
        applyFullScreen();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // onActivityResultData routes the SDK result to qqListener. For request 10100 with any of
        // the three listed result codes, handleResultData also receives the data, so the listener
        // can hear about one share through both calls.
        Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        // Pass QQ / Qzone share results back to the listener
        if (requestCode == 10100) {
            if (resultCode == 10103
                    || resultCode == 10104
                    || resultCode == 11103) {
                Tencent.handleResultData(data, qqListener);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyFullScreen();
    }

    private void applyFullScreen() {
        // Both checks skip the resize when the fragment has no dialog or the dialog has no window.
        if (null != getDialog()) {
            Window window = getDialog().getWindow();
            if (window != null) {
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
                attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(attributes);
            }
        }
    }
}
