/*
 * Shows one row of a 15-day forecast. The LinearLayout inflates item_15days_weather_layout once,
 * keeps references to its child views, and offers setters that copy values into them. Each setter
 * first checks its target view for null, so a layout without that id makes the setter do nothing.
 * Temperatures go to the embedded Temperature15DayView, and getTempX and getTempY report that
 * view's position.
 */
package com.ys.weather.watch.rain.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ys.weather.watch.rain.R;
import com.ys.weather.watch.rain.util.GYLevelUtilKt;

import com.bumptech.glide.Glide;

public class Weather15DayItemView extends LinearLayout {


    public TextView weekText;

    public TextView dateText;

    public TextView dayWeatherText;

    public TextView nightWeatherText;

    /**
     * Receives the day, night, max and min temperatures; getTempX and getTempY read its position.
     */
    public Temperature15DayView tempView;

    public TextView windDirText;

    public TextView windLevelText;

    public ImageView dayImg;

    public ImageView nightImg;

    public View airColorView;

    public TextView airText;

    public LinearLayout backgroundLayout;

    public Weather15DayItemView(Context context) {
        this(context, null);
    }

    public Weather15DayItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Builds the child views during construction, so every setter can be used as soon as the view
     * exists.
     */
    public Weather15DayItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public int getTempX() {
        // View.getX is measured relative to the temperature view's own parent, not to this item;
        // the method returns 0 when that view is absent.
        return null != tempView ? (int) tempView.getX() : 0;
    }

    public int getTempY(){
        return null != tempView ? (int) tempView.getY() : 0;
    }

    public void setDate(String date) {
        if (null != dateText) {
            dateText.setText(date);
        }
    }

    public void setDayImg(int id) {
        if (null != dayImg) {
            // Glide loads the resource id into the image and may complete after this call returns.
            Glide.with(this).load(id).into(dayImg);
        }
    }

    public void setDayTemp(int tempDay) {
        if (null != tempView) {
            tempView.setTemperatureDay(tempDay);
        }
    }

    public void setDayWeather(String content) {
        if (null != dayWeatherText) {
            dayWeatherText.setText(content);
        }
    }

    public void setMaxTemp(int tempMax) {
        if (null != tempView) {
            tempView.setMaxTemp(tempMax);
        }
    }

    public void setMinTemp(int tempMin) {
        if (null != tempView) {
            tempView.setMinTemp(tempMin);
        }
    }

    public void setNightImg(int id) {
        if (null != nightImg) {
            Glide.with(this).load(id).into(nightImg);
        }
    }

    public void setNightTemp(int tempNight) {
        if (null != tempView) {
            tempView.setTemperatureNight(tempNight);
        }
    }

    public void setNightWeather(String content) {
        if (null != nightWeatherText) {
            nightWeatherText.setText(content);
        }
    }

    public void setTvAir(String content) {
        if (null != airText) {
            // A null value hides the text. A non-null value sets the text and its colour from
            // getAqiIndexColor; only the null case touches visibility.
            if (null == content) {
                airText.setVisibility(GONE);
            } else {
                airText.setText(content);
                airText.setTextColor(GYLevelUtilKt.getAqiIndexColor(content));
            }
        }
    }

    public void setViewAir(String content) {
        if (null != airColorView) {
            // The colour swatch follows the same rule: null hides it, otherwise its background
            // takes the colour for this AQI text.
            if (null == content) {
                airColorView.setVisibility(GONE);
            } else {
                airColorView.setBackgroundColor(GYLevelUtilKt.getAqiIndexColor(content));
            }
        }
    }

    public void setWeek(String content) {
        if (null != weekText) {
            weekText.setText(content);
        }
    }

    public void setWindLevel(String content) {
        if (null != windLevelText) {
            windLevelText.setText(content);
        }
    }

    public void setWindOri(String content) {
        if (null != windDirText) {
            windDirText.setText(content);
        }
    }

    /**
     * 设置item背景
     */
    public void applyItemBackground() {
        if (null != backgroundLayout) {
            // The drawable goes on the inner layout from the inflated row, not on this wrapper.
            backgroundLayout.setBackgroundResource(R.drawable.bg_15day_weather_item);
        }
    }

    public final void initViews(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with a null root drops the layout root's own layout params. Explicit
        // match-width and wrap-height params are therefore set before the view is added as this
        // item's only child.
        View view = inflater.inflate(R.layout.item_15days_weather_layout, null);
        weekText = view.findViewById(R.id.week_text);
        dateText = view.findViewById(R.id.date_text);
        dayWeatherText = view.findViewById(R.id.daywather_text);
        nightWeatherText = view.findViewById(R.id.nightwather_text);
        tempView = view.findViewById(R.id.temp_view);
        windDirText = view.findViewById(R.id.winddir_text);
        windLevelText = view.findViewById(R.id.windlevel_text);
        dayImg = view.findViewById(R.id.dayimg);
        nightImg = view.findViewById(R.id.nightimg);
        airColorView = view.findViewById(R.id.air_view);
        airText = view.findViewById(R.id.airtext);
        backgroundLayout = view.findViewById(R.id.layoutbg);
        LinearLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        addView(view);
    }

}
