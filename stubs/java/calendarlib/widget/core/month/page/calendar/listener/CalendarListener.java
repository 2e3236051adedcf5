// Stand-in for the calendar library's CalendarListener (the date click callback).
package calendarlib.widget.core.month.page.calendar.listener;

import calendarlib.widget.core.month.page.calendar.bean.DateBean;

public interface CalendarListener {
    void onDateClick(DateBean date);
}
