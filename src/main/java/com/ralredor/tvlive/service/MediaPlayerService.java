/*
 * Keeps a single media notification in step with whichever page last bound and messaged it.
 * Incoming page messages update the title, colour and playing flag, then redraw the notification.
 * Taps on the notification's actions come back as service intents, and onStartCommand forwards
 * them to the stored page messenger. The page messenger is replaced by each message's replyTo and
 * cleared on unbind or on a failed send. The shown flag follows every notify and cancel.
 */
package com.ralredor.tvlive.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.ralredor.tvlive.entity.AudioBackgroundModeData;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Background play of the play page: while the page plays on behind the lock screen or another
 * app, this service shows the media notification (channel name, previous, play/pause, next,
 * close) and passes its buttons back to the page.
 *
 * <p>The page binds it and talks through Messengers. To the service: obj an
 * {@link AudioBackgroundModeData} (title and text colour), arg2 2 playing / 1 paused, arg1 the
 * button state, replyTo the page's messenger. To the page: arg1 1 previous, 2 play or pause,
 * 3 next, 4 close (clear the notification).
 */
public class MediaPlayerService extends Service {

    /**
     * One id is used for both notify and cancel, so each redraw replaces the same notification
     * rather than adding another.
     */
    public static final int NOTIFICATION_ID = 1701;
    static final String CHANNEL_ID = "background_play";
    static final String ACTION_COMMAND = "com.ralredor.tvlive.action.BACKGROUND_PLAY";
    static final String EXTRA_COMMAND = "command";

    public static final int COMMAND_PREVIOUS = 1;
    public static final int COMMAND_PLAY_PAUSE = 2;
    public static final int COMMAND_NEXT = 3;
    public static final int COMMAND_CLOSE = 4;

    private static tv.danmaku.ijk.media.player.IMediaPlayer player;

    /**
     * Incoming page messages are handled on the main looper, the same thread as the lifecycle
     * callbacks, so the fields below are touched from one thread.
     */
    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            onPageMessage(msg);
        }
    });
    /**
     * Null until a message carries replyTo, and again after unbind or a failed send. While it is
     * null, sendToPage drops every command.
     */
    private Messenger page;
    private String title = "";
    private int textColor;
    /**
     * Starts true, so a first message whose arg2 is neither 1 nor 2 draws the playing form.
     */
    private boolean playing = true;
    private boolean shown;

    public static IMediaPlayer getPlayer() {
        return player;
    }

    /** The page binds to talk to the service; the notification shows from its first message. */
    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Dropping the messenger and the notification on unbind means a later button tap reaches
        // no page.
        page = null;
        removeNotification();
        return super.onUnbind(intent);
    }

    /** A notification button: its command goes to the page. */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A plain start() intent has no ACTION_COMMAND. It skips this block and only returns
        // START_NOT_STICKY.
        if (intent != null && ACTION_COMMAND.equals(intent.getAction())) {
            int command = intent.getIntExtra(EXTRA_COMMAND, 0);
            // Close removes the notification first and then forwards command 4. If no page is
            // bound, only the removal happens.
            if (command == COMMAND_CLOSE) {
                removeNotification();
            }
            sendToPage(command);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        removeNotification();
        super.onDestroy();
    }

    /**
     * Each field changes only when its part of the message is present: replyTo when non-null,
     * title and colour when obj is AudioBackgroundModeData, and playing when arg2 is 1 or 2. For
     * example, arg2 0 keeps the old state, and arg1 is not read. The notification is redrawn on
     * every message, even one that changed nothing.
     */
    void onPageMessage(Message msg) {
        if (msg.replyTo != null) {
            page = msg.replyTo;
        }
        if (msg.obj instanceof AudioBackgroundModeData) {
            AudioBackgroundModeData data = (AudioBackgroundModeData) msg.obj;
            // A null program name becomes an empty title rather than a null content title.
            title = data.getProgramName() != null ? data.getProgramName() : "";
            textColor = data.getColor();
        }
        if (msg.arg2 == 1 || msg.arg2 == 2) {
            playing = msg.arg2 == 2;
        }
        showNotification();
    }

    void sendToPage(int command) {
        // Only commands 1 to 4 are sent. An intent without the extra yields 0 and is dropped here.
        if (page == null || command < COMMAND_PREVIOUS || command > COMMAND_CLOSE) {
            return;
        }
        Message message = Message.obtain();
        message.arg1 = command;
        try {
            page.send(message);
        } catch (RemoteException e) {
            page = null;
        }
    }

    boolean isPlaying() {
        return playing;
    }

    String getTitle() {
        return title;
    }

    boolean isNotificationShown() {
        return shown;
    }

    private void showNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        // Channels are required from API 26. The channel id is fixed, so creating it on every
        // redraw still leaves a single channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "后台播放",
                    NotificationManager.IMPORTANCE_LOW));
        }
        // The small icon shows the current state, while the middle action offers the opposite.
        // When playing, the icon is ic_media_play and the button is pause. setOngoing(playing)
        // lets the user swipe the notification away only while paused, which fires the delete
        // intent.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(playing ? android.R.drawable.ic_media_play : android.R.drawable.ic_media_pause)
                .setContentTitle(title)
                .setContentText(playing ? "正在播放" : "已暂停")
                .setColor(textColor)
                .setOngoing(playing)
                .setOnlyAlertOnce(true)
                .addAction(android.R.drawable.ic_media_previous, "上一个", command(COMMAND_PREVIOUS))
                .addAction(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play,
                        playing ? "暂停" : "播放", command(COMMAND_PLAY_PAUSE))
                .addAction(android.R.drawable.ic_media_next, "下一个", command(COMMAND_NEXT))
                .setDeleteIntent(command(COMMAND_CLOSE));
        Notification notification = builder.build();
        manager.notify(NOTIFICATION_ID, notification);
        shown = true;
    }

    private void removeNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(NOTIFICATION_ID);
        }
        // Cleared even when the manager is unavailable, so the shown flag reflects the last
        // request made.
        shown = false;
    }

    /**
     * Each command number doubles as the request code. The four PendingIntents differ only in
     * their extras, which PendingIntent matching ignores. With a shared request code,
     * FLAG_UPDATE_CURRENT would make every button carry the last command. FLAG_IMMUTABLE is
     * required when targeting API 31 and above.
     */
    private PendingIntent command(int command) {
        Intent intent = new Intent(this, MediaPlayerService.class).setAction(ACTION_COMMAND)
                .putExtra(EXTRA_COMMAND, command);
        return PendingIntent.getService(this, command, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, MediaPlayerService.class);
    }

    public static void start(Context context) {
        // Starts the service without binding. The resulting intent lacks ACTION_COMMAND, so
        // onStartCommand forwards nothing.
        context.startService(createIntent(context));
    }
}
