/*
 * Loads native feed ads through the mediation SDK and renders one at a time into the inherited
 * container, using either a large-image layout or a video layout. loadAd waits for the SDK's
 * remote config and then requests ads. It keeps the first result as currentAd and queues the rest
 * in adList. resume shows the next queued ad, or starts a new load when the queue is empty. Both
 * render paths fill a view holder, then bindViews registers the views with the ad, forwards
 * dislike, click and show events to the inherited listener, and sets the call-to-action text.
 */
package com.ralredor.tvlive.ad.mediation;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMAdDislike;
import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMVideoListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMViewBinder;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotGDTOption;
import com.ralredor.tvlive.ad.AdLoader;
import com.ralredor.tvlive.ViewUtils;
import com.ralredor.tvlive.ad.R;

import java.util.ArrayList;
import java.util.List;

public class NativeFeedAd extends AdLoader {
    /**
     * The activity from the last loadAd call that passed its guard; resume reuses it for showing
     * and reloading.
     */
    private Activity activity;
    /**
     * Ads from the last load that have not been shown yet. The head is taken as currentAd and
     * removed from the list.
     */
    private List<GMNativeAd> adList = new ArrayList<>();
    /**
     * The ad being rendered. destroy releases only this ad.
     */
    private GMNativeAd currentAd;
    /**
     * Shared by every config callback this instance registers and never reset, so over the
     * instance's lifetime only the first config callback retries the load.
     */
    private int loadCount = 0;

    /**
     * Holds the views of one inflated ad layout, so bindViews can handle either layout through a
     * single type. The subclasses add the main media view.
     */
    private static class NativeViewHolder {
        TextView titleView;
        TextView descView;
        ImageView iconView;
        ImageView dislikeView;
        Button ctaButton;
        TextView sourceView;
        RelativeLayout logoLayout;
        LinearLayout appInfoLayout;
        TextView appNameView, authorView, packageSizeView, permissionsUrlView;
        TextView permissionsContentView, privacyView, versionView;
    }

    private static class ImageViewHolder extends NativeViewHolder {
        ImageView imageView;
    }

    private static class VideoViewHolder extends NativeViewHolder {
        FrameLayout videoContainer;
    }

    /**
     * Wires one ad to an inflated layout: the dislike button, event forwarding, view registration
     * with the SDK, then the text, the icon and the call-to-action. registerView receives the
     * root, text, icon and media views as creative views, and only the call-to-action button as a
     * click view.
     */
    private void bindViews(View convertView, NativeViewHolder holder, GMNativeAd ad, GMViewBinder viewBinder, Activity activity) {
        if (ad.hasDislike()) {
            GMAdDislike gmAdDislike = ad.getDislikeDialog(activity);
            holder.dislikeView.setVisibility(View.VISIBLE);
            holder.dislikeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gmAdDislike.showDislikeDialog();
                    gmAdDislike.setDislikeCallback(new GMDislikeCallback() {
                        @Override
                        public void onShow() {
                        }

                        @Override
                        public void onSelected(int position, String value) {
                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onRefuse() {

                        }
                    });
                }
            });
        } else {
            // The null check lets a layout without a dislike view still bind when the ad offers no
            // dislike dialog.
            if (holder.dislikeView != null) {
                holder.dislikeView.setVisibility(View.GONE);
            }
        }

        ad.setNativeAdListener(new GMNativeAdListener() {
            @Override
            public void onAdClick() {
                if (listener != null) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onAdShow() {
                if (listener != null) {
                    listener.onAdShow();
                }

                // The exposure report passes the container and codeId, plus a flag that is true
                // only for image mode 3, the same mode that showAd routes to renderImageAd.
                if (getRenderCallback() != null) {
                    getRenderCallback().onAdExposure(null, container, codeId, 1, ad.getAdImageMode() == 3, 0);
                }
            }
        });

        List<View> clickViewList = new ArrayList<>();
        List<View> creativeViewList = new ArrayList<View>();

        // The root view is registered along with its parts, so the whole card counts as a creative
        // view.
        creativeViewList.add(convertView);
        creativeViewList.add(holder.sourceView);
        creativeViewList.add(holder.titleView);
        creativeViewList.add(holder.descView);
        creativeViewList.add(holder.iconView);

        // Only the media view that matches the holder type is added: the image view for the image
        // layout, or the video container for the video layout.
        if (holder instanceof ImageViewHolder) {
            creativeViewList.add(((ImageViewHolder) holder).imageView);    // 图片广告
        } else if (holder instanceof VideoViewHolder) {
            creativeViewList.add(((VideoViewHolder) holder).videoContainer); // 视频广告
        }

        clickViewList.add(holder.ctaButton);

        ad.registerView(activity, (ViewGroup) convertView, creativeViewList, clickViewList, viewBinder);

        holder.titleView.setText(ad.getTitle());
        // Falls back to a fixed label when the ad has no source text.
        holder.sourceView.setText(TextUtils.isEmpty(ad.getSource()) ? "广告来源" : ad.getSource());
        // The listener loads the icon at the loader's width and height, not at the icon view's own
        // size. Without a listener, no icon is loaded.
        if (ad.getIconUrl() != null && listener != null) {
            listener.loadImage(holder.iconView, ad.getIconUrl(), width, height);
        }

        Button ctaButton = holder.ctaButton;
        // The interaction type picks the button label. Type 4 uses the ad's action text or a
        // download label, 5 uses a call label, 2 and 3 use the action text or a details label, and
        // any other type hides the button.
        switch (ad.getInteractionType()) {
            case 4:
                ctaButton.setVisibility(View.VISIBLE);
                ctaButton.setText(TextUtils.isEmpty(ad.getActionText()) ? "立即下载" : ad.getActionText());
                break;
            case 5:
                ctaButton.setVisibility(View.VISIBLE);
                ctaButton.setText("立即拨打");
                break;
            case 2:
            case 3:
                ctaButton.setVisibility(View.VISIBLE);
                ctaButton.setText(TextUtils.isEmpty(ad.getActionText()) ? "查看详情" : ad.getActionText());
                break;
            default:
                ctaButton.setVisibility(View.GONE);
        }
    }

    // 渲染大图广告
    private void renderImageAd(Activity activity) {
        // Renders currentAd with the large-image layout and assumes showAd has already checked
        // that it is non-null. The layout is inflated with attachToRoot false, so it can be bound
        // and registered before it is added to the container at the end.
        View convertView = LayoutInflater.from(activity).inflate(R.layout.layout_gromore_tp_feed_image, container, false);
        ImageViewHolder holder = new ImageViewHolder();
        holder.titleView = (TextView) convertView.findViewById(R.id.tv_listitem_ad_title);
        holder.descView = (TextView) convertView.findViewById(R.id.tv_listitem_ad_desc);
        holder.sourceView = (TextView) convertView.findViewById(R.id.tv_listitem_ad_source);
        holder.imageView = (ImageView) convertView.findViewById(R.id.iv_listitem_image);
        holder.iconView = (ImageView) convertView.findViewById(R.id.iv_listitem_icon);
        holder.dislikeView = (ImageView) convertView.findViewById(R.id.iv_listitem_dislike);
        holder.ctaButton = (Button) convertView.findViewById(R.id.btn_listitem_creative);
        holder.logoLayout = convertView.findViewById(R.id.tt_ad_logo);
        holder.appInfoLayout = convertView.findViewById(R.id.app_info);
        holder.appNameView = convertView.findViewById(R.id.app_name);
        holder.authorView = convertView.findViewById(R.id.author_name);
        holder.packageSizeView = convertView.findViewById(R.id.package_size);
        holder.permissionsUrlView = convertView.findViewById(R.id.permissions_url);
        holder.permissionsContentView = convertView.findViewById(R.id.permissions_content);
        holder.privacyView = convertView.findViewById(R.id.privacy_agreement);
        holder.versionView = convertView.findViewById(R.id.version_name);
        // The binder ids must match the views looked up above in the same layout. This binder sets
        // mainImageId, while the video path sets mediaViewIdId instead.
        GMViewBinder viewBinder = new GMViewBinder.Builder(R.layout.layout_gromore_tp_feed_image)
                .titleId(R.id.tv_listitem_ad_title)
                .descriptionTextId(R.id.tv_listitem_ad_desc)
                .sourceId(R.id.tv_listitem_ad_source)
                .mainImageId(R.id.iv_listitem_image)
                .callToActionId(R.id.btn_listitem_creative)
                .logoLayoutId(R.id.tt_ad_logo)
                .iconImageId(R.id.iv_listitem_icon)
                .build();
        bindViews(convertView, holder, currentAd, viewBinder, activity);

        // The main image is loaded after registration, again at the loader's width and height.
        // Nothing is loaded when there is no listener or no image URL.
        if (currentAd.getImageUrl() != null && listener != null) {
            listener.loadImage(holder.imageView, currentAd.getImageUrl(), width, height);
        }
        // The new card is appended to the container; views from earlier renders are not removed
        // here.
        container.addView(convertView);
    }

    // 渲染视频广告
    private void renderVideoAd(Activity activity) {
        // Unlike the image path, inflation and binding are wrapped here, so any exception reaches
        // the listener as onAdError with the stack trace and no view is added. This layout is
        // inflated with the inherited context rather than the activity argument.
        try {
            View convertView = LayoutInflater.from(context).inflate(R.layout.layout_gromore_tp_feed, container, false);
            VideoViewHolder holder = new VideoViewHolder();
            holder.titleView = convertView.findViewById(R.id.tv_listitem_ad_title);
            holder.descView = convertView.findViewById(R.id.tv_listitem_ad_desc);
            holder.sourceView = convertView.findViewById(R.id.tv_listitem_ad_source);
            holder.videoContainer = convertView.findViewById(R.id.iv_listitem_video);
            holder.iconView = convertView.findViewById(R.id.iv_listitem_icon);
            holder.dislikeView = convertView.findViewById(R.id.iv_listitem_dislike);
            holder.ctaButton = convertView.findViewById(R.id.btn_listitem_creative);
            holder.logoLayout = convertView.findViewById(R.id.tt_ad_logo);
            holder.appInfoLayout = convertView.findViewById(R.id.app_info);
            holder.appNameView = convertView.findViewById(R.id.app_name);
            holder.authorView = convertView.findViewById(R.id.author_name);
            holder.packageSizeView = convertView.findViewById(R.id.package_size);
            holder.permissionsUrlView = convertView.findViewById(R.id.permissions_url);
            holder.permissionsContentView = convertView.findViewById(R.id.permissions_content);
            holder.privacyView = convertView.findViewById(R.id.privacy_agreement);
            holder.versionView = convertView.findViewById(R.id.version_name);
            GMViewBinder viewBinder = new GMViewBinder.Builder(R.layout.layout_gromore_tp_feed)
                    .titleId(R.id.tv_listitem_ad_title)
                    .sourceId(R.id.tv_listitem_ad_source)
                    .descriptionTextId(R.id.tv_listitem_ad_desc)
                    .mediaViewIdId(R.id.iv_listitem_video)
                    .callToActionId(R.id.btn_listitem_creative)
                    .logoLayoutId(R.id.tt_ad_logo)
                    .iconImageId(R.id.iv_listitem_icon)
                    .build();
            // Forwards video start, progress (position and duration as reported), error and
            // completion to the listener. Pause and resume are not forwarded.
            currentAd.setVideoListener(new GMVideoListener() {
                @Override
                public void onVideoStart() {
                    if (listener != null) {
                        listener.onPlayStart();
                    }
                }

                @Override
                public void onVideoPause() {
                }

                @Override
                public void onVideoResume() {
                }

                @Override
                public void onProgressUpdate(final long currentPosition, final long duration) {
                    if (listener != null) {
                        listener.onAdProgressUpdate(currentPosition, duration);
                    }
                }

                @Override
                public void onVideoError(AdError error) {
                    if (listener != null) {
                        listener.playError();
                    }
                }

                @Override
                public void onVideoCompleted() {
                    if (listener != null) {
                        listener.onPlayOver();
                    }
                }
            });
            bindViews(convertView, holder, currentAd, viewBinder, activity);
            container.addView(convertView);
        } catch (Exception e) {
            if (listener != null) {
                listener.onAdError(Log.getStackTraceString(e));
            }
        }
    }

    private void showAd(Activity activity) {
        // Returns without any event when there is no current ad or when the activity is missing or
        // finishing.
        if(currentAd == null){
            return;
        }

        if(activity == null || activity.isFinishing()){
          return;
        }
        // Image mode 3 goes to the image layout and mode 5 to the video layout. Any other mode
        // renders nothing and reports nothing to the listener.
        int imageMode = currentAd.getAdImageMode();
        if (imageMode == 3) {
            // 大图
            renderImageAd(activity);
        } else if (imageMode == 5) {
            // 视频
            renderVideoAd(activity);
        }
    }

    /**
     * 销毁
     */
    @Override
    public void destroy() {
        // Releases only currentAd. Exceptions from the SDK are printed and swallowed.
        try {
            if (currentAd != null) {
                currentAd.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadAd(Activity activity) {
        // Loading needs a container, a positive width and height, and a live activity. Without
        // these the call returns and reports no error.
        if (container == null || width <= 0 || height <= 0 || activity == null || activity.isFinishing()) {
            return;
        }
        this.activity = activity;

        // When the SDK's remote config is not ready, loading is deferred. A callback is
        // registered, this call returns, and the callback calls loadAd again with the same
        // activity.
        if(!GMMediationAdSdk.configLoadSuccess()){
            GMMediationAdSdk.registerConfigCallback(new GMSettingConfigCallback() {
                @Override
                public void configLoad() {
                    // The first callback raises loadCount to 1 and retries. Any later callback
                    // raises it to 2 or more and does nothing.
                    loadCount += 1;
                    if(loadCount < 2){
                        loadAd(activity);
                    }
                }
            });
            return;
        }

        // The image size is requested in dp, so the pixel sizes from getImageWidth and
        // getImageHeight are converted back with pxToDp. The logo is 40 by 13 dp, converted to
        // pixels and pinned to the top end corner through the GDT slot option.
        GMUnifiedNativeAd mTTAdNative = new GMUnifiedNativeAd(activity, codeId);
        int logoWidth = ViewUtils.dpToPx(activity, 40.0f);
        int logoHeight = ViewUtils.dpToPx(activity, 13.0f);
        FrameLayout.LayoutParams nativeAdLogoParams = new FrameLayout.LayoutParams(logoWidth, logoHeight, Gravity.END | Gravity.TOP);
        GMAdSlotGDTOption.Builder gmAdSlotGDTOptionBuilder = GMAdOptionUtil.getGMAdSlotGDTOption()
                .setNativeAdLogoParams(nativeAdLogoParams);
        // 监听GroMore广告加载状态
        mTTAdNative.loadAd(new GMAdSlotNative.Builder()
                .setGMAdSlotGDTOption(gmAdSlotGDTOptionBuilder.build())
                .setAdStyleType(2)
                .setImageAdSize(ViewUtils.pxToDp(activity, getImageWidth()), ViewUtils.pxToDp(activity, getImageHeight()))
                .setMuted(false)
                .build(), new GMNativeAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull List<GMNativeAd> ads) {
                // A null or empty result is reported through onAdError, and the queue and
                // currentAd stay as they were.
                if (ads == null || ads.isEmpty()) {
                    if (listener != null) {
                        listener.onAdError("返回数据为空");
                    }
                    return;
                }

                if (listener != null) {
                    listener.onAdLoadSuccess();
                }
                // Any ads still queued from an earlier load are replaced. For example, three ads
                // give currentAd = ads[0] and adList = [ads[1], ads[2]], so adList holds only the
                // ads not yet shown.
                adList.clear();
                adList.addAll(ads);
                currentAd = adList.get(0);
                adList.remove(currentAd);
                // 加载信息流广告内容
                showAd(activity);
            }

            @Override
            public void onAdLoadedFail(@NonNull AdError adError) {
                if (listener != null) {
                    // Load failures reach the listener with only the SDK's message.
                    listener.onAdError(adError.message);
                }
            }
        });
    }

    @Override
    public void resume() {
        // Each resume moves forward: it shows the next queued ad if there is one, and otherwise
        // starts a fresh load with the stored activity. If loadAd never passed its guard, the
        // stored activity is null and both paths return without doing anything.
        super.resume();
        if(adList.size() > 0 && adList.get(0) != null){
            currentAd = adList.get(0);
            adList.remove(currentAd);
            showAd(activity);
        }
        else {
            loadAd(activity);
        }
    }
}
