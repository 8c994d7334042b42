/*
 * Guards runtime-permission prompts with a 48-hour cool-down after a denial, and shows explanatory
 * dialogs before a request. Denials are stored per permission as a server-time timestamp under
 * "DeniedTimeKey_" plus the permission name. recordDeniedTime writes them, called from the two
 * result handlers, and canRequestPermission reads them. Each show…Dialog method checks its context
 * and description and consults the cool-down. It then either toasts the denial or builds an
 * OxDialog whose positive button calls onSure and whose dismissal calls onCancel. No dialog method
 * requests the permission itself; that is left to the callback.
 */
package com.ralredor.tvlive.utils;

import com.ralredor.tvlive.GlobalApplication;
import androidx.core.content.ContextCompat;
import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.widget.dialog.DialogClickListener;
import com.ralredor.tvlive.widget.dialog.DialogViewBinder;
import com.ralredor.tvlive.widget.dialog.DialogViewHolder;
import com.ralredor.tvlive.widget.dialog.OxDialog;
import com.ralredor.tvlive.widget.toast.ToastUtil;

import java.util.Map;

public class PermissionHelper {

    /** Whether the app still lacks this permission. */
    public static boolean needsPermission(String permission) {
        // Checks against the application context, so it needs no activity.
        return ContextCompat.checkSelfPermission(GlobalApplication.appContext, permission)
                != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Allows a request when the name is empty, when no denial is stored (the default 0), or when
     * at least 48 hours have passed. The limit is 1000*60*60*48 = 172,800,000 ms, so a denial
     * stored at 1,000,000 allows a new request once server time reaches 173,800,000.
     */
    public static boolean canRequestPermission(String permission) {
        if (TextUtils.isEmpty(permission)) {
            return true;
        }
        long deniedTime = PreferenceStore.getInstance().getLong("DeniedTimeKey_" + permission, 0);
        if (deniedTime == 0) {
            return true;
        }
        // Both the stored time and now come from DateUtil.getCurrentServerTime, so the difference
        // is measured on one clock.
        return DateUtil.getCurrentServerTime() - deniedTime >= (long) 1000 * 60 * 60 * 48;
    }

    /**
     * Overwrites any earlier timestamp, so each new denial restarts the 48-hour window; an empty
     * name writes nothing.
     */
    public static void recordDeniedTime(String permission) {
        if (TextUtils.isEmpty(permission)) {
            return;
        }

        long curTime = DateUtil.getCurrentServerTime();
        PreferenceStore.getInstance().setLongValue("DeniedTimeKey_" + permission, curTime);
    }

    /**
     * Only microphone, both location permissions, camera and storage have a display name; any
     * other permission, WRITE_CALENDAR included, returns without a toast. The same name fills both
     * placeholders of the message.
     */
    public static void showDeniedToast(String permission) {
        String name = "";
        if (TextUtils.equals(permission, Manifest.permission.RECORD_AUDIO)) {
            name = " “麦克风” ";
        } else if (TextUtils.equals(permission, Manifest.permission.ACCESS_FINE_LOCATION) || TextUtils.equals(permission, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            name = " “位置信息” ";
        } else if (TextUtils.equals(permission, Manifest.permission.CAMERA)) {
            name = "相机";
        } else if (TextUtils.equals(permission, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            name = "存储";
        } else {
            return;
        }

        ToastUtil.show(String.format("您已拒绝%s权限，请在设置中手动赋予示例影音%s权限", name, name));
    }

    /**
     * Takes a permission-to-granted map and restarts the cool-down for each entry mapped to false;
     * a true entry leaves the stored time as it is, so a grant does not clear an earlier denial.
     */
    public static void recordDeniedPermissions(Map<String, Boolean> permissions) {
        if (permissions == null) {
            return;
        }
        for (String permission : permissions.keySet()) {
            if (!permissions.get(permission)) {
                recordDeniedTime(permission);
            }
        }
    }

    /**
     * Pairs each permission with the result at the same index. If grantResults is shorter, the
     * index error is caught and logged, and the denials recorded before it are kept.
     */
    public static void onPermissionResult(String[] permissions, int[] grantResults) {
        if (permissions == null || grantResults == null) {
            return;
        }
        try {
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                int result = grantResults[i];
                if (result != PackageManager.PERMISSION_GRANTED) {
                    recordDeniedTime(permission);
                }
            }
        } catch (Throwable e) {
            LogUtil.i(e);
        }
    }

    /**
     * onSure follows a positive-button tap once the dialog is dismissed; onCancel is attached to
     * the dismiss listener rather than to a button.
     */
    public interface PermissionCallback {
        void onSure();

        void onCancel();
    }

    /**
     * @param context     Context
     * @param desc        权限说明
     * @param callback    权限回调
     */
    public static void showCalendarPermissionDialog(FragmentActivity context, String desc, PermissionCallback callback) {
        // A null context or empty description returns at once, with no dialog, toast or callback.
        if (context == null || TextUtils.isEmpty(desc)) {
            return;
        }
        // Because showDeniedToast has no name for WRITE_CALENDAR, this path ends the call with
        // neither a toast nor a callback.
        if (!canRequestPermission(Manifest.permission.WRITE_CALENDAR)) {
            PermissionHelper.showDeniedToast(Manifest.permission.WRITE_CALENDAR);
            return;
        }

        OxDialog.Builder builder = new OxDialog.Builder(context);
        builder.setMessage(desc);
        // All six dialogs use the same 0.66f width fraction and differ mainly in layout and
        // positive button id.
        builder.setWidthPercent(0.66f);
        builder.setLayoutRes(R.layout.view_dialog_calendar_permission);
        builder.setPositiveButtonId(R.id.otw_sure);
        builder.setPositiveListener(new DialogClickListener() {
            @Override
            public void click(View v, OxDialog dialog) {
                // Dismisses first, then calls onSure; every callback call is null-checked, so
                // callers may pass none.
                dialog.dismissAllowingStateLoss();
                if (null != callback) {
                    callback.onSure();
                }
            }
        });
        // Cancellation is reported through dismissal, so the layout needs no negative button id.
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (null != callback) {
                    callback.onCancel();
                }
            }
        });
        builder.create().show();
    }

    /**
     * @param context     Context
     * @param desc        权限说明
     * @param hintContent 用途说明
     * @param callback    权限回调
     */
    public static void showCameraPermissionDialog(FragmentActivity context, String desc, final String hintContent, PermissionCallback callback) {
        if (context == null || TextUtils.isEmpty(desc)) {
            return;
        }
        // Camera has a toast name, so during the cool-down the user is told to grant it in
        // settings.
        if (!canRequestPermission(Manifest.permission.CAMERA)) {
            PermissionHelper.showDeniedToast(Manifest.permission.CAMERA);
            return;
        }

        OxDialog.Builder builder = new OxDialog.Builder(context);
        builder.setMessage(desc);
        builder.setWidthPercent(0.66f);
        builder.setLayoutRes(R.layout.view_dialog_camera_permission);
        // positive button of the camera layout
        builder.setPositiveButtonId(2131299228);
        builder.setViewBinder(new DialogViewBinder() {
            @Override
            public void bindView(DialogViewHolder holder) {
                // hintContent is optional; when it is empty the hint view keeps whatever text the
                // layout gives it.
                if (!TextUtils.isEmpty(hintContent)) {
                    TextView contentView = holder.findViewById(R.id.hint);
                    contentView.setText(hintContent);
                }
            }
        });
        builder.setPositiveListener(new DialogClickListener() {
            @Override
            public void click(View v, OxDialog dialog) {
                dialog.dismissAllowingStateLoss();
                if (null != callback) {
                    callback.onSure();
                }
            }
        });
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (null != callback) {
                    callback.onCancel();
                }
            }
        });
        builder.create().show();
    }

    /**
     * 定位权限Dialog
     *
     * @param context  Context
     * @param desc     权限说明
     * @param callback 权限回调
     */
    public static void showLocationPermissionDialog(FragmentActivity context, String desc, PermissionCallback callback) {
        if (context == null || TextUtils.isEmpty(desc)) {
            return;
        }
        // Only the fine-location cool-down is consulted; a denial recorded under
        // ACCESS_COARSE_LOCATION does not block this dialog.
        if (!canRequestPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            PermissionHelper.showDeniedToast(Manifest.permission.ACCESS_FINE_LOCATION);
            return;
        }

        OxDialog.Builder builder = new OxDialog.Builder(context);
        builder.setMessage(desc);
        builder.setWidthPercent(0.66f);
        builder.setLayoutRes(R.layout.view_dialog_location_permission);
        builder.setPositiveButtonId(R.id.open_permission_button);
        builder.setPositiveListener(new DialogClickListener() {
            @Override
            public void click(View v, OxDialog dialog) {
                dialog.dismissAllowingStateLoss();
                if (null != callback) {
                    callback.onSure();
                }
            }
        });
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (null != callback) {
                    callback.onCancel();
                }
            }
        });
        builder.create().show();
    }

    /**
     * 定位权限Dialog
     *
     * @param context      Context
     * @param desc         权限说明
     * @param locationInfo 位置信息
     * @param callback     权限回调
     */
    public static void showLocationInfoPermissionDialog(FragmentActivity context, String desc, final String locationInfo, PermissionCallback callback) {
        if (context == null || TextUtils.isEmpty(desc)) {
            return;
        }
        // Uses the same gate, layout and button id as showLocationInfoPermissionDialog's simpler
        // sibling and adds only the location text.
        if (!canRequestPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            PermissionHelper.showDeniedToast(Manifest.permission.ACCESS_FINE_LOCATION);
            return;
        }

        OxDialog.Builder builder = new OxDialog.Builder(context);
        builder.setMessage(desc);
        builder.setWidthPercent(0.66f);
        builder.setLayoutRes(R.layout.view_dialog_location_permission);
        builder.setPositiveButtonId(R.id.open_permission_button);
        builder.setPositiveListener(new DialogClickListener() {
            @Override
            public void click(View v, OxDialog dialog) {
                dialog.dismissAllowingStateLoss();
                if (null != callback) {
                    callback.onSure();
                }
            }
        });
        builder.setViewBinder(new DialogViewBinder() {
            @Override
            public void bindView(DialogViewHolder holder) {
                // The view is looked up in every case, but an empty locationInfo leaves the
                // layout's default text in place.
                TextView textView = holder.findViewById(R.id.location_info);
                if (!TextUtils.isEmpty(locationInfo)) {
                    textView.setText(String.format("位置信息: %s", locationInfo));
                }
            }
        });
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (null != callback) {
                    callback.onCancel();
                }
            }
        });
        builder.create().show();
    }

    /**
     * 存储权限提示Dialog
     *
     * @param context  Context
     * @param desc     权限说明
     * @param callback 权限回调
     */
    public static void showStoragePermissionDialog(FragmentActivity context, String desc, PermissionCallback callback) {
        if (context == null || TextUtils.isEmpty(desc)) {
            return;
        }
        // Cool-down and toast are keyed on WRITE_EXTERNAL_STORAGE, whose toast name is storage.
        if (!canRequestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionHelper.showDeniedToast(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return;
        }

        OxDialog.Builder builder = new OxDialog.Builder(context);
        builder.setMessage(desc);
        builder.setWidthPercent(0.66f);
        builder.setLayoutRes(R.layout.view_dialog_storage_permission);
        builder.setPositiveButtonId(R.id.otw_sure);
        builder.setPositiveListener(new DialogClickListener() {
            @Override
            public void click(View v, OxDialog dialog) {
                dialog.dismissAllowingStateLoss();
                if (null != callback) {
                    callback.onSure();
                }
            }
        });
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (null != callback) {
                    callback.onCancel();
                }
            }
        });
        builder.create().show();
    }

    /**
     * 麦克风提示Dialog
     *
     * @param context  Context
     * @param desc     权限说明
     * @param callback 权限回调
     */
    public static void showMicrophonePermissionDialog(FragmentActivity context, String desc, PermissionCallback callback) {
        if (context == null || TextUtils.isEmpty(desc)) {
            return;
        }
        // Keyed on RECORD_AUDIO; unlike the camera dialog it binds no extra views, so only desc
        // fills the layout's message.
        if (!canRequestPermission(Manifest.permission.RECORD_AUDIO)) {
            PermissionHelper.showDeniedToast(Manifest.permission.RECORD_AUDIO);
            return;
        }

        OxDialog.Builder builder = new OxDialog.Builder(context);
        builder.setMessage(desc);
        builder.setWidthPercent(0.66f);
        builder.setLayoutRes(R.layout.view_dialog_microphone_permission);
        // positive button of the microphone layout
        builder.setPositiveButtonId(2131299591);
        builder.setPositiveListener(new DialogClickListener() {
            @Override
            public void click(View v, OxDialog dialog) {
                dialog.dismissAllowingStateLoss();
                if (null != callback) {
                    callback.onSure();
                }
            }
        });
        // Fires on any dismissal the dialog reports, so callers should expect onCancel whenever
        // the dialog closes.
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (null != callback) {
                    callback.onCancel();
                }
            }
        });
        builder.create().show();
    }

}
