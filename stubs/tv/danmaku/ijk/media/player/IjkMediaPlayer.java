// Stand-in for ijkplayer's IjkMediaPlayer (tv.danmaku.ijk, the app's customised build), which no
// registry serves and which decodes audio and video natively on a device. This one decodes
// nothing: it opens the source (a local file, or an http(s) URL on this machine that answers),
// reads its length and picture size where the source says them in plain metadata (an HLS
// playlist, an MP4 header), and then plays on a clock: position, completion, seeks, speed and
// state changes reach the listeners set, on the thread that made the player. A source it
// cannot open gets onError(MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO).
package tv.danmaku.ijk.media.player;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_SWS = 3;
    public static final int OPT_CATEGORY_PLAYER = 4;

    private static final int IDLE = 0, INITIALIZED = 1, PREPARING = 2, PREPARED = 3, STARTED = 4,
            PAUSED = 5, COMPLETED = 6, STOPPED = 7, ERROR = 8, END = 9;
    /** How much of a source is read to find its metadata. */
    private static final int HEAD_BYTES = 512 * 1024;

    private final Handler handler;
    private final Map<String, Long> options = new HashMap<>();
    private int state = IDLE;
    /** Bumped by reset/release so that a probe still running is dropped. */
    private int generation;
    private String dataSource;
    private Map<String, String> headers;
    private long durationMs;
    private int videoWidth;
    private int videoHeight;
    private long positionMs;
    private long startedAt;
    private float speed = 1f;
    private boolean renderingStarted;
    private float leftVolume = 1f;
    private float rightVolume = 1f;
    private SurfaceHolder surfaceHolder;
    private Surface surface;
    private final Runnable completion = this::onPlaybackCompleted;

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;

    public IjkMediaPlayer() {
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    // ---- source and preparation ----

    @Override
    public void setDataSource(String path) throws IOException {
        if (state != IDLE) {
            throw new IllegalStateException("setDataSource in state " + state);
        }
        dataSource = path;
        state = INITIALIZED;
    }

    /** Sets the source with request headers that its http request sends. */
    public void setDataSource(String path, Map<String, String> headers) throws IOException {
        setDataSource(path);
        this.headers = headers;
    }

    @Override
    public String getDataSource() {
        return dataSource;
    }

    /** Sets an option; "vn"=1 (player) plays sound only, "start-on-prepared"=0 waits for start(). */
    public void setOption(int category, String name, long value) {
        options.put(category + ":" + name, value);
    }

    private boolean option(int category, String name, long byDefault) {
        Long value = options.get(category + ":" + name);
        return (value == null ? byDefault : value) != 0;
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        if (state != INITIALIZED && state != STOPPED) {
            throw new IllegalStateException("prepareAsync in state " + state);
        }
        state = PREPARING;
        final int run = ++generation;
        final String source = dataSource;
        final Map<String, String> sent = headers;
        Thread probe = new Thread(() -> {
            try {
                final long[] info = probe(source, sent);
                handler.post(() -> onProbed(run, info));
            } catch (IOException | RuntimeException e) {
                handler.post(() -> {
                    if (run == generation) {
                        fail(MEDIA_ERROR_IO);
                    }
                });
            }
        }, "ijk-stand-in-probe");
        probe.setDaemon(true);
        probe.start();
    }

    private void onProbed(int run, long[] info) {
        if (run != generation || state != PREPARING) {
            return;
        }
        durationMs = info[0];
        boolean audioOnly = option(OPT_CATEGORY_PLAYER, "vn", 0);
        videoWidth = audioOnly ? 0 : (int) info[1];
        videoHeight = audioOnly ? 0 : (int) info[2];
        positionMs = 0;
        state = PREPARED;
        if (onVideoSizeChangedListener != null && videoWidth > 0 && videoHeight > 0) {
            onVideoSizeChangedListener.onVideoSizeChanged(this, videoWidth, videoHeight, 1, 1);
        }
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared(this);
        }
        if (durationMs > 0 && onBufferingUpdateListener != null) {
            onBufferingUpdateListener.onBufferingUpdate(this, 100);
        }
        if (state == PREPARED && option(OPT_CATEGORY_PLAYER, "start-on-prepared", 1)) {
            start();
        }
    }

    private void fail(int extra) {
        state = ERROR;
        handler.removeCallbacks(completion);
        boolean handled = onErrorListener != null && onErrorListener.onError(this, MEDIA_ERROR_UNKNOWN, extra);
        if (!handled && onCompletionListener != null) {
            onCompletionListener.onCompletion(this);
        }
    }

    // ---- playback on a clock ----

    @Override
    public void start() throws IllegalStateException {
        switch (state) {
            case PREPARING:
                options.put(OPT_CATEGORY_PLAYER + ":start-on-prepared", 1L);
                return;
            case STARTED:
                return;
            case COMPLETED:
                positionMs = 0;
                // fall through
            case PREPARED:
            case PAUSED:
                state = STARTED;
                startedAt = SystemClock.elapsedRealtime();
                scheduleCompletion();
                if (!renderingStarted) {
                    renderingStarted = true;
                    handler.post(this::notifyRenderingStart);
                }
                return;
            case END:
                throw new IllegalStateException("start after release");
            default:
                // As the real player: a start in another state is refused without a word.
        }
    }

    private void notifyRenderingStart() {
        if (state != STARTED && state != PAUSED || onInfoListener == null) {
            return;
        }
        if (videoWidth > 0) {
            onInfoListener.onInfo(this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
        }
        onInfoListener.onInfo(this, MEDIA_INFO_AUDIO_RENDERING_START, 0);
    }

    @Override
    public void pause() throws IllegalStateException {
        if (state == PREPARING) {
            options.put(OPT_CATEGORY_PLAYER + ":start-on-prepared", 0L);
        } else if (state == STARTED) {
            positionMs = getCurrentPosition();
            state = PAUSED;
            handler.removeCallbacks(completion);
        }
    }

    @Override
    public void stop() throws IllegalStateException {
        if (state == IDLE || state == END) {
            return;
        }
        positionMs = getCurrentPosition();
        state = STOPPED;
        generation++;
        handler.removeCallbacks(completion);
    }

    @Override
    public void reset() {
        generation++;
        handler.removeCallbacksAndMessages(null);
        state = IDLE;
        dataSource = null;
        headers = null;
        durationMs = 0;
        videoWidth = 0;
        videoHeight = 0;
        positionMs = 0;
        renderingStarted = false;
    }

    @Override
    public void release() {
        reset();
        state = END;
        surfaceHolder = null;
        surface = null;
        onPreparedListener = null;
        onCompletionListener = null;
        onBufferingUpdateListener = null;
        onSeekCompleteListener = null;
        onVideoSizeChangedListener = null;
        onErrorListener = null;
        onInfoListener = null;
    }

    @Override
    public boolean isPlaying() {
        return state == STARTED;
    }

    @Override
    public void seekTo(long msec) throws IllegalStateException {
        if (state != PREPARED && state != STARTED && state != PAUSED && state != COMPLETED) {
            return;
        }
        long target = Math.max(0, durationMs > 0 ? Math.min(msec, durationMs) : msec);
        positionMs = target;
        if (state == STARTED) {
            startedAt = SystemClock.elapsedRealtime();
            scheduleCompletion();
        } else if (state == COMPLETED) {
            state = PAUSED;
        }
        handler.post(() -> {
            if (onSeekCompleteListener != null) {
                onSeekCompleteListener.onSeekComplete(this);
            }
        });
    }

    @Override
    public long getCurrentPosition() {
        if (state != STARTED) {
            return positionMs;
        }
        long now = positionMs + (long) ((SystemClock.elapsedRealtime() - startedAt) * speed);
        return durationMs > 0 ? Math.min(now, durationMs) : now;
    }

    /** Length in ms; 0 for a live source or one that does not tell its length. */
    @Override
    public long getDuration() {
        return durationMs;
    }

    public void setSpeed(float speed) {
        if (speed <= 0) {
            return;
        }
        positionMs = getCurrentPosition();
        startedAt = SystemClock.elapsedRealtime();
        this.speed = speed;
        if (state == STARTED) {
            scheduleCompletion();
        }
    }

    private void scheduleCompletion() {
        handler.removeCallbacks(completion);
        if (durationMs > 0) {
            handler.postDelayed(completion, (long) Math.ceil((durationMs - positionMs) / speed));
        }
    }

    private void onPlaybackCompleted() {
        if (state != STARTED) {
            return;
        }
        positionMs = durationMs;
        state = COMPLETED;
        if (onCompletionListener != null) {
            onCompletionListener.onCompletion(this);
        }
    }

    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        surfaceHolder = holder;
        surface = holder == null ? null : holder.getSurface();
    }

    @Override
    public void setSurface(Surface surface) {
        this.surface = surface;
        surfaceHolder = null;
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        this.leftVolume = leftVolume;
        this.rightVolume = rightVolume;
    }

    // ---- listeners ----

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    // ---- opening a source (no decoding) ----

    /** {duration ms, width, height} of a source it can open, else IOException. */
    static long[] probe(String source, Map<String, String> headers) throws IOException {
        if (source == null || source.isEmpty()) {
            throw new IOException("no source");
        }
        byte[] head;
        Uri uri = Uri.parse(source);
        String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase();
        if (scheme.equals("http") || scheme.equals("https")) {
            head = readHttp(source, uri.getHost(), headers);
        } else if (scheme.isEmpty() || scheme.equals("file")) {
            File file = new File(scheme.isEmpty() ? source : uri.getPath());
            if (!file.isFile() || !file.canRead()) {
                throw new IOException("cannot open " + source);
            }
            try (InputStream in = new FileInputStream(file)) {
                head = readHead(in);
            }
        } else {
            throw new IOException("unsupported source " + source);
        }
        String text = new String(head, 0, Math.min(head.length, 7), StandardCharsets.ISO_8859_1);
        if (text.equals("#EXTM3U")) {
            return parsePlaylist(new String(head, StandardCharsets.UTF_8));
        }
        long[] info = new long[3];
        parseMp4Boxes(head, 0, head.length, info);
        return info;
    }

    private static byte[] readHttp(String source, String host, Map<String, String> headers) throws IOException {
        if (host == null || !InetAddress.getByName(host).isLoopbackAddress()) {
            throw new IOException("not reachable: " + source);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(source).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        try {
            int code = connection.getResponseCode();
            if (code < 200 || code > 299) {
                throw new IOException("HTTP " + code + " for " + source);
            }
            try (InputStream in = connection.getInputStream()) {
                return readHead(in);
            }
        } finally {
            connection.disconnect();
        }
    }

    private static byte[] readHead(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while (out.size() < HEAD_BYTES && (n = in.read(buffer, 0, Math.min(buffer.length, HEAD_BYTES - out.size()))) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** A media playlist with #EXT-X-ENDLIST has the sum of its #EXTINF as length; else it is live. */
    private static long[] parsePlaylist(String playlist) {
        long[] info = new long[3];
        double seconds = 0;
        boolean ended = false;
        Matcher resolution = Pattern.compile("RESOLUTION=(\\d+)x(\\d+)").matcher(playlist);
        if (resolution.find()) {
            info[1] = Long.parseLong(resolution.group(1));
            info[2] = Long.parseLong(resolution.group(2));
        }
        for (String line : playlist.split("\r?\n")) {
            if (line.startsWith("#EXTINF:")) {
                String value = line.substring(8);
                int comma = value.indexOf(',');
                try {
                    seconds += Double.parseDouble((comma < 0 ? value : value.substring(0, comma)).trim());
                } catch (NumberFormatException ignored) {
                    // a segment without a length adds none
                }
            } else if (line.startsWith("#EXT-X-ENDLIST")) {
                ended = true;
            }
        }
        info[0] = ended ? Math.round(seconds * 1000) : 0;
        return info;
    }

    /** Reads moov/mvhd (length) and the first trak/tkhd with a picture (size) of an MP4 head. */
    private static void parseMp4Boxes(byte[] data, int from, int to, long[] info) {
        int at = from;
        while (at + 8 <= to) {
            long size = u32(data, at);
            String type = new String(data, at + 4, 4, StandardCharsets.ISO_8859_1);
            int header = 8;
            if (size == 1 && at + 16 <= to) {
                size = (u32(data, at + 8) << 32) | u32(data, at + 12);
                header = 16;
            } else if (size == 0) {
                size = to - at;
            }
            if (size < header) {
                return;
            }
            int end = (int) Math.min(to, at + size);
            int body = at + header;
            if (type.equals("moov") || type.equals("trak")) {
                parseMp4Boxes(data, body, end, info);
            } else if (type.equals("mvhd") && body + 32 <= end) {
                boolean v1 = data[body] == 1;
                long timescale = u32(data, body + (v1 ? 20 : 12));
                long duration = v1 ? (u32(data, body + 24) << 32) | u32(data, body + 28) : u32(data, body + 16);
                if (timescale > 0) {
                    info[0] = duration * 1000 / timescale;
                }
            } else if (type.equals("tkhd") && info[1] == 0) {
                int sizeAt = body + (data[body] == 1 ? 88 : 76);
                if (sizeAt + 8 <= end) {
                    info[1] = u32(data, sizeAt) >> 16;
                    info[2] = u32(data, sizeAt + 4) >> 16;
                }
            }
            at = end;
        }
    }

    private static long u32(byte[] data, int at) {
        return ((data[at] & 0xffL) << 24) | ((data[at + 1] & 0xffL) << 16) | ((data[at + 2] & 0xffL) << 8) | (data[at + 3] & 0xffL);
    }
}
