/*
 * Describes one file to push: FileTransferManager reads filePath, fileName and extension, while
 * toString shows only the path and type.
 */
package com.ralredor.tvlive.tvinstall.transfer;

public class FileBean {
    public String fileName; // 文件名
    public int type;
    public String extension;

    public String filePath;

    @Override
    public String toString() {
        return "FileBean{" +
                "path='" + filePath + '\'' +
                ", type=" + type +
                '}';
    }
}
