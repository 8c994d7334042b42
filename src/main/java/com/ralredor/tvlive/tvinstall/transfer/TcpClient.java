/*
 * Holds one TCP connection to the receiving device and runs its text handshake on a background
 * thread that connect starts. In order, the thread sends a connect request and needs an exact
 * FILE_CONNECT_ACK, asks for the supported file types and checks the extension against them, then
 * sends the file description and waits for FILEINFO_ACK. Only that last ack reports STATE_OK to
 * the client listener, after which the caller streams the file through send on the same socket.
 * Failures go either to the client listener as STATE_ERROR or straight to FileTransferManager's
 * static listener with a more specific state.
 */
package com.ralredor.tvlive.tvinstall.transfer;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;

public class TcpClient {

    public static int STATE_OK = 0;
    public static int STATE_ERROR = 1;
    /**
     * FileTransferManager sets these three fields before connect, and the connect thread reads
     * them to build FILEINFO, so fileExtension must be non-null by then.
     */
    public String fileName;
    public String fileExtension;
    public long fileSize;

    private ClientListener listener;
    private Socket socket = null;
    private InputStream inputStream;
    private OutputStream outputStream;
    private String host = "";
    private int port = 0;
    private String phoneName = null;
    /**
     * Refilled from the receiver's reply on every handshake; entries are stored upper-cased so the
     * extension check ignores case.
     */
    private ArrayList<String> supportedTypes = new ArrayList<>();
    private String tag = "FileTranseTCPClient";

    /**
     * These three methods share the instance lock, so no two of them run at once on this client;
     * callers treat a negative result as failure and any other as a byte count.
     */
    public synchronized int receive(byte[] data) {
        return SocketUtils.receive(inputStream, data);
    }

    public synchronized int send(byte[] data, int len) {
        return SocketUtils.send(outputStream, data, len);
    }

    /**
     * Handshake messages go through sendRaw, while file chunks from FileTransferManager go through
     * send.
     */
    public synchronized int sendRaw(byte[] data, int len) {
        return SocketUtils.sendRaw(outputStream, data, len);
    }

    /**
     * Returns true at once in every case; the real outcome arrives later from the new thread
     * through one of the two listeners.
     */
    public boolean connect(String host, int port, String name) {
        this.host = host;
        this.port = port;
        this.phoneName = name;
        new ConnectThread().start();
        return true;
    }

    public void disconnect() {
        Log.e(tag, "==disConnect");
        SocketUtils.close(socket, inputStream, outputStream);
    }

    // 监听方法
    public void setListener(ClientListener listener) {
        this.listener = listener;
    }

    // TCP连接，确定是否能连接到主机
    class ConnectThread extends Thread {

        @Override
        public void run() {
            try {
                // A blocking connect with no explicit timeout; a refused or unresolvable host ends
                // in the outer catch blocks with STATE_ERROR.
                socket = new Socket(host, port);
                if (null != socket) {
                    Log.e(tag, "==========================socket connect ok");

                    try {
                        Log.e(tag, "SendBufferSize:" + socket.getSendBufferSize());
                        Log.e(tag, "ReceiveBufferSize:" + socket.getReceiveBufferSize());

                        // Raises the send buffer to 262144 bytes (256 KiB); the logs before and
                        // after show the size the system actually applied.
                        socket.setSendBufferSize(262144);

                        Log.e(tag, "SendBufferSize:" + socket.getSendBufferSize());
                        Log.e(tag, "ReceiveBufferSize:" + socket.getReceiveBufferSize());

                        outputStream = socket.getOutputStream();
                        inputStream = socket.getInputStream();
                        if (null != inputStream) {
                            Log.e(tag, "inputStream ok");
                        } else {
                            Log.e(tag, "inputStream fail");
                            if (null != listener) {
                                listener.onResult(STATE_ERROR);
                            }
                            disconnect();
                            return;
                        }

                        if (null != outputStream) {
                            Log.e(tag, "outputStream ok");
                        } else {
                            Log.e(tag, "outputStream fail");
                            if (null != listener) {
                                listener.onResult(STATE_ERROR);
                            }
                            disconnect();
                            return;
                        }

                        // 发送 FILE_CONNECT_REQUEST，对端回复 FILE_CONNECT_ACK 则连接成功
                        String connectRequest = ProtocolConstants.fileConnectRequest;
                        // For example, name Pad gives FILE_CONNECT_REQUEST#PHONENAME:Pad, and a
                        // null or empty name sends the bare request.
                        if (null != phoneName && !"".equals(phoneName)) {
                            connectRequest += "#PHONENAME:" + phoneName;
                        }
                        // request
                        int buffLen = sendRaw(connectRequest.getBytes(), connectRequest.getBytes().length);
                        if (buffLen < 0) {
                            disconnect();
                            if (null != listener) {
                                listener.onResult(STATE_ERROR);
                            }
                            return;
                        }
                        // confirm
                        byte[] confirnrecvBuff = new byte[1024];
                        // 接收对端的回复
                        buffLen = receive(confirnrecvBuff);
                        // A read of zero or a negative count is reported to FileTransferManager's
                        // listener as STATE_NETWORK_ERROR rather than as STATE_ERROR.
                        if (buffLen <= 0) {
                            if (null != FileTransferManager.listener) {
                                FileTransferManager.listener.onState(FileTransferManager.STATE_NETWORK_ERROR);
                            }
                            disconnect();
                            return;
                        }
                        // Only the first buffLen bytes of the fresh 1024-byte buffer belong to the
                        // reply, and it must be exactly the ack with nothing else in the same
                        // read.
                        String connectAck = new String(confirnrecvBuff).substring(0, buffLen);
                        Log.e(tag, "recvMsg1:" + connectAck);
                        // 回复不为空,并且是 FILE_CONNECT_ACK
                        if (!(buffLen > 0 && connectAck.equals(ProtocolConstants.fileConnectAck))) {
                            if (null != FileTransferManager.listener) {
                                FileTransferManager.listener.onState(FileTransferManager.STATE_NETWORK_ERROR);
                            }
                            disconnect();
                            return;
                        }
                        // 发送 FILETYPE_SUPPORT_REQUEST 请求，对端回复支持的文件类型列表
                        String supportRequest = ProtocolConstants.fileTypeSupportRequest;
                        buffLen = sendRaw(supportRequest.getBytes(), supportRequest.getBytes().length);
                        if (buffLen < 0) {
                            if (null != FileTransferManager.listener) {
                                FileTransferManager.listener.onState(FileTransferManager.STATE_NETWORK_ERROR);
                            }
                            disconnect();
                            return;
                        }
                        // 接收文件类型
                        byte[] typerecvBuff = new byte[1024];
                        // 接收对端的回复
                        buffLen = receive(typerecvBuff);
                        // Math.max keeps substring valid when the read returns a negative count,
                        // so the check below rejects it instead of an exception being thrown.
                        String typeListString = new String(typerecvBuff).substring(0, Math.max(buffLen, 0));
                        Log.e(tag, "recvMsg2:" + typeListString);
                        // The prefix is tested with contains but removed by length from the start,
                        // so the reply is expected to begin with it.
                        if (buffLen > 0 && typeListString.contains(ProtocolConstants.fileTypeSupportPrefix)) {
                            // 截取支持的类型列表
                            typeListString = typeListString.substring(ProtocolConstants.fileTypeSupportPrefix.length());
                        } else {
                            if (null != FileTransferManager.listener) {
                                FileTransferManager.listener.onState(FileTransferManager.STATE_NETWORK_ERROR);
                            }
                            disconnect();
                            return;
                        }
                        // 文件类型的分离处理
                        Log.e(tag, "types:" + typeListString);
                        supportedTypes.clear();
                        // For reply FILETYPE_SUPPORT#apk#mp4 the rest is #apk#mp4. Each pass takes
                        // the text after the last # (MP4, then APK) and stops when the rest is
                        // empty; a rest with no # is added whole and ends the loop.
                        while (!"#".equals(typeListString) && typeListString != null && !"".equals(typeListString)) {
                            int index = typeListString.lastIndexOf("#");
                            supportedTypes.add(typeListString.substring(index + 1).toUpperCase());
                            if (index != -1) {
                                typeListString = typeListString.substring(0, index);
                            } else {
                                break;
                            }
                        }

                        Log.e(tag, "supportTypes:" + supportedTypes + "\nfileType.toUpperCase():" + fileExtension.toUpperCase());
                        // If the extension is not listed, it sends FILETYPE_SUPPORT_FAIL, sending
                        // it a second time if the first send returns negative, then disconnects.
                        if (!supportedTypes.contains(fileExtension.toUpperCase())) {
                            Log.e(tag, "server don't support the file type:" + fileExtension);
                            if (null != FileTransferManager.listener) {
                                FileTransferManager.listener.onState(FileTransferManager.STATE_UNSUPPORTED_TYPE);
                            }
                            // 发送失败时再重试一次
                            if (sendRaw(ProtocolConstants.fileTypeSupportFail.getBytes(), ProtocolConstants.fileTypeSupportFail.getBytes().length) < 0) {
                                sendRaw(ProtocolConstants.fileTypeSupportFail.getBytes(), ProtocolConstants.fileTypeSupportFail.getBytes().length);
                            }
                            disconnect();
                            return;
                        }

                        byte[] recvBuff = new byte[1024];
                        // 发送文件信息
                        String fileInfo = ProtocolConstants.fileInfo + "#FILETYPE:" + fileExtension + "#FILESIZE:" + fileSize + "#FILENAME:" + fileName + "." + fileExtension;
                        buffLen = sendRaw(fileInfo.getBytes(), fileInfo.getBytes().length);
                        if (buffLen < 0) {
                            disconnect();
                            if (null != listener) {
                                listener.onResult(STATE_ERROR);
                            }
                            return;
                        }
                        // A zero-length read passes this check and takes the else branch below,
                        // where no colon is found, so the connection closes with no state
                        // reported.
                        buffLen = receive(recvBuff);
                        if (buffLen < 0) {
                            disconnect();
                            if (null != listener) {
                                listener.onResult(STATE_ERROR);
                            }
                            return;
                        }
                        String recvMsg = new String(recvBuff).substring(0, buffLen);
                        Log.e(tag, "recvMsg3:" + recvMsg);

                        // FILEINFO_ACK yields STATE_OK and keeps the socket open for streaming.
                        // FILEINFO_FAIL#ERROR:003 yields STATE_SUCCESS and 004 yields
                        // STATE_FAILED, any other code reports nothing, and the FILEINFO_FAIL
                        // branch closes the socket.
                        if (buffLen > 0 && !(recvMsg.contains(ProtocolConstants.fileInfoFailPrefix))) {
                            if (recvMsg.equals(ProtocolConstants.fileInfoAck)) {
                                if (null != listener) {
                                    listener.onResult(STATE_OK);
                                }
                            }
                        } else {
                            String code = null;
                            int index = recvMsg.lastIndexOf(':');
                            if (index != -1) {
                                code = recvMsg.substring(index + 1, recvMsg.length());
                            }
                            if (null != FileTransferManager.listener && code != null) {
                                if (code.equals(ProtocolConstants.successCode)) {
                                    FileTransferManager.listener.onState(FileTransferManager.STATE_SUCCESS);
                                } else if (code.equals(ProtocolConstants.failureCode)) {
                                    FileTransferManager.listener.onState(FileTransferManager.STATE_FAILED);
                                }
                            }
                            disconnect();
                        }
                    } catch (UnknownHostException e) {
                        Log.e(tag, "out UnknownHostException");
                        e.printStackTrace();
                        disconnect();
                        if (null != listener) {
                            listener.onResult(STATE_ERROR);
                        }
                    } catch (IOException e) {
                        Log.e(tag, "out IOException");
                        e.printStackTrace();
                        disconnect();
                        if (null != listener) {
                            listener.onResult(STATE_ERROR);
                        }
                    }
                } else {
                    Log.e(tag, "==========================socket connect fail");
                    if (null != listener) {
                        listener.onResult(STATE_ERROR);
                    }
                }
            } catch (UnknownHostException e) {
                Log.e(tag, "socket UnknownHostException");
                if (null != listener) {
                    listener.onResult(STATE_ERROR);
                }
                e.printStackTrace();
            } catch (IOException e) {
                Log.e(tag, "socket IOException");
                e.printStackTrace();
                if (null != listener) {
                    listener.onResult(STATE_ERROR);
                }
            }
        }
    }

    /**
     * Receives STATE_OK or STATE_ERROR on the client's connect thread.
     */
    public interface ClientListener {
        void onResult(int state);
    }
}
