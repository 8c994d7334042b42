/*
 * Android service that keeps a mirroring sender running in the background. On its first start with
 * an application context from HpplayLinkControl, onStart holds a partial wake lock and registers a
 * receiver for the start-mirror broadcast. That broadcast, or a projection SystemUtils already
 * marks active, calls startMirror, which builds a MirrorSender from SystemUtils settings and
 * starts it as the shared mirror listener. onDestroy reverses these steps: it unregisters the
 * receiver, shuts down and clears the listener, and releases the wake lock.
 */
package com.hpplay.mirr.mirr;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.PowerManager;

import com.hpplay.link.HpplayLinkControl;
import com.hpplay.utils.LeLog;
import com.hpplay.utils.SystemUtils;

public class ScreenCastService extends Service {

    /**
     * Created in onStart; a non-null value is the guard that stops a second registration and a
     * second wake-lock acquire on repeated starts.
     */
    protected BroadcastReceiver myMessageEvtReceiver = null;

    protected static final String TAG = "ScreenCastService";

    private PowerManager.WakeLock mWakeLock;

    public ScreenCastService() {

    }

    @Override
    public void onCreate() {
        LeLog.d(TAG,"-------onCreate--- "+( HpplayLinkControl.getInstance().getContext()==null));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LeLog.d(TAG,"-------onDestroy--- "+( HpplayLinkControl.getInstance().getContext()==null));
        // Unregistering goes through the same context that registered the receiver in onStart.
        if (HpplayLinkControl.getInstance().getContext() != null) {
            if (myMessageEvtReceiver != null) {
                HpplayLinkControl.getInstance().getContext().unregisterReceiver(myMessageEvtReceiver);
            }
        }

        // Clearing the listener lets a later startMirror build a fresh sender, because startMirror
        // only creates one when none is stored.
        if (SystemUtils.getMirrorListener() != null) {
            SystemUtils.getMirrorListener().shutdown();
            SystemUtils.setMirrorListener(null);
        }

        // Nulling the field after release means a second onDestroy skips the release.
        if (mWakeLock != null) {
            mWakeLock.release();
            mWakeLock = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        LeLog.d(TAG,"-------onStart--- "+( HpplayLinkControl.getInstance().getContext()==null)+"-------"+(myMessageEvtReceiver==null));
        // onStart runs for every start request; the null check limits setup to once per service
        // instance.
        if (HpplayLinkControl.getInstance().getContext() != null && myMessageEvtReceiver == null) {

            myMessageEvtReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    LeLog.d(TAG, "onReceive action   =    " + action);
                    if (action.equals("com.hpplaysdk.happycast.startmirror")) {
                        startMirror();
                    }
                }
            };
            PowerManager pManager = (PowerManager) HpplayLinkControl.getInstance().getContext().getSystemService(Context.POWER_SERVICE);
            mWakeLock = pManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "com.hpplay.happycast.ScreenCastService");
            mWakeLock.acquire();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.hpplaysdk.happycast.startmirror");
            HpplayLinkControl.getInstance().getContext().registerReceiver(myMessageEvtReceiver, filter);

            // Starts mirroring at once when a projection is already marked active, without waiting
            // for the broadcast.
            if (SystemUtils.isProjectionActive()){
                startMirror();
            }

        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    /**
     * Synchronized so the broadcast path and the onStart path cannot both see no listener and
     * start two senders.
     */
    public synchronized void startMirror() {


        // The active flag is cleared first, so a pending projection is consumed even when a sender
        // already exists.
        SystemUtils.setProjectionActive(false);

        if (null == SystemUtils.getMirrorListener()) {
            SystemUtils.setMirrorRunning(true);
            LeLog.d(TAG, "Util.idcband=" + SystemUtils.getFrameRate() + ",Util.iDWidth=" + SystemUtils.getVideoHeight() + ",Util.iDHeight=" + SystemUtils.getVideoWidth() + ", Util.iDpi=" + SystemUtils.getBitRate());
            SystemUtils.setMirrorListener(new   MirrorSender(
                    SystemUtils.getFrameRate() * 1024 * 1024, SystemUtils.getBitRate(), HpplayLinkControl.getInstance().getContext(),
                    HpplayLinkControl.getInstance().getCastDeviceInfo(), SystemUtils.getVideoHeight(), SystemUtils.getVideoWidth()));
            // Priority 10 and daemon status are set on the stored listener before start is called.
            SystemUtils.getMirrorListener().setPriority(10);
            SystemUtils.getMirrorListener().setDaemon(true);
            SystemUtils.getMirrorListener().start();


        }
    }

}
