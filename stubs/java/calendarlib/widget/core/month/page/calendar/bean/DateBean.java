// Stand-in for the calendar library's DateBean (one day of a month page).
package calendarlib.widget.core.month.page.calendar.bean;

public class DateBean {
    public static final int LAST_MONTH = 0, CURRENT_MONTH = 1, NEXT_MONTH = 2;

    private final int[] solar;
    private final int type;

    public DateBean(int year, int month, int day, int type) {
        this.solar = new int[]{year, month, day};
        this.type = type;
    }

    /** {year, month (1..12), day} */
    public int[] getSolar() {
        return solar;
    }

    /** LAST_MONTH, CURRENT_MONTH or NEXT_MONTH */
    public int getType() {
        return type;
    }
}
