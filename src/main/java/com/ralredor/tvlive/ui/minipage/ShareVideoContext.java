/*
 * Keeps one PlayerController per Context in the enum singleton Guard, so screens of the same
 * activity share a player. The static helpers ask Guard for a controller, which either returns the
 * cached one or creates and caches a new one. releaseForActivity releases the activity's
 * controller and then prunes entries whose activities are finishing or destroyed. The cache is a
 * plain HashMap keyed by Context, so every entry stays until one of the release methods removes
 * it.
 */
package com.ralredor.tvlive.ui.minipage;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ralredor.player.ijkwidget.PlayerController;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.DeviceInfoUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ShareVideoContext {
    public static PlayerController getPlayController2(Context context) {
        // Type 0 becomes height 0 via the next method, with width 1.
        return getPlayControllerOfType(context, 0);
    }

    public static PlayerController getPlayControllerOfType(Context context, int type) {
        // Passes 1 as the width and the type value as the height.
        return getPlayControllerWithSize(context, 1, type);
    }

    public static PlayerController getPlayControllerWithSize(Context context, int width, int height) {
        PlayerController playController = Guard.GUARD.getPlayController(context, width, height);
        // Clears any stop callback left by an earlier user of the shared controller before handing
        // it out.
        playController.setOnPlayerStopCallback(null);
        return playController;
    }

    // Returns false only while the shared player is playing on the video detail page
    public static synchronized boolean isPlayingVideoPage(Context context) {
        // The tag on the video view decides the page. The result is true unless the player is
        // playing and the tag is the string "VideoPageDetail".
        PlayerController playController = Guard.GUARD.getPlayController(context);
        Object tag = playController.getVideoView().getTag();
        return !(playController.isPlaying() && (tag instanceof String) && TextUtils.equals("VideoPageDetail", tag.toString()));
    }

    public static void releaseForActivity(Context context) {
        Guard.GUARD.onActivityDestroy(context);
    }

    public enum Guard {
        GUARD;
        /**
         * Keys are Contexts, and entries remain until removed by one of the methods below.
         */
        private Map<Context, PlayerController> sPlayerController = new HashMap<>();

        public void clearAllPlayController() {
            if (sPlayerController != null && !sPlayerController.isEmpty()) {
                for (PlayerController playerController : sPlayerController.values()) {
                    // Each release is guarded on its own, so one failure does not stop the others,
                    // and the map is cleared afterwards.
                    try {
                        playerController.release();
                    } catch (Throwable throwable) {
                        LogUtil.i(throwable);
                    }
                }
                sPlayerController.clear();
            }
        }

        public void clearPlayController() {
            if (sPlayerController != null && !sPlayerController.isEmpty()) {
                // Drops entries whose activity is finishing or destroyed without releasing their
                // controllers. Entries whose context does not resolve to an activity are kept.
                Iterator<Context> iterator = sPlayerController.keySet().iterator();
                while (iterator.hasNext()) {
                    Activity activity = DeviceInfoUtil.getAppCompatActivity(iterator.next());
                    if (activity != null) {
                        if (activity.isFinishing() || activity.isDestroyed()) {
                            iterator.remove();
                        }
                    }
                }
            }
        }

        public PlayerController getPlayController(Context context, int width, int height) {
            Activity appCompatActivity = DeviceInfoUtil.getAppCompatActivity(context);
            // A cached controller is reused only when the context resolves to an activity that is
            // neither finishing nor destroyed. A stale entry is removed so that a new controller
            // replaces it.
            if (appCompatActivity != null && sPlayerController.containsKey(context)) {
                boolean isActValid = !appCompatActivity.isFinishing() && !appCompatActivity.isDestroyed();
                LogUtil.d("BlackBug", "PlayerController@" + appCompatActivity + " is not existed in cache, isActValid:" + isActValid);
                if (isActValid) {
                    PlayerController playerController = sPlayerController.get(context);
                    LogUtil.d("BlackBug", "PlayerController@" + appCompatActivity + " is existed " + playerController);
                    return playerController;
                }
                sPlayerController.remove(context);
            }
            LogUtil.d("BlackBug", "PlayerController@" + appCompatActivity + " is not existed,should be recreated...");
            // Width and height only come into play here, when a new controller is built; cached
            // controllers keep their original size.
            PlayerController playerController = new PlayerController(context, 2, 2, false, width, height);
            // When the context resolves to no activity but already has an entry, the new
            // controller is returned without being cached, and the old entry stays.
            if (!sPlayerController.containsKey(context)) {
                sPlayerController.put(context, playerController);
            }
            return playerController;
        }

        /**
         * Unlike the one-argument overload, this releases the controller passed in, which may
         * differ from the cached one. Either way the context's cache entry is removed.
         */
        public void onActivityDestroy(Context context, PlayerController playerController) {
            if (playerController != null) {
                try {
                    playerController.setOnPreparedListener(null);
                    playerController.setOnBufferingUpdateListener(null);
                    playerController.setOnCompletionListener(null);
                    playerController.setOnErrorListener(null);
                    playerController.setOnInfoListener(null);
                    // Listeners are detached and the volume is muted before release, so no
                    // callback or audio escapes during teardown.
                    playerController.setVolume(0.0f, 0.0f);
                    playerController.release();
                } catch (Throwable throwable) {
                    LogUtil.i(throwable);
                }
            }
            sPlayerController.remove(context);
            clearPlayController();
        }

        public void onActivityDestroy(Context context) {
            // Releases the cached controller for this context if there is one. The entry is
            // removed and the map is pruned even when nothing was cached.
            PlayerController playerController = sPlayerController.get(context);
            if (playerController != null) {
                try {
                    playerController.setOnPreparedListener(null);
                    playerController.setOnBufferingUpdateListener(null);
                    playerController.setOnCompletionListener(null);
                    playerController.setOnErrorListener(null);
                    playerController.setOnInfoListener(null);
                    playerController.setVolume(0.0f, 0.0f);
                    playerController.release();
                } catch (Throwable throwable) {
                    LogUtil.i(throwable);
                }
            }
            sPlayerController.remove(context);
            clearPlayController();
        }

        public PlayerController getPlayController(Context context) {
            // Uses width 1 and height 0 when a new controller has to be created.
            return getPlayController(context, 1, 0);
        }
    }

}
