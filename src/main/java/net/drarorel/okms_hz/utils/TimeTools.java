/*
 * Static helpers that turn epoch times and date strings into display text, compare dates, and
 * check whether the current time falls inside date windows read from Config. Most methods take
 * milliseconds, but TimeStamp2Date takes seconds, and getStringToDate uses it to get today's date
 * for comparison. Each day-difference method divides epoch milliseconds by the length of a day;
 * only getTime first shifts both instants by the local zone offset. Every SimpleDateFormat is
 * created inside the call with the default zone and locale, so no formatter is shared between
 * calls.
 */
package net.drarorel.okms_hz.utils;

import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.apache.commons.lang3.time.DateUtils;

public class TimeTools {

    /**
     * Returns the current Unix time in whole seconds as a decimal string; for example 5999 ms
     * gives "5".
     */
    public static String getTimestap() {
        long time = System.currentTimeMillis() / 1000;
        return time + "";
    }

    /**
     * Days are counted by integer division of epoch milliseconds, so the day boundary here is UTC
     * midnight, not local midnight. A difference of up to 7 days back gives the seven-days label,
     * and so does any future time, whose difference is negative. Older times give year and month
     * in the default zone: with now in day 20000 and x in day 19992, the difference is 8 and the
     * month format is used.
     */
    public static String getMyFootGroupTime(long x) {
        long time = System.currentTimeMillis() / 1000 / 60 / 60 / 24 - x / 1000 / 60 / 60 / 24;
        int diff = (int) time;
        if (diff > 7) {
            String strTimeFormate = "yyyy年MM月";
            SimpleDateFormat sdf = new SimpleDateFormat(strTimeFormate);
            // format(Object) accepts the long because DateFormat formats a Number as epoch
            // milliseconds.
            return sdf.format(x);

        } else {
            return "七天内";
        }
    }

    /**
     * True once x lies in an earlier UTC day than now, even if it is only two minutes earlier
     * across UTC midnight (23:59 then 00:01 gives 1). Same-day and future times give false.
     */
    public static boolean needUpdate(long x) {
        long time = System.currentTimeMillis() / 1000 / 60 / 60 / 24 - x / 1000 / 60 / 60 / 24;
        return (int) time >= 1;
    }

    /**
     * unix时间戳转换为时间格式
     */
    public static String TimeStamp2Date(long times, String format) {
        // times is in seconds and is multiplied by 1000 for Date; passing milliseconds here would
        // land far in the future.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        Date date = new Date(times * 1000);
        String time = simpleDateFormat.format(date);
        return time;
    }

    /*根据规则格式化时间
     * 显示规则是
     * 今天显示类似12:23
     * 昨天显示  昨天 10:40
     * 更早显示  MM/dd HH:mm
     * */
    public static String getTime(long x) {
        long now = System.currentTimeMillis();
        // Local days are compared by adding the default zone's offset, looked up at each instant,
        // before dividing, so the boundary is local midnight. In UTC+8, 01:00 local now and 23:00
        // local the evening before are two hours apart but give a diff of 1.
        long time = (now + TimeZone.getDefault().getOffset(now)) / 1000 / 60 / 60 / 24 - (x + TimeZone.getDefault().getOffset(x)) / 1000 / 60 / 60 / 24;
        int diff = (int) time;
        // Every diff above 1 returns here, so the switch receives only 0, 1 or negative values.
        if (diff > 1) {
            String strTimeFormate4 = "MM/dd HH:mm";
            SimpleDateFormat sdf4 = new SimpleDateFormat(strTimeFormate4);
            return sdf4.format(x);
        }
        switch (diff) {
            case 0: //今天，返回日期格式eg:13.25
                String strTimeFormate = "HH:mm";
                SimpleDateFormat sdf = new SimpleDateFormat(strTimeFormate);
                return sdf.format(x);
            case 1://返回类似昨天 8:43
                String strTimeFormate1 = "HH:mm";
                SimpleDateFormat sdf1 = new SimpleDateFormat(strTimeFormate1);
                return "昨天" + sdf1.format(x);
            case 2://前第天，返回类似前天 8:57
                String strTimeFormate2 = "HH:mm";
                SimpleDateFormat sdf2 = new SimpleDateFormat(strTimeFormate2);
                return "前天" + sdf2.format(x);
            // A negative diff means x falls on a later local day than now; it is shown as the
            // weekday followed by the time.
            default://时间在当前之后，显示周几
                String strTimeFormate3 = "HH:mm";
                SimpleDateFormat sdf3 = new SimpleDateFormat(strTimeFormate3);
                return getWeekOfDate(x) + sdf3.format(x);
        }
    }

    /*返回周几
     * */
    public static String getWeekOfDate(long x) {
        // Indexed by Calendar.DAY_OF_WEEK minus one: Sunday is 1 in Calendar and maps to index 0,
        // Saturday is 7 and maps to 6.
        String[] weekDaysCode = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Date date = new Date(x);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int intWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (intWeek < 0) {
            intWeek = 0;
        }
        return weekDaysCode[intWeek];
    }

    /*将时间字符串转换为显示格式
     * */
    public static String getStringToDate(String dateString, String formate) {
        // Parses dateString with the caller's pattern, then writes it out again as yyyy/MM/dd
        // HH:mm. If that text begins with today's yyyy/MM/dd, only HH:mm is returned. On a parse
        // failure the stack trace is printed and the input is returned unchanged.
        SimpleDateFormat dateFormat = new SimpleDateFormat(formate);
        Date date = null;
        try {
            SimpleDateFormat sdf5 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
            date = dateFormat.parse(dateString);
            // TimeStamp2Date expects seconds, hence the division by 1000.
            String currentDate = TimeStamp2Date(System.currentTimeMillis() / 1000, "yyyy/MM/dd");//当前日期
            String backDate = sdf5.format(date);//传入的日期
            //当前日期的则为 小时分钟
            if (backDate.contains(currentDate)) {
                String strTimeFormate5 = "HH:mm";
                SimpleDateFormat sdf20 = new SimpleDateFormat(strTimeFormate5);
                return sdf20.format(date);
            }else {//其余的 yyyy/MM/dd HH:mm
                return backDate;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateString;
    }

    /*将时间转换为毫秒
    * */
    public static long getTimeStringToDate(String dateString, String formate) {
        // Returns epoch milliseconds for dateString. On a parse failure the stack trace is printed
        // and the current time is returned instead, because date starts as now.
        SimpleDateFormat dateFormat = new SimpleDateFormat(formate);
        Date date = new Date();
        try {
            date = dateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    /**
     * True only while now is strictly after Config.changeSkinStartDate and strictly before
     * Config.changeSkinEndDate.
     */
    public static boolean isNewYearSkin(){
        Date currentTime = new Date();
        Log.e("currentTime",currentTime+"");

        DateFormat formatter=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date dateStar        = Config.changeSkinStartDate;
        Date dateEnd           = Config.changeSkinEndDate;
        try {
            // Each Config date is written with Date.toString and read back with yyyy-MM-dd
            // HH:mm:ss. If a parse throws, the catch keeps whichever values were not yet replaced.
            dateStar = formatter.parse(dateStar.toString());
            dateEnd = formatter.parse(dateEnd.toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.e("currentTime",currentTime+",,"+(currentTime.getTime()-dateStar.getTime())+","+"all"+",,"+(dateEnd.getTime()-currentTime.getTime()));
        // Both differences must be positive, so the exact start and end instants count as outside
        // the window.
        if((currentTime.getTime()-dateStar.getTime())>0&&(dateEnd.getTime()-currentTime.getTime())>0)return true;
        return false;
    }

    /*元旦欢迎页面
    * */
    public static boolean isYuanDanWelcome(){
        // Same check as isNewYearSkin, but the window runs from changeSkinStartDate to
        // Config.yuanDanEndDateDate.
        Date currentTime = new Date();
        Log.e("currentTime",currentTime+"");

        DateFormat formatter=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date dateStar        = Config.changeSkinStartDate;
        Date dateEnd           = Config.yuanDanEndDateDate;
        try {
            dateStar = formatter.parse(dateStar.toString());
            dateEnd = formatter.parse(dateEnd.toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.e("currentTime",currentTime+",,"+(currentTime.getTime()-dateStar.getTime())+","+"yuandan"+",,"+(dateEnd.getTime()-currentTime.getTime()));
        if((currentTime.getTime()-dateStar.getTime())>0&&(dateEnd.getTime()-currentTime.getTime())>0)return true;
        return false;
    }

    /*元旦之后的新年欢迎页面
    * */
    public static boolean isNewYearWelcome(){
        Date currentTime = new Date();
        DateFormat formatter=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The window runs from yuanDanEndDateDate to changeSkinEndDate. With isYuanDanWelcome it
        // splits the skin window at yuanDanEndDateDate, and at that exact instant neither method
        // returns true.
        Date dateStar        = Config.yuanDanEndDateDate;
        Date dateEnd           = Config.changeSkinEndDate;
        try {
            dateStar = formatter.parse(dateStar.toString());
            dateEnd = formatter.parse(dateEnd.toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.e("currentTime",currentTime+",,"+(currentTime.getTime()-dateStar.getTime())+",,"+"newYear"+","+(dateEnd.getTime()-currentTime.getTime()));
        if((currentTime.getTime()-dateStar.getTime())>0&&(dateEnd.getTime()-currentTime.getTime())>0)return true;
        return false;
    }



    /*
    * 规范为 yyyy/MM/dd HH:mm 格式
     */
    public static String lessonTimFormat(String strDate){
        // Parsing and formatting again normalises the fields, so a one-digit month "1" becomes
        // "01". Lenient parsing rolls overflowing values forward, so minute 60 becomes minute 00
        // of the next hour. On a parse failure the current time is formatted instead.
        SimpleDateFormat formatter=new SimpleDateFormat("yyyy/MM/dd HH:mm");
        Date date                  = new Date();
        try {
            date = formatter.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formatter.format(date);
    }

    /*
    * 规范为 yyyy/MM/dd 格式
    */
    public static String liberaryTimFormat(String strDate) throws ParseException {
        // Date-only form of lessonTimFormat; a parse failure is thrown to the caller instead of
        // falling back to today.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
        Date date = new Date();
        date = formatter.parse(strDate);
        return formatter.format(date);
    }

    /*
    * 规范为 HH:mm:ss 格式
    */
    public static String instrumentTimFormat(String strDate) throws ParseException {
        // A time-only string parses to a Date on the epoch day, but only HH:mm:ss is printed back,
        // so that day has no effect.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        Date date = new Date();
        date = formatter.parse(strDate);
        return formatter.format(date);
    }

    /*获取聊天历史图片时间
         * 格式 yyyy年MM月
         */
    public static String getChatHistoryImgTime(long x) {
        // Unlike getMyFootGroupTime, this always formats as year and month, however old x is.
        String strTimeFormate = "yyyy年MM月";
        SimpleDateFormat sdf = new SimpleDateFormat(strTimeFormate);
        return sdf.format(x);
    }

    /**
     * 构造当前日期的时间
     */
    public static String getCurrentBeginTime() {
        Calendar calendar = Calendar.getInstance();
        //与当前日期的相隔天数 可为负数  负数表示向前推算的天数
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Today's local date with a fixed midnight time, in the form yyyy-MM-dd 00:00:00.
        return sdf.format(calendar.getTime()) + " 00:00:00";
    }

    /**
     * 构造15天后日期的时间
     */
    public static String getCurrentEndTime() {
        Calendar calendar = Calendar.getInstance();
        //与当前日期的相隔天数 向后推15天
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 15);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(calendar.getTime()) + " 00:00:00";
    }

    /**
     * 判断两个日期是否是同一天
     */
    public static boolean isSameData(String dateFrist, String dateSecond) {
        boolean isSameData = false;
        try {
            Calendar calendarF = Calendar.getInstance();
            Calendar calendarS = Calendar.getInstance();
            SimpleDateFormat sdfF = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
            SimpleDateFormat sdfS = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");

            // Both arguments must be epoch-millisecond strings; non-numeric text makes the Long
            // constructor throw, and the catch turns that into false.
            Long longF = new Long(dateFrist);
            Long longS = new Long(dateSecond);
            String frist = sdfF.format(longF);
            String secont = sdfS.format(longS);
            // Formatting and parsing back at second precision drops the milliseconds. Both formats
            // use the same two-space pattern, so the round trip matches.
            Date date = sdfF.parse(frist);
            Date date1 = sdfS.parse(secont);
            Log.e("integralListTime",frist+",,,"+secont);
            calendarF.setTime(date);
            calendarS.setTime(date1);
            // DateUtils.isSameDay compares era, year and day of year of the two calendars in the
            // default zone.
            isSameData = DateUtils.isSameDay(calendarF, calendarS);//判断两个时间是否是同一天
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSameData;
    }

    public static Date stringToDate(String strTime, String formatType)
            throws ParseException {
        // Unlike most helpers here, a parse failure is thrown as ParseException rather than
        // printed.
        SimpleDateFormat formatter = new SimpleDateFormat(formatType);
        Date date = formatter.parse(strTime);
        return date;
    }




}
