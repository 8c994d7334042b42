/*
 * Runs P2PServiceManager.loadNativeLib on a separate thread, so module extraction and loading do
 * not block the starting thread.
 */
package app.plugin;

public final class LoaderThread extends Thread {
    final P2PServiceManager manager;

    public LoaderThread(P2PServiceManager p2PServiceManager) {
        this.manager = p2PServiceManager;
    }

    @Override
    public final void run() {
        this.manager.loadNativeLib();
    }
}
