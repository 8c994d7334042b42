/*
 * Operations an installer offers: scanning for TVs, connecting by IP, installing, downloading,
 * uninstalling, status queries and raw requests.
 */
package com.ralredor.tvlive.tvinstall;

public interface Installer {

    void refresh();

    void stopScan();

    boolean isSupported();

    boolean isConnected();

    boolean isConnecting();

    void connect(String ip);

    void start();

    void install(String host, String path, String userAgent);

    int getStatus();

    void sendRequest(String path, String body, String contentType);

    void uninstall(String packageName);

    void download(String displayName, String downloadUrl);
}
