package com.solvonex.albummanagement.database.ordinarybean;

/**
 * One story on the story list: its title, date, cover image path and photo count.
 */
public class StoryMainBean {

    private String title;
    private String date;
    private String path;
    private int count;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
