/*
 * Wraps a list of CleanBean categories with an overall size. The size is set separately and is not
 * derived from the list.
 */
package com.solvonex.albummanagement.database.bean;

import java.io.Serializable;
import java.util.List;

public class CleanBeanData implements Serializable {
    private long size;
    private List<CleanBean> photos;

    public void setSize(long size) {
        this.size = size;
    }

    public void setPhotos(List<CleanBean> photos) {
        this.photos = photos;
    }

    public long getSize() {
        return size;
    }

    public List<CleanBean> getPhotos() {
        return photos;
    }
}
