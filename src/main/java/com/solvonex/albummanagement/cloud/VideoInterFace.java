/*
 * Callback that receives a list of Video beans.
 */
package com.solvonex.albummanagement.cloud;

import com.solvonex.albummanagement.cloud.bean.Video;

import java.util.List;

public interface VideoInterFace {
    void getVideo(List<Video> videos);
}
