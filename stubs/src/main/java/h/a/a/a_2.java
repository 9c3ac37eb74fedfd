package h.a.a;

import java.util.Calendar;

/**
 * Stand-in for the Persian (Jalali) date class the code names h.a.a.a_2, which no registry serves:
 * a new instance holds today's Jalali year (b_4), month (c) and day (d_4).
 */
public class a_2 {
    public int b_4;
    public int c;
    public int d_4;

    public a_2() {
        Calendar now = Calendar.getInstance();
        int[] jalali = fromGregorian(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
        b_4 = jalali[0];
        c = jalali[1];
        d_4 = jalali[2];
    }

    /** The usual day-count conversion: days since 1 Farvardin of year 979 = 1600-03-21. */
    static int[] fromGregorian(int gy, int gm, int gd) {
        int[] monthDays = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
        int gy2 = gm > 2 ? gy + 1 : gy;
        long days = 355666 + 365L * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400 + gd + monthDays[gm - 1];
        long jy = -1595 + 33 * (days / 12053);
        days %= 12053;
        jy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            jy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        int jm = days < 186 ? 1 + (int) (days / 31) : 7 + (int) ((days - 186) / 30);
        int jd = 1 + (int) (days < 186 ? days % 31 : (days - 186) % 30);
        return new int[]{(int) jy, jm, jd};
    }
}
