/*
 * Static helpers that order AlbumBean lists with Collections.sort, using AlbumBean's own ordering,
 * then insert date header beans whenever the day changes, plus helpers for date comparison and
 * video duration text. Dates are millisecond strings read by string2Date. The four sortList
 * variants share one grouping loop and differ only in extras: an ad bean after the first header, a
 * flag-4 bean at the very top, or reset choose flags. Each is static synchronized, so they exclude
 * each other on the class lock.
 */
package com.solvonex.albummanagement.loader;

import android.text.TextUtils;

import com.blankj.utilcode.util.TimeUtils;
import com.solvonex.albummanagement.database.bean.AlbumBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class SortDataByDate {
    private final static String TAG = "SortDataByDate";

    /**
     * Adds the capture list into imageList itself and sorts it in place; with no captures,
     * imageList comes back unsorted.
     */
    public static List<AlbumBean> sortDataByDate(List<AlbumBean> imageList, List<AlbumBean> captureList) {
        if (captureList != null && captureList.size() > 0){
            imageList.addAll(captureList);
            //排序
            Collections.sort(imageList);
        }
        return imageList;
    }

    /**
     * 判断是否是同一天
     *
     * @param atime 时间（dateStr）
     * @param btime 时间（dateStr）
     * @return 一个布尔值
     */
    public static boolean isSameDay(String atime, String btime) {
        // Empty strings become the current date, so an empty stamp counts as today.
        Date adate = string2Date(atime);
        Date bdate = string2Date(btime);
        // Days are compared as formatted day/month/year text in the default time zone; a new
        // formatter per call avoids sharing SimpleDateFormat between threads.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        String ayear = sdf.format(adate);
        String byear = sdf.format(bdate);
        return ayear.equals(byear);
    }

    public static boolean isSameDay(long atime, long btime) {
        Date adate =  TimeUtils.millis2Date(atime);
        Date bdate = TimeUtils.millis2Date(btime);
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        String ayear = sdf.format(adate);
        String byear = sdf.format(bdate);
        return ayear.equals(byear);
    }

    public static Date string2Date(String timeStr) {
        // Non-empty input must be numeric milliseconds, or Long.parseLong throws
        // NumberFormatException.
        return !TextUtils.isEmpty(timeStr)? TimeUtils.millis2Date(Long.parseLong(timeStr)):TimeUtils.getNowDate();
    }

    /**
     * Formats milliseconds as HH:MM:SS when at least one hour, else MM:SS; for example "3725000"
     * gives 3725 s, which is "01:02:05", and "65000" gives "01:05", while empty input gives "".
     */
    public static String string2Duration(String timeStr){
        String mVideoDuration = "";
        long time;
        if(!TextUtils.isEmpty(timeStr)){
            // Integer division drops leftover milliseconds, so 59999 ms shows as 59 seconds.
            time = Long.parseLong(timeStr) / 1000;
            long hours = time/3600;
            long mins = time % 3600 / 60;
            long sec = time % 3600 % 60;

            if (hours>0){
                if (hours < 10) {
                    mVideoDuration += "0" + hours + "";
                } else {
                    mVideoDuration += "" + hours + "";
                }
                if (mins == 0) {
                    mVideoDuration += ":" + "00" ;
                } else {
                    if (mins < 10) {
                        mVideoDuration += ":0" + mins ;
                    } else {
                        mVideoDuration += ":" + mins;
                    }
                }
                if (sec == 0) {
                    mVideoDuration += ":" + "00";
                } else {
                    if (sec<10){
                        mVideoDuration += ":0" + sec;
                    } else {
                        mVideoDuration += ":" + sec;
                    }
                }
            }else {
                if (mins == 0) {
                    mVideoDuration += "" + "00";
                } else {
                    if (mins < 10) {
                        mVideoDuration += "0" + mins;
                    } else {
                        mVideoDuration += "" + mins;
                    }
                }
                if (sec == 0) {
                    mVideoDuration += ":" + "00";
                } else {
                    if (sec<10){
                        mVideoDuration += ":0" + sec;
                    } else {
                        mVideoDuration += ":" + sec;
                    }
                }
            }
        }
        return mVideoDuration;
    }

    //对图片和视频列表进行排序去除日期相同分割
    public static synchronized List<AlbumBean> sortList(List<AlbumBean> list) {
        List<AlbumBean> mList = new ArrayList<>();
        if (list.size() > 0) {
            //对图片和视频列表进行排序
            Collections.sort(list);
            String time_nums = "";
            for (int i = 0; i < list.size(); i++) {

                AlbumBean data = list.get(i);
                if (data == null) {
                    continue;
                }
                //每组头部显示的时间
                String time = data.getAddDate();

                if (i == 0) {
                    time_nums = time;
                    //添加日期
                    AlbumBean albumBean = new AlbumBean();
                    albumBean.setAddDate(time);
                    mList.add(albumBean);
                    //广告
                    AlbumBean albumBean1 = new AlbumBean();
                    albumBean1.setAddDate(time);
                    albumBean1.setAd(true);
                    mList.add(albumBean1);
                }else {
                    if (!isSameDay(time, time_nums)) {
                        //添加日期
                        AlbumBean albumBean = new AlbumBean();
                        albumBean.setAddDate(time);
                        mList.add(albumBean);
                        time_nums = time;
                    }
                }
                mList.add(data);
            }
        }
        return mList;
    }

    /**
     * Same grouping as sortList, but without the ad bean after the first header.
     */
    public static synchronized List<AlbumBean> sortList1(List<AlbumBean> list) {
        List<AlbumBean> mList = new ArrayList<>();
        if (list.size() > 0) {
            //对图片和视频列表进行排序
            Collections.sort(list);
            String time_nums = "";
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) == null) {
                    continue;
                }
                //每组头部显示的时间
                String time = list.get(i).getAddDate();

                if (i == 0) {
                    time_nums = time;
                    //添加日期
                    AlbumBean albumBean = new AlbumBean();
                    albumBean.setAddDate(time_nums);
                    mList.add(albumBean);
                } else {
                    if (!isSameDay(time, time_nums)) {
                        //添加日期
                        AlbumBean albumBean = new AlbumBean();
                        albumBean.setAddDate(time);
                        mList.add(albumBean);
                        time_nums = time;
                    }
                }
                try {
                    mList.add(list.get(i));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return mList;
    }


    /**
     * Same as sortList, except that one bean with flag 4 and no date goes first, before the first
     * date header.
     */
    public static synchronized List<AlbumBean> sortList2(List<AlbumBean> list) {
        List<AlbumBean> mList = new ArrayList<>();
        if (list.size() > 0) {
            //对图片和视频列表进行排序
            Collections.sort(list);
            String time_nums = "";
            for (int i = 0; i < list.size(); i++) {
                AlbumBean albumBean = list.get(i);
                if (albumBean == null) {
                    continue;
                }
                //每组头部显示的时间
                String time = albumBean.getAddDate();

                if (i == 0) {
                    time_nums = time;

                    AlbumBean header = new AlbumBean();
                    header.setFlag(4);
                    mList.add(header);


                    //添加日期
                    AlbumBean albumBean1 = new AlbumBean();
                    albumBean1.setAddDate(time);
                    mList.add(albumBean1);
                    //广告
                    AlbumBean albumBean2 = new AlbumBean();
                    albumBean2.setAddDate(time);
                    albumBean2.setAd(true);
                    mList.add(albumBean2);

                }else {
                    if (!isSameDay(time, time_nums)) {
                        //添加日期
                        AlbumBean albumBean1 = new AlbumBean();
                        albumBean1.setAddDate(time);
                        mList.add(albumBean1);
                        time_nums = time;
                    }
                }
                mList.add(albumBean);
            }
        }
        return mList;
    }

    /**
     * Same as sortList, but headers get chooseOneDay false and every item gets isChoose 2.
     */
    public static synchronized List<AlbumBean> sortListShowSelectIcon(List<AlbumBean> list) {
        List<AlbumBean> mList = new ArrayList<>();
        if (list.size() > 0) {
            //对图片和视频列表进行排序
            Collections.sort(list);
            String time_nums = "";
            for (int i = 0; i < list.size(); i++) {

                AlbumBean data = list.get(i);
                if (data == null) {
                    continue;
                }
                //每组头部显示的时间
                String time = data.getAddDate();

                if (i == 0) {
                    time_nums = time;
                    //添加日期
                    AlbumBean albumBean = new AlbumBean();
                    albumBean.setAddDate(time);
                    albumBean.setChooseOneDay(false);
                    mList.add(albumBean);
                    //广告
                    AlbumBean albumBean1 = new AlbumBean();
                    albumBean1.setAddDate(time);
                    albumBean1.setAd(true);
                    mList.add(albumBean1);
                }else {
                    if (!isSameDay(time, time_nums)) {
                        //添加日期
                        AlbumBean albumBean = new AlbumBean();
                        albumBean.setAddDate(time);
                        albumBean.setChooseOneDay(false);
                        mList.add(albumBean);
                        time_nums = time;
                    }
                }
                // This changes the caller's beans, because mList holds the same object references
                // as the input list.
                data.setIsChoose(2);
                mList.add(data);
            }
        }
        return mList;
    }
}
