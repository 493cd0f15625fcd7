/*
 * Carries a list of album beans as one event value; the list is kept as given, not copied, and the
 * constructor does not reject null.
 */
package com.solvonex.albummanagement.event;

import com.solvonex.albummanagement.database.bean.AlbumBean;

import java.util.List;

public class PlayPhotoEvent {

    private List<AlbumBean> mList;

    public PlayPhotoEvent(List<AlbumBean> list){
        mList = list;
    }

    public List<AlbumBean> getList() {
        return mList;
    }

    public void setList(List<AlbumBean> list) {
        mList = list;
    }
}
