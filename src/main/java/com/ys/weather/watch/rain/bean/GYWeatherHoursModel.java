/*
 * Plain holder for one hourly weather entry, with an icon id, an integer temperature, a time stamp
 * string, a wind level and a weather text, plus a Point. Every field is public, so it can be set
 * either directly or through the setters, and nothing here checks or converts any value.
 */
package com.ys.weather.watch.rain.bean;

import android.graphics.Point;

public class GYWeatherHoursModel {

    public int icon;
    public int temperature;
    /**
     * Kept as given; nothing in this class parses it.
     */
    public String tempStamp;
    public int windLevel;
    public String weather;

    /**
     * The setter stores the caller's Point itself and makes no copy, so any later change to that
     * Point shows through this model.
     */
    public Point tempPoint;

    public int getIcon() {
        return icon;
    }

    public Point getTempPoint() {
        return tempPoint;
    }

    public String getTempStamp() {
        return tempStamp;
    }

    public int getTemperature() {
        return temperature;
    }

    public String getWeather() {
        return weather;
    }

    public int getWindLevel() {
        return windLevel;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setTempPoint(Point tempPoint) {
        this.tempPoint = tempPoint;
    }

    public void setTempStamp(String tempStamp) {
        this.tempStamp = tempStamp;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public void setWindLevel(int windLevel) {
        this.windLevel = windLevel;
    }
}
