/*
 * Callback that receives a file name as an untyped Object.
 */
package com.solvonex.albummanagement.cloud;

public interface FIleNameListener {
    void onFileName(Object name);
}
