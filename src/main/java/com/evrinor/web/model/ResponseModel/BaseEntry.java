package com.evrinor.web.model.ResponseModel;

import java.io.Serializable;

/**
 * Envelope of every server answer: Status "1" means success, Msg is the server's message and Data
 * the payload.
 */
public class BaseEntry<T> implements Serializable {
    private String Status;
    private String Msg;
    private T Data;

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }

    public T getData() {
        return Data;
    }
}
