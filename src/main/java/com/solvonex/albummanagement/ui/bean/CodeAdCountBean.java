/*
 * Plain data holder that pairs two integers, cloud_dialog and dialog_time, with getters and
 * setters named after the snake_case fields.
 */
package com.solvonex.albummanagement.ui.bean;

public class CodeAdCountBean {
    private int cloud_dialog;
    private int dialog_time;

    /**
     * The no-argument constructor leaves both values at zero.
     */
    public CodeAdCountBean() {
    }

    public CodeAdCountBean(int cloud_dialog, int dialog_time) {
        this.cloud_dialog = cloud_dialog;
        this.dialog_time = dialog_time;
    }

    public int getCloud_dialog() {
        return cloud_dialog;
    }

    public void setCloud_dialog(int cloud_dialog) {
        this.cloud_dialog = cloud_dialog;
    }

    public int getDialog_time() {
        return dialog_time;
    }

    public void setDialog_time(int dialog_time) {
        this.dialog_time = dialog_time;
    }
}
