/*
 * Share reply with errcode (lower-case c, unlike BaseRes), a message, a timestamp string and a
 * list of actions.
 */
package com.ralredor.tvlive.entity.resp;

import com.ralredor.tvlive.entity.ShareData;

import java.util.List;

public class ShareResponse {

    public int errcode;
    public String msg;
    public String timestamp;
    public List<ShareAction> actions;

    public class ShareAction {

        public ShareData data;
        public String version;

    }

}
