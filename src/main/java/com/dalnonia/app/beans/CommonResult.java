package com.dalnonia.app.beans;

/**
 * Envelope of every reply from the app server: resultCode (0 is success, see ApiManager for the
 * other codes), a message for the user and the payload in data.
 */
public class CommonResult<T> {

    /**
     * An int defaults to 0, so a reply without resultCode looks like success.
     */
    private int resultCode;
    private String message;
    private T data;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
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
