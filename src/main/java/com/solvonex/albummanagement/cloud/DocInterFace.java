/*
 * Callback that receives a list of FileBean objects.
 */
package com.solvonex.albummanagement.cloud;

import java.util.List;

public interface DocInterFace {
    void getDocs(List<FileBean> docs);
}
