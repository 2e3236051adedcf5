package com.ys.weather.watch.rain.bean;

/**
 * Carries an int code and a message string; both fields are public and mutable.
 */
public class GYMessageEvent {

    public int code;

    public String message;

    public GYMessageEvent(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
