package com.hpplay.link;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.hpplay.bean.CastDeviceInfo;
import com.hpplay.callback.ConnectStateCallback;
import com.hpplay.callback.ExecuteResultCallBack;
import com.hpplay.callback.HpplayWindowPlayCallBack;
import com.hpplay.callback.MirrorStateCallback;
import com.hpplay.utils.AppListManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Device window of showHpplayWindow: lists the TVs found so far; picking one connects to it and
 * then plays "playurl" (pushType -1 or 1, from start_position) or starts mirroring (pushType 2).
 * The host hears the outcome through its HpplayWindowPlayCallBack.
 */
public class HpplayLinkActivity extends Activity {
    public static HpplayLinkActivity sInstance;

    public interface DeviceSelectListener {
        void onDeviceSelected(CastDeviceInfo device, boolean success);
    }

    private final List<CastDeviceInfo> devices = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sInstance = this;
        final String url = getIntent().getStringExtra("playurl");
        final int start = getIntent().getIntExtra("start_position", 0);
        final int pushType = getIntent().getIntExtra("pushType", -1);
        final int mediaType = getIntent().getIntExtra("mediaType", HpplayLinkControl.PUSH_VIDEO);
        devices.addAll(AppListManager.getInstance().getDevices());
        devices.addAll(AppListManager.getInstance().getDevicesTertiary());
        List<String> names = new ArrayList<>();
        for (CastDeviceInfo d : devices) {
            names.add(d.getHpplayLinkName());
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                select(devices.get(position), url, start, pushType, mediaType);
            }
        });
        setContentView(list);
    }

    private void select(CastDeviceInfo device, final String url, final int start, int pushType, final int mediaType) {
        final HpplayLinkControl control = HpplayLinkControl.getInstance();
        final HpplayWindowPlayCallBack playCallBack = control.getHpplayWindowPlayCallBack();
        if (pushType == 2) {
            control.castStartMirror(this, new MirrorStateCallback() {
                @Override
                public void onMirrorStarting() {
                    if (playCallBack != null) {
                        playCallBack.onIsPlaySuccess(true);
                    }
                }

                @Override
                public void onMirrorFailed() {
                    if (playCallBack != null) {
                        playCallBack.onIsPlaySuccess(false);
                    }
                }
            }, device, null);
            return;
        }
        control.castConnectDevice(device, new ConnectStateCallback() {
            @Override
            public void onConnected() {
                control.castStartMediaPlay(new ExecuteResultCallBack() {
                    @Override
                    public void onResultDate(Object result, int requestId) {
                        if (playCallBack != null) {
                            playCallBack.onIsPlaySuccess(Boolean.TRUE.equals(result));
                        }
                        dismiss();
                    }
                }, 0, url, start, mediaType);
            }

            @Override
            public void onConnectError() {
                fail(playCallBack);
            }

            @Override
            public void onConnectionBusy() {
                fail(playCallBack);
            }

            @Override
            public void onDisConnect() {
            }
        });
    }

    private void fail(HpplayWindowPlayCallBack playCallBack) {
        if (playCallBack != null) {
            playCallBack.onIsPlaySuccess(false);
        }
    }

    public void dismiss() {
        finish();
    }

    @Override
    protected void onDestroy() {
        if (sInstance == this) {
            sInstance = null;
        }
        super.onDestroy();
    }
}
