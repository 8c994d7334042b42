package com.ralredor.tvlive.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import androidx.annotation.Nullable;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class MediaPlayerService extends Service {

    /**
     * Private and static, so it is shared by every caller of getPlayer.
     */
    private static tv.danmaku.ijk.media.player.IMediaPlayer player;

    public static IMediaPlayer getPlayer() {
        return player;
    }

    /**
     * Started, not bound, so bindService clients get no binder.
     */
    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, MediaPlayerService.class);
    }

    /**
     * Safe to call repeatedly; a running service gets the new start request instead of being
     * recreated.
     */
    public static void start(Context context) {
        context.startService(createIntent(context));
    }
}
