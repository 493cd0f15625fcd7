/*
 * Callback that receives a list of Image beans.
 */
package com.solvonex.albummanagement.cloud;

import com.solvonex.albummanagement.cloud.bean.Image;

import java.util.List;

public interface ImageInterFace {
    void getImages(List<Image> images);
}
