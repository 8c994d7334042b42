// Stand-in for the multiscreen (casting) SDK's background service (com.selnofen.multiscreen, not
// served, not rebuilt: it drives other devices). The older shell starts it; here it starts, offers
// no binding and stops when the system asks, with no device behind it.
package com.selnofen.multiscreen;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class MultiscreenService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
