package com.solvonex.albummanagement.database.bean;

import java.util.ArrayList;

/**
 * A group of images: a media-store bucket (name and row count) or a set of similar photos (date).
 */
public class PhotoUpImageBucket {

    public int count = 0;

    public String bucketName;

    public ArrayList<PhotoUpImageItem> imageList;

    private Long date;

    public ArrayList<PhotoUpImageItem> getImageList() {
        return imageList;
    }

    public void setImageList(ArrayList<PhotoUpImageItem> imageList) {
        this.imageList = imageList;
    }

    public Long getDate() {
        return date;
    }

    public void setDate(Long date) {
        this.date = date;
    }
}
