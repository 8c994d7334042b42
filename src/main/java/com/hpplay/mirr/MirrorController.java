/*
 * Drives screen mirroring to a cast device, keeping its shared state (dimensions, frame rate, the
 * listener, the media projection, callbacks) in SystemUtils statics. A constructor runs setUp,
 * which starts ScreenCastService and registers a receiver whose stop actions tear mirroring down.
 * openRecord then takes one of two paths: on Lollipop or above it asks the user for capture
 * permission and onActivityResult finishes the start; below that, a rooted KitKat-or-newer device
 * starts at once by broadcast. stopMirror releases the listener and projection, and closeRecord
 * also unregisters the receiver and stops the service.
 */
package com.hpplay.mirr;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.projection.MediaProjectionManager;
import android.os.Build;

import com.hpplay.stats.StatsReporter;
import com.hpplay.bean.CastDeviceInfo;
import com.hpplay.callback.MirrorStateCallback;
import com.hpplay.link.HpplayLinkControl;
import com.hpplay.link.LeLinkSocketClient;
import com.hpplay.mirr.capability.CapabilityChecker;
import com.hpplay.mirr.mirr.ScreenCastService;
import com.hpplay.utils.LeLog;
import com.hpplay.utils.SystemUtils;

public class MirrorController {
	private static final String TAG = MirrorController.class.getSimpleName();
	/**
	 * Set only by setUp and cleared by closeRecord, or by setUp itself when registration fails.
	 */
	private BroadcastReceiver receiver = null;
	/**
	 * Null unless a constructor found a context in HpplayLinkControl, so calls that use it need a
	 * constructor to have gotten that far.
	 */
	private Context context;
	private Intent serviceIntent;

	public MirrorController() {
		setUp();
	}

	/**
	 * Nothing happens, setUp included, unless both a link context and device info exist; a zero or
	 * negative argument keeps the stored value.
	 */
	public MirrorController(int videoHeight, int videoWidth, int frameRate) {
		if (HpplayLinkControl.getInstance().getContext() != null
				&& LeLinkSocketClient.getInstance().getDeviceInfo() != null) {
			context = HpplayLinkControl.getInstance().getContext();
			if (frameRate > 0) {
				SystemUtils.setFrameRate(frameRate);
			}
			if (videoHeight > 0) {
				SystemUtils.setVideoHeight(videoHeight);
			}
			if (videoWidth > 0) {
				SystemUtils.setVideoWidth(videoWidth);
			}
			setUp();
		}
	}

	/**
	 * The parameters land in the opposite setters, so openRecord's call, which puts the stored
	 * height in the videoWidth slot, writes that height back through setVideoHeight.
	 */
	private void startMirrorRooted(int frameRate, int videoWidth, int videoHeight) {
		if (HpplayLinkControl.getInstance().getCastDeviceInfo() == null) {
			return;
		}
		SystemUtils.setFrameRate(frameRate);
		SystemUtils.setVideoHeight(videoWidth);
		SystemUtils.setVideoWidth(videoHeight);
		LeLog.i(TAG, "StartMirror4 ------" + Build.VERSION.SDK_INT);
		// Both root and KitKat or newer are required; any other device only reports
		// connect_error_302, and no failure callback is fired.
		if (CapabilityChecker.isRooted() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			LeLog.i(TAG, "StartMirror4 rooted");
			SystemUtils.setProjectionActive(true);
			SystemUtils.sendBroadcastAction("com.hpplaysdk.happycast.startmirror");
			if (SystemUtils.getMirrorStateCallback() != null) {
				SystemUtils.getMirrorStateCallback().onMirrorStarting();
			}
		} else {
			StatsReporter.reportEvent("connect_error_302", null);
			LeLog.i(TAG, "StartMirror4 no rooted");
		}
	}

	@SuppressLint("InlinedApi")
	private void prepareMirror(Activity activity, int frameRate, int videoWidth, int videoHeight) {
		if (HpplayLinkControl.getInstance().getCastDeviceInfo() == null) {
			return;
		}
		if (frameRate > 0) {
			SystemUtils.setFrameRate(frameRate);
		}
		if (videoWidth > 0) {
			SystemUtils.setVideoHeight(videoWidth);
		}
		if (videoHeight > 0) {
			SystemUtils.setVideoWidth(videoHeight);
		}
		if (SystemUtils.getMirrorStateCallback() != null) {
			SystemUtils.getMirrorStateCallback().onMirrorStarting();
		}
		try {
			if (SystemUtils.getMirrorListener() != null) {
				SystemUtils.getMirrorListener().shutdown();
				LeLog.d(TAG, "---prepareMirror---quitCast");
				SystemUtils.setMirrorListener(null);
			}
			if (SystemUtils.getMediaProjection() != null) {
				SystemUtils.getMediaProjection().stop();
				SystemUtils.setMediaProjection(null);
			}
			LeLog.d(TAG, "Util.screencast is null " + (SystemUtils.getMirrorListener() == null));
			if (SystemUtils.getMirrorListener() == null) {
				// The manager is fetched once and cached in SystemUtils; if context is still null
				// this throws and ends in the failure handling below.
				if (SystemUtils.getProjectionManager() == null) {
					SystemUtils.setProjectionManager((MediaProjectionManager) context
							.getSystemService(Context.MEDIA_PROJECTION_SERVICE));
				}
				activity.startActivityForResult(SystemUtils.getProjectionManager().createScreenCaptureIntent(), 1);
			}
		} catch (Exception e) {
			LeLog.w(TAG, e);
			StatsReporter.reportEvent("connect_error_301", null);
			if (HpplayLinkControl.getInstance().getHpplayWindowPlayCallBack() != null) {
				HpplayLinkControl.getInstance().getHpplayWindowPlayCallBack().onIsPlaySuccess(false);
			}
			if (SystemUtils.getMirrorStateCallback() == null) {
				SystemUtils.sendBroadcastAction("com.hpplaysdk.happycast.connectfail");
			} else {
				SystemUtils.getMirrorStateCallback().onMirrorFailed();
			}
		}
	}

	private void setUp() {
		// Skipped when a mirror listener already exists, so building a second controller while
		// mirroring does not start the service again.
		if (SystemUtils.getMirrorListener() == null && HpplayLinkControl.getInstance().getContext() != null) {
			context = HpplayLinkControl.getInstance().getContext();
			receiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					final String action = intent.getAction();
					LeLog.d(TAG, "action=" + action);
					if ("com.hpplaysdk.happycast.connectoccupy".equals(action)
							|| "com.hpplaysdk.happycast.disconnectdevice".equals(action)
							|| "com.hpplaysdk.happycast.forbidden".equals(action)) {
						// stopMirror is synchronized and sleeps, so it runs on a new thread to
						// keep onReceive from blocking on it.
						new Thread(new Runnable() {
							@Override
							public void run() {
								stopMirror();
							}
						}).start();
					}
				}
			};
			saveDeviceInfo();
			try {
				// The receiver was just created and not yet registered, so this usually throws;
				// the catch keeps setup going.
				if (null != receiver) {
					context.unregisterReceiver(receiver);
				}
			} catch (Exception e) {
				LeLog.w(TAG, e);
			}
			serviceIntent = new Intent();
			serviceIntent.setClass(context, ScreenCastService.class);
			context.startService(serviceIntent);
			// Root binaries are set up on a background thread only on KitKat or newer, for rooted
			// devices or apps with a system uid.
			if (CapabilityChecker.isRooted() || SystemUtils.isSystemUid(context)) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								SystemUtils.setupRootBinaries();
							} catch (Exception e) {
								LeLog.w(TAG, e);
							}
						}
					}).start();
				}
			}
			try {
				IntentFilter intentfilter = new IntentFilter();
				intentfilter.addAction("com.hpplaysdk.happycast.connectoccupy");
				intentfilter.addAction("com.hpplaysdk.happycast.forbidden");
				intentfilter.addAction("com.hpplaysdk.happycast.disconnectdevice");
				context.registerReceiver(receiver, intentfilter);
				LeLog.d(TAG, "~~~~~~~~~~~messageEvtReceiver~~~~~~~~~~~~"
						+ (HpplayLinkControl.getInstance().getContext() == null));
			} catch (Exception e) {
				LeLog.d(TAG, "~~~~~~~~~~~e~~~~~~~~~~~~"
						+ (HpplayLinkControl.getInstance().getContext() == null));
				receiver = null;
				closeRecord();
				LeLog.w(TAG, e);
			}
		}
	}

	private void saveDeviceInfo() {
		try {
			LeLog.d(TAG, "~~~~~~~~~~~~~~~~~~~~~~~" + (HpplayLinkControl.getInstance().getContext() == null));
			SystemUtils.initData();
			if (SystemUtils.isWifiConnected(context)) {
				// With WiFi up, the MAC loses its colons and gains a prefix, so aa:bb:cc:dd:ee:ff
				// becomes 0xaabbccddeeff.
				SystemUtils.setWifiName("0x" + SystemUtils.getMacAddress().replace(":", ""));
				SystemUtils.setSecondaryCode(Build.MANUFACTURER + " " + Build.MODEL);
			}
		} catch (Exception e) {
			LeLog.w(TAG, e);
		}
	}

	/**
	 * Each resource is nulled after release, so a second call only runs stopMirror again.
	 */
	public synchronized void closeRecord() {
		stopMirror();
		if (receiver != null) {
			context.unregisterReceiver(receiver);
			receiver = null;
		}
		if (serviceIntent != null) {
			context.stopService(serviceIntent);
			serviceIntent = null;
		}
		LeLog.d(TAG,
				"~~~~~~~~~~~closeRecord~~~~~~~~~~~~" + (HpplayLinkControl.getInstance().getContext() == null));
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LeLog.d(TAG, "requestCode: " + requestCode + "  resultCode: " + resultCode);
		// Only request code 1 with RESULT_OK turns the grant into a media projection and
		// broadcasts startmirror; a cancelled prompt takes the failure path.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			SystemUtils.setMediaProjection(SystemUtils.getProjectionManager().getMediaProjection(resultCode, data));
			SystemUtils.sendBroadcastAction("com.hpplaysdk.happycast.startmirror");
			if (SystemUtils.getMirrorStateCallback() != null) {
				SystemUtils.getMirrorStateCallback().onMirrorStarting();
			}
		} else {
			LeLog.w(TAG, "Unknown request code: " + requestCode);
			StatsReporter.reportEvent("connect_error_302", null);
			if (HpplayLinkControl.getInstance().getHpplayWindowPlayCallBack() != null) {
				HpplayLinkControl.getInstance().getHpplayWindowPlayCallBack().onIsPlaySuccess(false);
			}
			if (SystemUtils.getMirrorStateCallback() == null) {
				SystemUtils.sendBroadcastAction("com.hpplaysdk.happycast.connectfail");
			} else {
				SystemUtils.getMirrorStateCallback().onMirrorFailed();
			}
		}
	}

	@SuppressLint("NewApi")
	public synchronized void openRecord(Activity activity, CastDeviceInfo info, MirrorStateCallback callback) {
		LeLog.d(TAG, "openRecord");
		// The cast state becomes 2 before the null checks, so it stays 2 even when a null activity
		// or info makes the method return.
		SystemUtils.setCastState(2);
		if (activity == null) {
			return;
		}
		LeLog.d(TAG, "-------openRecord----1-------");
		if (info == null) {
			return;
		}
		LeLog.d(TAG, "-------openRecord----2-------");
		SystemUtils.setMirrorStateCallback(callback);
		try {
			// Stats use the device info held by HpplayLinkControl, not the info argument; if that
			// is null the exception is only logged.
			StatsReporter.startCast("mirr", null,
					HpplayLinkControl.getInstance().getCastDeviceInfo().getTvMac(),
					HpplayLinkControl.getInstance().getCastDeviceInfo().getHpplayLinkName(), null);
		} catch (Exception e) {
			LeLog.w(TAG, e);
		}
		LeLog.d(TAG, "-------openRecord-----------");
		try {
			// The capture-permission path needs Lollipop; older systems go to the rooted path.
			if (SystemUtils.isLollipopOrAbove()) {
				prepareMirror(activity, SystemUtils.getFrameRate(), SystemUtils.getVideoHeight(),
						SystemUtils.getVideoWidth());
			} else {
				startMirrorRooted(SystemUtils.getFrameRate(), SystemUtils.getVideoHeight(),
						SystemUtils.getVideoWidth());
			}
		} catch (Exception e) {
			LeLog.w(TAG, e);
		}
	}

	/**
	 * The running flag is cleared first, then the listener and projection are released, the cast
	 * is ended in stats and the cast state is reset to -1.
	 */
	public synchronized void stopMirror() {
		SystemUtils.setMirrorRunning(false);
		LeLog.d(TAG,
				(SystemUtils.getMediaProjection() != null) + "~~~~~~~~~~~castStopMirror~~~~~~~~~~~~"
						+ (SystemUtils.getMirrorListener() == null));
		if (SystemUtils.getMirrorListener() != null) {
			SystemUtils.getMirrorListener().shutdown();
			SystemUtils.setMirrorListener(null);
		}
		if (SystemUtils.getMediaProjection() != null) {
			SystemUtils.getMediaProjection().stop();
			SystemUtils.setMediaProjection(null);
		}
		StatsReporter.endCast("mirr");
		SystemUtils.setCastState(-1);
		try {
			// An interrupt during the 100 ms sleep is logged and not passed on to the caller.
			Thread.sleep(100);
		} catch (InterruptedException e) {
			LeLog.w(TAG, e);
		}
	}
}
