/*
 * Formats dates and millisecond timestamps as local-time text, builds relative "how long ago"
 * labels, parses yyyy-MM-dd HH:mm back to a Date, and returns midnight calendars for today and
 * yesterday. Fields are read in the default time zone, through the deprecated Date getters or a
 * fresh Calendar, and zero-padded with padTwoDigits. The three friendly* methods share one
 * minute/hour bucket scheme and differ only in what they show past a day. No state is kept between
 * calls.
 */
package selnotia.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class DateUtil {

    /**
     * Pads only values below ten with a leading zero, so 7 gives "07" and 12 stays "12"; nothing
     * is cut to two digits.
     */
    public static final String padTwoDigits(int nn) {
        return nn < 10 ? "0" + nn : "" + nn;
    }

    public static final String formatDate(Date date) {
        if (date == null) {
            return "0000-00-00";
        } else {
            // getYear counts from 1900 and getMonth from 0, hence the +1900 and +1: a year field
            // of 110 and a month of 5 give 2010-06.
            return (date.getYear() + 1900) + "-" + padTwoDigits(date.getMonth() + 1) + "-"
                    + padTwoDigits(date.getDate());
        }
    }

    public static final Date parseDateTime(String str) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = null;
        // The pattern matches formatDateTime's output, so those strings parse back to the minute;
        // any failure, such as text in another layout, prints the trace and returns null.
        try {
            date = format.parse(str);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 获取当前系统时间 19:21
     */
    public static final String getCurrentTime() {
        Date date = Calendar.getInstance().getTime();
        // getHours is on the 24-hour clock, so 7:21 PM gives 19:21.
        return padTwoDigits(date.getHours()) + ":" + padTwoDigits(date.getMinutes());
    }

    /**
     * 获取当前系统日期时间 2010-06-01 07:21
     */
    public static final String getCurrentDateTime() {
        Calendar cal = Calendar.getInstance();
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        Date date = cal.getTime();
        return (date.getYear() + 1900) + "-" + padTwoDigits(date.getMonth() + 1) + "-"
                + padTwoDigits(date.getDate()) + " " + padTwoDigits(date.getHours()) + ":" + padTwoDigits(date.getMinutes());
    }

    /**
     * 获取当前系统日期 2010-06-01
     */
    public static final String getCurrentDate() {
        Calendar cal = Calendar.getInstance();
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        Date date = cal.getTime();
        return (date.getYear() + 1900) + "-" + padTwoDigits(date.getMonth() + 1) + "-" + padTwoDigits(date.getDate());
    }

    /**
     * 获取日期时间
     */
    public static final String formatDateTime(Date date) {
        try {
            if (date == null) {
                return "0000-00-00 00:00";
            } else {
                return formatDate(date) + " " + padTwoDigits(date.getHours()) + ":" + padTwoDigits(date.getMinutes());
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return "0000-00-00 00:00";
    }

    /**
     * 将毫秒时间戳格式化为 yyyy-MM-dd HH:mm
     */
    public static String formatTimestamp(long timestamp) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timestamp);
        StringBuffer dateSb = new StringBuffer();
        int y = cal.get(Calendar.YEAR);
        int m = cal.get(Calendar.MONTH) + 1;
        int d = cal.get(Calendar.DAY_OF_MONTH);
        int h = cal.get(Calendar.HOUR_OF_DAY);
        int min = cal.get(Calendar.MINUTE);
        // Gives the same layout as formatDateTime, padding every part but the year by hand.
        dateSb.append(y).append("-");
        if (m < 10) {
            dateSb.append(0);
        }
        dateSb.append(m).append("-");
        if (d < 10) {
            dateSb.append(0);
        }
        dateSb.append(d).append(" ");
        if (h < 10) {
            dateSb.append(0);
        }
        dateSb.append(h).append(":");
        if (min < 10) {
            dateSb.append(0);
        }
        return dateSb.append(min).toString();
    }

    /**
     * 格式化日期，显示发表的时间多久前
     */
    public static String friendlyDate(long timestamp) {
        long now = Calendar.getInstance().getTimeInMillis();
        // Both times are cut to whole seconds before subtracting, and each larger unit is floored
        // from the smaller: 5400 s ago gives 90 minutes and 1 hour, so the result is 1小时前. A
        // future timestamp gives a negative interval and lands in the first branch.
        long intervalS = now / 1000 - timestamp / 1000;
        long intervalM = intervalS / 60;
        long intervalH = intervalM / 60;
        if (intervalS < 60) {
            return "刚刚";
        } else if (intervalM < 60) {
            return intervalM + "分钟前";
        } else if (intervalH < 24) {
            return intervalH + "小时前";
        } else {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(timestamp);
            StringBuffer dateSb = new StringBuffer();
            int y = cal.get(Calendar.YEAR);
            int m = cal.get(Calendar.MONTH) + 1;
            int d = cal.get(Calendar.DAY_OF_MONTH);
            dateSb.append(y).append("-");
            if (m < 10) {
                dateSb.append(0);
            }
            dateSb.append(m).append("-");
            if (d < 10) {
                dateSb.append(0);
            }
            dateSb.append(d);
            return dateSb.toString();
        }
    }

    /**
     * 格式化日期，显示发表的时间多久前
     */
    public static String friendlyDateTime(long timestamp) {
        long now = Calendar.getInstance().getTimeInMillis();
        long intervalS = now / 1000 - timestamp / 1000;
        long intervalM = intervalS / 60;
        long intervalH = intervalM / 60;
        if (intervalS < 60) {
            return "刚刚";
        } else if (intervalM < 60) {
            return intervalM + "分钟前";
        } else if (intervalH < 24) {
            return intervalH + "小时前";
        } else {
            // Past a day the full date and minute are shown, unlike friendlyDate's date-only text.
            return formatTimestamp(timestamp);
        }
    }

    /**
     * 格式化日期，显示发表的时间多久前
     */
    public static String friendlyMonthDay(long timestamp) {
        long now = Calendar.getInstance().getTimeInMillis();
        long intervalS = now / 1000 - timestamp / 1000;
        long intervalM = intervalS / 60;
        long intervalH = intervalM / 60;
        if (intervalS < 60) {
            return "刚刚";
        } else if (intervalM < 60) {
            return intervalM + "分钟前";
        } else if (intervalH < 24) {
            return intervalH + "小时前";
        } else {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(timestamp);
            StringBuffer dateSb = new StringBuffer();
            // Past a day only month and day are shown: 2009-03-05 shows as 03-05.
            int m = cal.get(Calendar.MONTH) + 1;
            int d = cal.get(Calendar.DAY_OF_MONTH);
            if (m < 10) {
                dateSb.append(0);
            }
            dateSb.append(m).append("-");
            if (d < 10) {
                dateSb.append(0);
            }
            dateSb.append(d);
            return dateSb.toString();
        }
    }

    public static Date addDays(Date date, int days) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Calendar is lenient by default, so a day past the month's end rolls into the next month:
        // January 30 plus 5 days gives February 4.
        cal.set(Calendar.DATE, cal.get(Calendar.DATE) + days);
        return cal.getTime();
    }

    public static String formatChatTime(long timestamp) {
        Calendar now = Calendar.getInstance();
        Date nowDate = now.getTime();

        // nowDate is taken before the same Calendar is moved to the timestamp, since getTime
        // returns a new Date; reading it afterwards would compare the timestamp with itself.
        now.setTimeInMillis(timestamp);
        Date ds = now.getTime();

        // The same calendar day as now shows only HH:mm; any other day, past or future, shows
        // yyyy-MM-dd HH:mm.
        if (nowDate.getDate() == ds.getDate() && nowDate.getMonth() == ds.getMonth() && nowDate.getYear() == ds.getYear()) {
            return padTwoDigits(ds.getHours()) + ":" + padTwoDigits(ds.getMinutes());
        } else {
            return formatTimestamp(timestamp);
        }
    }

    /**
     * 取得当天凌晨00:00:00的日期
     */
    public static Calendar getTodayStart() {
        Calendar cal = Calendar.getInstance();
        // HOUR is the 12-hour field, so AM_PM must also be set to AM; together they give
        // 00:00:00.000 of the current day.
        cal.set(Calendar.HOUR, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cal.set(Calendar.AM_PM, Calendar.AM);
        return cal;
    }

    /**
     * 取得昨天凌晨00:00:00的日期
     */
    public static Calendar getYesterdayStart() {
        Calendar cal = Calendar.getInstance();
        // Lenient rollover handles the first of a month: on March 1 the value 0 becomes the last
        // day of February.
        cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DATE) - 1);
        cal.set(Calendar.HOUR, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cal.set(Calendar.AM_PM, Calendar.AM);
        return cal;
    }
}
