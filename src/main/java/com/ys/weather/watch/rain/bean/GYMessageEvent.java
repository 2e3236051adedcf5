package com.ys.weather.watch.rain.bean;

/**
 * Carries an int code and a login string; both fields are public and mutable.
 */
public class GYMessageEvent {

    public int code;

    public String login;

    public GYMessageEvent(int code, String login) {
        this.code = code;
        this.login = login;
    }

    public int getCode() {
        return code;
    }

    public String getLogin() {
        return login;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setLogin(String login) {
        this.login = login;
    }
}
