/*
 * Declares a path, integer type, size and time, location and holiday details as private fields;
 * the class declares no methods.
 */
package com.solvonex.albummanagement.database.ordinarybean;

public class StoryDetailBean {
    private String path;
    private int Type;        //类型
    private long size;        //图片的大小
    private String time;        //时间detail
    private String local;       //local的detail
    private String holiday;     //holiday的detail
}
