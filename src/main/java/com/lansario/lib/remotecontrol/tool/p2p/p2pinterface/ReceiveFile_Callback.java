package com.lansario.lib.remotecontrol.tool.p2p.p2pinterface;

import com.lansario.lib.remotecontrol.tool.p2p.p2pentity.P2PFileInfo;
import com.lansario.lib.remotecontrol.tool.p2p.p2pentity.P2PNeighbor;
import com.lansario.lib.remotecontrol.tool.p2p.p2pentity.param.ParamStrEntity;

/** What a device sends back: offered files, text messages and receipts of the phone's messages. */
public interface ReceiveFile_Callback {
    boolean QueryReceiving(P2PNeighbor neighbor, P2PFileInfo[] files);

    void BeforeReceiving(P2PNeighbor neighbor, P2PFileInfo[] files);

    void OnReceiving(P2PFileInfo file);

    void AfterReceiving();

    void AbortReceiving(int errorCode, String message);

    void ReceiverStr(ParamStrEntity message);

    void ReceiptStr(ParamStrEntity receipt);
}
