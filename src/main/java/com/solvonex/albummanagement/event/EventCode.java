/*
 * Holds two static int codes for album list updates, 1999 and 2000, with no instance state.
 */
package com.solvonex.albummanagement.event;

public class EventCode {

    //更新相册列表
    public static final int CODE_UPDATEALBUM = 1999;
    public static final int CODE_UPDATEALBUM_UPDATE = 2000;

}
