/*
 * Shows an update prompt built from intent extras and downloads the new APK through the system
 * DownloadManager. start() packs the caller's bundle into the intent. initData() reads the
 * message, URL, version and force flag from it and asks for storage permission if missing. The
 * update button checks that permission again at click time, then either enqueues the download or
 * shows a hint. The dialog closes either way.
 */
package com.ralredor.tvlive.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.app.AppInitializer;

public class UpdateDialogActivity extends BaseActivity {

	private static Boolean permissionChecked = false;
	private static String[] storagePermissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

	/**
	 * Asks for both storage permissions with request code 1. The result arrives asynchronously, so
	 * callers must check again before writing files.
	 */
	public static void  requestStoragePermission(Activity activity) {
		ActivityCompat.requestPermissions(activity, storagePermissions, 1);
	}

	public static void start(Context context, Bundle bundle) {
		Intent intent = new Intent(context, UpdateDialogActivity.class);
		intent.putExtras(bundle);
		// A context that is not an Activity (for example a service or the application) can only
		// start an activity with FLAG_ACTIVITY_NEW_TASK.
		if(context instanceof Activity){
			context.startActivity(intent);
		}else{
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	@BindView(R.id.tv_update_message)
	TextView mUpdateMessage;

	@BindView(R.id.btn_cancel)
	Button mBtnUpdateCancel;

	@BindView(R.id.btn_update)
	Button mBtnUpdate;

	private String updateURL;
	private String updateVersion;
	private boolean updateForce;

	/**
	 * Only WRITE_EXTERNAL_STORAGE is checked, which downloadApk() needs to save into the public
	 * directory.
	 */
	public static boolean hasStoragePermission(Activity activity) {
		return ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Saves to the public "download" directory as app name + " V" + version + ".apk". For example,
	 * with app name "TV" and version "2.1" the file is "TV V2.1.apk". The notification stays
	 * visible and reports completion.
	 */
	@TargetApi(9)
	private void downloadApk() {
		DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
		Uri uri = Uri.parse(this.updateURL);
		DownloadManager.Request request = new DownloadManager.Request(uri);
		request.setDestinationInExternalPublicDir("download", getString(R.string.app_name) + " V" + this.updateVersion + ".apk");
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		request.setMimeType("application/vnd.android.package-archive");
		request.allowScanningByMediaScanner();
		request.setVisibleInDownloadsUi(true);
		downloadManager.enqueue(request);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_update_dialog);
		ButterKnife.bind(this);
	}

	@Override
	protected void initData() {

		AppInitializer.init(this);

		if(hasStoragePermission(this) == false) requestStoragePermission(this);
		// Expects extras "UpdateMessage", "UpdateURL", "UpdateVersion" and "UpdateForce". A
		// missing force flag defaults to false, which shows the cancel button.
		Bundle bundle = this.getIntent().getExtras();
		mUpdateMessage.setText(bundle.getString("UpdateMessage"));
		this.updateURL = bundle.getString("UpdateURL");
		this.updateVersion = bundle.getString("UpdateVersion");
		this.updateForce = bundle.getBoolean("UpdateForce", false);

		// A forced update hides the cancel button, so the dialog can only be left through the
		// update button.
		if(this.updateForce) {
			mBtnUpdateCancel.setVisibility(View.GONE);
		} else {
			mBtnUpdateCancel.setVisibility(View.VISIBLE);
		}

		mBtnUpdateCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		mBtnUpdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Rechecks permission here because the request made in initData() may have been
				// denied or may still be pending.
				if(hasStoragePermission(UpdateDialogActivity.this)) {
					downloadApk();
				} else {
					Toast.makeText(UpdateDialogActivity.this, R.string.permission_hint, Toast.LENGTH_SHORT).show();
				}
				// Finishes whether or not the download was enqueued, so a denied permission ends
				// the prompt with only the toast.
				UpdateDialogActivity.this.finish();
			}
		});
	}
}
