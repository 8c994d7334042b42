/*
 * Walks the user through a privacy-consent flow of three modal dialogs and records the outcome in
 * PreferenceStore. show() opens the protocol dialog only while the stored agreement flag is false.
 * Its agree button leads to the permission hint dialog, where both buttons store the agreement and
 * fire onAgreed. Its disagree button leads to a hint dialog that either reopens show() or fires
 * onNotAgree. The one shared instance keeps the last built dialog of each kind so dismissDialog()
 * and isShowing() can reach them, and it caches the agreement state in memory.
 */
package com.ralredor.tvlive.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.X5WebActivity;
import com.ralredor.tvlive.config.ApiUrls;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.utils.AppCacheUtil;
import com.ralredor.tvlive.utils.IntentHelper;
import com.ralredor.tvlive.widget.dialog.DialogClickListener;
import com.ralredor.tvlive.widget.dialog.DialogViewBinder;
import com.ralredor.tvlive.widget.dialog.DialogViewHolder;
import com.ralredor.tvlive.widget.dialog.OxDialog;

public class PrivateProtocolDialogManager {

    /**
     * Set each time show() builds the protocol dialog; a dialog built by an earlier call is no
     * longer tracked once this is overwritten.
     */
    private OxDialog mPrivateProtocolDialog;
    /**
     * Both permission hint variants write this field, so whichever was built last is the one
     * dismissDialog() and isShowing() see.
     */
    private OxDialog mPermissionHintDialog;
    private OxDialog mNoAgreeDialog;
    /**
     * Starts at -1 in the constructor. Only 1 is trusted without reading preferences again, so 0
     * or -1 lead to a fresh read on every isUserAgreedPrivateProtocol() call.
     */
    private int agreeState;//1，已约定
    /**
     * Preference key of the stored consent flag; it is written true only by the private permission
     * hint dialog reached from the agree path.
     */
    private static final String USER_AGREED_PRIVATE_PROTOCOL = "USER_IS_AGREE_V2";
    /**
     * Volatile so the double-checked lock in getInstance() publishes a fully constructed instance
     * to other threads.
     */
    private static volatile PrivateProtocolDialogManager sInstance;

    /**
     * The unsynchronized check keeps the common path lock-free, and the second check inside the
     * lock stops two threads that both saw null from creating two instances.
     */
    public static PrivateProtocolDialogManager getInstance() {
        if (sInstance == null) {
            synchronized (PrivateProtocolDialogManager.class) {
                if (sInstance == null) {
                    sInstance = new PrivateProtocolDialogManager();
                }
            }
        }
        return sInstance;
    }

    private PrivateProtocolDialogManager() {
        agreeState = -1;
    }

    /**
     * Uses the state-loss-tolerant dismiss on each tracked dialog; fields still null because that
     * dialog was never built are skipped.
     */
    public void dismissDialog() {
        if (mPrivateProtocolDialog != null) {
            mPrivateProtocolDialog.dismissAllowingStateLoss();
        }
        if (mPermissionHintDialog != null) {
            mPermissionHintDialog.dismissAllowingStateLoss();
        }
        if (mNoAgreeDialog != null) {
            mNoAgreeDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Every non-null field is consulted, in the order protocol, permission hint, no-agree. Returns
     * true if any of these dialogs is showing.
     */
    public boolean isShowing() {
        if (mPrivateProtocolDialog != null && mPrivateProtocolDialog.isShowing()) {
            return true;
        } else if (mPermissionHintDialog != null && mPermissionHintDialog.isShowing()) {
            return true;
        } else if (mNoAgreeDialog != null && mNoAgreeDialog.isShowing()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * if agreed, return true
     *
     * @return
     */
    public boolean isUserAgreedPrivateProtocol() {
        // Fast path: once a read has returned true, the preference store is not consulted again
        // for the life of the singleton.
        if (agreeState == 1) {
            return true;
        }
        // A missing key counts as not agreed. After the permission dialog writes true, a cached 0
        // is corrected on the next call, because 0 is never treated as final.
        agreeState = PreferenceStore.getInstance().getBooleanOr(USER_AGREED_PRIVATE_PROTOCOL, false) ? 1 : 0;
        return agreeState == 1;
    }

    /**
     * HTML text: the <br/> tags become line breaks when
     * createPermissionContentSpannableStringBuilder passes it through Html.fromHtml.
     */
    private static final String permissionHintContent = "1.为向您提供电视节目的推荐和浏览、购买会员、用户注册等相关服务，我们会根据您使用服务的具体功能需要，收集必要的用户信愿。<br/><br/>" +
            "2.为保障您的账号与使用安全，您需要授权我们读取本机识别码；为了实现图片或视频的缓存和取用，降低流量消耗，您需要授权我们读取存储权限。您有权拒绝或取消授权。<br/>";

    /**
     * Also parsed as HTML, so the span offsets in createPolicyContentSpannableStringBuilder index
     * the parsed text, not this raw source string.
     */
    private static final String policyContent = "请充分阅读并理解<br/> "
            + "隐私协议和用户政策，点击“同意”按钮代表你已同意前述协议及以下约定<br/> "
            + "1.在仅浏览时，我们可能会申请系统设备信息，日志信息，用户信息推送和安全风控<br/>"
            + "2.我们可能会申请位置权限，用于向你推荐你同城相关的电视频道<br/> "
            + "3.我们可能会申请对手设备上的照片及文件，用于图片或文件的缓存和取用，降低流量消耗<br/>"
            + "4.我们可能会申请摄像头权限，主要用于拍一拍功能，主要用途是识别二维码<br/>"
            + "5.我们可能会申请录音权限，主要用于语音搜索服务，通过语音识别输入，便于快速查找频道内容<br/>"
            + "6.我们可能会申请日历权限，主要用于提醒您预约的节目播出";

    /**
     * Wraps the parsed permission text in a builder without adding spans, so it shows as formatted
     * but non-clickable text.
     */
    private SpannableStringBuilder createPermissionContentSpannableStringBuilder(){
        Spanned privateHintSpanned = Html.fromHtml(permissionHintContent);
        return new SpannableStringBuilder(privateHintSpanned);
    }
    /**
     * For the two clickable ranges to respond, the TextView showing this text needs
     * LinkMovementMethod, which show() sets.
     */
    private SpannableStringBuilder createPolicyContentSpannableStringBuilder(){
        Spanned protocolSpan = Html.fromHtml(policyContent);
        SpannableStringBuilder builder = new SpannableStringBuilder(protocolSpan);
        // ranges 9-13 and 14-18 are the two linked document titles
        builder.setSpan(
                new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        PipManager.getInstance().exitPipPage();
                        doViewAction(AppCacheUtil.getChannelBaseUrl(), "隐私协议", GlobalApplication.appContext);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                    }
                }, 9, 13, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // Colours the same range as the clickable span; EXCLUSIVE_EXCLUSIVE keeps text inserted at
        // either edge from taking the colour.
        builder.setSpan(new ForegroundColorSpan(GlobalApplication.getAppInstance().getResources().getColor(R.color.oplayer_highlight_color)),
                9, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.setSpan(
                new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        PipManager.getInstance().exitPipPage();
                        // Same steps as the first link, but the page URL comes from ApiUrls rather
                        // than AppCacheUtil.
                        doViewAction(ApiUrls.getUrl(ApiUrls.ChannelConfig.URL), "用户政策", GlobalApplication.appContext);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                    }
                }, 14, 18, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        builder.setSpan(new ForegroundColorSpan(GlobalApplication.getAppInstance().getResources().getColor(R.color.oplayer_highlight_color)),
                14, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
    /**
     * Passes the URL and title as the extras web_view_url and web_view_title, and lets
     * IntentHelper start X5WebActivity.
     */
    private void doViewAction(String url, String title, Context context) {
        Intent intent = new Intent();
        intent.putExtra("web_view_url", url);
        intent.putExtra("web_view_title", title);
        intent.setClass(context, X5WebActivity.class);
        IntentHelper.goPage(context, intent);
    }

    /**
     * Receives the final outcome. onAgreed comes after consent or permission confirmation;
     * onNotAgree comes only from the exit button of the disagree hint dialog.
     */
    public interface OnDialogListener {
        void onAgreed();
        void onNotAgree();
    }

    /**
     * Second step of the consent flow, reached only from the protocol dialog's agree button; both
     * of its buttons count as consent.
     */
    private void showPermissionHintDialog(final FragmentActivity activity, final OnDialogListener onDialogListener) {
        OxDialog.Builder builder = new OxDialog.Builder(activity);
        builder.setTag("PermissionHintDialog");
        builder.setLayoutRes(R.layout.oxdialog_permission_hint);
        builder.setViewBinder(new DialogViewBinder() {
            @Override
            public void bindView(final DialogViewHolder holder) {
                TextView txt_content = (TextView) holder.findViewById(R.id.txt_permission_hint_content);
                txt_content.setText(createPermissionContentSpannableStringBuilder());
            }
        });
        builder.setDimAmount(0.66f);
        // Neither the back key nor an outside touch closes it, so apart from dismissDialog() the
        // user must pick one of the two buttons.
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);
        builder.setButtonIds(R.id.tv_permission_agree, R.id.btn_back);
        builder.setClickListener(new DialogClickListener() {
            @Override
            public void click(@SuppressLint("NonConstantResourceId") View view, OxDialog dialog) {
                // Dismisses first, so the listener callback runs with this dialog already closing.
                dialog.dismissAllowingStateLoss();
                if (view.getId() == R.id.tv_permission_agree) {
                    // Only the agree button records the permission flag; the back button still
                    // falls through to the consent write below.
                    PreferenceStore.getInstance().setBooleanFlag("USER_PERMISSION_GRANTED", true);
                }
                // Written for either button, so the next isUserAgreedPrivateProtocol() call reads
                // true and show() returns false without a dialog.
                PreferenceStore.getInstance().setBooleanFlag(USER_AGREED_PRIVATE_PROTOCOL, true);
                if (onDialogListener != null) {
                    onDialogListener.onAgreed();
                }
            }
        });
        mPermissionHintDialog = builder.build();
        mPermissionHintDialog.show();
    }

    /**
     * Shown after the user declines the protocol; it either loops back to show() or ends the flow
     * with onNotAgree.
     */
    private void showPolicyDisagreeHintDialog(final FragmentActivity activity, final OnDialogListener onDialogListener) {
        OxDialog.Builder builder = new OxDialog.Builder(activity);
        builder.setTag("PolicyDisagreeHintDialog");
        builder.setLayoutRes(R.layout.oxdialog_policy_disagree_hint);
        builder.setDimAmount(0.66f);
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);
        builder.setViewBinder(new DialogViewBinder() {
            @Override
            public void bindView(final DialogViewHolder holder) {
                TextView txt_hint = (TextView) holder.findViewById(R.id.tv_policy_disagree_hint);
                SpannableString spannableString = new SpannableString("需同意「个人信息保护指引」后我们才能继续为您服务");
                // Tapping the marked range acts like the reading button: it closes this dialog and
                // calls show() again.
                spannableString.setSpan(
                        new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View widget) {
                                // Dismisses through the holder because a span click is handed no
                                // dialog reference.
                                holder.dismiss();
                                PrivateProtocolDialogManager.this.show(activity, onDialogListener);
                            }

                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                super.updateDrawState(ds);
                            }
                        }, 3, 12, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                spannableString.setSpan(new ForegroundColorSpan(GlobalApplication.getAppInstance().getResources().getColor(R.color.oplayer_highlight_color)),
                        3, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                txt_hint.setText(spannableString);
                // Without LinkMovementMethod the TextView would not deliver taps to the
                // ClickableSpan.
                txt_hint.setMovementMethod(LinkMovementMethod.getInstance());
            }
        });
        // The reading button reopens the protocol dialog through show(), and the exit button
        // reports refusal.
        builder.setButtonIds(R.id.btn_reading, R.id.btn_exit);
        builder.setClickListener(new DialogClickListener() {
            @Override
            public void click(@SuppressLint("NonConstantResourceId") View view, OxDialog dialog) {
                dialog.dismissAllowingStateLoss();
                switch (view.getId()) {
                    case R.id.btn_reading:
                        // Goes through show(), so consent is checked again; if it were already
                        // stored, no dialog appears and no callback fires.
                        PrivateProtocolDialogManager.this.show(activity, onDialogListener);
                        break;
                    case R.id.btn_exit:
                        if (onDialogListener != null) {
                            onDialogListener.onNotAgree();
                        }
                        break;
                }
            }
        });
        mNoAgreeDialog = builder.build();
        mNoAgreeDialog.show();
    }

    /**
     * Returns true when the protocol dialog was shown and false when consent is already stored. In
     * the false case no listener method is called, so the caller must continue on its own.
     */
    public boolean show(final FragmentActivity activity, final OnDialogListener onDialogListener) {
        boolean needShow = !isUserAgreedPrivateProtocol();
        if (needShow) {
            OxDialog.Builder builder = new OxDialog.Builder(activity);
            builder.setTag("PrivateProtocolDialog");
            builder.setLayoutRes(R.layout.dialog_private_protocol);
            builder.setViewBinder(new DialogViewBinder() {
                @Override
                public void bindView(final DialogViewHolder holder) {
                    TextView txt_content = (TextView) holder.findViewById(R.id.txt_content);
                    txt_content.setText(createPolicyContentSpannableStringBuilder());
                    txt_content.setMovementMethod(LinkMovementMethod.getInstance());
                }
            });
            builder.setDimAmount(0.8f);
            builder.setCanceledOnTouchOutside(false);
            builder.setCancelable(false);
            builder.setClickListener(new DialogClickListener() {
                @Override
                public void click(@SuppressLint("NonConstantResourceId") View view, OxDialog dialog) {
                    dialog.dismissAllowingStateLoss();
                    switch (view.getId()) {
                        case R.id.btn_agree:
                            // Agreeing here stores nothing yet; consent is written only when the
                            // permission hint dialog is answered.
                            showPermissionHintDialog(activity, onDialogListener);
                            break;
                        case R.id.btn_disagree:
                            showPolicyDisagreeHintDialog(activity, onDialogListener);
                            break;
                    }
                }
            });
            // These are the two ids the switch in the click listener handles.
            builder.setButtonIds(R.id.btn_agree, R.id.btn_disagree);
            mPrivateProtocolDialog = builder.build();
            mPrivateProtocolDialog.show();
        }
        return needShow;
    }

    /**
     * Public variant with caller-supplied hint text and its own flag,
     * USER_GREEN_PERMISSION_REQUEST_WRITE, which is separate from the protocol consent flag. Once
     * that flag is true, it calls onAgreed at once without showing anything.
     */
    public void showPermissionHintDialog(final FragmentActivity activity
            , final OnDialogListener onDialogListener, String hint) {
        if (PreferenceStore.getInstance().getBoolean("USER_GREEN_PERMISSION_REQUEST_WRITE")) {
            if (onDialogListener != null) {
                onDialogListener.onAgreed();
            }
            return;
        }
        OxDialog.Builder builder = new OxDialog.Builder(activity);
        builder.setTag("PermissionHintDialog");
        builder.setLayoutRes(R.layout.oxdialog_permission_hint);
        // The hint is set as plain text, so unlike the private variant no HTML tags are parsed.
        builder.setViewBinder(holder -> {
            TextView txt_content = (TextView) holder.findViewById(R.id.txt_permission_hint_content);
            txt_content.setText(hint);
        });
        builder.setDimAmount(0.66f);
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);
        builder.setButtonIds(R.id.tv_permission_agree, R.id.btn_back);
        builder.setClickListener((view, dialog) -> {
            dialog.dismissAllowingStateLoss();
            // Only agree stores the flag and calls onAgreed; the back button closes the dialog
            // with no callback, so the caller gets no notice of refusal.
            if (view.getId() == R.id.tv_permission_agree) {
                PreferenceStore.getInstance().setBooleanFlag("USER_GREEN_PERMISSION_REQUEST_WRITE", true);
                if (onDialogListener != null) {
                    onDialogListener.onAgreed();
                }
            }
        });
        // Overwrites the reference used by dismissDialog() and isShowing(), which is shared with
        // the private permission dialog.
        mPermissionHintDialog = builder.build();
        mPermissionHintDialog.show();
    }
}
