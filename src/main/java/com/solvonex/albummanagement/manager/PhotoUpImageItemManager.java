/*
 * Holds process-wide photo data in one lazily created instance so screens can pass it to each
 * other: image items, album beans and classified photos each sit in a list the manager owns. Each
 * setter clears that list and copies the caller's entries in. Getters return the manager's own
 * lists, not copies, so any change a caller makes through them is seen by every other user.
 * Classified photo lists can also be filed by key in a map.
 */
package com.solvonex.albummanagement.manager;

import android.support.annotation.NonNull;

import com.solvonex.albummanagement.database.bean.AlbumBean;
import com.solvonex.albummanagement.database.bean.ClassificationPhoto;
import com.solvonex.albummanagement.database.bean.PhotoUpImageItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoUpImageItemManager {

    private static volatile PhotoUpImageItemManager instance;
    private List<PhotoUpImageItem> mData;
    private List<AlbumBean> albumBeans = new ArrayList<>();
    private List<ClassificationPhoto> photoBeans = new ArrayList<>();

    private Map<String, List<ClassificationPhoto>> typeMap = new HashMap<>();

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the second check inside the lock stops two threads that both saw null from
     * each creating one.
     */
    public static PhotoUpImageItemManager getInstance() {
        if (instance == null) {
            synchronized (PhotoUpImageItemManager.class) {
                if (instance == null) {
                    instance = new PhotoUpImageItemManager();
                }
            }
        }
        return instance;
    }

    public void setData(@NonNull List<PhotoUpImageItem> itemList) {
        if (mData == null) {
            mData = new ArrayList<>();
        }

        mData.clear();
        mData.addAll(itemList);
    }

    @NonNull
    public List<PhotoUpImageItem> getData() {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        return mData;
    }

    public void clear(){
        if(mData != null){
            mData.clear();
        }
    }

    public void setAlbumBeans(List<AlbumBean> list) {
        albumBeans.clear();
        albumBeans.addAll(list);
    }

    public List<AlbumBean> getAlbumBeans(){
        return albumBeans;
    }

    public void clearAlbumBeans(){
        albumBeans.clear();
    }

    public void setPhotoBeans(List<ClassificationPhoto> photoBeans) {
        this.photoBeans.clear();
        this.photoBeans.addAll(photoBeans);
    }

    public List<ClassificationPhoto> getPhotoBeans() {
        return photoBeans;
    }

    public void clearPhotoBeans() {
        photoBeans.clear();
    }

    /**
     * Stores the caller's list itself, not a copy, and replaces any list already held under the
     * same key.
     */
    public void putMapData(String key,List<ClassificationPhoto> data){
        typeMap.put(key,data);
    }
}
