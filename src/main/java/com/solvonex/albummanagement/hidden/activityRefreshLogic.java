/*
 * Declares two no-argument callbacks, initDate and refresh, for implementers.
 */
package com.solvonex.albummanagement.hidden;

/***
 * activity 刷新布局
 */

public interface activityRefreshLogic {
    void initDate();
    void refresh();
}
