/*
 * Shows a text-and-image ad over the player, configured by the copy-writing entry
 * "ad_playdetail_text" from CopyWritingManager. The constructor only inflates the ad root.
 * bindViews must run next: it attaches the root to the container, looks up the child views and
 * prefills them through loadTextAd, and showAd writes to those fields afterwards. showAd picks the
 * landscape or portrait layout, counts the show against a per-day limit (ad_frequency) kept in
 * PreferenceStore, and starts a one-second timer whose AdCountdownObserver hides the ad. disable
 * blocks later showAd calls until bindViews runs again.
 */
package com.ralredor.tvlive.media.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.utils.IntentHelper;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.DateUtil;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.UrlJumpUtils;
import com.ralredor.tvlive.utils.CopyWritingManager;
import com.ralredor.tvlive.net.RxSchedulers;

import io.reactivex.Observable;

import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class PlayDetailAdView extends OrientationAwareBase {
    private FrameLayout container;
    private LayoutInflater inflater;
    private ConstraintLayout adRoot;
    /**
     * Package-visible so HideAdTask can hide these three views directly.
     */
    LinearLayout landscapeAdLayout;
    LinearLayout portraitAdLayout;
    AppCompatImageView closeAdButton;
    private AppCompatImageView adImage;
    private AppCompatTextView portraitDescText;
    private AppCompatTextView portraitActionText;
    private AppCompatTextView landscapeDescText;
    private AppCompatTextView landscapeActionText;


    /**
     * Gate checked at the start of showAd; cleared by disable and set again by bindViews.
     */
    private AtomicBoolean enabled = new AtomicBoolean(true);

    @SuppressLint("InflateParams")
    public PlayDetailAdView(@NonNull Context context, @NonNull FrameLayout container) {
        this.container = container;
        this.inflater = LayoutInflater.from(context);
        // Inflated without a parent, so the root is not in the container until bindViews adds it.
        this.adRoot = (ConstraintLayout) inflater.inflate(R.layout.cl_playdetail_ad, null);
    }

    /**
     * Sets every direct child of the ad root to GONE; the root stays attached and the enabled flag
     * is untouched, so a later showAd can make a layout visible again.
     */
    final void hideAll() {
        int childCount = adRoot.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = adRoot.getChildAt(i);
            childAt.setVisibility(View.GONE);
        }
    }

    /**
     * Counts today's shows in one preference string of the form "<date>_<count>" and says whether
     * another show is allowed; a true result has already recorded that show. Example with max 3: a
     * stored "<today>_2" gives 2 < 3, returns true and writes "<today>_3"; the next call sees 3 <
     * 3, returns false and writes nothing. A max of zero or less returns false without touching
     * the preference.
     */
    private boolean shouldShowToday(int max) {
        if (max <= 0) {
            return false;
        }
        PreferenceStore preference = PreferenceStore.getInstance();
        String formattedDate = DateUtil.getMonthDayFormat().format(new Date(DateUtil.getCurrentServerTime()));
        String value = preference.getString("KEY_PLAYDETAIL_SHOWCACHE");
        // No record yet, so this is the first show today.
        if (TextUtils.isEmpty(value)) {
            preference.putString("KEY_PLAYDETAIL_SHOWCACHE", formattedDate + "_1");
            return true;
        } else {
            String[] split = value.split("_");
            boolean ret;
            try {
                if (TextUtils.equals(split[0], formattedDate)) {
                    int count = Integer.parseInt(split[1]);
                    ret = count < max;
                    if(ret){
                        preference.putString("KEY_PLAYDETAIL_SHOWCACHE", formattedDate + "_" + (count+1));
                    }
                } else {
                    // A stored date other than today resets the counter to 1 and allows the show.
                    ret = true;
                    preference.putString("KEY_PLAYDETAIL_SHOWCACHE", formattedDate + "_1");
                }
            } catch (Exception exception) {
                // A record with today's date but no count part, or with a count that is not a
                // number, is rewritten as today's first show, yet this call still returns false.
                preference.putString("KEY_PLAYDETAIL_SHOWCACHE", formattedDate + "_1");
                ret = false;
            }
            return ret;
        }
    }

    public void removeFromContainer(){
        try {
            // Errors from the removal are printed and swallowed.
            if (container!= null) container.removeView(adRoot);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Blocks later showAd calls and hides everything now; a timer that is already running keeps
     * ticking, and its observer only hides views.
     */
    public void disable(){
        enabled.set(false);
        hideAll();
    }

    public void bindViews() {
        // The ad root fills the container and is centered in it.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        ViewUtils.addChildWithParams(container, adRoot, params);
        landscapeAdLayout = adRoot.findViewById(R.id.ll_playdetail_landscape_ad);
        portraitAdLayout = adRoot.findViewById(R.id.ll_playdetail_portrait_ad);
        closeAdButton = adRoot.findViewById(R.id.iv_playdetail_ad_close);
        // Closing hides only the landscape layout; the close button itself and the portrait layout
        // keep their visibility.
        closeAdButton.setOnClickListener(v ->{
            landscapeAdLayout.setVisibility(View.GONE);
        });
        adImage = adRoot.findViewById(R.id.iv_playdetail_img);
        landscapeDescText = adRoot.findViewById(R.id.tv_playdetail_ad_desc);
        landscapeActionText = adRoot.findViewById(R.id.tv_playdetail_ad_action);

        portraitDescText = adRoot.findViewById(R.id.tv_playdetail_portrait_desc);
        portraitActionText = adRoot.findViewById(R.id.tv_playdetail_portrait_action);
        // Re-enables showAd, undoing an earlier disable.
        enabled.set(true);
        // 加载内容
        loadTextAd();
    }

    /**
     * Fills both layouts and hides them 50 ms later. Filling here does not use up any of today's
     * shows. A missing key or a non-numeric ad_frequency ends in the catch
     * and is only logged.
     */
    public void loadTextAd(){
        CopyWritingManager.getInstance().loadAction("ad_playdetail_text", (copyWriting) -> {
            try {

                if (copyWriting == null) return;
                // Any value other than "1" leaves the views unfilled.
                boolean isOpen = copyWriting.getString("ad_switch").equals("1");
                if (isOpen) {
                    if (!copyWriting.has("ad_weburl")) {
                        return;
                    }
                    if (!copyWriting.has("ad_frequency")) {
                        return;
                    }
                    int max = Integer.parseInt(copyWriting.getString("ad_frequency"));
                    if (max <= 0) {
                        return;
                    }

                    // 3 dp converted to pixels, used as the image's corner radius.
                    int height = DisplayUtil.dpToPx(GlobalApplication.getAppInstance(), 3);
                    ImageLoader2.getInstance().loadImage(adImage,
                            new ImageOptions.ImageOptionsBuilder().setUrl(copyWriting.getString("ad_imgurl")).setCornerRadius(height).build());
                    String desc = copyWriting.getString("ad_desc");

                    landscapeDescText.setText(copyWriting.getString("ad_desc"));
                    // Sizes the description view to its text's measured width plus its horizontal
                    // padding, so the whole description fits on one line; for example, text
                    // measuring 120.4 px with 8 px padding on each side gives 120 + 16 = 136 px.
                    int width = Math.round(landscapeDescText.getPaint().measureText(desc)) + landscapeDescText.getPaddingEnd() + landscapeDescText.getPaddingStart();
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // These margins are raw pixels, not dp.
                    lp.topMargin = 15;
                    lp.bottomMargin = 15;
                    landscapeDescText.setLayoutParams(lp);

                    // The URL travels on the view tag, and adClickListener reads it back on click.
                    landscapeActionText.setTag(R.id.tag_web_url, copyWriting.getString("ad_weburl"));
                    landscapeActionText.setOnClickListener(adClickListener);

                    portraitDescText.setText(desc);
                    int portraitWidth = Math.round(portraitDescText.getPaint().measureText(desc)) + portraitDescText.getPaddingEnd() + portraitDescText.getPaddingStart();
                    portraitDescText.setLayoutParams(new LinearLayout.LayoutParams(portraitWidth, LinearLayout.LayoutParams.WRAP_CONTENT));

                    portraitActionText.setTag(R.id.tag_web_url, copyWriting.getString("ad_weburl"));
                    portraitActionText.setOnClickListener(adClickListener);
                    // 先隐藏
                    portraitDescText.postDelayed(new HideAdTask(this), 50);
                }
            } catch (Throwable th) {
                LogUtil.i(th);
            }
        });
    }

    /**
     * Opens the URL stored under tag_web_url after UrlJumpUtils rewrites it; an empty rewrite
     * opens nothing. A null or empty tag returns before hideAll, while any non-empty tag hides the
     * ad whether or not a page opened.
     */
    private View.OnClickListener adClickListener = v -> {
        Object tag = v.getTag(R.id.tag_web_url);
        if (tag == null) return;
        String web_url = tag.toString();
        if (TextUtils.isEmpty(web_url)) return;
        web_url = UrlJumpUtils.handleJumpUrl(container.getContext(), web_url);
        if (!TextUtils.isEmpty(web_url)) {
            IntentHelper.goWebActivity(container.getContext(), web_url, "Demo Player", false);
        }
        hideAll();
    };
    /**
     * Needs bindViews first, because the callback writes to the views that bindViews looked up.
     */
    public synchronized void showAd() {
        if(!enabled.get()) return;
        CopyWritingManager.getInstance().loadAction("ad_playdetail_text", (copyWriting) -> {
            try {

                // Missing configuration hides the ad; a closed switch or missing keys below return
                // without hiding anything.
                if (copyWriting == null) {
                    hideAll();
                    return;
                }
                boolean isOpen = copyWriting.getString("ad_switch").equals("1");
                if (isOpen) {
                    if (!copyWriting.has("ad_weburl")) {
                        return;
                    }
                    if (!copyWriting.has("ad_frequency")) {
                        return;
                    }
                    int max = Integer.parseInt(copyWriting.getString("ad_frequency"));
                    // Consumes one of today's shows before any view changes, so an exception later
                    // in this block still counts the show.
                    if (!shouldShowToday(max)) {
                        return;
                    }
                    // Only one of the two layouts is made visible; the other is hidden and its
                    // background cleared.
                    if (isLandscape()) {
                        landscapeAdLayout.setVisibility(View.VISIBLE);
                        landscapeAdLayout.setBackgroundResource(R.drawable.playdetail_landscape_bg);
                        closeAdButton.setVisibility(View.VISIBLE);
                        closeAdButton.setBackgroundResource(R.drawable.ic_playdetail_close);

                        portraitAdLayout.setVisibility(View.GONE);
                        portraitAdLayout.setBackgroundResource(0);

                        int height = DisplayUtil.dpToPx(GlobalApplication.getAppInstance(), 3);
                        ImageLoader2.getInstance().loadImage(adImage,
                                new ImageOptions.ImageOptionsBuilder().setUrl(copyWriting.getString("ad_imgurl")).setCornerRadius(height).setPlaceholder(R.drawable.ic_playdetail_image).build());

                        landscapeDescText.setText(copyWriting.getString("ad_desc"));
                        landscapeDescText.invalidate();
                        landscapeActionText.setBackgroundResource(R.drawable.playdetail_landscape_button_green);
                        landscapeActionText.setText("点击查看");
                        landscapeActionText.setTag(R.id.tag_web_url, copyWriting.getString("ad_weburl"));
                        landscapeActionText.setOnClickListener(adClickListener);

                    } else {
                        landscapeAdLayout.setBackgroundResource(0);
                        landscapeAdLayout.setVisibility(View.GONE);
                        closeAdButton.setBackgroundResource(0);
                        closeAdButton.setVisibility(View.GONE);
                        portraitAdLayout.setBackgroundResource(R.drawable.playdetail_portrait_bg);
                        portraitAdLayout.setVisibility(View.VISIBLE);
                        portraitDescText.setText(copyWriting.getString("ad_desc"));
                        portraitActionText.setText("查看详情");
                        portraitActionText.setBackgroundResource(R.drawable.playdetail_portrait_button_orange);
                        portraitActionText.setTag(R.id.tag_web_url, copyWriting.getString("ad_weburl"));
                        portraitActionText.setOnClickListener(adClickListener);
                    }
                    // Display time in seconds: 5 unless ad_duration overrides it. A non-numeric
                    // value lands in the catch and hides the ad.
                    int duration = 5;
                    if(copyWriting.has("ad_duration")){
                        duration = Integer.parseInt(copyWriting.getString("ad_duration"));
                    }
                    // Emits 0 up to duration - 1, the first value at once and then one per second;
                    // for example, duration 12 emits 0 to 11, and AdCountdownObserver hides the ad
                    // at the tick carrying 9, about nine seconds in.
                    Observable.intervalRange(0, duration, 0, 1, TimeUnit.SECONDS)
                            .compose(RxSchedulers.applySchedulers())
                            .subscribe(new AdCountdownObserver(this));
                }
            } catch (Exception e) {
                // Parse failures or missing string keys hide every child view.
                hideAll();
            }
        });
    }
}
