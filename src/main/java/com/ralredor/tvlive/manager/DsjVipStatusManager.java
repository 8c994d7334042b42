/*
 * Keeps a single process-wide registry of OnVipResultListener objects and fans each VIP query
 * result out to all of them. Listeners are added and removed through registerLoginListener and
 * unregisterLoginListener, and notifyVipQueryResult posts one callback per listener through
 * HandlerUtils.post.
 */
package com.ralredor.tvlive.manager;

import com.ralredor.tvlive.utils.ListenerRegistry;
import com.ralredor.tvlive.utils.LogUtil;
import com.tg.brick.utils.HandlerUtils;

public class DsjVipStatusManager {

    private ListenerRegistry<OnVipResultListener> mListenerList;

    private DsjVipStatusManager() {
        mListenerList = new ListenerRegistry<>();
    }

    /**
     * The holder class is initialized by the JVM only on first access, so the instance is created
     * lazily and exactly once.
     */
    public static DsjVipStatusManager getInstance() {
        return SingleHolder.INSTANCE;
    }

    public void loginAnd(String name, boolean isRefresh) {
    }


    /**
     * Each listener gets its own posted Runnable, so an exception from one listener is caught and
     * logged inside that Runnable and reaches neither the other listeners nor the caller.
     */
    public void notifyVipQueryResult(final String tokenString, final boolean tokenFlag) {
        mListenerList.notifyListeners(listener -> HandlerUtils.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    try {
                        listener.onQueryResultReturn(tokenString, tokenFlag);
                    } catch (Throwable e) {
                        LogUtil.i(e);
                    }
                }
            }
        }));
    }

    public void registerLoginListener(OnVipResultListener listener) {
        mListenerList.addListener(listener);
    }

    public void unregisterLoginListener(OnVipResultListener listener) {
        mListenerList.removeListener(listener);
    }

    private static final class SingleHolder {
        private static final DsjVipStatusManager INSTANCE = new DsjVipStatusManager();
    }


    public interface OnVipResultListener {
        void onQueryResultReturn(String result, boolean hasDoubleRight);
    }
}
