/*
 * Static helpers turn epoch-millisecond times and the current device clock into formatted strings,
 * yyyyMMdd integers, today's midnight or evening cut-off instants, and weekday names, all in the
 * default time zone. Some methods chain together. isToday compares getTimeToInteger with
 * getNowTimeToInteger, and getNotificationTime uses isToday to choose between getHHmm and
 * formatTimeLong. UTCparseGetWeek formats to yyyy-MM-dd, then passes the text through dayForWeek
 * and getWeek. There is no shared state, because each call builds its own SimpleDateFormat or
 * Calendar.
 */
package com.solvonex.albummanagement.hidden;

import android.content.Context;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUntil {

    /**
     * 毫秒转成日期
     *
     * @param time
     * @return
     */
    public static String getTimeyyyyMMddHHmmss(long time) {
        // The pattern uses the device's default locale, and format(long) takes the millisecond
        // value as a Number; for example, 0 with a UTC zone gives "1970-01-01 00:00:00".
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time);
    }

    public static String getTimeyyyyMMdd(long time) {
        // Locale.US keeps the digits fixed whatever the device locale is, giving output such as
        // "2016/04/25".
        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.US);

        return dateFormat.format(time);
    }

    /**
     * 毫秒转成日期
     *
     * @param time
     * @return
     */
    public static String formatTimeLong(long time) {
        Date d = new Date(time);
        // Precision stops at minutes, for example "2016/04/24 14:05", which is the non-today form
        // used by getNotificationTime.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.ENGLISH);
        return sdf.format(d);
    }

    /**
     * 取月数字和日
     * 20160425
     * @return
     */
    public static int getNowTimeToInteger() {
        // Stays 0 only if parsing fails; otherwise 25 April 2016 becomes 20160425, and because the
        // year leads, comparing these ints follows calendar order.
        int date = 0;
        Date d = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
        String dateStr = sdf.format(d);
        try {
            date = Integer.parseInt(dateStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return date;
    }

    /***
     * 时间转月天转数据
     * @param time
     * @return
     */
    public static int getTimeToInteger(long time) {
        // Same conversion for a given instant; isToday needs this and getNowTimeToInteger to use
        // the same pattern and zone.
        int date = 0;
        Date d = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
        String dateStr = sdf.format(d);
        try {
            date = Integer.parseInt(dateStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return date;
    }


    // ---------------------------------------今天
    public static long getTimesmorning() {
        // The Calendar starts at now in the default zone, and zeroing the time fields gives
        // today's midnight, returned in milliseconds.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    // 今天21点（秒）
    public static long getTimeNight() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 21);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        // Returned in seconds, unlike getTimesmorning's milliseconds; the division loses nothing
        // because the millisecond field is already 0.
        return cal.getTimeInMillis() / 1000;
    }

    public static long getTimeNightHalf() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 21);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 30);
        cal.set(Calendar.MILLISECOND, 0);
        // Same as getTimeNight but at 21:30, also in seconds.
        return cal.getTimeInMillis() / 1000;
    }

    /***
     * 按格式获取当前时间字符串
     * @return
     */
    public static String GetStringByFormat(String str, Context context) {
        Date dt_now;
        String dtstr = "";
        try {
            dt_now = new Date();
            // An invalid pattern makes the SimpleDateFormat constructor throw, and the catch then
            // returns the GetStringDataWeek fallback instead.
            dtstr = new SimpleDateFormat(str).format(dt_now);
        } catch (Exception e) {
            dtstr = GetStringDataWeek(context);
        }
        return dtstr;
    }

    public static String GetStringDataWeek(Context context) {
        String nowDate = "";
        Calendar c = Calendar.getInstance();
        String year = c.get(Calendar.YEAR) + "";
        String month = c.get(Calendar.MONTH) + 1 + "";
        String day = c.get(Calendar.DAY_OF_MONTH) + "";
        String week = c.get(Calendar.DAY_OF_WEEK) + "";
        // Only the Calendar day-of-week number and a comma are returned, with Sunday as 1, so a
        // Wednesday gives "4,".
        nowDate = week + ",";
        return nowDate;
    }

    /**
     * date转
     *
     * @param date
     * @return
     */
    public static Date stringToDate(String date,String pattern) throws ParseException {
        // Throws ParseException when the text does not match the pattern; Locale.US makes month
        // and day names parse in English.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern,Locale.US);
        return sdf.parse(date);
    }
    /**
     * 查找两日期相差多少天
     *
     * @param startTimed
     * @param endTimed
     * @return
     */
 public static int daysBetween(Date startTimed, Date endTimed) throws ParseException {
  // 创建一个转换对象
  SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.US);

   // Formatting and then parsing each date cuts it to midnight in the default zone, so the time of
   // day does not count: 25 April 23:00 to 26 April 01:00 counts as 1 day.
   Date from = sdf.parse(sdf.format(startTimed));
   Date to = sdf.parse(sdf.format(endTimed));
  Calendar cal = Calendar.getInstance();
  cal.setTime(from);
  long fromLong = cal.getTimeInMillis();

  cal.setTime(to);
  long toLong = cal.getTimeInMillis();
  // Rounding instead of truncating absorbs 23- or 25-hour daylight-saving days (23 h gives 0.958,
  // which rounds to 1); the result is negative when the end comes before the start.
  long diff = toLong - fromLong;
  // 毫秒转化为时间
  return (int) Math.round(diff / (24.0 * 60 * 60 * 1000));
 }
    /**
     * 查询当前的小时
     *
     * @return
     */
    public static int getNowHour() {
        int num = 16;
        Calendar c = Calendar.getInstance();
        // HOUR_OF_DAY is on a 24-hour clock, from 0 to 23.
        num = c.get(Calendar.HOUR_OF_DAY);
        return num;
    }

    /**
     * 获取当前时间只有时分
     *
     * @return
     */
    public static String getNowTimeOnHHmm() {
        // 获取一个Calendar对象
        Calendar c = Calendar.getInstance();
        // HH is the 24-hour field, so 2 pm shows as "14:00".
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm",
                Locale.ENGLISH);
        return sdf.format(c.getTime());
    }

    /**
     * 获取当前时间
     *
     * @return
     */
    public static String getNowTime() {
        // 获取一个Calendar对象
        Calendar c = Calendar.getInstance();
        // 去取系统时间
        // 创建时间字符串的模板
        // yyyy 年 MM 月 dd 日 HH 24小时 mm 分钟 ss 秒
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.ENGLISH);
        return sdf.format(c.getTime());
    }

    /**
     * 获取时间天
     *
     * @return
     */
    public static String getNowDay() {
        Calendar c = Calendar.getInstance();
        // 创建时间字符串的模板
        // yyyy 年 MM 月 dd 日 HH 24小时 mm 分钟 ss 秒
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.US);
        // Produces text such as "2016-04-25", the form dayForWeek expects.
        return sdf.format(c.getTime());
    }

    /**
    * 根据日期算星期
    * 返回星期几（1-7，星期一为1）
    *
     * @throws ParseException
    */
     public static  int  dayForWeek(String pTime) throws ParseException {

                  SimpleDateFormat format =  new  SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH );

                  format.setTimeZone(TimeZone.getDefault());

                 Calendar c =  Calendar.getInstance();

                // pTime must be in yyyy-MM-dd form, or parse throws ParseException to the caller.
                c.setTime(format.parse(pTime));

                int  dayForWeek = 0 ;

                // Calendar counts Sunday as 1 through Saturday as 7, and this remaps to Monday 1
                // through Sunday 7: Sunday becomes 7, Monday (2) becomes 1, Saturday (7) becomes
                // 6.
                if (c.get(Calendar.DAY_OF_WEEK) == 1 ) {

                          dayForWeek =  7 ;

               } else {

                         dayForWeek =  c.get(Calendar.DAY_OF_WEEK )-1;

               }

               return  dayForWeek;
     }
    /***
     * 根据星期的时间返回 英文
     * @param day
     * @return
     */
    public static String getWeek(int day){
        String time ="";
        // Expects dayForWeek's numbering, so 7 and any value outside 1 to 6 fall to the lowercase
        // "sunday".
        switch (day) {
            case 1:
                time = "Monday";
                break;
            case 2:
                time = "Tuesday";
                break;
            case 3:
                time = "Wednesday";
                break;
            case 4:
                time = "Thursday";
                break;
            case 5:
                time = "Friday";
                break;
            case 6:
                time = "Saturday";
                break;
            default:
                time = "sunday";
                break;
        }
        return time;
    }

    /***
     * 将utc的String
     * @param time
     * @return
     */
    public static String UTCparseGetWeek(long time, Context context,boolean isen){
        Date dateTime = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH);
        // The instant becomes a yyyy-MM-dd string in the default zone because dayForWeek only
        // accepts that text.
        String dateTimetemps = sdf.format(dateTime);
        String dayForWeek = null;
        try {
            dayForWeek = getWeek(dayForWeek(dateTimetemps));
        } catch (Exception e) {
            e.printStackTrace();
        }
// When isen is true the first three letters are returned ("Monday" gives "Mon"); when it is false
// the result is null.
return isen && dayForWeek.length() >= 3 ? dayForWeek.substring(0,3) : null;
    }



    public static String getHHmm(long time){
        return new SimpleDateFormat("HH:mm",Locale.ENGLISH).format(time);
    }

    /**
     * 判断是否是今天
     * @return
     */
    public static boolean isToday(long time){
       // Compares calendar dates, not a 24-hour window, so 23:59 yesterday is not today even one
       // minute later.
       return getTimeToInteger(time) == getNowTimeToInteger();
    }

    public static String getNotificationTime(long times){
        // A time today gives "14:05"; an earlier day gives "2016/04/24 14:05".
        if (isToday(times)){
            return getHHmm(times);
        }
        return formatTimeLong(times);
    }

}
