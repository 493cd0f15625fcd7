/*
 * Callback that receives a list of java.io.File objects.
 */
package com.solvonex.albummanagement.cloud;

import java.io.File;
import java.util.List;

public interface DownInterFace {
    void getDowns(List<File> downs);
}
