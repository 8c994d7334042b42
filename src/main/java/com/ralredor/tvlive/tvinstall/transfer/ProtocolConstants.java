/*
 * Shared protocol values: the single TcpClient used for every push, the receiver port, and the
 * text messages of the handshake that TcpClient runs. successCode and failureCode are compared
 * with the text after the last colon of a FILEINFO_FAIL reply.
 */
package com.ralredor.tvlive.tvinstall.transfer;

public class ProtocolConstants {

    public static TcpClient tcpClient = new TcpClient();

    public static int port = 64335;

    // 协议消息
    public static String fileInfo = "FILEINFO";
    public static String fileInfoAck = "FILEINFO_ACK";
    public static String fileInfoFailPrefix = "FILEINFO_FAIL#ERROR:";

    public static String fileTypeSupportPrefix = "FILETYPE_SUPPORT";
    public static String fileTypeSupportFail = "FILETYPE_SUPPORT_FAIL";
    public static String fileTypeSupportRequest = "FILETYPE_SUPPORT_REQUEST";

    public static String fileConnectAck = "FILE_CONNECT_ACK";
    public static String fileConnectRequest = "FILE_CONNECT_REQUEST";

    public static String fileFinish = "FILE_FINISH";

    public static String successCode = "003";
    public static String failureCode = "004";

}
