package com.common.beans;

/**
 * Reply of the account server (login, verification code, register): a status code, a message
 * and the payload. Gson fills the fields by name.
 */
public class AppResult<T> {

    /**
     * These names must match the server's JSON keys. An int code that is absent from the reply
     * reads as 0.
     */
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
