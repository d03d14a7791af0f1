package com.dorvonix.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {
    static TimeUtil unittime = null;

    protected TimeUtil() {
    }

    public static synchronized TimeUtil getInstance() {
        if (unittime == null)
            unittime = new TimeUtil();
        return unittime;
    }

    public long getCurTimeLong() {
        long times = System.currentTimeMillis();
        return times;
    }

    public String getCurTimeString() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = f.format(new Date());
        return date;
    }

    public String conLongtimeToSting(long times) {

        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date _date = new Date(times);
            String s = f.format(_date);
            return s;
        } catch (Exception e) {
            e.printStackTrace();
            return "未知时间";
        }

    }

    public String getYMD(long times) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy.MM.dd");
        Date _date = new Date(times);
        String date = f.format(_date);
        return date;
    }

    public String splitYMD(String year) {
        try {
            StringBuilder sb = new StringBuilder(year);
            sb.insert(4, "年");
            sb.insert(7, "月");
            sb.insert(sb.length(), "日");
            year = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return year;
    }

    public long conStringtimeToLong(String time) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date _date = f.parse(time);
            long times = _date.getTime();
            return times;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }

    }

    public String addOneYearWithSYear(String times) {
        String stime = "";
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date d = f.parse(times);
            Calendar c = Calendar.getInstance();
            c.setTime(d);
            c.add(Calendar.YEAR, 1);
            Date temp_date = c.getTime();
            stime = f.format(temp_date);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return stime;
    }

    public String getCurWeek() {
        Date dt = new Date();
        String[] weekDays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar cal = Calendar.getInstance();
        cal.setTime(dt);
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0)
            w = 0;
        return weekDays[w];

    }

    public String getTime() {
        String time = "";
        try {
            Calendar calendar = Calendar.getInstance();
            String hour = String.format("%02d:", calendar.get(Calendar.HOUR_OF_DAY));
            String minute = String.format("%02d", calendar.get(Calendar.MINUTE));
            time = hour + minute;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return time;
    }


}
