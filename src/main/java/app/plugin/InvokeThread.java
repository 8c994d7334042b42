/*
 * Runs a single EPG request on its own thread by passing the stored requester to
 * EpgRequester.runRequest.
 */
package app.plugin;

import tv.epg.request.EpgRequester;

public final class InvokeThread extends Thread {
    final EpgRequester target;

    public InvokeThread(EpgRequester epgRequester) {
        this.target = epgRequester;
    }

    @Override
    public final void run() {
        EpgRequester.runRequest(this.target);
    }
}
