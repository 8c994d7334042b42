/*
 * Pushes one local file to a device over the shared TcpClient and reports progress as integer
 * states to one static listener. sendFile checks the file and address, copies size, name and
 * extension into the client, and starts its handshake. When the client reports success,
 * startTransfer starts a reader thread that streams the file and a once-a-second watchdog that
 * aborts after ten idle seconds. After the last chunk, a finish thread sends the end marker,
 * disconnects and clears the busy state.
 */
package com.ralredor.tvlive.tvinstall.transfer;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class FileTransferManager {

    private static FileTransferManager instance;

    /**
     * Static, so one listener serves every caller; it receives the states raised here and also the
     * error states TcpClient raises directly during its handshake.
     */
    public static TransferListener listener;

    public static int STATE_BUSY = 2; // 当前任务繁忙
    public static int STATE_FINISHED = 3; // 传递完毕
    public static int STATE_FILE_MISSING = 101; // 文件不存在
    public static int STATE_NO_IP = 103; // 没有ip地址的情况
    public static int STATE_TIMEOUT = 104; // 连接超时
    public static int STATE_CONNECT_FAILED = 105;

    public static int STATE_UNSUPPORTED_TYPE = 106;
    public static int STATE_FAILED = 107;
    public static int STATE_SUCCESS = 108;
    public static int STATE_NETWORK_ERROR = 109;
    private static Object lock = new Object();
    private static long lastActiveTime; // 传输文件的最新活动时间戳
    private static TimerTask timeoutTask; // 超时任务
    public static int startState;

    private FileInputStream inputStream; // 文件输入流
    private String tag;
    private File file;
    /**
     * True from the start of streaming until the finish thread or a timeout reset clears it;
     * sendFile answers STATE_BUSY while it is set.
     */
    private boolean transferring; // 正在传输文件
    private ReadThread readThread;

    public FileTransferManager() {
        this.tag = "FileTranseManager";
        this.inputStream = null;
        this.transferring = false;
        this.readThread = null;
    }

    // 重置传输状态，断开连接并关闭文件流
    private void resetTransfer() {
        // Called by the watchdog on timeout; clearing readThread and transferring lets the next
        // sendFile through, and the stream is closed only if the reader had opened it.
        readThread = null;
        transferring = false;
        ProtocolConstants.tcpClient.disconnect();
        if (null != inputStream) {
            try {
                inputStream.close();
                inputStream = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static FileTransferManager getInstance() {
        if (null == instance) {
            synchronized (lock) {
                if (null == instance) {
                    instance = new FileTransferManager();
                }
            }
        }
        return instance;
    }

    private void startTransfer() {
        Log.i(tag, "startTransfer isTransThreadStarted " + transferring);
        // 传输服务还没有启动，则启动文件传输事件，并且开启一个定时器
        if (null == readThread && !transferring) {
            if (null != listener) {
                listener.onState(startState);
            }
            transferring = true;
            System.currentTimeMillis();
            readThread = new ReadThread();
            readThread.start();

            // Runs every second, starting one second after scheduling. Once more than 10 000 ms
            // pass since lastActiveTime, which the reader sets before each chunk, it reports
            // STATE_TIMEOUT, tears down the connection and cancels itself so it fires once.
            timeoutTask = new TimerTask() {
                @Override
                public void run() {
                    if (System.currentTimeMillis() - lastActiveTime > 10 * 1000) {
                        if (null != listener) {
                            listener.onState(STATE_TIMEOUT);
                        }
                        resetTransfer();
                        if (null != timeoutTask) {
                            timeoutTask.cancel();
                            timeoutTask = null;
                        }

                        Log.i(tag, "time out close");
                    }
                }
            };

            try {
                new Timer().schedule(timeoutTask, 1000, 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    // 启动文件传输事件
    public void sendFile(FileBean fileBean, String phoneName, String ip) {
        // transferring is set only when streaming starts, after the handshake succeeds; a null
        // fileBean also lands in the STATE_BUSY branch.
        if (null != fileBean && !transferring) {// 文件传输线程没有启动，输出文件路径
            Log.e(tag, "filename path:" + fileBean.filePath);
            // 获取本地文件
            file = new File(fileBean.filePath);
            if (!file.exists() || !file.isFile()) {
                Log.e(tag, "File don't exist,please input again!");
                if (listener != null) {
                    listener.onState(STATE_FILE_MISSING);
                }
                return;
            }

            // The client reads these fields on its connect thread to build the FILEINFO message,
            // so they must be set before connect is called.
            ProtocolConstants.tcpClient.fileSize = file.length();
            ProtocolConstants.tcpClient.fileName = fileBean.fileName;// 文件名
            ProtocolConstants.tcpClient.fileExtension = fileBean.extension;// 文件类型

            Log.e(tag, "fileName:" + ProtocolConstants.tcpClient.fileName + "\nfileType:" + ProtocolConstants.tcpClient.fileExtension + "\nfileSize:" + ProtocolConstants.tcpClient.fileSize);
            if (ip == null || "".equals(ip) || "0.0.0.0".equals(ip)) {
                Log.e(tag, "===========ip is null =========");
                if (null != listener) {
                    listener.onState(STATE_NO_IP);
                }
                return;
            }
            Log.e(tag, "==================connect:" + ip + "=========");
            ProtocolConstants.tcpClient.connect(ip, ProtocolConstants.port, phoneName);
            // Client STATE_OK means the receiver accepted the file description, so streaming
            // begins; STATE_ERROR is mapped to STATE_CONNECT_FAILED.
            ProtocolConstants.tcpClient.setListener(new TcpClient.ClientListener() {

                @Override
                public void onResult(int result) {
                    if (result == TcpClient.STATE_OK) {// 进行文件传输
                        startTransfer();
                    } else if (result == TcpClient.STATE_ERROR) {
                        if (listener != null) {
                            listener.onState(STATE_CONNECT_FAILED);
                        }
                    }
                }
            });

        } else {
            if (null != listener) {
                listener.onState(STATE_BUSY);
            }
            Log.e(tag, "FileTranse Thread has already start");
        }
    }

    /**
     * Sends the FILE_FINISH marker after the last chunk, then closes the socket and clears
     * readThread and transferring so a new sendFile is accepted.
     */
    class FinishThread extends Thread {
        @Override
        public void run() {
            ProtocolConstants.tcpClient.send(ProtocolConstants.fileFinish.getBytes(), ProtocolConstants.fileFinish.getBytes().length);
            ProtocolConstants.tcpClient.disconnect();
            readThread = null;
            transferring = false;
        }
    }

    // 内部线程，向外发送
    public class ReadThread extends Thread {
        private ReadThread() {
        }

        @Override
        public void run() {
            // Reads 32 KiB blocks and passes each read's count to send, so a 42 768-byte file goes
            // out as 32 768 then 10 000 bytes with no padding.
            try {
                inputStream = new FileInputStream(file);
                byte[] buf = new byte[32 * 1024];
                int len = 0;

                while ((len = inputStream.read(buf)) != -1) {
                    lastActiveTime = System.currentTimeMillis();
                    ProtocolConstants.tcpClient.send(buf, len);
                }
                // The watchdog is cancelled before STATE_FINISHED is reported, so the finish phase
                // cannot trigger a timeout.
                if (null != timeoutTask) {
                    timeoutTask.cancel();
                    timeoutTask = null;
                }
                inputStream.close();
                inputStream = null;
                if (null != listener) {
                    listener.onState(STATE_FINISHED);
                }
                new FinishThread().start();
            } catch (Throwable e) {
                // 读取过程发生异常
            }
        }
    }

    /**
     * Receives the STATE_ codes defined here from whichever thread raises them: the reader, the
     * watchdog timer or the client's connect thread.
     */
    public interface TransferListener {
        void onState(int state);
    }

}
