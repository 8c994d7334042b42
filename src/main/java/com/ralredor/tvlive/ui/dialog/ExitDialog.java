/*
 * Builds the exit-confirmation dialog. On creation it inflates the layout, wires the back,
 * ad-close and exit buttons, and fills the slot above them with either a native ad or an operate
 * banner, depending on the ad switches. The ad path first tries a preloaded ad from
 * NativeAdPreloader and otherwise uses an ExitAdLoader. On dismiss the preloader is released. When
 * AdStateUtil reports an exit prop of 1 and exit preloading is on, a fresh ad is preloaded so a
 * later showing can use the cached one.
 */
package com.ralredor.tvlive.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.utils.ActivityTracker;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.adutil.AdUtil;
import com.ralredor.tvlive.utils.adutil.ExitAdLoader;
import com.ralredor.tvlive.utils.adutil.NativeAdPreloader;
import com.ralredor.tvlive.utils.adutil.adswitch.AdStateUtil;
import com.ralredor.tvlive.utils.adutil.adswitch.AdSwitchUtil;
import com.ralredor.tvlive.widget.operate.DsjOperateBannerView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class ExitDialog extends BaseDialog {

    /**
     * Holds the ad view; it is hidden together with adCloseView when the close view is tapped.
     */
    FrameLayout adContainer;
    TextView exitButton;
    private DsjOperateBannerView operateBanner;

    /**
     * Passed to ExitAdLoader together with the container, and also hidden by its own click
     * listener.
     */
    View adCloseView;

    /**
     * Created lazily on the first load that misses the cache, then reused for later loads within
     * this dialog instance.
     */
    private ExitAdLoader adHelper;


    private void loadExitAd() {
        // A preloaded ad already shown in the container needs no new load
        if (GlobalApplication.getInstance().getTaskManager().getSwitchConfig().isExitPreLoad() && NativeAdPreloader.getInstance().showCachedAd(adContainer)) {
            return;
        }

        if (adHelper == null) {
            adHelper = new ExitAdLoader(getActivity(), adContainer, adCloseView);
        }

        adHelper.showExitAd();
    }

    /**
     * Returns early with neither ad nor banner when the activity is null or finishing, since the
     * ad loader is built from getActivity().
     */
    private void showExitContent() {
        Activity activity = this.getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // The ad is used only when AdUtil reports ads not closed and the global switch is on;
        // otherwise the banner takes the slot, and AdStateUtil records which path ran.
        if (!AdUtil.isAdClosed() && AdSwitchUtil.getInstance().getGlobalState()) {
            loadExitAd();
            AdStateUtil.getInstance().showExit(true);
        } else {
            setupOperateBanner();
            AdStateUtil.getInstance().showExit(false);
        }
    }

    private void setupOperateBanner() {
        operateBanner.setSiteIndex(17);
        operateBanner.setXiaomanIndex(3);

        // Banner width is the screen width less 65dp; for example, a 1080px screen where 65dp is
        // 195px gives 885px.
        int width2155 = GlobalApplication.getInstance().getScreenWidth() - DisplayUtil.dpToPx(GlobalApplication.getAppInstance(), 65.0f);
        operateBanner.setWidth(width2155);
        // Indexes and width are set before scheduleLoad, so the load sees them.
        operateBanner.scheduleLoad();
    }


    @Override
    public ViewHolder createDialogView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_exit, null);
        setCancelable(true);
        ViewHolder viewHolder = new ViewHolder(view);

        adContainer = (FrameLayout) viewHolder.findView(R.id.ad_container);
        exitButton = (TextView) viewHolder.findView(R.id.cancel_exit);
        operateBanner = (DsjOperateBannerView) viewHolder.findView(R.id.operate_banner);
        TextView textTitle = (TextView) viewHolder.findView(R.id.title);
        View viewById = viewHolder.findView(R.id.back);
        viewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the back tap to analytics with a single-entry map, then dismisses
                // without exiting.
                Map<String, String> map = new HashMap<>(1);
                map.put("exit_confirmation_continue","再看看");
                MobclickAgent.onEvent(context, "exit_confirmation_back", map);
                dismissAllowingStateLoss();
            }
        });


        adCloseView = viewHolder.findView(R.id.ad_close);
        adCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the ad only hides the container and the close view; the dialog stays
                // open.
                adContainer.setVisibility(View.GONE);
                adCloseView.setVisibility(View.GONE);
            }
        });
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
                // The task release and app exit run even when the activity is already null.
                GlobalApplication.getInstance().getTaskManager().releaseAll();
                GlobalApplication.getAppInstance().onExitApp();
            }
        });
        String content = textTitle.getContext().getResources().getString(R.string.exit_hint_text);
        textTitle.setText(content);
        showExitContent();
        return viewHolder;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        NativeAdPreloader.getInstance().release();//关闭对话框时，先销毁
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }

        int exitProp = AdStateUtil.getInstance().getExitProp();
        if (exitProp == 1 && GlobalApplication.getInstance().getTaskManager().getSwitchConfig().isExitPreLoad()) {
            NativeAdPreloader.getInstance().preloadAd(activity, null);//对话框关闭时，退出预拉取
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // The window is sized to the screen width less 40dp with wrapped height; the null
            // checks skip this when the dialog or its window is not there.
            int width = GlobalApplication.getInstance().getScreenWidth() - DisplayUtil.dpToPx(GlobalApplication.getAppInstance(), 40.0f);
            getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onStart() {
        // Exceptions from super.onStart are printed and swallowed, so they do not propagate out of
        // this lifecycle call.
        try {
            super.onStart();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
