/*
 * Carries a list of album beans; the no-argument constructor leaves the list null until
 * setAlbumBeans runs, so a receiver must check for null.
 */
package com.solvonex.albummanagement.event;

import com.solvonex.albummanagement.database.bean.AlbumBean;

import java.util.ArrayList;

public class SelectImageEvent {

    private ArrayList<AlbumBean> mAlbumBeans;

    public SelectImageEvent(){}

    public SelectImageEvent(ArrayList<AlbumBean> albumBeans){
        mAlbumBeans = albumBeans;
    }

    public ArrayList<AlbumBean> getAlbumBeans() {
        return mAlbumBeans;
    }

    public void setAlbumBeans(ArrayList<AlbumBean> albumBeans) {
        mAlbumBeans = albumBeans;
    }
}
