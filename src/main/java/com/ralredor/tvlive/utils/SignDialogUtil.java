/*
 * Builds and shows the sign-in dialogs through NormalDialog.Builder: the daily sign dialog, the
 * reward and coin dialogs, the tomorrow-reward chooser and its result, and the prize, new-user
 * bonus, share and plain message dialogs. Most methods return early for a null or finishing
 * activity, then pass a ButtonListener whose bind wires the inflated view. Choosing tomorrow's
 * reward runs from showSignDialog to showTomorrowRewardChoice, then a tile tap to
 * verifyAdThenChoose, the server call in chooseAdditionalReward and finally
 * showTomorrowRewardDialog. adjustClosePosition places close buttons from a stored preference.
 */
package com.ralredor.tvlive.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.config.ApiRequester;
import com.ralredor.tvlive.config.ApiUrls;
import com.ralredor.tvlive.config.HttpClientHelper;
import com.ralredor.tvlive.entity.RecentDay;
import com.ralredor.tvlive.entity.RecentDayNew;
import com.ralredor.tvlive.entity.ShareEntity;
import com.ralredor.tvlive.entity.event.SignTomorrowChoiceSuc;
import com.ralredor.tvlive.entity.resp.BaseRes;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.share.lib.ShareCallback;
import com.ralredor.tvlive.share.lib.ShareManager;
import com.ralredor.tvlive.share.lib.SharePlatform;
import com.ralredor.tvlive.share.lib.WeChatShareHandler;
import com.ralredor.tvlive.utils.adutil.ShortVideoAdUtil;
import com.ralredor.tvlive.utils.adutil.RewardVideoAd2;
import com.ralredor.tvlive.utils.adutil.adswitch.AdSwitchUtil;
import com.ralredor.tvlive.utils.event_report.TeaUtil;
import com.ralredor.tvlive.utils.manager.SignManager;
import com.ralredor.tvlive.widget.DsjImageView;
import com.ralredor.tvlive.widget.NormalDialog;
import com.ralredor.tvlive.widget.RewardDialogBtn;
import com.ralredor.tvlive.widget.operate.DsjOperateBannerView;
import com.ralredor.tvlive.widget.toast.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class SignDialogUtil {
    /**
     * Prefix for the log lines written by adjustClosePosition.
     */
    public static String logTag = "DialogUtilSign:";

    /**
     * Adds one tappable reward image to the chooser row; a null parent or day adds nothing. Types
     * 1 and 4 get their own backgrounds, and all other types use the default.
     */
    private static void addRewardItem(final FragmentActivity activity, final RecentDay day, LinearLayout parent, NormalDialog mDialog) {
        if (parent == null || day == null)
            return;
        final NormalDialog dialog = mDialog;
        int imgRes = R.drawable.bg_special_default;
        switch (day.getRewardsType()) {
            case 1:
                imgRes = R.drawable.bg_special_ad;
                break;
            case 4:
                imgRes = R.drawable.bg_special_money;
                break;
        }
        AppCompatImageView imageView = new AppCompatImageView(parent.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        int[] res = DisplayUtil.getScreenSize(GlobalApplication.getAppInstance());
        // Each tile takes a third of the shorter screen side less 26 dp, loses a 7 dp margin on
        // each side and keeps a 306:414 aspect. At 1080 px and density 3: (1080 - 78) / 3 = 334,
        // width 334 - 42 = 292, height 292 * 414 / 306 = 395.
        int size = (Math.min(res[0], res[1]) - DisplayUtil.dpToPx(GlobalApplication.getAppInstance(), 26F)) / 3;
        int margin = DisplayUtil.dpToPx(GlobalApplication.getAppInstance(), 7F);
        int width = size - 2 * margin;
        int height = width * 414 / 306;
        LinearLayout.LayoutParams layoutParams =  new LinearLayout.LayoutParams(width, height);
        layoutParams.leftMargin = margin;
        layoutParams.rightMargin = margin;
        layoutParams.gravity = Gravity.CENTER;
        parent.addView(imageView, layoutParams);
        ImageLoader2 imageLoader = ImageLoader2.getInstance();
        ImageOptions.ImageOptionsBuilder optionsBuilder = new ImageOptions.ImageOptionsBuilder();
        // The drawable resource loads with the memory cache skipped and no animation.
        optionsBuilder.setSkipMemoryCache(true);
        optionsBuilder.setDontAnimate(true);
        optionsBuilder.setDrawableRes(imgRes);
        imageLoader.display(imageView, optionsBuilder.build());
        // A tap closes the chooser first if it is showing. It asks for the reward video only while
        // the activity is alive.
        imageView.setOnClickListener(v -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (activity != null && !activity.isFinishing()) {
                verifyAdThenChoose(activity, day);
            }
        });
    }
    /**
     * Moves a close view inside a RelativeLayout root to one of four corner presets read from
     * KEY_CLOSE_POSTION. Any other value keeps the current params, which are still applied and
     * logged. Rules are added on top of those the view already has, and any exception is caught
     * and logged.
     */
    public static void adjustClosePosition(View tv, View parent) {
        try {
            if (parent instanceof RelativeLayout) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv.getLayoutParams();
                String position = PreferenceStore.getInstance().getString("KEY_CLOSE_POSTION");
                switch (position) {
                    case "top_left1":
                        layoutParams.leftMargin = layoutParams.topMargin = DisplayUtil.dpToPx(GlobalApplication.getAppInstance(), 23F);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        break;
                    case "top_left2":
                        layoutParams.leftMargin = DisplayUtil.dpToPx(GlobalApplication.getAppInstance(), 23F);
                        // The second variants pull the view above the top edge: a 23 dp margin of
                        // 69 px at density 3 gives a top margin of -276 px.
                        layoutParams.topMargin = -4 * layoutParams.leftMargin;
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        break;
                    case "top_right1":
                        layoutParams.rightMargin = layoutParams.topMargin = DisplayUtil.dpToPx(GlobalApplication.getAppInstance(), 23F);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        break;
                    case "top_right2":
                        layoutParams.rightMargin = DisplayUtil.dpToPx(GlobalApplication.getAppInstance(), 23F);
                        layoutParams.topMargin = -4 * layoutParams.rightMargin;
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        break;
                }
                tv.setLayoutParams(layoutParams);
                LogUtil.log(logTag, "changeViewPostion sucess:" + position);
            }
        } catch (Exception e) {
            LogUtil.log(logTag,"changeViewPostion fail:"+ Log.getStackTraceString(e));
        }
    }
    /**
     * Plays a reward video before the tomorrow reward is chosen. A verified reward goes on to
     * chooseAdditionalReward, and a failed one does too for devices on the tomorrow-reward
     * whitelist. Otherwise a toast tells the user they can choose again from the task list.
     */
    public static void verifyAdThenChoose(FragmentActivity activity, RecentDay day) {
        RewardVideoAd2.requestRewardVideo(activity, new RewardVideoAd2.RewardVerifyCallback() {
            @Override
            public void onRewardVerify() {
                chooseAdditionalReward(activity, day);
            }

            @Override
            public void onRewardFailed() {
                if (DeviceInfoUtil.isTomorrowSignRewardWhite()) {
                    chooseAdditionalReward(activity, day);
                } else {
                    ToastUtil.show("获取失败，可以在任务列表中重新选择！");
                }
            }
        }, false, "YOUR_PLACEMENT_ID", "YOUR_APP_ID", "YOUR_POSITION_ID_1", "YOUR_CODE_ID_1", 12, "jlsp-qdtx");
    }

    private static void chooseAdditionalReward(FragmentActivity activity, RecentDay day) {
        // The callback-based API call is wrapped in an Observable and composed with
        // RxSchedulers.ioToMain. The callback emits one Boolean and then completes.
        Observable.create((ObservableOnSubscribe<Boolean>) e -> {
            // The chosen reward goes as the rewardId query parameter of a GET request.
            HttpUrl url = HttpUrl.parse(ApiUrls.buildUrl("/api/sign/chooseAdditionalReward")).
                    newBuilder().
                    addQueryParameter("rewardId", String.valueOf(day.getRewardId())).
                    build();
            Request request = new Request.Builder()
                    .get()
                    .url(url)
                    .build();
            ApiRequester.enqueue(request, result -> {
                try {
                    JSONObject json = new JSONObject(result);
                    // Success means errCode 0 in the JSON body. A body that fails to parse, or has
                    // no errCode, counts as failure.
                    e.onNext(json.getInt("errCode") == 0);
                } catch (Exception e1) {
                    e.onNext(false);
                }
                e.onComplete();
            }, false);
        }).compose(RxSchedulers.ioToMain()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Boolean suc) {
                if (suc) {
                    // A sticky event keeps this choice for subscribers that register later; the
                    // result dialog then shows the chosen reward.
                    EventBus.getDefault().postSticky(new SignTomorrowChoiceSuc());
                    showTomorrowRewardDialog(activity, day);
                } else {
                    // The same retry toast as a failed video is shown when the server rejects the
                    // choice.
                    ToastUtil.show("获取失败，可以在任务列表中重新选择！");
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Copies text as plain clip data. A null or finishing activity, or null text, leaves the
     * clipboard unchanged.
     */
    public static void copyToClipboard(Activity context, String text) {
        if (context == null || context.isFinishing())
            return;
        if (text != null) {
            ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("copy code", text);
            manager.setPrimaryClip(clip);
        }
    }

    /**
     * Shows an editable share text built from the entity's template and shares it to WeChat on
     * tap. Nothing is shown for a null or finishing activity or a null entity.
     */
    public static void showShareDialog(final Activity activity, final ShareEntity shareEntity,
                                       final String inviteCode, final boolean isFrought,
                                       final ShareCallback callback) {
        if (activity != null && !activity.isFinishing() && shareEntity != null) {
            NormalDialog.Builder builder = new NormalDialog.Builder(activity);
            builder.setCallback(new NormalDialog.ButtonListener() {
                @Override
                public void bind(View dialogView, final NormalDialog dialog) {
                    dialogView.findViewById(R.id.tv_dialog_cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    //set shareText
                    String shareText = shareEntity.getText();
                    // split with limit -1 keeps trailing empty strings, so parts[1] exists even
                    // when the placeholder ends the text. "Join $url" gives ["Join ", ""], and the
                    // URL is appended.
                    if (shareText.contains("$url")) {
                        String parts[] = shareText.split("\\$url", -1);
                        shareText = parts[0] + shareEntity.getShareUrl() + parts[1];
                    }
                    if (shareText.contains("$code")) {
                        String parts[] = shareText.split("\\$code", -1);
                        // An explicit invite code wins; an empty one falls back to the entity's
                        // code.
                        if (TextUtils.isEmpty(inviteCode)) {
                            shareText = parts[0] + shareEntity.getInviteCode() + parts[1];
                        } else {
                            shareText = parts[0] + inviteCode + parts[1];
                        }
                    }
                    final AppCompatEditText editText = (AppCompatEditText) dialogView.findViewById(R.id.dialog_cash_sign_et_share);
                    editText.setText(shareText);
                    // The filled text is copied to the clipboard as soon as the dialog binds,
                    // before any share tap.
                    copyToClipboard(activity, shareText);
                    View tv = dialogView.findViewById(R.id.dialog_cash_sign_tv_share);
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                String shareText = null;
                                // The share uses the current edit text, so the user's edits are
                                // sent. Empty text returns before the dismiss below and leaves the
                                // dialog open.
                                if (editText.getText() != null) {
                                    shareText = editText.getText().toString();
                                }
                                if (TextUtils.isEmpty(shareText)) {
                                    return;
                                }
                                SharePlatform platform;
                                // isFrought picks a WeChat chat share, otherwise a WeChat moments
                                // share.
                                if (isFrought) {
                                    platform = SharePlatform.WX;
                                } else {
                                    platform = SharePlatform.WX_CIRCLE;
                                }
                                ShareManager manager = ShareManager.getInstance();
                                // A WeChat handler is set on the ShareManager instance before each
                                // share.
                                manager.setShareHandler(new WeChatShareHandler());
                                manager.shareText(platform, activity, shareText, callback);
                            } catch (Exception e) {
                                LogUtil.printException(e);
                            }
                            // Reached after a share attempt or a logged exception, so the dialog
                            // closes in both cases.
                            dialog.dismiss();
                        }
                    });
                }

                @Override
                public void clickNegative(NormalDialog dialog) {
                    // Both dialog buttons report a cancel to a non-null callback before closing.
                    if (callback != null) {
                        callback.onCancel();
                    }
                    dialog.dismiss();
                }

                @Override
                public void clickPositive(NormalDialog dialog) {
                    if (callback != null) {
                        callback.onCancel();
                    }
                    dialog.dismiss();
                }
            });
            builder.create(R.layout.dialog_cash_sign, true, true).show();
        }
    }

    /**
     * Needs non-empty rewardText. The image loads only when a URL is given, with a placeholder
     * meanwhile.
     */
    public static void showNewUserBonusDialog(final Activity activity, final String rewardText,
                                              final String rewardExtraText, final String imgUrl) {
        if (activity != null && !activity.isFinishing() && !TextUtils.isEmpty(rewardText)) {
            NormalDialog.Builder builder = new NormalDialog.Builder(activity);
            builder.setCallback(new NormalDialog.ButtonListener() {
                @Override
                public void bind(View dialogView, final NormalDialog dialog) {
                    //set image
                    if (!TextUtils.isEmpty(imgUrl)) {
                        AppCompatImageView imageView = (AppCompatImageView) dialogView.findViewById(R.id.iv_dialog_exputuso);
                        ImageLoader2 imageLoader = ImageLoader2.getInstance();
                        ImageOptions.ImageOptionsBuilder optionsBuilder = new ImageOptions.ImageOptionsBuilder();
                        optionsBuilder.setUrl(imgUrl);
                        optionsBuilder.setPlaceholder(R.drawable.icon_egg_default);
                        imageLoader.display(imageView, optionsBuilder.build());
                    }
                    //set prize
                    AppCompatTextView tvPrize = (AppCompatTextView) dialogView.findViewById(R.id.tv_dialog_exputuso_prize);
                    tvPrize.setText(String.format("%s新人福利已到账", rewardText));
                    //set extra
                    TextView tvExtra = (AppCompatTextView) dialogView.findViewById(R.id.tv_dialog_exputuso_extra);
                    // An empty extra text hides the line, but the formatted string is still set on
                    // it.
                    tvExtra.setVisibility(TextUtils.isEmpty(rewardExtraText) ? View.GONE : View.VISIBLE);
                    tvExtra.setText(String.format("加赠签到奖励%s", rewardExtraText));
                    //close
                    final AppCompatTextView tvClose = (AppCompatTextView) dialogView.findViewById(R.id.tv_dialog_exputuso_close);
                    // Back dismisses the dialog; returning false leaves the event unconsumed.
                    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                dialog.dismiss();
                                return false;
                            }
                            return false;
                        }
                    });
                    // The close label dismisses only while its text is empty, the same rule the
                    // reward dialog's countdown uses.
                    tvClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (TextUtils.isEmpty(tvClose.getText().toString()))
                                dialog.dismiss();
                        }
                    });
                }

                @Override
                public void clickNegative(NormalDialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void clickPositive(NormalDialog dialog) {
                    dialog.dismiss();
                }
            });
            builder.create(R.layout.dialog_exputuso_reward, false, true).show();
        }
    }

    /**
     * Wraps a coin count as a one-item type 0 reward and shows it through showRewardDialog without
     * the continuous caption. A count of 0 shows nothing.
     */
    public static void showCoinRewardDialog(final FragmentActivity activity,
                                            final int count,
                                            FeedCommonUtil.FeedSite site,
                                            String btnTxt,
                                            boolean isTodaySigned,
                                            View.OnClickListener commit) {
        if (count != 0) {
            List<RecentDay> items = new ArrayList<>();
            RecentDay day = new RecentDay();
            day.setPrice(count);
            day.setCount(count);
            day.setRewardsType(0);
            day.setName(count + "金币");
            day.setImg("");
            items.add(day);
            showRewardDialog(activity, items, site, btnTxt, false, isTodaySigned, commit);
        }
    }

    /**
     * Shows the reward dialog for the highest-priced item. The strict comparison keeps the first
     * of equal prices and stays at index 0 when no price is positive, so prices [5, 20, 20] pick
     * index 1.
     */
    public static void showRewardDialog(final FragmentActivity activity,
                                        List<RecentDay> items,
                                        FeedCommonUtil.FeedSite site,
                                        String btnTxt,
                                        boolean showContinuous,
                                        boolean isTodaySigned,
                                        View.OnClickListener listener) {
        if (activity != null && !activity.isFinishing() && items != null && !items.isEmpty()) {
            int index = 0;
            int price = 0;
            for (int i = 0; i < items.size(); i++) {
                if (price < items.get(i).getPrice()) {
                    price = items.get(i).getPrice();
                    index = i;
                }
            }
            final RecentDay day = items.get(index);
            NormalDialog.Builder builder = new NormalDialog.Builder(activity);
            // RewardDialogBinder fills the view, runs the close countdown and handles the extra
            // button.
            builder.setCallback(new RewardDialogBinder(day, showContinuous, isTodaySigned, activity, site, btnTxt, listener));
            builder.create(R.layout.dialog_reward, false, true).show();
        }
    }

    /**
     * Needs non-empty rewardText. The image is two thirds of the screen width at a 906:1131
     * aspect, so 1080 px gives 720 by 720 * 1131 / 906 = 898.
     */
    public static void showPrizeDialog(Activity activity, final String rewardText,
                                       final String rewardExtraText, final String imgUrl) {
        if (activity != null && !activity.isFinishing() && !TextUtils.isEmpty(rewardText)) {
            NormalDialog.Builder builder = new NormalDialog.Builder(activity);
            builder.setCallback(new NormalDialog.ButtonListener() {
                @Override
                public void bind(View dialogView, final NormalDialog dialog) {
                    //set image
                    if (!TextUtils.isEmpty(imgUrl)) {
                        DsjImageView imageView = (DsjImageView) dialogView.findViewById(R.id.div_dialog_prize);
                        int width = DisplayUtil.getScreenWidth(activity) * 2 / 3;
                        int height = width * 1131 / 906;
                        imageView.setImageWidth(width);
                        imageView.setImageHeight(height);
                        imageView.loadImage(imgUrl, R.drawable.bg_box_default);
                    }
                    //set prize
                    AppCompatTextView tvPrize = (AppCompatTextView) dialogView.findViewById(R.id.tv_dialog_prize_show);
                    SpannableString str = new SpannableString(rewardText);
                    // The 50 dip span covers all but the last character, so "100X" enlarges "100".
                    str.setSpan(new AbsoluteSizeSpan(50, true), 0, str.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvPrize.setText(str);
                    //set extra
                    TextView tvExtra = (AppCompatTextView) dialogView.findViewById(R.id.tv_dialog_extra_show);
                    tvExtra.setVisibility(TextUtils.isEmpty(rewardExtraText) ? View.GONE : View.VISIBLE);
                    // The extra text goes on its own line under the heading, and is set even when
                    // the line is hidden.
                    tvExtra.setText(String.format("加赠签到奖励\n%s", rewardExtraText));
                    //close
                    final AppCompatTextView tvClose = (AppCompatTextView) dialogView.findViewById(R.id.tv_dialog_prize_close);
                    // Back dismisses without consuming the event, as in the new-user dialog.
                    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                dialog.dismiss();
                                return false;
                            }
                            return false;
                        }
                    });
                    // Dismisses only while the close label's text is empty.
                    tvClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (TextUtils.isEmpty(tvClose.getText().toString()))
                                dialog.dismiss();
                        }
                    });
                }

                @Override
                public void clickNegative(NormalDialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void clickPositive(NormalDialog dialog) {
                    dialog.dismiss();
                }
            });
            builder.create(R.layout.dialog_sign_prize_show, false, true).show();
        }
    }

    /**
     * Lets the user pick tomorrow's reward. Without a live activity and items, only a toast saying
     * there is no reward appears.
     */
    public static void showTomorrowRewardChoice(final FragmentActivity activity, final List<RecentDay> items) {
        if (activity == null || activity.isFinishing() || items == null || items.isEmpty()) {
            ToastUtil.show("暂无明日奖励可领");
            return;
        }
        NormalDialog.Builder builder = new NormalDialog.Builder(activity);
        builder.setCallback(new NormalDialog.ButtonListener() {
            @Override
            public void bind(View dialogView, final NormalDialog dialog) {
                // The tomorrow layout switches to chooser mode by hiding the single-reward views
                // and showing the list section.
                dialogView.findViewById(R.id.btn_title).setVisibility(View.GONE);
                dialogView.findViewById(R.id.rv_reward).setVisibility(View.GONE);
                dialogView.findViewById(R.id.btn_reward_item).setVisibility(View.GONE);
                dialogView.findViewById(R.id.btn_ad_day).setVisibility(View.GONE);
                dialogView.findViewById(R.id.dialog_reward_inited).setVisibility(View.VISIBLE);
                AppCompatTextView title = (AppCompatTextView) dialogView.findViewById(R.id.tv_dialog_title);
                title.setText("请选择明日签到奖励");
                LinearLayout parent = (LinearLayout) dialogView.findViewById(R.id.ll_reward_list);
                // At most three tiles are added. Type 0, type 5 and items with send way 1 are
                // skipped, so the row may stay empty.
                for (RecentDay day : items) {
                    if (parent.getChildCount() >= 3) {
                        break;
                    }
                    if (day.getRewardsType() == 0 || day.getRewardsType() == 5 || day.getSendWay() == 1) {
                        continue;
                    }
                    // Each tile closes this chooser when tapped, before the video request.
                    addRewardItem(activity, day, parent, dialog);
                }
                final AppCompatTextView tvClose = (AppCompatTextView) dialogView.findViewById(R.id.dialog_reward_close);
                AppCompatImageView ivClose = (AppCompatImageView) dialogView.findViewById(R.id.dialog_reward_close_iv);
                adjustClosePosition(ivClose, dialogView);
                adjustClosePosition(tvClose, dialogView);
                // No countdown here: the icon shows and the text background clears at once, and
                // the close text dismisses on any tap.
                tvClose.setBackgroundResource(0);
                ivClose.setVisibility(View.VISIBLE);
                dialog.setOnKeyListener((dialog1, keyCode, event) -> {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss();
                        return false;
                    }
                    return false;
                });
                tvClose.setOnClickListener(v -> {
                    dialog.dismiss();
                });
            }

            @Override
            public void clickNegative(NormalDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void clickPositive(NormalDialog dialog) {
                dialog.dismiss();
            }
        });
        builder.create(R.layout.dialog_tomorrow_reward, false, true).show();
    }

    /**
     * Shows the reward chosen for tomorrow after reporting its type to TeaUtil. A null or
     * finishing activity, or a null day, shows nothing.
     */
    public static void showTomorrowRewardDialog(final FragmentActivity activity, final RecentDay day) {
        if (activity == null || activity.isFinishing() || day == null)
            return;
        TeaUtil.reportTomorrowRewards(day.getRewardsType());
        NormalDialog.Builder builder = new NormalDialog.Builder(activity);
        builder.setCallback(new NormalDialog.ButtonListener() {
            @Override
            public void bind(View dialogView, final NormalDialog dialog) {
                //set img and text in the middle of button
                AppCompatTextView btnItem = (AppCompatTextView) dialogView.findViewById(R.id.btn_reward_item);
                // Uses the same label formats as the reward dialog, except type 4, which is built
                // from the count in hundredths.
                switch (day.getRewardsType()) {
                    default:
                        btnItem.setText(day.getName());
                        break;
                    case 3:
                    case 0:
                        SpannableString coinsText = new SpannableString(day.getCount() + "\n金币");
                        coinsText.setSpan(new AbsoluteSizeSpan(18, true), 0, coinsText.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        btnItem.setText(coinsText);
                        break;
                    case 4:
                        try {
                            // count / 100 as a float: 150 gives "1.5元\n额度", and the span ending at
                            // length - 2 enlarges "1.5元\n". A count of 100 shows "1.0".
                            SpannableString creditText = new SpannableString((day.getCount() * 1f / 100) + "元\n额度");
                            creditText.setSpan(new AbsoluteSizeSpan(18, true), 0, creditText.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            btnItem.setText(creditText);
                        } catch (Exception e) {
                            btnItem.setText(day.getName());
                        }
                        break;
                    case 1:
                        SpannableString str = new SpannableString(day.getCount() + "天\n免广告");
                        str.setSpan(new AbsoluteSizeSpan(18, true), 0, str.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        btnItem.setText(str);
                        break;
                    case 2:
                        SpannableString prizeText = new SpannableString("实物\n奖励");
                        prizeText.setSpan(new AbsoluteSizeSpan(18, true), 0, prizeText.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        btnItem.setText(prizeText);
                        break;
                }
                // The get-money image never shows for tomorrow's reward.
                dialogView.findViewById(R.id.iv_get_money).setVisibility(View.GONE);
                //set reward text below
                AppCompatTextView tvItem = (AppCompatTextView) dialogView.findViewById(R.id.btn_title);
                String rewardStr;
                // Caption text: ad-free days for type 1, coins for types 0 and 3, and the name for
                // every other type.
                switch (day.getRewardsType()) {
                    case 1:
                        rewardStr = day.getCount() + "天免广告";
                        break;
                    default:
                        rewardStr = day.getName();
                        break;
                    case 3:
                    case 0:
                        rewardStr = day.getCount() + "金币";
                        break;
                }
                String text = String.format("明日可获得%s", rewardStr);
                tvItem.setText(text);
                //set extra
                final RewardDialogBtn btnExtra = (RewardDialogBtn) dialogView.findViewById(R.id.btn_ad_day);
                if (AdSwitchUtil.getInstance().getGlobalState()) {
                    // With ads on, the extra button is labelled with ShortVideoAdUtil's app name.
                    // Its click closes the dialog and requests a reward video with a null
                    // callback.
                    GlobalApplication.getInstance().getTaskManager().bindRewardButton(btnExtra, ShortVideoAdUtil.getAppName(), dialog, v -> {
                        dialog.dismiss();
                        RewardVideoAd2.requestRewardVideo(activity, null, true, "YOUR_PLACEMENT_ID", "YOUR_APP_ID", "YOUR_POSITION_ID_2", "YOUR_CODE_ID_2", 9, "jlsp-qdtx");
                    });
                } else {
                    // With ads off the extra button is hidden and the dialog offers only the close
                    // controls.
                    btnExtra.setVisibility(View.GONE);
                }
                //close
                final AppCompatTextView tvClose = (AppCompatTextView) dialogView.findViewById(R.id.dialog_reward_close);
                AppCompatImageView ivClose = (AppCompatImageView) dialogView.findViewById(R.id.dialog_reward_close_iv);
                // The close views are placed as in the chooser, and closing is possible at once.
                adjustClosePosition(ivClose, dialogView);
                adjustClosePosition(tvClose, dialogView);
                tvClose.setBackgroundResource(0);
                ivClose.setVisibility(View.VISIBLE);
                dialog.setOnKeyListener((dialog1, keyCode, event) -> {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss();
                        return false;
                    }
                    return false;
                });
                tvClose.setOnClickListener(v -> {
                    dialog.dismiss();
                });
            }

            @Override
            public void clickNegative(NormalDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void clickPositive(NormalDialog dialog) {
                dialog.dismiss();
            }
        });
        builder.create(R.layout.dialog_tomorrow_reward, false, true).show();
    }

    /**
     * Shows the daily sign dialog, and returns early when SignManager has no recent days. The ad
     * button either opens the tomorrow chooser or starts a reward video, and the body lists
     * today's rewards.
     */
    public static void showSignDialog(final FragmentActivity activity) {
        if (activity == null || activity.isFinishing() || SignManager.getInstance().getRecentDays2().isEmpty()) {
            return;
        }
        RecentDayNew tomorrow = SignManager.getInstance().getTomorrowRecentDay();
        boolean hasRewards = false;
        // hasRewards is set when any tomorrow item is not type 0. It decides the ad button's text
        // and action.
        if (tomorrow != null && !tomorrow.getDays().isEmpty()) {
            for (RecentDay day : tomorrow.getDays()) {
                if (day.getRewardsType() != 0) {
                    hasRewards = true;
                    break;
                }
            }
        }
        final boolean finalHasRewards = hasRewards;
        NormalDialog.Builder builder = new NormalDialog.Builder(activity);
        builder.setCallback(new NormalDialog.ButtonListener() {
            @Override
            public void bind(View dialogView, final NormalDialog dialog) {
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the ad button triggers an action; a tap on the calendar icon goes
                        // straight to the dismiss below.
                        if (v.getId() == R.id.btn_ad_sign) {
                            if (finalHasRewards) {
                                // Tomorrow's data is read again at tap time. If it is gone, the
                                // tap returns without dismissing.
                                RecentDayNew tomorrow = SignManager.getInstance().getTomorrowRecentDay();
                                if (tomorrow == null || tomorrow.getDays().isEmpty())
                                    return;
                                showTomorrowRewardChoice(activity, tomorrow.getDays());
                            } else {
                                // Without tomorrow choices, the tap constructs a RewardVideoAd2
                                // for the activity.
                                new RewardVideoAd2(activity, "YOUR_POSITION_ID_3", "YOUR_CODE_ID_3", 8);
                            }
                        }
                        dialog.dismiss();
                    }
                };
                dialogView.findViewById(R.id.iv_calendar).setOnClickListener(listener);
                final AppCompatTextView btnAd = (AppCompatTextView) dialogView.findViewById(R.id.btn_ad_sign);
                btnAd.setOnClickListener(listener);
                String desc = finalHasRewards ? "选择明日签到奖励" : "看视频最高得999金币";
                btnAd.setText(desc);
                AppCompatTextView tvSigned = (AppCompatTextView) dialogView.findViewById(R.id.tv_calendar_content);
                String titleText;
                // A continuous count of 1 with more than one total sign is shown as a streak
                // reset; otherwise the streak length is shown.
                if (SignManager.getInstance().getContinuousDays() == 1 && SignManager.getInstance().getTotalCount2() > 1) {
                    titleText = "由于您签到中断，奖励天数重置";
                } else {
                    titleText = String.format("已连续签到%s天", SignManager.getInstance().getContinuousDays());
                }
                tvSigned.setText(titleText);
                AppCompatTextView tvPrompt = (AppCompatTextView) dialogView.findViewById(R.id.tv_get_item);
                RecentDayNew today = SignManager.getInstance().getTodayRecentDay();
                // With no items for today, bind stops here, so the reward sections keep their
                // layout defaults.
                if (today == null || today.getDays() == null || today.getDays().isEmpty()) {
                    return;
                }
                List<RecentDay> items = today.getDays();
                // Any type 5 item today switches to the special layout.
                boolean specialGet = false;
                for (RecentDay item : items) {
                    if (item.getRewardsType() == 5) {
                        specialGet = true;
                        break;
                    }
                }
                if (specialGet) {
                    dialogView.findViewById(R.id.layout_sign_normal).setVisibility(View.GONE);
                    dialogView.findViewById(R.id.btn_ad_image).setVisibility(View.VISIBLE);
                    String special = null;
                    StringBuilder normal = new StringBuilder();
                    // The special text is the reward of the last type 5 item. The other rewards
                    // are joined with "、".
                    for (RecentDay item : items) {
                        if (item.getRewardsType() == 5) {
                            special = item.getReward();
                        } else {
                            normal.append(item.getReward()).append("、");
                        }
                    }
                    String normalStr = normal.toString();
                    // The trailing separator is cut only when something was appended, so an
                    // all-special list leaves the normal text empty.
                    normalStr = normalStr.isEmpty() ? normalStr : normalStr.substring(0, normalStr.length() - 1);
                    AppCompatTextView tvAdSign = (AppCompatTextView) dialogView.findViewById(R.id.tv_ad_sign);
                    tvAdSign.setText(special);
                    AppCompatTextView tvAdRewardContent = (AppCompatTextView) dialogView.findViewById(R.id.tv_ad_reward_content);
                    tvAdRewardContent.setText(normalStr);
                } else {
                    StringBuilder sb = new StringBuilder();
                    for (RecentDay item : today.getDays()) {
                        sb.append(item.getReward()).append("、");
                    }
                    String str = sb.toString();
                    // Today's list is non-empty here, so there is always a trailing separator to
                    // drop. If every reward is empty, str ends up empty and the prompt is hidden.
                    str = str.substring(0, str.length() - 1);
                    if (!TextUtils.isEmpty(str)) {
                        str = "今日获得奖励\n" + str;
                        SpannableString span = new SpannableString(str);
                        // "今日获得奖励\n" is 7 characters, so the colour and bold spans start exactly
                        // at the reward list.
                        span.setSpan(new ForegroundColorSpan(0xFFE13837), 7, str.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        span.setSpan(new StyleSpan(Typeface.BOLD), 7, str.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        tvPrompt.setText(span);
                    } else {
                        tvPrompt.setVisibility(View.GONE);
                    }
                    RecyclerView rvReward = (RecyclerView) dialogView.findViewById(R.id.rv_sign);
                    // The non-special layout hides the reward list view.
                    rvReward.setVisibility(View.GONE);
                }
            }

            @Override
            public void clickNegative(NormalDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void clickPositive(NormalDialog dialog) {
                dialog.dismiss();
            }
        });
        builder.create(R.layout.dialog_sign, true, false).show();
    }

    /**
     * Submits the phone number for a physical prize as a GET query parameter. The request runs
     * synchronously inside the Observable, so exceptions thrown there, such as a network failure,
     * reach onError and show the failure toast.
     */
    static void submitMobile(Context context, String mobile) {
        Observable.create(new ObservableOnSubscribe<BaseRes>() {

            @Override
            public void subscribe(ObservableEmitter<BaseRes> e) throws Exception {
                Request request = new Request.Builder()
                        .get()
                        .url(HttpUrl.parse(ApiUrls.buildUrl("/api/sign/submit")).newBuilder()
                                .addQueryParameter("mobile", mobile).build()).build();
                String json = HttpClientHelper.executeSync(request).body().string();
                // The body is parsed into BaseRes with the shared Gson instance.
                e.onNext(GsonUtil.getInstance().fromJson(json, BaseRes.class));
                e.onComplete();
            }
        }).compose(RxSchedulers.ioToMain()).subscribe(new Observer<BaseRes>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseRes baseRes) {
                // Only errCode 0 counts as a successful report; any other code shows the retry
                // toast.
                if (baseRes.errCode == 0) {
                    Toast.makeText(context, "上报成功,工作人员会在近期内联系,请保持电话通畅", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "上报失败,请稍后再试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(context, "上报失败,请稍后再试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Instance method. Shows a title and an optional message, and both buttons close the dialog.
     * An empty message keeps the layout's default detail text.
     */
    public void showMessageDialog(Context context, String title, String message) {
        if (context == null) {
            return;
        }
        NormalDialog.Builder builder = new NormalDialog.Builder(context);
        builder.setCallback(new NormalDialog.ButtonListener() {
            @Override
            public void bind(View dialogView, final NormalDialog dialog) {
                dialogView.findViewById(R.id.tv_dialog_exputuso_yes).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialogView.findViewById(R.id.tv_dialog_exputuso_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                AppCompatTextView tvTitle = (AppCompatTextView) dialogView.findViewById(R.id.tv_dialog_exputuso_title);
                AppCompatTextView tvDetail = (AppCompatTextView) dialogView.findViewById(R.id.tv_dialog_exputuso_detail);
                tvTitle.setText(title);
                if (!TextUtils.isEmpty(message)) {
                    tvDetail.setText(message);
                }
            }

            @Override
            public void clickNegative(NormalDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void clickPositive(NormalDialog dialog) {
                dialog.dismiss();
            }
        });
        builder.inflateDialog(R.layout.dialog_exputuso_yes_cancel, true).show();
    }


    /**
     * Works like showMessageDialog with the titled layout; content is applied only when non-empty.
     */
    public void showTitledDialog(Context context, String title, String content) {
        if (context == null) {
            return;
        }
        NormalDialog.Builder builder = new NormalDialog.Builder(context);
        builder.setCallback(new NormalDialog.ButtonListener() {
            @Override
            public void bind(View dialogView, final NormalDialog dialog) {
                dialogView.findViewById(R.id.tv_dialog_exputuso_yes).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialogView.findViewById(R.id.tv_dialog_exputuso_cancel).setOnClickListener(v -> dialog.dismiss());

                AppCompatTextView tvTitle = (AppCompatTextView) dialogView.findViewById(R.id.tv_dialog_exputuso_title);
                AppCompatTextView tvContent = (AppCompatTextView) dialogView.findViewById(R.id.tv_dialog_exputuso_detail);
                if (!TextUtils.isEmpty(content)) {
                    tvContent.setText(content);
                }
                tvTitle.setText(title);
            }

            @Override
            public void clickNegative(NormalDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void clickPositive(NormalDialog dialog) {
                dialog.dismiss();
            }
        });
        builder.inflateDialog(R.layout.dialog_exputuso_titled_yes_cancel, true).show();
    }

    /**
     * Shows a coin amount with an operate banner. Nothing appears for a null or finishing activity
     * or a count of 0.
     */
    public void showCoinDialog(final Activity activity, final int count) {
        if (activity != null && !activity.isFinishing() && count != 0) {
            NormalDialog.Builder builder = new NormalDialog.Builder(activity);
            builder.setCallback(new NormalDialog.ButtonListener() {
                @Override
                public void bind(View dialogView, final NormalDialog dialog) {
                    AppCompatTextView tvPrompt = (AppCompatTextView) dialogView.findViewById(R.id.tv_dialog_ad);
                    // Count 50 gives "50\n金币", and the span to length - 2 enlarges "50\n".
                    SpannableString str = new SpannableString(count + "\n金币");
                    str.setSpan(new AbsoluteSizeSpan(18, true), 0, str.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvPrompt.setText(str);
                    DsjOperateBannerView adView = (DsjOperateBannerView) dialogView.findViewById(R.id.ad_dialog_coin);
                    adView.setSiteIndex(3);
                    GlobalApplication app = GlobalApplication.getAppInstance();
                    // The banner is 72 dp narrower than the screen. scheduleLoad is called only
                    // after the width is set.
                    int width = DisplayUtil.getScreenWidth(app) - DisplayUtil.dpToPx(app, 72F);
                    adView.setWidth(width);
                    adView.scheduleLoad();
                    dialogView.findViewById(R.id.dialog_cancel_coin).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }

                @Override
                public void clickNegative(NormalDialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void clickPositive(NormalDialog dialog) {
                    dialog.dismiss();
                }
            });
            builder.create(R.layout.dialog_coin_sign, true, true).show();
        }
    }
}
