/*
 * Plain data holder for a country code, a start and an end time, two integer show flags and a list
 * of CodeAdCountBean entries. All of them are exposed through getters and setters that keep the
 * fields' snake_case names.
 */
package com.solvonex.albummanagement.ui.bean;

import java.util.List;

public class CodeBean {
    private String country_code;
    private int start_time;
    private int end_time;
    /**
     * The show flags are plain ints, not booleans; nothing here limits them to 0 or 1.
     */
    private int is_dialog_show;
    private int is_dialog_ad_show;
    /**
     * Held by reference: the getter returns the stored list itself and the setter stores the
     * caller's list, so changes made through either are seen by both.
     */
    private List<CodeAdCountBean> ad_count;

    /**
     * The empty constructor leaves country_code and ad_count null and every int at zero, so
     * callers reading either object field must handle null.
     */
    public CodeBean() {
    }

    public CodeBean(String country_code, int start_time, int end_time, int is_dialog_show, int is_dialog_ad_show, List<CodeAdCountBean> ad_count) {
        this.country_code = country_code;
        this.start_time = start_time;
        this.end_time = end_time;
        this.is_dialog_show = is_dialog_show;
        this.is_dialog_ad_show = is_dialog_ad_show;
        this.ad_count = ad_count;
    }

    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public int getStart_time() {
        return start_time;
    }

    public void setStart_time(int start_time) {
        this.start_time = start_time;
    }

    public int getEnd_time() {
        return end_time;
    }

    public void setEnd_time(int end_time) {
        this.end_time = end_time;
    }

    public int getIs_dialog_show() {
        return is_dialog_show;
    }

    public void setIs_dialog_show(int is_dialog_show) {
        this.is_dialog_show = is_dialog_show;
    }

    public int getIs_dialog_ad_show() {
        return is_dialog_ad_show;
    }

    public void setIs_dialog_ad_show(int is_dialog_ad_show) {
        this.is_dialog_ad_show = is_dialog_ad_show;
    }

    public List<CodeAdCountBean> getAd_count() {
        return ad_count;
    }

    public void setAd_count(List<CodeAdCountBean> ad_count) {
        this.ad_count = ad_count;
    }
}
