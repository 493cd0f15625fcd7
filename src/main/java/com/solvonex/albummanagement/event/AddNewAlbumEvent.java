/*
 * Wraps a list of album beans in one object so it can be passed as a single event value; the list
 * is kept by reference, not copied.
 */
package com.solvonex.albummanagement.event;

import com.solvonex.albummanagement.database.bean.AlbumBean;

import java.util.ArrayList;

public class AddNewAlbumEvent {

    private ArrayList<AlbumBean> mList;

    public AddNewAlbumEvent(ArrayList<AlbumBean> list){
        mList = list;
    }

    public ArrayList<AlbumBean> getList() {
        return mList;
    }

    public void setList(ArrayList<AlbumBean> list) {
        mList = list;
    }
}
