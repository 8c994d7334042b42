/*
 * Shows the signed-in user's profile screen and handles editing the nickname, replacing the avatar
 * and logging out. Tapping the name row swaps it for an edit field and turns the title's right
 * view into a confirm button; confirming posts the nickname to the profile update endpoint. The
 * avatar flow runs through a bottom dialog, a permission check, the camera (request 10999) or an
 * image picker (request 10998), then onActivityResult, a square UCrop crop and finally a multipart
 * upload. Logging out needs a confirmation dialog; requestLogout then calls the server and runs
 * clearLoginState on every outcome. The permission flows share permissionsToRequest, the camera
 * flow keeps cameraImageFile across the result round-trip, and both network calls register their
 * observers in disposables, which onDestroy clears.
 */
package com.ralredor.tvlive.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ralredor.plugin.manager.PluginManager;
import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.BaseActivity;
import com.ralredor.tvlive.config.ApiUrls;
import com.ralredor.tvlive.config.HttpClientHelper;
import com.ralredor.tvlive.utils.HttpHeaders;
import com.ralredor.tvlive.database.dao.ChannelInfoDao;
import com.ralredor.tvlive.database.db.DbManager;
import com.ralredor.tvlive.entity.BannerNextEvent;
import com.ralredor.tvlive.entity.RefreshOperate;
import com.ralredor.tvlive.entity.ShortVideoRefresh;
import com.ralredor.tvlive.entity.ads.AdRefreshFeedHome;
import com.ralredor.tvlive.entity.event.RefreshCollectStateEvent;
import com.ralredor.tvlive.entity.resp.BaseRes;
import com.ralredor.tvlive.entity.user.LoginResponse;
import com.ralredor.tvlive.entity.user.LogoutEvent;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.manager.DsjLoginMgr;
import com.ralredor.tvlive.manager.DsjRiskManager;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.operate.display.OperateManager2;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.utils.AnalyticsUtils;
import com.ralredor.tvlive.utils.AppCacheUtil;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.DateUtil;
import com.ralredor.tvlive.utils.GsonUtil;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.PermissionHelper;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.UriPathUtil;
import com.ralredor.tvlive.utils.Utils;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.widget.CenterTextView;
import com.ralredor.tvlive.widget.SuperEditText;
import com.ralredor.tvlive.widget.dialog.DialogClickListener;
import com.ralredor.tvlive.widget.dialog.DialogViewBinder;
import com.ralredor.tvlive.widget.dialog.DialogViewHolder;
import com.ralredor.tvlive.widget.dialog.OxDialog;
import com.ralredor.tvlive.widget.toast.ToastUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.tg.brick.utils.ThreadManager;
import com.yalantis.ucrop.UCrop;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;
import me.nereo.multi_image_selector.utils.FileUtils;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * The lint suppression covers the switch statements on R.id values in the click handlers below.
 */
@SuppressLint("NonConstantResourceId")
public class LogOutActivity extends BaseActivity {

    /**
     * Log tag built from the class's simple name plus "_tag"; used by the LogUtil calls for
     * upload, nickname and crop errors.
     */
    private static final String TAG = LogOutActivity.class.getSimpleName() + "_tag";
    /**
     * Given a white background in initViews and passed to ImmersionBar as the status bar view.
     */
    @BindView(R.id.status_bar_view)
    View immersionBarView;
    @BindView(R.id.title)
    TextView mTitle;
    /**
     * Hidden outside edit mode; while editing it is the confirm button, enabled only when the edit
     * field holds text.
     */
    @BindView(R.id.tv_right)
    TextView mTitleRightView;
    @BindView(R.id.left_button)
    ImageView mImageView;
    /**
     * Swapped with mUserNameEditView by enterEditMode and exitEditMode, so only one of the two is
     * visible at a time.
     */
    @BindView(R.id.user_name_layout)
    LinearLayout mUserNameLayout;
    @BindView(R.id.user_tv_username)
    TextView mTvUserName;
    @BindView(R.id.user_iv_avatar)
    ImageView mIvUserAvatar;
    @BindView(R.id.user_iv_avatar_tag)
    ImageView mUserAvatarTagView;
    @BindView(R.id.login_msg_tv)
    TextView mLoginMsg;
    @BindView(R.id.tv_edit_label)
    TextView mEditLabelView;
    @BindView(R.id.user_name_edit_view)
    SuperEditText mUserNameEditView;

    /**
     * Temporary file that the camera app writes into; it must outlive startActivityForResult so
     * the 10999 result can crop it, or delete it on cancel.
     */
    private File cameraImageFile;
    /**
     * Rebuilt by both permission methods and read later by their dialog callbacks, so the array
     * requested is whatever the most recent method put in the list.
     */
    private List<String> permissionsToRequest = null;

    /**
     * Created lazily by getDisposables and cleared in onDestroy, so a pending upload or nickname
     * result is not delivered after the screen is gone.
     */
    private CompositeDisposable disposables;

    /**
     * Performs the local logout: reinitialises the risk and operate managers, wipes login
     * preferences and the user's collected channels, posts sticky refresh events, closes the
     * screen, then refreshes ad configs and program orders and rebuilds plugin headers. Both HTTP
     * callbacks in requestLogout call it, so the local logout happens even when the server request
     * fails. The events are sticky, so subscribers that register after this point still receive
     * them.
     */
    private void clearLoginState() {
        DsjRiskManager.getInstance().init();
        OperateManager2.getInstance().refresh();
        // Turns off the search-match cache and drops the generated hot recommendation data stored
        // for the old session.
        ChannelInfoDao.getInstance(GlobalApplication.appContext).setUseSearchMatchCache(false);
        PreferenceStore.getInstance().putString("generated_hot_recommend_data", null);
        LoginUserManager.getInstance().clearLoginState();
        PreferenceStore.getInstance().clearLoginResponse();
        // Blanks the stored id and token, sets both login-day counters to -1 and the ad and shop
        // close timestamps to 0, and clears the Alipay bind flag.
        PreferenceStore.getInstance().putString("KEY_LOGIN_USER_ID", "");
        PreferenceStore.getInstance().putString("KEY_LOGIN_USER_TOKEN", "");
        PreferenceStore.getInstance().putInt("KEY_LOGIN_DAY", -1);
        PreferenceStore.getInstance().putInt("KEY_LOGIN_CONTINUE_DAY", -1);
        PreferenceStore.getInstance().putLong("KEY_CLOSE_AD_OVER_TIME", 0L);
        PreferenceStore.getInstance().putLong("KEY_CLOSE_SHOP_OVER_TIME", 0L);
        PreferenceStore.getInstance().putBoolean("STATE_ALIPAY_BIND", false);
        EventBus.getDefault().postSticky(new AdRefreshFeedHome());
        DbManager.getInstance().clearUserCollectChannelOnLogin();
        // Flags recommendation data for reload on the next read.
        PreferenceStore.getInstance().putBoolean("refresh_recommend_data", true);
        Utils.sendBroadcast("ACTION_LOGOUT_SUCCESS");
        EventBus.getDefault().postSticky(new LogoutEvent());
        EventBus.getDefault().postSticky(new RefreshOperate());
        EventBus.getDefault().postSticky(new RefreshCollectStateEvent());
        EventBus.getDefault().postSticky(new ShortVideoRefresh());
        // finish() only asks the activity to close, so the analytics, event and refresh calls
        // after it still run in this method.
        finish();
        AnalyticsUtils.onEventWithParam("app_account", "account_log_out", "退出登录");
        PreferenceStore.getInstance().removeKey("play_time_in_watch_task_case");
        // The banner event is marked as a refresh before posting so receivers reload banners
        // rather than just advancing.
        BannerNextEvent event = new BannerNextEvent();
        event.setRefresh(true);
        EventBus.getDefault().postSticky(event);
        LoginUserManager.getInstance().refreshAdConfigs();
        DsjLoginMgr.getInstance().notifyLogoutCompleteEvent();
        LoginUserManager.getInstance().refreshProgramOrders();
        // Rebuilds the plugin's HTTP headers after the stored id and token were blanked above; the
        // work is handed to the IO executor instead of running on the calling thread.
        ThreadManager.getInstance().execIo(new Runnable() {
            @Override
            public void run() {
                PluginManager.updateHeaders(HttpHeaders.buildHeaders(GlobalApplication.getAppInstance()));
            }
        });
    }

    /**
     * Posts to the logout endpoint and reacts in the callbacks. A network failure, a null response
     * or body, a null parse result, a non-zero errCode or a thrown exception each send the
     * SIGH_IN_FAILED broadcast, and the last four also log an analytics event or the exception.
     * Whatever happens, clearLoginState runs, directly in onFailure or through the finally block.
     */
    private void requestLogout() {

        // The empty form still makes the request a POST with a body.
        FormBody loginFormBody = new FormBody.Builder().build();

        Request loginRequest = new Request.Builder().url(ApiUrls.buildUrl("/api/v1/user/logout"))
                .post(loginFormBody)
                .build();

        HttpClientHelper.enqueue(
                loginRequest,
                new HttpClientHelper.SafeCallback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Transport failure: no response arrived, yet the user is still logged out
                        // locally below.
                        Utils.sendBroadcast("android.intent.action.SIGH_IN_FAILED");
                        LogUtil.i(e);
                        clearLoginState();
                    }

                    @Override
                    public void onResponseSafely(Call call, Response response) {
                        try {
                            // Returning here still passes through the finally block, so
                            // clearLoginState runs for a null response too.
                            if (response == null || response.body() == null) {
                                Utils.sendBroadcast("android.intent.action.SIGH_IN_FAILED");
                                AnalyticsUtils.onEventWithParam("app_account", "account_log_out", "退出登录失败：response或body为空");
                                return;
                            }
                            String responseBody = response.body().string();
                            LoginResponse loginResponse = GsonUtil.getInstance().fromJson(responseBody, LoginResponse.class);
                            // A parsed response with errCode 0 needs nothing extra; only a
                            // non-zero code is reported as a failure.
                            if (loginResponse != null) {
                                if (loginResponse.errCode != 0) {
                                    Utils.sendBroadcast("android.intent.action.SIGH_IN_FAILED");
                                    AnalyticsUtils.onEventWithParam("app_account", "account_log_out", "退出登录异常：loginRespons errCode非0");
                                }
                            } else {
                                AnalyticsUtils.onEventWithParam("app_account", "account_log_out", "退出登录失败：loginRespons为空");
                                Utils.sendBroadcast("android.intent.action.SIGH_IN_FAILED");
                            }
                        } catch (Exception e) {
                            Utils.sendBroadcast("android.intent.action.SIGH_IN_FAILED");
                            LogUtil.i(e);
                        } finally {
                            clearLoginState();
                        }
                    }
                }
        );

    }


    /**
     * Enters nickname editing: hides the name row, shows the confirm view and the edit field, and
     * starts the confirm view grey and disabled until afterTextChanged sees text. The view changes
     * are skipped entirely when mTitleRightView is null.
     */
    private void enterEditMode() {
        if (mTitleRightView != null) {
            ViewUtils.hideViews(mUserNameLayout);
            ViewUtils.showViews(mTitleRightView, mUserNameEditView);
            mTitleRightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            mTitleRightView.setTextColor(Color.parseColor("#66333333"));
            mTitleRightView.setEnabled(false);
            mTitleRightView.setText("确定");
        }

        if (mUserNameEditView != null) {
            // Focus moves to the field so typing can start right away.
            mUserNameEditView.requestFocus();
        }
    }

    /**
     * Leaves edit mode by hiding the keyboard and then swapping the name row back in; the edit
     * field keeps its text for the next time.
     */
    private void exitEditMode() {
        DeviceInfoUtil.clearFocusAndHideInput(mUserNameEditView);
        ViewUtils.hideViews(mTitleRightView, mUserNameEditView);
        ViewUtils.showViews(mUserNameLayout);
    }

    /**
     * Creates the container on first use, so a screen that never uploads or renames never
     * allocates one.
     */
    private CompositeDisposable getDisposables() {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        return disposables;
    }

    /**
     * Fallback used when the remote avatar fails: loads the avatar file from the app cache
     * directory, named by LoginUserManager, and returns silently when that file does not exist.
     * Disk and memory caching are skipped so a replaced file on disk is read again, not served
     * from a cached copy.
     */
    private void loadCachedAvatar() {
        File cacheAvatarFile = new File(GlobalApplication.getInstance().getCacheDir(), LoginUserManager.getInstance().getAvatarFileName());
        if (!cacheAvatarFile.exists()) {
            return;
        }

        ImageLoader2.getInstance().load(mIvUserAvatar, new ImageOptions.ImageOptionsBuilder().noDiskCache().uri(DeviceInfoUtil.getFileUri(cacheAvatarFile)).skipMemoryCache(true).circleCrop(true).placeholder(R.drawable.ic_user_default_avatar).error(R.drawable.ic_user_default_avatar).build());
    }

    /**
     * Starts the camera with request 10999 after confirming that some app handles
     * ACTION_IMAGE_CAPTURE. The temporary file's Uri goes in EXTRA_OUTPUT, so the photo is written
     * there and not returned in the result intent. A toast is shown when no camera app exists or
     * when no Uri could be built.
     */
    private void openCamera() {
        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePhotoIntent.resolveActivity(getPackageManager()) != null) {
            Uri photoUri = null;
            try {
                cameraImageFile = FileUtils.createTmpFile(this);
            } catch (IOException ex) {
                // Error occurred while creating the File
                ex.printStackTrace();
            }

            photoUri = DeviceInfoUtil.getFileUri(cameraImageFile);

            if (photoUri != null) {
                takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(takePhotoIntent, 10999);
            } else {
                ToastUtil.show("图片错误～");
            }
        } else {
            ToastUtil.show("相机不可用～");
        }
    }

    /**
     * Opens the camera at once when CAMERA is already granted. Otherwise it shows an explanation
     * dialog first and asks the system only when the user confirms, with request code 11000, and
     * onRequestPermissionsResult then opens the camera. Cancelling the dialog does nothing.
     */
    private void requestCameraPermission() {
        if (permissionsToRequest == null) {
            permissionsToRequest = new ArrayList<>();
        } else permissionsToRequest.clear();
        if (ContextCompat.checkSelfPermission(GlobalApplication.appContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            permissionsToRequest.add(Manifest.permission.CAMERA);
        }
        if (permissionsToRequest.size() == 0) {
            openCamera();
        } else {

            PermissionHelper.showCameraPermissionDialog(this, "UserOpenCameraPermissionHintDialog", "相机权限: 用于拍摄头像照片", new PermissionHelper.PermissionCallback() {
                @Override
                public void onSure() {
                    // The list is copied into an array at confirm time, so it holds whatever
                    // permissionsToRequest contains when the user taps.
                    String[] permissions = new String[permissionsToRequest.size()];
                    permissionsToRequest.toArray(permissions);
                    ActivityCompat.requestPermissions(LogOutActivity.this, permissions, 11000); //请求权限

                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    /**
     * Same pattern for storage: with WRITE_EXTERNAL_STORAGE granted it opens the picker in
     * single-select mode without its camera tile (result code 10998); otherwise it shows the
     * storage explanation dialog and requests with code 11001.
     */
    private void requestPhotoPermission() {
        if (permissionsToRequest == null) {
            permissionsToRequest = new ArrayList<>();
        } else permissionsToRequest.clear();
        if (ContextCompat.checkSelfPermission(GlobalApplication.appContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionsToRequest.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (permissionsToRequest.size() == 0) {
            MultiImageSelector.create().showCamera(false).single().start(LogOutActivity.this, 10998);
        } else {
            PermissionHelper.showStoragePermissionDialog(this, "PhotoPermissionHintDialog", new PermissionHelper.PermissionCallback() {
                @Override
                public void onSure() {
                    String[] permissions = new String[permissionsToRequest.size()];
                    permissionsToRequest.toArray(permissions);
                    ActivityCompat.requestPermissions(LogOutActivity.this, permissions, 11001); //请求权限
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }


    /**
     * Shows a full-width bottom dialog with 40% dim that can be dismissed by touching outside it.
     * The camera and picture buttons start their permission flows. Cancel has no case of its own,
     * but the dialog is dismissed after every click, so cancel simply closes it.
     */
    private void showPhotoSelectDialog() {
        OxDialog.Builder builder = new OxDialog.Builder(this);
        builder.gravity(Gravity.BOTTOM);
        builder.tag("PhotoSelectDialog");
        builder.dimAmount(0.4f);
        builder.widthRatio(1.0f);
        builder.cancelableOutside(true);
        builder.cancelable(true);
        builder.layoutId(R.layout.dialog_photo_select);
        builder.clickViewIds(R.id.camera, R.id.picture, R.id.cancel);
        builder.clickListener(new DialogClickListener() {
            @Override
            public void click(View view, OxDialog dialog) {
                switch (view.getId()) {
                    case R.id.camera:
                        requestCameraPermission();
                        break;
                    case R.id.picture:
                        requestPhotoPermission();
                        break;
                }
                // dismissAllowingStateLoss avoids an exception when the click arrives after the
                // activity's state has been saved.
                dialog.dismissAllowingStateLoss();
            }
        });
        builder.build().show();
    }

    /**
     * Crops the chosen image to a square with UCrop, capped at 1080x1920, writing a png into the
     * cache directory. The server time in the file name gives each crop a new file. The result
     * returns to onActivityResult under UCrop.REQUEST_CROP.
     */
    private void cropImage(Uri sourceUri) {
        //裁剪后保存到文件中，输出为png
        String dateString = "dsj_user_crop_image" + DateUtil.getCurrentServerTime() + ".png";
        File file = new File(getCacheDir(), dateString);
        Uri destinationUri = DeviceInfoUtil.getFileUri(file);
        UCrop.of(sourceUri, destinationUri)
                .withAspectRatio(1f, 1f)
                .withMaxResultSize(1080, 1920)
                .start(this);
    }

    /**
     * Uploads the cropped image as the multipart part "file" with type image/png to the profile
     * update endpoint. A Uri that resolves to no file path stops with a toast before any request.
     * On errCode 0 the new avatar is shown straight from the local Uri as an 80dp circle, and
     * LoginUserManager is asked to refresh user info with type 2.
     */
    private void uploadAvatar(final Uri uri) {
        String uriString = UriPathUtil.getPath(GlobalApplication.appContext, uri);
        if (TextUtils.isEmpty(uriString)) {
            ToastUtil.show("图片格式错误,请稍后再试～");
            return;
        }

        final File file = new File(uriString);
        DisposableObserver<BaseRes> disposableObserver = new DisposableObserver<BaseRes>() {
            @Override
            public void onNext(@NonNull BaseRes res) {
                // Any failure inside the request is turned into errCode -1 below, so this branch
                // also reports network and parse errors.
                if (res.errCode == 0) {
                    ToastUtil.show("修改头像成功");
                    ImageLoader2.getInstance().load(mIvUserAvatar, new ImageOptions.ImageOptionsBuilder().uri(uri).override(DisplayUtil.dpToPx(GlobalApplication.appContext, 80), DisplayUtil.dpToPx(GlobalApplication.appContext, 80)).circleCrop(true).build());
                    LoginUserManager.getInstance().refreshUserInfoWithType(2);
                } else {
                    ToastUtil.show("修改头像失败～");
                }
            }


            @Override
            public void onError(@NonNull Throwable e) {
                LogUtil.log(TAG, Log.getStackTraceString(e));
                ToastUtil.show("修改头像失败～");
            }


            @Override
            public void onComplete() {

            }
        };

        // Performs the request synchronously inside the observable. Any Throwable from building,
        // sending or parsing is logged, and the finally block substitutes a BaseRes with errCode
        // -1. The observer therefore gets exactly one onNext followed by onComplete, and request
        // failures reach onNext instead of onError.
        Observable.create(new ObservableOnSubscribe<BaseRes>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<BaseRes> emitter) {
                        BaseRes baseRes = null;
                        try {
                            RequestBody reqFile = RequestBody.create(MediaType.parse("image/png"), file);
                            MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                                    .addFormDataPart("file", file.getName(), reqFile)
                                    .build();
                            Request request = new Request.Builder().url(ApiUrls.buildUrl("/api/user/v1/profile/update")).post(body).build();

                            Response response = HttpClientHelper.executeSync(request);

                            // A missing body makes this throw, and that ends in the errCode -1
                            // path.
                            String data = response.body().string();
                            baseRes = GsonUtil.getInstance().fromJson(data, BaseRes.class);
                        } catch (Throwable throwable) {
                            LogUtil.i(throwable);
                        } finally {
                            if (baseRes != null) {
                                emitter.onNext(baseRes);
                                emitter.onComplete();
                            } else {
                                baseRes = new BaseRes();
                                baseRes.errCode = -1;
                                emitter.onNext(baseRes);
                                emitter.onComplete();
                            }
                        }
                    }
                })
                .compose(RxSchedulers.ioToMain())
                .subscribe(disposableObserver);

        // Registered so onDestroy can clear it, which stops the callbacks from touching the views
        // of a destroyed activity.
        getDisposables().add(disposableObserver);

    }

    /**
     * Saves the nickname typed in the edit field. A missing view or empty text exits edit mode
     * with a toast and sends nothing. Otherwise it posts the multipart field "name" to the same
     * profile update endpoint and leaves edit mode right after subscribing, without waiting; the
     * displayed name changes only when the server returns errCode 0. It is reached from the
     * confirm view and from the keyboard's done action.
     */
    private void updateNickname() {
        if (mUserNameEditView == null) {
            exitEditMode();
            ToastUtil.show("用户昵称不能为空哦～");
            return;
        }
        final String nickname = mUserNameEditView.getEditableText().toString();
        if (TextUtils.isEmpty(nickname)) {
            exitEditMode();
            ToastUtil.show("用户昵称不能为空哦～");
            return;
        }

        DisposableObserver<BaseRes> disposableObserver = new DisposableObserver<BaseRes>() {
            @Override
            public void onNext(@NonNull BaseRes res) {
                if (res.errCode == 0) {
                    ToastUtil.show("修改昵称成功");
                    if (mTvUserName != null) {
                        mTvUserName.setText(nickname);
                    }
                    LoginUserManager.getInstance().refreshUserInfoWithType(2);
                } else {
                    ToastUtil.show("修改昵称失败～");
                }
            }


            @Override
            public void onError(@NonNull Throwable e) {
                LogUtil.log(TAG, Log.getStackTraceString(e));
                ToastUtil.show("修改昵称失败～");
            }


            @Override
            public void onComplete() {


            }
        };

        // Same pattern as the avatar upload: every failure becomes errCode -1 in the finally
        // block, so the observer always sees exactly one result.
        Observable.create(new ObservableOnSubscribe<BaseRes>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<BaseRes> emitter) {
                        BaseRes baseRes = null;
                        try {
                            MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                                    .addFormDataPart("name", nickname)
                                    .build();
                            Request request = new Request.Builder().url(ApiUrls.buildUrl("/api/user/v1/profile/update")).post(body).build();

                            Response response = HttpClientHelper.executeSync(request);
                            String data = response.body().string();
                            baseRes = GsonUtil.getInstance().fromJson(data, BaseRes.class);
                        } catch (Throwable throwable) {
                            LogUtil.i(throwable);
                        } finally {
                            if (baseRes != null) {
                                emitter.onNext(baseRes);
                                emitter.onComplete();
                            } else {
                                baseRes = new BaseRes();
                                baseRes.errCode = -1;
                                emitter.onNext(baseRes);
                                emitter.onComplete();
                            }
                        }
                    }
                })
                .compose(RxSchedulers.ioToMain())
                .subscribe(disposableObserver);
        getDisposables().add(disposableObserver);

        // Leaving edit mode here hides the keyboard while the request is still running; the label
        // keeps the old name until onNext succeeds.
        exitEditMode();
    }


    /**
     * Dispatches taps on the bound views: the name row enters edit mode, the confirm view saves
     * the nickname, the avatar opens the photo source dialog, and the log-out view asks for
     * confirmation.
     */
    @OnClick
    public void handleOnclick(View view) {

        switch (view.getId()) {

            case R.id.user_name_layout:
                enterEditMode();
                break;
            case R.id.tv_right:
                updateNickname();
                break;
            case R.id.user_iv_avatar:
                // The keyboard is dismissed first so it does not cover the bottom dialog.
                DeviceInfoUtil.clearFocusAndHideInput(mUserNameEditView);
                showPhotoSelectDialog();
                break;
            case R.id.tv_log_out:
                // Confirmation dialog that ignores outside touches but can still be cancelled with
                // back. Only the OK button calls requestLogout, after dismissing the dialog.
                OxDialog.Builder builder = new OxDialog.Builder(this);
                builder.layoutId(R.layout.dialog_content_action);
                builder.cancelableOutside(false);
                builder.cancelable(true);
                builder.widthRatio(0.85f);
                builder.viewBinder(new DialogViewBinder() {
                    @Override
                    public void bindView(DialogViewHolder holder) {
                        CenterTextView titleView = (CenterTextView) holder.getView(R.id.tv_title);
                        titleView.setText("确定退出登录");
                        // The layout's extra title and subtitle are hidden, leaving one question
                        // and two buttons.
                        ViewUtils.hideViews(holder.getView(R.id.dialog_content_title), holder.getView(R.id.tv_sub_title));
                        Button cancelBtn = (Button) holder.getView(R.id.btn_cancel);
                        cancelBtn.setText("取消");
                        Button okBtn = (Button) holder.getView(R.id.btn_ok);
                        okBtn.setText("确定");
                    }
                });
                builder.clickViewIds(R.id.btn_cancel, R.id.btn_ok);
                builder.clickListener(new DialogClickListener() {
                    @Override
                    public void click(View view, OxDialog dialog) {
                        switch (view.getId()) {
                            case R.id.btn_cancel:
                                dialog.dismiss();
                                break;
                            case R.id.btn_ok:
                                dialog.dismiss();
                                requestLogout();
                                break;
                        }
                    }
                });
                builder.build().show();
                break;
        }
    }

    /**
     * Sets up the screen once its layout is bound: status bar, title and back button, name, avatar
     * and login-day text from LoginUserManager, backgrounds drawn in code, and the listeners that
     * drive the confirm view and the 10-character limit.
     */
    @Override
    protected void initViews() {
        super.initViews();
        immersionBarView.setBackgroundResource(com.bytedance.sdk.openadsdk.R.color.white);
        ImmersionBar.with(this)
                .statusBarView(R.id.status_bar_view) //指定顶部布局
                .navigationBarEnable(false)     //关闭底部布局
                .statusBarDarkFont(true)
                .init();
        mTitle.setText(R.string.personal_setting);
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        String userName = LoginUserManager.getInstance().getNickname();
        String avatar = LoginUserManager.getInstance().getHeadImgUrl();
        int loginDays = LoginUserManager.getInstance().getLoginDays();
        // An empty nickname is shown as a placeholder label instead of a blank row.
        mTvUserName.setText(TextUtils.isEmpty(userName) ? "未登录" : userName);

        int avatarSize = DisplayUtil.dpToPx(GlobalApplication.appContext, 80);
        // Loads the remote avatar as an 80dp circle. On failure it schedules loadCachedAvatar; on
        // success it hands the bitmap to AppCacheUtil.saveBackgroundBitmap. Both callbacks return
        // false, so Glide keeps its normal handling of the image or error.
        ImageLoader2.getInstance().load(mIvUserAvatar, new ImageOptions.ImageOptionsBuilder().url(avatar).placeholder(R.drawable.ic_user_default_avatar).listener(new RequestListener<BitmapDrawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<BitmapDrawable> target, boolean isFirstResource) {
                // If the view is already gone there is nothing to load the fallback into.
                if (mIvUserAvatar == null) {
                    return false;
                }
                // Posting defers the cached-file load until after this failed request's callback
                // has returned, instead of starting a new load inside it.
                mIvUserAvatar.post(new Runnable() {
                    @Override
                    public void run() {
                        loadCachedAvatar();
                    }
                });
                return false;
            }

            @Override
            public boolean onResourceReady(BitmapDrawable resource, Object model, Target<BitmapDrawable> target, DataSource dataSource, boolean isFirstResource) {
                if (resource != null) {
                    Bitmap bitmap = resource.getBitmap();
                    AppCacheUtil.saveBackgroundBitmap(bitmap);
                }
                return false;
            }
        }).circleCrop(true).override(avatarSize, avatarSize).build());

        ImageLoader2.getInstance().load(mUserAvatarTagView, new ImageOptions.ImageOptionsBuilder().resId(R.drawable.personal_avatar_named).override(DisplayUtil.dpToPx(GlobalApplication.appContext, 22), DisplayUtil.dpToPx(GlobalApplication.appContext, 22)).build());

        // Formats the login_msg string resource with the login-day count read above.
        mLoginMsg.setText(getString(R.string.login_msg, loginDays));


        // Label background: white fill, 4dp corners and a 1dp dark grey border.
        GradientDrawable drawable = new GradientDrawable();                           //创建drawable
        drawable.setShape(GradientDrawable.RECTANGLE);                                //设置矩形

        drawable.setCornerRadius(DisplayUtil.dpToPx(GlobalApplication.appContext, 4));//设置四个角的半径
        drawable.setColor(Color.parseColor("#ffffff"));
        drawable.setStroke(DisplayUtil.dpToPx(GlobalApplication.appContext, 1), Color.parseColor("#4B4B4B"));
        mEditLabelView.setBackground(drawable);

        // Edit field background: a translucent grey fill with 8dp corners and no border.
        GradientDrawable editTextDrawable = new GradientDrawable();                           //创建drawable
        editTextDrawable.setShape(GradientDrawable.RECTANGLE);                                //设置矩形

        editTextDrawable.setCornerRadius(DisplayUtil.dpToPx(GlobalApplication.appContext, 8));//设置四个角的半径
        editTextDrawable.setColor(Color.parseColor("#4DD8D8D8"));
        mUserNameEditView.setBackground(editTextDrawable);
        mUserNameEditView.setOnXTextChangeListener(new SuperEditText.OnXTextChangeListener() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }


            // Keeps the confirm view in step with the text: any character enables it and turns it
            // blue, and deleting the last one greys and disables it again, so an empty name cannot
            // be submitted from the confirm view.
            @Override
            public void afterTextChanged(Editable s) {
                if (mTitleRightView != null) {
                    if (s.toString().length() > 0) {
                        mTitleRightView.setTextColor(Color.parseColor("#2469FE"));
                        mTitleRightView.setEnabled(true);
                    } else {
                        mTitleRightView.setTextColor(Color.parseColor("#66333333"));
                        mTitleRightView.setEnabled(false);
                    }
                }
            }
        });

        mUserNameEditView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The done action bypasses the confirm view's enabled state, so empty text reaches
                // updateNickname and is rejected there; returning false lets the default editor
                // action still run.
                if (actionId == EditorInfo.IME_ACTION_DONE) updateNickname();
                return false;
            }
        });

        // Caps the nickname at 10 characters, and longer pasted text is cut. setFilters replaces
        // any filters already set on the view.
        mUserNameEditView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.activity_log_out;
    }


    /**
     * Routes three results. 10998 (picker) crops the first selected path and shows a toast when
     * the list is empty. UCrop.REQUEST_CROP uploads the cropped output or reports a crop error.
     * 10999 (camera) crops cameraImageFile when the result is OK and otherwise deletes it. A
     * cancelled picker and a cancelled crop are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker and crop results carry their data in the intent, so a null intent is ignored for
        // those two codes.
        if (requestCode == 10998 && data != null) {
            if (resultCode == RESULT_OK) {
                List<String> pathList = data.getStringArrayListExtra("select_result");
                if (pathList != null && pathList.size() > 0) {
                    String imgPath = pathList.get(0);
                    LogUtil.log(TAG, "imgPath: " + imgPath);
                    Uri sourceUri = DeviceInfoUtil.getFileUri(new File(imgPath));
                    cropImage(sourceUri);

                } else {
                    ToastUtil.show("请选择照片哦～");
                }
            }
        } else if (requestCode == UCrop.REQUEST_CROP && data != null) {
            if (resultCode == RESULT_OK) {
                final Uri resultUri = UCrop.getOutput(data);
                uploadAvatar(resultUri);
            } else if (resultCode == UCrop.RESULT_ERROR) {
                final Throwable cropError = UCrop.getError(data);
                LogUtil.d(TAG, Log.getStackTraceString(cropError));
                ToastUtil.show("编辑照片出错啦～");
            }
        } else if (requestCode == 10999) {
            if (resultCode == RESULT_OK) {
                if (cameraImageFile != null) {
                    cropImage(DeviceInfoUtil.getFileUri(cameraImageFile));
                } else {
                    ToastUtil.show("请选择照片哦～");
                }
            } else {
                // The reference is cleared only when the delete succeeds, so a file that could not
                // be deleted is still tracked.
                if (cameraImageFile != null && cameraImageFile.exists()) {
                    if (cameraImageFile.delete()) {
                        cameraImageFile = null;
                    }
                }
            }

        }

    }

    /**
     * Continues a permission flow only when hasAllPermissionsGranted accepts the results: 11000
     * opens the camera, 11001 opens the single-image picker. A denial ends the flow silently;
     * other request codes go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 11000) {
            if (hasAllPermissionsGranted(grantResults)) {
                openCamera();
            }
        } else if (requestCode == 11001) {
            if (hasAllPermissionsGranted(grantResults)) {
                MultiImageSelector.create().showCamera(false).single().start(LogOutActivity.this, 10998);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * clear() disposes every pending upload and nickname observer and leaves the container usable;
     * it is skipped when getDisposables was never called.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposables != null) {
            disposables.clear();
        }
    }

}
