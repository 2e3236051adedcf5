/*
 * ViewPager adapter that fills each page with a MonthView for one month. Pages removed in
 * destroyItem go to recycledViews and are taken back out in instantiateItem, while views maps each
 * live position to its view. Every field is public and none is set here, so views, recycledViews
 * and attrs must be assigned before the pager first asks for a page.
 */
package com.ys.weather.watch.rain.calendarcore.weiget;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.LinkedList;

import calendarlib.widget.core.month.page.calendar.bean.CalendarAttrs;
import calendarlib.widget.core.month.page.calendar.listener.CalendarListener;
import calendarlib.widget.core.month.page.calendar.utils.CalendarUtils;
import calendarlib.widget.core.month.page.calendar.utils.MonthUtils;

public class CalendarPagerAdapter extends PagerAdapter {

    public SparseArray<MonthView> views;
    public CalendarListener listener;
    /**
     * Returned as-is by getCount, so it sets how many month pages exist.
     */
    public int pageCount;
    public CalendarAttrs attrs;
    public LinkedList<MonthView> recycledViews;
    public int year;

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        MonthView view = (MonthView) object;
        container.removeView(view);
        // The view is added at the tail and instantiateItem takes from the head, so the oldest
        // recycled view is reused first.
        recycledViews.addLast(view);
        views.remove(position);
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is the view itself.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // 优先复用已回收的 MonthView
        MonthView view;
        if (!recycledViews.isEmpty())
            view = recycledViews.removeFirst();
        else
            view = new MonthView(container.getContext());
        // ym holds the year in ym[0] and the month in ym[1], worked out from the position and the
        // first two entries of the start date.
        int[] ym = CalendarUtils.positionToDate(position, attrs.getStartDate()[0], attrs.getStartDate()[1]);
        // A recycled view still holds its last month, so attrs, listener and dates are all set
        // again here.
        view.setAttrsBean(attrs);
        view.setListener(year, listener);
        view.setDateList(CalendarUtils.getMonthDates(ym[0], ym[1], attrs.getDateConfig()), MonthUtils.getMonthInfo(ym[0], ym[1]));
        // Replaces any earlier entry for this position, and destroyItem removes it again.
        views.put(position, view);
        container.addView(view);
        return view;
    }
}
