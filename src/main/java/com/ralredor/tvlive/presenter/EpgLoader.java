/*
 * Loads the program guide for one channel and one day offset and hands the outcome to an
 * EpgListListener on the main thread. loadEpg is the entry point: with a channel it calls
 * fetchEpg, which asks EpgRequester for the programs and parses the reply with JsonUtils into
 * EpgV2. Every callback path posts to mainHandler, so listener methods run on the main looper
 * whatever thread the requester calls back on. A non-empty content list goes to showEpgList; a
 * failed request, an empty reply, an unparseable reply or an empty list all end in onEpgLoadStart.
 */
package com.ralredor.tvlive.presenter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import tv.epg.request.EpgCallback;
import tv.epg.request.EpgRequester;
import com.ralredor.tvlive.entity.ChannelEntity;
import com.ralredor.tvlive.entity.EpgV2;
import com.ralredor.tvlive.net.JsonUtils;
import com.ralredor.tvlive.utils.TimeUtils;
import com.ralredor.tvlive.view.EpgListListener;

import java.util.List;

public class EpgLoader {
    private EpgListListener view;
    private ChannelEntity channel;
    /**
     * Bound to the main looper in the constructor and used only to move callback outcomes onto the
     * main thread.
     */
    private Handler mainHandler;

    public EpgLoader(EpgListListener view, ChannelEntity channel) {
        this.view = view;
        this.channel = channel;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public void loadEpg(int dayOffset) {
        // With no channel there is nothing to request, so onEpgLoadStart is called at once on the
        // caller's thread instead of through mainHandler.
        if (channel == null) {
            view.onEpgLoadStart();
        } else {
            fetchEpg(dayOffset);
        }
    }

    // 网络请求epg数据
    private void fetchEpg(int dayOffset) {
        // A null view skips the request entirely, so no callback is ever posted.
        if (channel != null && view != null) {
            // The day offset reaches the requester only as the string built by
            // TimeUtils.formatDayOffset, together with the channel id.
            EpgRequester.getInstance().requestPrograms(channel.getId(), TimeUtils.formatDayOffset(dayOffset), new EpgCallback() {

                @Override
                public void onFailure() {
                    Log.d(EpgLoader.class.getSimpleName(), "onFail");
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            view.onEpgLoadStart();
                        }
                    });
                }

                @Override
                public void onSuccess(String result) {
                    Log.d(EpgLoader.class.getSimpleName(), "onSuccess");
                    if (TextUtils.isEmpty(result)) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                view.onEpgLoadStart();
                            }
                        });
                    } else {
                        // Parsing runs on the callback thread and only the result is posted; epg
                        // is final so the posted Runnable can capture it.
                        final EpgV2 epg = JsonUtils.fromJson(result, EpgV2.class);
                        if (epg == null) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    view.onEpgLoadStart();
                                }
                            });
                            // Returning here keeps the content check below from dereferencing a
                            // null epg.
                            return;
                        }

                        List<EpgV2.EpgContent> contents = epg.getContent();
                        // A list with zero entries is handled exactly like a missing list.
                        if (contents == null || contents.size() < 1) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    view.onEpgLoadStart();
                                }
                            });
                        } else {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    view.showEpgList(epg.getContent());
                                }
                            });
                        }
                    }
                }
            });

        }
    }
}
