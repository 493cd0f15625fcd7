package com.solvonex.albummanagement.hidden.rxbus;

/**
 * Event posted on {@link RxBus}: a numeric code and an optional text payload.
 */
public class ResultEvent {
    public int event;
    public String data;

    public ResultEvent(int event) {
        this.event = event;
    }

    public ResultEvent(int event, String data) {
        this.event = event;
        this.data = data;
    }
}
