/*
 * Plain holder for one grid entry: its text, an int drawable id, and a flag that marks title
 * entries.
 */
package com.ys.weather.watch.rain.bean;

public class GYGridItem {
    public String text;
    public int drawableId;

    public int getDrawableId() {
        return drawableId;
    }

    public String getText() {
        return text;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isTitle() {
        return isTitle;
    }

    public void setTitle(boolean title) {
        isTitle = title;
    }

    /**
     * Declared after its accessors and false unless set.
     */
    public boolean isTitle;
}
