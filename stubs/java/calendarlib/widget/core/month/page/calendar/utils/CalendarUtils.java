// Stand-in for the calendar library's CalendarUtils (month page date maths); called members only.
package calendarlib.widget.core.month.page.calendar.utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import calendarlib.widget.core.month.page.calendar.bean.DateBean;

public class CalendarUtils {

    /** Year and month (1..12) of the page at position, page 0 being startYear-startMonth. */
    public static int[] positionToDate(int position, int startYear, int startMonth) {
        int index = startYear * 12 + startMonth - 1 + position;
        return new int[]{index / 12, index % 12 + 1};
    }

    /** The 6x7 grid of a month (1..12): the leading days of the previous month from the week's
     *  first day (dateConfig, a java.util.Calendar day), the month's days, then the next month's. */
    public static List<DateBean> getMonthDates(int year, int month, int dateConfig) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        int lead = (c.get(Calendar.DAY_OF_WEEK) - dateConfig + 7) % 7;
        c.add(Calendar.DAY_OF_MONTH, -lead);
        List<DateBean> dates = new ArrayList<>(42);
        for (int i = 0; i < 42; i++) {
            int y = c.get(Calendar.YEAR), m = c.get(Calendar.MONTH) + 1;
            int type = y * 12 + m < year * 12 + month ? DateBean.LAST_MONTH
                    : y * 12 + m == year * 12 + month ? DateBean.CURRENT_MONTH : DateBean.NEXT_MONTH;
            dates.add(new DateBean(y, m, c.get(Calendar.DAY_OF_MONTH), type));
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return dates;
    }
}
