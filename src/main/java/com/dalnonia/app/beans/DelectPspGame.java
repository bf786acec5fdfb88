package com.dalnonia.app.beans;

/**
 * Reply to deleting or pinning one of the user's games; resultCode 0 means done.
 */
public class DelectPspGame {

    /**
     * This is 0 when absent from the reply, which reads as done.
     */
    private int resultCode;
    private String message;

    public int getResultCode() {
        return resultCode;
    }

    public String getMessage() {
        return message;
    }
}
