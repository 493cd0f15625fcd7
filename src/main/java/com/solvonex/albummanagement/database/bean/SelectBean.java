/*
 * Holds a public count and an isSelected flag that starts false, with no methods.
 */
package com.solvonex.albummanagement.database.bean;

/**
 * 使用到的数据bean
 */
public class SelectBean {
    public int count;
    public boolean isSelected=false;
}
