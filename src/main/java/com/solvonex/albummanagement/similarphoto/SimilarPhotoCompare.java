/*
 * Orders photo buckets by date, larger values first, by negating a three-way comparison of the two
 * long dates.
 */
package com.solvonex.albummanagement.similarphoto;

import com.solvonex.albummanagement.database.bean.PhotoUpImageBucket;

import java.util.Comparator;

public class SimilarPhotoCompare implements Comparator<PhotoUpImageBucket> {
    @Override
    public int compare(PhotoUpImageBucket arg0, PhotoUpImageBucket arg1) {
        long a = arg0.getDate();
        long b = arg1.getDate();
        int ret = a < b ? -1 : a == b ? 0 : 1;  //후에 들인 것부터 어은 것까지 배렬하다.
        ret = -ret;
        return ret;
    }
}
