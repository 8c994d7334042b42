package com.welrazo.lib_http.base;

import java.io.Serializable;

/**
 * The envelope of the backend's JSON answers: an error code (0 is success), a message and the
 * data.
 */
public class BaseResponse<T> implements Serializable {

    public int errCode;
    public String msg;
    public T data;

    public int getErrCode() {
        return errCode;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return errCode == 0;
    }
}
