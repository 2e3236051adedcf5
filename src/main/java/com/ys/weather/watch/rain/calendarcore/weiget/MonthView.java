package com.ys.weather.watch.rain.calendarcore.weiget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.GridLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import calendarlib.widget.core.month.page.calendar.bean.CalendarAttrs;
import calendarlib.widget.core.month.page.calendar.bean.DateBean;
import calendarlib.widget.core.month.page.calendar.listener.CalendarListener;

/**
 * One month page: a 7-column grid with a cell per date; days outside the month are grey, and a
 * tap on a cell reports its date to the listener.
 */
public class MonthView extends GridLayout {

    private CalendarAttrs attrs;
    private CalendarListener listener;
    private int year;
    private int currentMonthDays;
    private final List<DateBean> dates = new ArrayList<>();

    public MonthView(Context context) {
        super(context);
        setColumnCount(7);
    }

    public void setAttrsBean(CalendarAttrs attrs) {
        this.attrs = attrs;
    }

    public void setListener(int year, CalendarListener listener) {
        this.year = year;
        this.listener = listener;
    }

    public void setDateList(List<DateBean> dateList, int currentMonthDays) {
        this.currentMonthDays = currentMonthDays;
        dates.clear();
        dates.addAll(dateList);
        removeAllViews();
        for (DateBean date : dates) {
            TextView cell = new TextView(getContext());
            cell.setGravity(Gravity.CENTER);
            cell.setText(String.valueOf(date.getSolar()[2]));
            cell.setTextColor(date.getType() == DateBean.CURRENT_MONTH ? Color.BLACK : Color.GRAY);
            cell.setOnClickListener(v -> {
                if (listener != null) listener.onDateClick(date);
            });
            LayoutParams params = new LayoutParams(spec(UNDEFINED, 1f), spec(UNDEFINED, 1f));
            params.width = 0;
            addView(cell, params);
        }
    }

    /** The dates this page shows, in grid order. */
    public List<DateBean> getDates() {
        return dates;
    }
}
