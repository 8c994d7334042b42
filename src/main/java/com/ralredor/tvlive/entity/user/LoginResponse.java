/*
 * Login reply holding errCode, msg and nested LoginData with the authorization string, login time
 * and UserInfo.
 */
package com.ralredor.tvlive.entity.user;

import java.io.Serializable;

public class LoginResponse implements Serializable {
    public int errCode;
    public LoginResponse.LoginData data;
    public String msg;

    public static class LoginData implements Serializable {
        public String authorization;
        public long loginTime;
        public UserInfo userInfo;
    }
}
