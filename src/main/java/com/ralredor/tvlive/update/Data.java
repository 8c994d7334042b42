/*
 * Holds one update description: version code and name, two message texts, download URL, force and
 * auto-download flags, checksum and file size. UpdateAgent reads it from the first action of a
 * parsed UpdateMsg response, caches some of its fields and uses the rest to fill the update
 * dialog.
 */
package com.ralredor.tvlive.update;

public class Data {
    /**
     * UpdateAgent shows the dialog only when this is greater than 477 and message is not null.
     */
    private int versionCode;
    private String version;
    /**
     * Used as the dialog body, and also as a condition: a null value suppresses the dialog however
     * high versionCode is.
     */
    private String message;
    private String englishMsg;
    private String url;
    /**
     * Separate from message: UpdateAgent shows this as a toast only when the check was started
     * with hint set, whether or not a dialog follows.
     */
    private String msg;
    /**
     * When true the dialog hides its cancel button.
     */
    private boolean forceUpdate;
    /**
     * When true the dialog clicks its own confirm button as soon as it is bound.
     */
    private boolean autoDownload;
    private String fileMd5;
    /**
     * Passed to UpdateAgent.getSize; a value of 0 gives an empty size text.
     */
    private int fileSize;

    public String getEnglishMsg() {
        return englishMsg;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public int getFileSize() {
        return fileSize;
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isAutoDownload() {
        return autoDownload;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setAutoDownload(boolean autoDownload) {
        this.autoDownload = autoDownload;
    }

    public void setEnglishMsg(String englishMsg) {
        this.englishMsg = englishMsg;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    @Override
    public String toString() {
        // Renders only three fields; version, URL, messages other than englishMsg, and both flags
        // are left out.
        return "englishMsg:" + englishMsg + ",fileMd5:" + fileMd5 + ",fileSize:" + fileSize;
    }
}
