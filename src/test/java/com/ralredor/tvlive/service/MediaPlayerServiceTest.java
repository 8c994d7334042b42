package com.ralredor.tvlive.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.ralredor.tvlive.entity.AudioBackgroundModeData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Background play: the page's messages make the media notification, its buttons reach the page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MediaPlayerServiceTest {

    @Test
    public void theNotificationShowsTheChannelAndItsButtonsReachThePage() throws RemoteException {
        ServiceController<MediaPlayerService> controller = Robolectric.buildService(MediaPlayerService.class).create();
        MediaPlayerService service = controller.get();
        Messenger toService = new Messenger(service.onBind(new Intent()));
        List<Integer> commands = new ArrayList<>();
        Messenger page = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                commands.add(msg.arg1);
            }
        });

        Message hello = Message.obtain();
        hello.obj = new AudioBackgroundModeData("CCTV-1", 0xFF000000);
        hello.arg2 = 2;
        hello.replyTo = page;
        toService.send(hello);
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getNotification(MediaPlayerService.NOTIFICATION_ID);
        assertEquals("CCTV-1", shadowOf(shown).getContentTitle().toString());
        assertTrue(service.isPlaying());

        Message paused = Message.obtain();
        paused.arg2 = 1;
        toService.send(paused);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(service.isPlaying());

        service.onStartCommand(new Intent(service, MediaPlayerService.class)
                .setAction(MediaPlayerService.ACTION_COMMAND)
                .putExtra(MediaPlayerService.EXTRA_COMMAND, MediaPlayerService.COMMAND_NEXT), 0, 1);
        service.onStartCommand(new Intent(service, MediaPlayerService.class)
                .setAction(MediaPlayerService.ACTION_COMMAND)
                .putExtra(MediaPlayerService.EXTRA_COMMAND, MediaPlayerService.COMMAND_CLOSE), 0, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(MediaPlayerService.COMMAND_NEXT, MediaPlayerService.COMMAND_CLOSE), commands);
        assertFalse(service.isNotificationShown());
    }
}
