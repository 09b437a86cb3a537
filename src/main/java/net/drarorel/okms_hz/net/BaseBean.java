package net.drarorel.okms_hz.net;

import java.io.Serializable;

/**
 * The server's answer envelope: {"success":..,"message":..,"content":..,"total":..,"count":..}.
 * A failed or unparsable call is handed to observers as a bean with success false and the error
 * text in message, so an observer never receives null.
 */
public class BaseBean<T> implements Serializable {
    private boolean success;
    private String message;
    private T content;
    private int total;
    private int count;

    public BaseBean() {
    }

    BaseBean(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public T getContent() {
        return content;
    }

    public int getTotal() {
        return total;
    }

    public int getCount() {
        return count;
    }
}
