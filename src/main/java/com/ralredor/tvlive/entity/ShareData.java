/*
 * Plain bean that holds a code and a file's URL, MD5 string and size, each with a getter and a
 * setter; nothing here checks one value against another.
 */
package com.ralredor.tvlive.entity;

public class ShareData {
    private String code;


    private String fileUrl;
    private String fileMd5;
    /**
     * A long, so sizes beyond the int range fit; it is 0 until setFileSize is called.
     */
    private long fileSize;

    public String getCode() {
        return code;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
}
