/*
 * Carries a type code and a list of album beans; the list is given directly or built from a single
 * bean.
 */
package com.solvonex.albummanagement.event;

import com.solvonex.albummanagement.database.bean.AlbumBean;

import java.util.ArrayList;
import java.util.List;

public class MakeFilmEvent {

    private int mType;
    private List<AlbumBean> mList;

    public MakeFilmEvent(int type, List<AlbumBean> list){
        mType = type;
        mList = list;
    }

    /**
     * Wraps the one bean in a new ArrayList of size 1, so getList returns a list in both cases; a
     * null bean gives a one-element list that holds null.
     */
    public MakeFilmEvent(int type, AlbumBean albumBean) {
        mType = type;
        mList = new ArrayList<>();
        mList.add(albumBean);
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public List<AlbumBean> getList() {
        return mList;
    }

    public void setList(List<AlbumBean> list) {
        mList = list;
    }
}
