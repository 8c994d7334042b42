package com.ralredor.tvlive.ui.tools;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.entity.AreaEntity;
import com.ralredor.tvlive.entity.event.RefreshLocationEvent2;
import com.ralredor.tvlive.entity.event.RefreshLocationEvent3;
import com.ralredor.tvlive.entity.event.RefreshLocationEvent4;
import com.ralredor.tvlive.location.LocationRepository;
import com.ralredor.tvlive.utils.ActivityTracker;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.widget.dialog.OxDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * Location prompts shown over whatever screen is in front.
 */
public class AreaUiHelper {

    private AreaUiHelper() {
    }

    /**
     * A newly located city differs from the stored one: asks whether to switch. Confirming stores
     * it as the app location and tells the local channel lists (the same sticky events as an
     * automatic update); cancelling keeps the stored city. Nothing shows without a live screen.
     */
    public static void promptLocationChange(final AreaEntity target) {
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        if (target == null || !(activity instanceof FragmentActivity) || activity.isFinishing()) {
            return;
        }
        final String city = target.getShortName() == null || target.getShortName().isEmpty() ? target.getName() : target.getShortName();
        new OxDialog.Builder((FragmentActivity) activity)
                .setLayoutRes(R.layout.full_rect_content_dialog)
                .setWidthRatio(0.8f)
                .setCancelable(true)
                .setCanceledOnTouchOutside(false)
                .setViewBinder(holder -> {
                    ((TextView) holder.getView(R.id.title)).setText(R.string.location_change_title);
                    TextView content = holder.getView(R.id.content);
                    content.setText(activity.getString(R.string.location_change_message, city));
                    ViewUtils.showViews(content);
                    ((TextView) holder.getView(R.id.btn_ok)).setText(R.string.location_change_switch);
                    ((TextView) holder.getView(R.id.btn_cancel)).setText(R.string.location_change_keep);
                })
                .addClickViewIds(R.id.btn_ok, R.id.btn_cancel)
                .setOnViewClickListener((view, dialog) -> {
                    if (view.getId() == R.id.btn_ok) {
                        LocationRepository.getInstance().saveAppLocation(target);
                        EventBus.getDefault().postSticky(new RefreshLocationEvent2());
                        EventBus.getDefault().postSticky(new RefreshLocationEvent3());
                        EventBus.getDefault().postSticky(new RefreshLocationEvent4());
                    }
                    dialog.dismiss();
                })
                .setTag("LocationChangeDialog")
                .build()
                .show();
    }
}
