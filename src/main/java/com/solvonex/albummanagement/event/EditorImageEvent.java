/*
 * Carries a map from string keys to album beans; the map passed in is kept as is, so later changes
 * to it show through getAlbumBeanMap.
 */
package com.solvonex.albummanagement.event;

import com.solvonex.albummanagement.database.bean.AlbumBean;

import java.util.HashMap;

public class EditorImageEvent {

    private HashMap<String, AlbumBean> mAlbumBeanMap;

    public EditorImageEvent(HashMap<String, AlbumBean> map){
        mAlbumBeanMap = map;
    }

    public HashMap<String, AlbumBean> getAlbumBeanMap() {
        return mAlbumBeanMap;
    }

    public void setAlbumBeanMap(HashMap<String, AlbumBean> albumBeanMap) {
        mAlbumBeanMap = albumBeanMap;
    }
}
