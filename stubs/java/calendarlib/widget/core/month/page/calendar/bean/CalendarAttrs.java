// Stand-in for the calendar library's CalendarAttrs (calendar settings); called members only.
package calendarlib.widget.core.month.page.calendar.bean;

public class CalendarAttrs {
    private final int[] startDate;
    private final int dateConfig;

    /** startDate is {year, month (1..12)} of the first page; dateConfig is the first day of the
     *  week as a java.util.Calendar day (SUNDAY, MONDAY...). */
    public CalendarAttrs(int[] startDate, int dateConfig) {
        this.startDate = startDate;
        this.dateConfig = dateConfig;
    }

    public int[] getStartDate() {
        return startDate;
    }

    public int getDateConfig() {
        return dateConfig;
    }
}
