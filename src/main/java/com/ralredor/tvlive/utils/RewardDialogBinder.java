/*
 * Fills the reward dialog's view from one RecentDay when NormalDialog calls bind. The reward type
 * sets the label and caption format. The global ad switch decides whether the feed ad and the
 * extra button appear. It starts a 3-second close countdown through CountdownConsumer and shows a
 * coin cast line read from a stored JSON array. For physical prizes the extra button submits a
 * phone number; for other types it closes the dialog and forwards the click to the caller's
 * listener.
 */
package com.ralredor.tvlive.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.entity.RecentDay;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.utils.adutil.adswitch.AdSwitchUtil;
import com.ralredor.tvlive.utils.manager.SignManager;
import com.ralredor.tvlive.widget.NormalDialog;
import com.ralredor.tvlive.widget.PmdAdView;
import com.ralredor.tvlive.widget.RewardDialogBtn;
import com.ralredor.tvlive.widget.ad.AdFrameLayout;
import com.ralredor.tvlive.utils.DeviceInfoUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

final class RewardDialogBinder implements NormalDialog.ButtonListener {
    /**
     * Reward shown in the dialog; its rewards type picks the label format and the extra button's
     * behaviour.
     */
    final RecentDay day;
    /**
     * When continuousSign is set, signedToday picks between a fixed caption and one that names the
     * continuous-day count.
     */
    final boolean continuousSign;
    /**
     * Also, on its own, shows or hides the get-money image.
     */
    final boolean signedToday;
    final FragmentActivity activity;
    /**
     * Ad site handed to FeedCommonUtil before it loads the feed ad.
     */
    final FeedCommonUtil.FeedSite site;
    /**
     * Extra-button label for every reward type except 2, which gets the confirm label.
     */
    final String buttonText;
    /**
     * Called after dismissal when the extra button is tapped for any type other than 2.
     */
    final View.OnClickListener listener;

    RewardDialogBinder(RecentDay day, boolean continuousSign, boolean signedToday, FragmentActivity activity, FeedCommonUtil.FeedSite site, String buttonText, View.OnClickListener listener) {
        this.day = day;
        this.continuousSign = continuousSign;
        this.signedToday = signedToday;
        this.activity = activity;
        this.site = site;
        this.buttonText = buttonText;
        this.listener = listener;
    }

    @Override
    public void bind(View view, final NormalDialog dialog) {
        //以下为金额
        String money = "";
        //set img and text in the middle of button
        AppCompatTextView tvItem = view.findViewById(R.id.btn_reward_item);
        // money is the plain reward text used in the caption below. tvItem gets a two-line label
        // whose first line is enlarged to 18 dip. Types not listed fall to default and show the
        // name as is.
        switch (day.getRewardsType()) {
            default:
                money = day.getName();
                tvItem.setText(day.getName());
                break;
            case 3:
            case 0:
                money = day.getCount() + "金币";
                // For count 100 the label is "100\n金币" (6 chars). The span ends at length - 2 = 4,
                // so it enlarges "100\n" and leaves the coin word at normal size.
                SpannableString str = new SpannableString(day.getCount() + "\n金币");
                str.setSpan(new AbsoluteSizeSpan(18, true), 0, str.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvItem.setText(str);
                break;
            case 4:
                money = day.getName();
                String name = day.getName();
                try {
                    // Splits the name before its last four characters: "ABCDEFG" becomes
                    // "ABC\nDEF", and the span up to length - 4 = 3 enlarges "ABC". A null name,
                    // or one shorter than four characters, throws here and falls back to the raw
                    // name.
                    SpannableString nameText = new SpannableString(name.substring(0, name.length() - 4) + "\n" + name.substring(name.length() - 4, name.length() - 1));
                    nameText.setSpan(new AbsoluteSizeSpan(18, true), 0, nameText.length() - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvItem.setText(nameText);
                } catch (Exception e) {
                    tvItem.setText(name);
                }
                break;
            case 1:
                money = day.getCount() + "天免广告";
                // For count 7 the label is "7天\n免广告". The span ends at length - 3 = 3, so it
                // enlarges "7天\n".
                SpannableString strDays = new SpannableString(day.getCount() + "天\n免广告");
                strDays.setSpan(new AbsoluteSizeSpan(18, true), 0, strDays.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvItem.setText(strDays);
                break;
            case 2:
                money = day.getName();
                // Physical prizes get a fixed label; the prize name still reaches the caption
                // through money.
                SpannableString prizeText = new SpannableString("实物\n奖励");
                prizeText.setSpan(new AbsoluteSizeSpan(18, true), 0, prizeText.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvItem.setText(prizeText);
                break;
        }
        //set reward text below
        AppCompatTextView tvItem2 = view.findViewById(R.id.btn_title);
        final AppCompatEditText etPhone = view.findViewById(R.id.et_phone_input);
        // Only type 2 shows the phone input. The extra button's click checks isShown() before it
        // validates the number.
        if (day.getRewardsType() == 2) {//实物
            etPhone.setVisibility(View.VISIBLE);
        }

        // Continuous and already signed gives a fixed one-day line. Continuous but not signed
        // names SignManager's continuous-day count and the reward. Otherwise only the reward is
        // named.
        if (continuousSign) {
            if (signedToday) {
                tvItem2.setText("已经签到1天");
            } else {
                tvItem2.setText(String.format("你已连续签到%s天\n恭喜获得%s", SignManager.getInstance().getContinuousDays(), money));
            }
        } else {
            tvItem2.setText(String.format("恭喜获得%s", money));
        }

        view.findViewById(R.id.iv_get_money).setVisibility(signedToday ? View.VISIBLE : View.GONE);
        PmdAdView pmdAdView = view.findViewById(R.id.view_pmd_ad);
        final RewardDialogBtn btnExtra = view.findViewById(R.id.btn_ad_day);

        // With the global ad switch off, both the ad view and the extra button are hidden.
        if (!AdSwitchUtil.getInstance().getGlobalState()) {
            pmdAdView.setVisibility(View.GONE);
            btnExtra.setVisibility(View.GONE);
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pmdAdView.getLayoutParams();
            // Width is the screen width less 48 dp. Height keeps a 16:9 area inside 12 dp of
            // padding. At 1080 px and density 3: width 1080 - 144 = 936, height (936 - 36) * 9 /
            // 16 + 36 = 542.
            layoutParams.width = DisplayUtil.getScreenWidth(activity) - DisplayUtil.dpToPx(activity, 16F * 3);
            layoutParams.height = (layoutParams.width - DisplayUtil.dpToPx(activity, 12F)) * 9 / 16 + DisplayUtil.dpToPx(activity, 12F);
            pmdAdView.setLayoutParams(layoutParams);
            // The animation gets the same size that was just set, so it matches the resized view.
            pmdAdView.startAnimation(layoutParams.width, layoutParams.height);
            AdFrameLayout container = view.findViewById(R.id.sign_ad_container);
            // Each bind creates a new FeedCommonUtil and sets its site before loadAd fills the
            // container.
            FeedCommonUtil feedCommonUtil = new FeedCommonUtil();
            feedCommonUtil.setSite(site);
            feedCommonUtil.loadAd(activity, container, false);
            // The task manager gets the button, its label, the dialog and the click handler below;
            // type 2 is labelled confirm instead of buttonText.
            GlobalApplication.getInstance().getTaskManager().bindRewardButton(btnExtra, day.getRewardsType() == 2 ? "确认" : buttonText, dialog, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (day.getRewardsType() == 2) {//实物领取
                        try {
                            // isShown() is true only when the input and all its ancestors are
                            // visible; otherwise the tap just dismisses.
                            if (etPhone.isShown()) {
                                // A valid number is submitted, focus and the soft keyboard are
                                // cleared, and the dialog closes. An invalid one keeps the dialog
                                // open with an error on the input.
                                if (DeviceInfoUtil.isMobileNumber(etPhone.getText().toString())) {
                                    SignDialogUtil.submitMobile(activity, etPhone.getText().toString());
                                    etPhone.clearFocus();
                                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                                    // getSystemService may return null, so the keyboard is hidden
                                    // only when the manager exists.
                                    if (imm != null) {
                                        imm.hideSoftInputFromWindow(etPhone.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                                    }
                                    dialog.dismiss();
                                } else {
                                    etPhone.requestFocus();
                                    etPhone.setError("手机号码格式错误,请重新输入");
                                }
                            } else {
                                dialog.dismiss();
                            }
                        } catch (Exception e) {
                            // Any exception in this path is logged and the dialog is left as it
                            // is.
                            LogUtil.printException(e);
                        }
                    } else {
                        // Dismissal comes before the caller's listener runs, so the listener finds
                        // the dialog already closed.
                        dialog.dismiss();
                        listener.onClick(v);
                    }
                }
            });
        }
        //close
        final AppCompatTextView tvClose = view.findViewById(R.id.dialog_reward_close);
        AppCompatImageView ivClose = view.findViewById(R.id.dialog_reward_close_iv);
        // Both close views are placed from the stored close-position preference when the root is a
        // RelativeLayout.
        SignDialogUtil.adjustClosePosition(tvClose, view);
        SignDialogUtil.adjustClosePosition(ivClose, view);

        // count down 3 seconds before the close button can be used
        Observable.intervalRange(0L, 4L, 0L, 1L, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new CountdownConsumer(this, tvClose, ivClose, dialog));
        // The close text is empty only after the countdown's last tick, so taps while it shows 3,
        // 2 or 1 are ignored.
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(tvClose.getText().toString()))
                    dialog.dismiss();
            }
        });
        TextView tvCast = view.findViewById(R.id.tv_coincast_reward);
        // Nothing is done when the layout lacks this view.
        if (tvCast != null) {
            try {
                // The text is the first element of a JSON array stored under KEY_TEXT_COINCAST. A
                // missing value, bad JSON, an empty array or an empty first string all hide the
                // view.
                String castStr = PreferenceStore.getInstance().getString("KEY_TEXT_COINCAST");
                JSONArray arr = new JSONArray(castStr);
                String cast = arr.getString(0);
                if (TextUtils.isEmpty(cast)) {
                    tvCast.setVisibility(View.GONE);
                } else {
                    tvCast.setText(cast);
                    tvCast.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                tvCast.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Both dialog buttons only close the dialog.
     */
    @Override
    public void clickNegative(NormalDialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void clickPositive(NormalDialog dialog) {
        dialog.dismiss();
    }
}
