// Stand-in for the calendar library's month information helper; called members only.
package calendarlib.widget.core.month.page.calendar.utils;

import java.util.Calendar;

public class MonthUtils {

    /** Number of days in month (1..12) of year. */
    public static int getMonthInfo(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
